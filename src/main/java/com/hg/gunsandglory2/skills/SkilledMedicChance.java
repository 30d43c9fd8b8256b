/*
 * A German-faction shop skill that sets the critical-heal chance of a Medic's HealAura to ten
 * percentage points per level. initWithLevel fills in the sprites, localized texts, prices and
 * shop grouping. getValueString shows the current and next-level chance, and upgradeUnitEffect
 * applies that chance to a unit. Each purchase also raises the profile's upgraded-units count for
 * the faction.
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

public class SkilledMedicChance extends Skill {

	@Override
	public void initWithLevel(int elementLevel) {
		super.initWithLevel(elementLevel);
		
		iconSprite = "hud_unitbuy_german_medic.png";
		effectSprite = "shop_skill-icon_heal-chance.png";
		
		name = ResHandler.getString( R.string.T_GLORYSHOP_CRITHEAL );
		description = ResHandler.getString( R.string.T_GLORYSHOP_CRITHEAL_DESC );
				
		priceList = new int[]{1, 3, 5, 7, 9};
		
		superCategory = 1;
		category = 2;
		faction = FactionGerman.class;
	}

	@Override
	protected String getValueString() {
		int oldVal = getCurrentLevel() * 10;
		int newVal = (getCurrentLevel()+1) * 10;
		// At level 2 this reads "20% -> 30%", the same 0.1-per-level scale the HealAura receives.
		return new StringBuilder().append(oldVal).append( "%" ).append( " -> " ).append(newVal).append( "%" ).toString();
	}

	/**
	 * Sets the crit chance for HealAura only
	 */
	@Override
	public void upgradeUnitEffect( GameObjectUnit unit ) {
		// A HealAura on any other unit type is left unchanged.
		if( !(unit instanceof Medic) )
			return;
		for( UnitAbility a : unit.abilitys ) {
			// Every HealAura the unit holds gets 0.1 per level, e.g. 0.3 at level 3.
			if( a instanceof HealAura ) {
				((HealAura)a).setCritChance( 0.1f*getCurrentLevel() );
			}
		}
	}

	@Override
	public void upgradeLevelEffect( Level level ) { }

	@Override
	public void upgradeCrateEffect( GameObjectCrate crate ) { }

	@Override
	public void upgrade() {
		super.upgrade();
		// Raised after the base upgrade has run, once per purchase.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}	
}
