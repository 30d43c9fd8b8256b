/*
 * Shop skill that enlarges the volley size of American Private units. initWithLevel sets the shop
 * fields and the faction. getValueString shows a plain count from a base of 5, not a percentage.
 * upgradeUnitEffect adds one shot per level to any Private. upgrade also records the purchase in
 * the current profile.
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

public class PrivateVolleysize extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_us_gi.png";
		effectSprite = "shop_skill-icon_volleysize.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_VOLLEY);
		description = ResHandler.getString(R.string.T_GLORYSHOP_VOLLEY_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 0;
		category = 0;
		
		faction = FactionAmerican.class;
	}

	@Override
	protected String getValueString() {
		// The displayed 5 is a fixed base; for example, level 2 shows "7 -> 8".
		int current = 5 + getCurrentLevel();
		int next = 5 + (getCurrentLevel()+1);
		return ""+current +" -> " +next +"";
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof Private) {
			// Adds 1 per level on top of the unit's own volleysize, which may differ from the
			// displayed base.
			gou.volleysize += getCurrentLevel()*1;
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
		// Uses the faction stored in initWithLevel.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
