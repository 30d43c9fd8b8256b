/*
 * Shop skill that shortens how often a German Medic's HealAura heals. Like the range skill, it
 * walks the unit's ability list and changes each HealAura it finds. getValueString shows an
 * integer value that starts at 10 and drops by 1 per level. upgrade also adds to the profile's
 * count of upgraded units for the faction.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.unitAbilitys.HealAura;
import com.hg.gunsandglory2.unitAbilitys.UnitAbility;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Medic;
import com.drateno.gunsandglory2.R;

public class MedicHealReloadTime extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_german_medic.png";
		effectSprite = "shop_skill-icon_heal-reload.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_INTERVAL);
		description = ResHandler.getString(R.string.T_GLORYSHOP_INTERVAL_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 1;
		category = 2;
		
		faction = FactionGerman.class;
	}

	@Override
	protected String getValueString() {
		// Level 3 shows "7 -> 6". Past level 10 the shown values reach zero and go below it, since
		// nothing clamps them.
		int current = 10 - (1*getCurrentLevel());
		int next =  10 - (1*(getCurrentLevel()+1));
		return ""+current +" -> " +next;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof Medic) {
			// A Medic with no HealAura in its ability list is left as it was.
			for (UnitAbility a : gou.abilitys) {
				// Passes 1.0 per level to decreaseHealInterval; at level 3 that is 3.0.
				if (a instanceof HealAura) {
					((HealAura)a).decreaseHealInterval(1.0f*getCurrentLevel());
				}
			}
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
		// Uses the faction stored in initWithLevel.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
