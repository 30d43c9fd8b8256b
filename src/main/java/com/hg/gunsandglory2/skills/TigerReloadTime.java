/*
 * A German-faction shop skill that cuts a TigerTankUnit's reload time by 0.3 per level.
 * initWithLevel configures the sprites, localized texts, prices and the shop grouping shared with
 * the other Tiger skills. getValueString shows the current and next reload times counted down from
 * 3.5. upgradeUnitEffect subtracts the reduction from the unit's own reloadTime, and each purchase
 * bumps the profile's upgraded-units count for the faction.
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

public class TigerReloadTime extends Skill {

	@Override
	public void initWithLevel(int elementLevel) {
		super.initWithLevel(elementLevel);
		
		iconSprite = "hud_unitbuy_german_tank.png";
		effectSprite = "shop_skill-icon_reload-time.png";
		
		name = ResHandler.getString( R.string.T_GLORYSHOP_RELOAD );
		description = ResHandler.getString( R.string.T_GLORYSHOP_RELOAD_DESC );
		
		priceList = new int[]{1, 3, 5, 7, 9};
		
		superCategory = 1;
		category = 1;
		faction = FactionGerman.class;
	}

	/*
	 *  Original time is 3,5 with 0,3 better for each upgrade. 
	 */
	@Override
	protected String getValueString() {
		float oldVal = 3.5f - ( getCurrentLevel()*0.3f );
		float newVal = 3.5f - ( (getCurrentLevel()+1)*0.3f );
		// Plain numbers, no unit or percent sign: level 2 gives 3.5 - 0.6 = 2.9 for the current
		// time and 2.6 for the next.
		return new StringBuilder().append( oldVal ).append( " -> " ).append(newVal).toString();
	}

	@Override
	public void upgradeUnitEffect( GameObjectUnit unit ) {
		// Any other unit type keeps its reload time.
		if( unit instanceof TigerTankUnit ){
			// Subtracts from the unit's current reloadTime, so the cut stacks with earlier
			// changes: level 5 removes 1.5.
			unit.reloadTime -= ( 0.3f * getCurrentLevel() );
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
