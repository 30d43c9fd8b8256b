/*
 * Shop skill that raises the maximum speed of American Private units. initWithLevel fills the shop
 * fields and the faction. getValueString shows a percentage rising 15 per level. upgradeUnitEffect
 * adds speed to any Private passed in and ignores other units. upgrade also bumps the profile's
 * upgraded-unit counter for the faction.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Private;
import com.drateno.gunsandglory2.R;

public class PrivateSpeed extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_us_gi.png";
		effectSprite = "shop_skill-icon_speed.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_SPEED);
		description = ResHandler.getString(R.string.T_GLORYSHOP_SPEED_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 0;
		category = 0;
		
		faction = FactionAmerican.class;
	}

	@Override
	protected String getValueString() {
		// For example, level 2 shows "130% -> 145%".
		int current = getCurrentLevel() *  15 + 100;
		int next = (getCurrentLevel()+1) *  15 + 100;
		return ""+current +"%" +" -> " +next +"%";
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof Private) {
			// Adds 10 per level to the current maxSpeed; level 2 adds 20, and each further call
			// stacks again.
			gou.maxSpeed += getCurrentLevel()*10;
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
		// Counts against the American faction set in initWithLevel.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
