/*
 * American-faction shop skill for Flamer units: sets shop icons, texts, prices and category 0/2.
 * Its unit hook sets up the weapon's frenzy values from the skill level, and each upgrade also
 * counts a unit upgrade for the faction in the current user profile.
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

public class FlamingFrenzyChance extends Skill
{
	public void initWithLevel(int level)
	{
		super.initWithLevel(level);
		
		this.iconSprite = "hud_unitbuy_us_flamer.png";
		this.effectSprite = "shop_skill-icon_frenzy.png";
		this.name = ResHandler.getString(R.string.T_GLORYSHOP_FRENZY);
		this.description = ResHandler.getString(R.string.T_GLORYSHOP_FRENZY_DESC);
		this.priceList = new int [] {1,3,5,7,9};
		this.superCategory = 0;
		this.category = 2;
		this.faction = FactionAmerican.class;
	}
	
	protected String getValueString()
	{
		// E.g. level 3 shows "15% -> 20%", matching the 0.05-per-level chance passed to
		// setGoFrenzy.
		int currentValue = 5 * getCurrentLevel();
		int futureValue = 5 * (getCurrentLevel() + 1);

		return (currentValue + "%") + " -> " + futureValue + "%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit)
	{
		if ( unit instanceof Flamer )
		{
			// Level 3 passes (0.15, 4.6, 8.0); at level 0 the first value is 0.
			unit.weapon.setGoFrenzy( 0.05f * this.getCurrentLevel(), 4.0f + 0.2f * this.getCurrentLevel(), 8.0f);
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
		// The base upgrade runs first, then the faction's upgrade counter in the profile is
		// increased.
		super.upgrade();
		
		UserProfile.currentProfile().increaseUnitsUpgraded(this.faction);
	}
}
