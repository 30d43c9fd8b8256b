/*
 * Shop skill that widens the splash damage range of Grenadeer units. initWithLevel fills the shop
 * display fields and ties the skill to the German faction. getValueString renders the current and
 * next level as percentages for the shop. upgradeUnitEffect adds 15 range per current level to any
 * Grenadeer it is handed. upgrade also bumps the profile's upgraded-unit counter for the faction.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Grenadeer;
import com.drateno.gunsandglory2.R;

public class GrenadierSplashDamageArea extends Skill {

	@Override
	public void initWithLevel(int level) {
		// Runs before the assignments below, so the values set here replace anything the Skill
		// setup put in these fields.
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_german_grenadier.png";
		effectSprite = "shop_skill-icon_splashdamag.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_SPLASH);
		description = ResHandler.getString(R.string.T_GLORYSHOP_SPLASH_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 0;
		
		// upgrade reads this field, so it has to be set before upgrade is called.
		faction = FactionGerman.class;
	}

	@Override
	protected String getValueString() {
		// For example, level 2 shows "130% -> 145%".
		int current = getCurrentLevel() * 15 + 100;
		int next = (getCurrentLevel()+1) * 15 + 100;
		return ""+current +"%" +" -> " +next +"%";
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof Grenadeer) {
			// Adds to the current range instead of setting it, so every call stacks again; level 3
			// adds 45 per call.
			gou.splashDamageRange += getCurrentLevel()*15;
		}
	}

	@Override
	public void upgradeLevelEffect(Level l) {
	}

	@Override
	public void upgradeCrateEffect(GameObjectCrate c) {}

	@Override
	public void upgrade() {
		super.upgrade();
		// Counts against the faction set in initWithLevel, after the base upgrade has run.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
