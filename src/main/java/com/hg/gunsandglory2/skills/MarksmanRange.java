/*
 * Shop skill that lengthens the attack range of German Marksman units. initWithLevel sets the shop
 * icon, text, five-step price list and faction. getValueString shows the current and next
 * percentage. upgradeUnitEffect raises attackRange for any Marksman passed in. upgrade also
 * records the upgrade in the current profile.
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

public class MarksmanRange extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_german_soldier.png";
		effectSprite = "shop_skill-icon_range.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_RANGE);
		description = ResHandler.getString(R.string.T_GLORYSHOP_RANGE_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 0;
		
		faction = FactionGerman.class;
	}

	@Override
	protected String getValueString() {
		// The shown percentage rises by 8 per level; for example, level 2 shows "116% -> 124%".
		int current = getCurrentLevel() * 8 + 100;
		int next = (getCurrentLevel()+1) * 8 + 100;
		return ""+current +"%" +" -> " +next +"%";
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		// Other unit types pass through untouched, so callers can hand every unit to this method.
		if (gou instanceof Marksman) {
			// Adds 15 per level on top of the unit's current range; level 2 adds 30.
			gou.attackRange += getCurrentLevel()*15;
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
		// Uses the German faction set in initWithLevel.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
	
}
