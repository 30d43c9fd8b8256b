/*
 * Shop skill for the player's bases: sets shop icons, localized name and description, a five-step
 * price list and category 99/0. At level application it adds max HP to every base in the level;
 * the unit and crate hooks do nothing.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.drateno.gunsandglory2.R;

public class BaseHitpoints extends Skill
{
	public void initWithLevel(int level)
	{
		super.initWithLevel(level);
		
		this.iconSprite = "shop_skillbox_icon_base.png";
		this.effectSprite = "shop_skill-icon_unit-hp.png";
		this.name = ResHandler.getString(R.string.T_GLORYSHOP_BASEHP);
		this.description = ResHandler.getString(R.string.T_GLORYSHOP_BASEHP_DESC);
		this.priceList = new int [] {1,3,5,7,9};
		this.superCategory = 99;
		this.category = 0;
	}
	
	protected String getValueString()
	{
		// Shop text for the current and next level; e.g. level 2 shows "140% -> 160%".
		int currentValue = 100 + 20 * getCurrentLevel();
		int futureValue = 100 + 20 * (getCurrentLevel() + 1);

		return (currentValue + "%") + " -> " + futureValue + "%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit)
	{
		
	}
	
	public void upgradeLevelEffect(Level level)
	{
		for (int i = 0; i < level.bases.length; ++i)
		{
			GameObjectBase b = level.bases[i];
			
			// Each base gains getCurrentLevel() max HP; e.g. level 3 adds 3 to every base.
			b.addMaxHP(1 * getCurrentLevel());
		}
	}
	
	public void upgradeCrateEffect(GameObjectCrate crate)
	{
		
	}
}
