package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.ShermanTankUnit;
import com.drateno.gunsandglory2.R;

/**
 * Shop skill that raises the hit points of American Sherman tank units. initWithLevel sets the
 * display fields in the tank category. getValueString shows a percentage rising 10 per level.
 * upgradeUnitEffect adds a flat amount to current hit points and then sets the maximum from it.
 * upgrade also counts the purchase for the faction.
 */
public class ShermanHitpoints extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "hud_unitbuy_us_tank.png";
		effectSprite = "shop_skill-icon_unit-hp.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_HP);
		description = ResHandler.getString(R.string.T_GLORYSHOP_HP_DESC);
		priceList = new int[]{1,3,5,7,9};
		superCategory = 0;
		category = 1;
		
		faction = FactionAmerican.class;
	}

	@Override
	protected String getValueString() {
		// For example, level 2 shows "120% -> 130%".
		int current = (10*getCurrentLevel()) + 100;
		int next = (10*(getCurrentLevel()+1)) + 100;
		return ""+current +"%" +" -> " +next +"%";
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {
		if (gou instanceof ShermanTankUnit) {
			// Adds 30 per level, so level 2 adds 60.
			gou.hitPoints += 30*getCurrentLevel();
			// Max ends equal to the raised current value. A tank that is already below full when
			// this runs gets that lower total as its new max.
			gou.maxHitPoints = gou.hitPoints;
		}
	}

	@Override
	public void upgradeLevelEffect(Level l) {		
	}

	@Override
	public void upgradeCrateEffect(GameObjectCrate c) {
	}
	
	@Override
	public void upgrade() {
		super.upgrade();
		// Counts against the American faction set in initWithLevel.
		UserProfile.currentProfile().increaseUnitsUpgraded(faction);
	}
}
