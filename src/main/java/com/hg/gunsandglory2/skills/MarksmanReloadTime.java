/*
 * Shop skill that shortens the Marksman reload time and also raises its damage. The skill sets up
 * as a German-faction skill in category 0. getValueString shows the reload value falling from a
 * base of 2 by 0.2 per level. upgradeUnitEffect applies both changes to a Marksman. upgrade also
 * bumps the profile's upgraded-unit count.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Marksman;
import com.drateno.gunsandglory2.R;

public class MarksmanReloadTime extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_german_soldier.png";
		effectSprite = "shop_skill-icon_reload-time.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_RELOAD);
		description = ResHandler.getString(R.string.T_GLORYSHOP_RELOAD_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 0;
		
		faction = FactionGerman.class;
	}

	@Override
	protected String getValueString() {
		// This is float arithmetic, so the text is Java's float-to-string form of the result.
		// Level 3 gives about 1.4, and each further level takes another 0.2 off with no floor.
		float current = 2 - (0.2f*getCurrentLevel());
		float next =  2 - (0.2f*(getCurrentLevel()+1));
		return ""+current +" -> " +next;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof Marksman) {
			// Level 2 takes 0.4 off the unit's reload time; nothing here keeps the result above
			// zero.
			gou.reloadTime -= 0.2f * getCurrentLevel();
			// Adds 1 damage per level, so level 2 adds 2; getValueString does not show this bonus.
			gou.damage += 1 * getCurrentLevel();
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
		// Counts the upgrade for the German faction set in initWithLevel.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
