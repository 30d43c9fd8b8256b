/*
 * A shop skill that gives a Level two extra cash per skill level through upgradeLevelEffect; its
 * unit and crate hooks do nothing. It sets no faction and does not override upgrade, so buying it
 * does not touch the profile's upgraded-units count.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.drateno.gunsandglory2.R;

public class StartingFund extends Skill{

	@Override
	public void initWithLevel(int elementLevel) {
		super.initWithLevel(elementLevel);
		
		iconSprite = "shop_skillbox_icon_startingcoin.png";
		effectSprite = "shop_skill-icon_coin.png";
		
		name = ResHandler.getString( R.string.T_GLORYSHOP_FUND );
		description = ResHandler.getString( R.string.T_GLORYSHOP_FUND_DESC );
		
		priceList = new int[]{1, 3, 5, 7, 9};
		
		superCategory = 99;
		category = 0;
	}

	@Override
	protected String getValueString() {
		int oldVal = getCurrentLevel() * 2;
		int newVal = (getCurrentLevel()+1) * 2;
		// The value is cash, not a percentage, so no percent sign: level 3 reads "+ 6 -> + 8".
		return new StringBuilder().append( "+ " ).append(oldVal).append( " -> " ).append( "+ " ).append(newVal).toString();
	}

	/**
	 * Increase starting funds by level*2, unless a savegame is loaded
	 */
	@Override
	public void upgradeLevelEffect( Level level ) {
		// Skipped while a savegame is loaded, so the bonus is not added on top of the loaded
		// game's cash.
		if( !Level.loadSaveGame ){ 
			// Level 4 adds 8 cash.
			level.addCurrentCash( getCurrentLevel()*2 );
		}
	}

	@Override
	public void upgradeCrateEffect( GameObjectCrate crate ) { }

	@Override
	public void upgradeUnitEffect( GameObjectUnit unit ) { }

}
