/*
 * An American-faction shop skill that adds flat damage to TankBuster units. initWithLevel
 * configures the sprites, localized texts, prices and shop grouping. getValueString presents the
 * bonus as a percentage above 100 for the shop, while upgradeUnitEffect changes the unit's damage
 * field directly. Every purchase also counts toward the profile's upgraded-units tally for the
 * faction.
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

public class TankbusterDamage extends Skill {

	@Override
	public void initWithLevel( int elementLevel ) {
		super.initWithLevel( elementLevel );
		
		iconSprite = "hud_unitbuy_us_tankbuster.png";
		effectSprite = "shop_skill-icon_damage.png";
		
		name = ResHandler.getString( R.string.T_GLORYSHOP_DAMAGE );
		description = ResHandler.getString( R.string.T_GLORYSHOP_DAMAGE_DESC );
		
		priceList = new int[]{1, 3, 5, 7, 9};
		
		superCategory = 0;
		category = 0;
		faction = FactionAmerican.class;
	}
	
	@Override
	protected String getValueString() {
		int oldVal = getCurrentLevel() * 20 + 100;
		int newVal = (getCurrentLevel()+1) * 20 + 100;
		// The displayed figure starts at 100 and moves 20 points per level: level 2 reads "140% ->
		// 160%".
		return new StringBuilder().append( oldVal ).append( "%" ).append( " -> " ).append( newVal ).append( "%" ).toString();
	}

	/**
	 * Increases base damage flat by 30 per level
	 */
	@Override
	public void upgradeUnitEffect( GameObjectUnit unit ) {
		// Only TankBuster instances are modified.
		if( unit instanceof TankBuster ){
			// Added onto the unit's current damage: level 2 adds 60, and another call on the same
			// unit adds 60 again.
			unit.damage += 30*getCurrentLevel();
		}
	}

	@Override
	public void upgradeLevelEffect( Level level ) { }

	@Override
	public void upgradeCrateEffect( GameObjectCrate crate ) { }

	@Override
	public void upgrade() {
		super.upgrade();
		// Counts the purchase for the faction after the base upgrade.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
