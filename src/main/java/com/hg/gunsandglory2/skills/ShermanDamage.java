/*
 * Shop skill that raises the damage of American Sherman tank units. initWithLevel places it in
 * superCategory 0, category 1, next to the other tank skill. getValueString shows a percentage
 * rising 20 per level. upgradeUnitEffect adds a flat damage bonus to any ShermanTankUnit. upgrade
 * also increments the profile's upgraded-unit counter for the faction.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.ShermanTankUnit;
import com.drateno.gunsandglory2.R;

public class ShermanDamage extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_us_tank.png";
		effectSprite = "shop_skill-icon_damage.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_DAMAGE);
		description = ResHandler.getString(R.string.T_GLORYSHOP_DAMAGE_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 0;
		// Category 1 groups the tank skills.
		category = 1;
		
		faction = FactionAmerican.class;
	}

	@Override
	protected String getValueString() {
		// For example, level 1 shows "120% -> 140%".
		int current = getCurrentLevel() * 20 + 100;
		int next = (getCurrentLevel()+1) *  20 + 100;
		return ""+current +"%" +" -> " +next +"%";
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof ShermanTankUnit) {
			// Adds 20 per level to the current damage; level 3 adds 60, and a repeat call adds it
			// again.
			gou.damage += getCurrentLevel()*20;
		}
	}

	@Override
	public void upgradeLevelEffect(Level l) {		
	}

	@Override
	public void upgradeCrateEffect(GameObjectCrate c) {
	}
	
	@Override
	public void upgrade() {
		super.upgrade();
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
