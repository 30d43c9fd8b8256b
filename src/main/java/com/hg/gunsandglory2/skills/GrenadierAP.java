/*
 * German-faction shop skill for Grenadeer units: sets shop icons, texts, prices and category 1/0,
 * raises the weapon's vehicleXtraDamage in the unit hook, and counts every upgrade in the current
 * user profile.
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

public class GrenadierAP extends Skill
{
	public void initWithLevel(int level)
	{
		super.initWithLevel(level);
		
		this.iconSprite = "hud_unitbuy_german_grenadier.png";
		this.effectSprite = "shop_skill-icon_armor-penet.png";
		this.name = ResHandler.getString(R.string.T_GLORYSHOP_AP);
		this.description = ResHandler.getString(R.string.T_GLORYSHOP_AP_DESC);
		this.priceList = new int [] {1,3,5,7,9};
		this.superCategory = 1;
		this.category = 0;
		this.faction = FactionGerman.class;
	}
	
	protected String getValueString()
	{
		// E.g. level 2 shows "40% -> 60%".
		int currentValue = 20 * getCurrentLevel();
		int futureValue = 20 * (getCurrentLevel() + 1);

		return (currentValue + "%") + " -> " + futureValue + "%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit)
	{
		if ( unit instanceof Grenadeer)
		{
			// ShotManager.inflictDamage adds vehicleXtraDamage to the damage factor against units
			// with a turret; level 2 adds 0.4, so such hits deal 1.4 times damage before armor.
			unit.weapon.vehicleXtraDamage += 0.2f * this.getCurrentLevel();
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
