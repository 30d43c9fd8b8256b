/*
 * A German-faction shop skill that adds critical-hit chance to a TigerTankUnit's weapon, 0.1 per
 * level. initWithLevel sets the sprites, localized texts, prices and the same shop grouping as the
 * other Tiger skills. getValueString shows that chance as whole percent, and upgradeUnitEffect
 * adds it to the weapon. Every purchase also increments the profile's upgraded-units tally for the
 * faction.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.TigerTankUnit;
import com.drateno.gunsandglory2.R;

public class TigerCriticalChance extends Skill {

	@Override
	public void initWithLevel( int elementLevel ) {
		super.initWithLevel( elementLevel );
		
		iconSprite = "hud_unitbuy_german_tank.png";
		effectSprite = "shop_skill-icon_damage-chan.png";
		
		name = ResHandler.getString( R.string.T_GLORYSHOP_CRITICAL );
		description = ResHandler.getString( R.string.T_GLORYSHOP_CRITICAL_DESC );
		
		priceList = new int[]{1, 3, 5, 7, 9};
		
		superCategory = 1;
		category = 1;
		faction = FactionGerman.class;
	}

	@Override
	protected String getValueString() {
		int oldVal = getCurrentLevel() * 10;
		int newVal = (getCurrentLevel()+1) * 10;
		// Level 1 reads "10% -> 20%", the percent form of the 0.1 fraction per level added below.
		return new StringBuilder().append( oldVal ).append( "%" ).append( " -> " ).append(newVal).append( "%" ).toString();
	}

	@Override
	public void upgradeUnitEffect( GameObjectUnit unit ) {
		// Only TigerTankUnit instances are affected.
		if( unit instanceof TigerTankUnit ){
			// Adds to the weapon's existing chance as a fraction, e.g. 0.3 at level 3; weapon must
			// be non-null, and repeated calls stack.
			unit.weapon.critChance += ( 0.1f * getCurrentLevel() );
		}
	}

	@Override
	public void upgradeLevelEffect( Level level ) { }

	@Override
	public void upgradeCrateEffect( GameObjectCrate crate ) { }

	@Override
	public void upgrade() {
		super.upgrade();
		// Increments the faction's count after the base upgrade.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}	
}
