/*
 * An American-faction shop skill that extends a TankBuster's attack range. initWithLevel sets the
 * sprites, localized texts, prices and shop grouping. getValueString shows a percentage above 100
 * in steps of 8, while upgradeUnitEffect adds 10 range units per level to matching units. Each
 * purchase also bumps the profile's upgraded-units count for the faction.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.TankBuster;
import com.drateno.gunsandglory2.R;

public class TankbusterRange extends Skill {

	@Override
	public void initWithLevel( int elementLevel ) {
		super.initWithLevel( elementLevel );
		
		iconSprite = "hud_unitbuy_us_tankbuster.png";
		effectSprite = "shop_skill-icon_range.png";
		
		name = ResHandler.getString( R.string.T_GLORYSHOP_RANGE );
		description = ResHandler.getString( R.string.T_GLORYSHOP_RANGE_DESC );
		
		priceList = new int[]{1, 3, 5, 7, 9};
		
		superCategory = 0;
		category = 0;
		faction = FactionAmerican.class;
	}
	
	@Override
	protected String getValueString() {
		int oldVal = getCurrentLevel() * 8 + 100;
		int newVal = (getCurrentLevel()+1) * 8 + 100;
		// Level 0 reads "100% -> 108%"; level 3 reads "124% -> 132%".
		return new StringBuilder().append( oldVal ).append( "%" ).append( " -> " ).append( newVal ).append( "%" ).toString();
	}
	
	@Override
	public void upgradeUnitEffect( GameObjectUnit unit ) {
		// Units other than TankBuster keep their range.
		if( unit instanceof TankBuster ){
			// Adds onto the current attackRange, so level 3 gives +30, and repeating the call on
			// one unit adds it again.
			unit.attackRange += 10*getCurrentLevel();
		}
	}

	@Override
	public void upgradeLevelEffect( Level level ) { }

	@Override
	public void upgradeCrateEffect( GameObjectCrate crate ) { }

	@Override
	public void upgrade() {
		super.upgrade();
		// Counted once per purchase, after the base upgrade.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
