/*
 * A German-faction shop skill that raises a TigerTankUnit's base armor by 5 per level.
 * initWithLevel fills in the sprites, localized texts, prices and shop grouping, sharing its
 * grouping with the other Tiger skills. getValueString shows armor as a percentage offset from a
 * base of 25. upgradeUnitEffect applies the bonus, and each purchase raises the profile's
 * upgraded-units count for the faction.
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

public class TigerBaseArmor extends Skill {

	@Override
	public void initWithLevel(int elementLevel) {
		super.initWithLevel(elementLevel);
		
		iconSprite = "hud_unitbuy_german_tank.png";
		effectSprite = "shop_skill-icon_armor.png";
		
		name = ResHandler.getString( R.string.T_GLORYSHOP_ARMOR );
		description = ResHandler.getString( R.string.T_GLORYSHOP_ARMOR_DESC );
		
		priceList = new int[]{1, 3, 5, 7, 9};
		
		superCategory = 1;
		category = 1;
		faction = FactionGerman.class;
	}

	@Override
	protected String getValueString() {
		// base armor is 25
		int oldVal = getCurrentLevel() * 5 + 25;
		int newVal = (getCurrentLevel()+1) * 5 + 25;
		// Level 2 reads "35% -> 40%".
		return new StringBuilder().append( oldVal ).append( "%" ).append( " -> " ).append(newVal).append( "%" ).toString();
	}

	@Override
	public void upgradeUnitEffect( GameObjectUnit unit ) {
		// Any other unit type is left unchanged.
		if( unit instanceof TigerTankUnit ){
			// Level 2 adds 10 onto the unit's current armor, as the shop shows. Running it again
			// on the same unit adds again.
			unit.baseArmor += 5*getCurrentLevel();
		}
	}

	@Override
	public void upgradeLevelEffect( Level level ) { }

	@Override
	public void upgradeCrateEffect( GameObjectCrate crate ) { }

	@Override
	public void upgrade() {
		super.upgrade();
		// The per-faction count is raised only after the base upgrade has run.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}	
}
