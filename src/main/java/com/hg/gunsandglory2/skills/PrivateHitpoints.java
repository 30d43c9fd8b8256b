/*
 * Shop skill that raises the hit points of American Private units. initWithLevel sets the display
 * fields and puts the skill in superCategory 0, category 0. getValueString shows a percentage
 * rising 15 per level. upgradeUnitEffect adds a flat amount to current hit points and copies the
 * result into the maximum. upgrade also counts the purchase for the faction.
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

public class PrivateHitpoints extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_us_gi.png";
		effectSprite = "shop_skill-icon_unit-hp.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_HP);
		description = ResHandler.getString(R.string.T_GLORYSHOP_HP_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 0;
		category = 0;
		
		faction = FactionAmerican.class;
	}

	@Override
	protected String getValueString() {
		// For example, level 1 shows "115% -> 130%".
		int current = getCurrentLevel() * 15 + 100;
		int next = (getCurrentLevel()+1) *  15 + 100;
		return ""+current +"%" +" -> " +next +"%";
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof Private) {
			// Adds 30 per level, so level 2 adds 60.
			gou.hitPoints += 30*getCurrentLevel();
			// Max is copied from the raised current value, so the two end equal. If current was
			// below max before the call, max becomes that lower sum.
			gou.maxHitPoints = gou.hitPoints;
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
