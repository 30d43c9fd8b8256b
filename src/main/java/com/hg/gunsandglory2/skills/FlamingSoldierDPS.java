/*
 * American-faction shop skill that raises Flamer damage over time: sets shop icons, texts, prices
 * and category 0/2, adds dotDamage to each Flamer passed to the unit hook, and counts every
 * upgrade in the current user profile.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.Flamer;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.drateno.gunsandglory2.R;

public class FlamingSoldierDPS extends Skill
{
	public void initWithLevel(int level)
	{
		super.initWithLevel(level);
		
		this.iconSprite = "hud_unitbuy_us_flamer.png";
		this.effectSprite = "shop_skill-icon_damage.png";
		this.name = ResHandler.getString(R.string.T_GLORYSHOP_DAMAGE);
		this.description = ResHandler.getString(R.string.T_GLORYSHOP_DAMAGE_DESC);
		this.priceList = new int [] {1,3,5,7,9};
		this.superCategory = 0;
		this.category = 2;
		this.faction = FactionAmerican.class;
	}
	
	protected String getValueString()
	{
		// E.g. level 1 shows "110% -> 120%".
		int currentValue = 100 + 10 * getCurrentLevel();
		int futureValue = 100 + 10 * (getCurrentLevel() + 1);

		return (currentValue + "%") + " -> " + futureValue + "%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit)
	{
		if ( unit instanceof Flamer )
		{
			// Adds to the unit's existing dotDamage, so each call stacks; level 3 adds 6.0 per
			// call.
			unit.dotDamage += 2.0f * this.getCurrentLevel();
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
