/*
 * Shop skill that widens the heal radius of German Medic units. It does not change a unit field
 * directly. Instead it walks the medic's abilities and grows each HealAura it finds.
 * getValueString shows a percentage that rises 20 per level. initWithLevel places the skill in
 * category 2. upgrade also counts the purchase in the profile.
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

public class MedicAreaRange extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_german_medic.png";
		effectSprite = "shop_skill-icon_heal-range.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_AREA);
		description = ResHandler.getString(R.string.T_GLORYSHOP_AREA_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 1;
		// Category 2 groups this skill with the other medic skill.
		category = 2;
		
		faction = FactionGerman.class;
	}

	@Override
	protected String getValueString() {
		// For example, level 1 shows "120% -> 140%".
		int current = getCurrentLevel() * 20 + 100;
		int next = (getCurrentLevel()+1) * 20 + 100;
		return ""+current +"%" +" -> " +next +"%";
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof Medic) {
			// Checks every ability, so a Medic without a HealAura is left unchanged, and one with
			// several has each of them grown.
			for (UnitAbility a : gou.abilitys) {
				// Passes 16 per level to addHealRange; level 2 passes 32.
				if (a instanceof HealAura) {
					((HealAura)a).addHealRange(getCurrentLevel()*16);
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
		// Counts the upgrade for the German faction set in initWithLevel.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
