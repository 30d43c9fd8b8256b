/*
 * German-faction shop skill for Grenadeer units: sets shop icons, texts, prices and category 1/0,
 * raises hit points in the unit hook, and counts every upgrade in the current user profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Grenadeer;
import com.drateno.gunsandglory2.R;

public class GrenadierHitpoints extends Skill
{
	public void initWithLevel(int level)
	{
		super.initWithLevel(level);
		
		this.iconSprite = "hud_unitbuy_german_grenadier.png";
		this.effectSprite = "shop_skill-icon_unit-hp.png";
		this.name = ResHandler.getString(R.string.T_GLORYSHOP_HP);
		this.description = ResHandler.getString(R.string.T_GLORYSHOP_HP_DESC);
		this.priceList = new int [] {1,3,5,7,9};
		this.superCategory = 1;
		this.category = 0;
		this.faction = FactionGerman.class;
	}
	
	protected String getValueString()
	{
		// E.g. level 2 shows "120% -> 130%".
		int currentValue = 100 + 10 * getCurrentLevel();
		int futureValue = 100 + 10 * (getCurrentLevel() + 1);

		return (currentValue + "%") + " -> " + futureValue + "%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit)
	{
		if ( unit instanceof Grenadeer )
		{
			// Adds 40 per level to the current hit points; e.g. level 2 on a 100 HP unit gives
			// 180.
			unit.hitPoints += 40.0f * this.getCurrentLevel();
			// The maximum is set to the new current value, not raised by the same amount, so both
			// read 180 in that example.
			unit.maxHitPoints = unit.hitPoints;
		}
	}
	
	public void upgradeLevelEffect(Level level)
	{
		
	}
	
	public void upgradeCrateEffect(GameObjectCrate crate)
	{
		
	}
	
	public void upgrade()
	{
		super.upgrade();
		
		// Counted per faction after the base upgrade has run.
		UserProfile.currentProfile().increaseUnitsUpgraded(this.faction);
	}
}
