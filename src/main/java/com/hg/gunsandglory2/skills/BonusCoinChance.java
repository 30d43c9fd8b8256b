/*
 * Shop skill that sets the level's bonus coin chance from the skill level; it also sets shop
 * icons, texts, prices and category 99/0, and its unit and crate hooks do nothing.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.drateno.gunsandglory2.R;

public class BonusCoinChance extends Skill
{
	public void initWithLevel(int level)
	{
		super.initWithLevel(level);
		
		this.iconSprite = "shop_skillbox_icon_coin-chance.png";
		this.effectSprite = "shop_skill-icon_coin-chan.png";
		this.name = ResHandler.getString(R.string.T_GLORYSHOP_COINS);
		this.description = ResHandler.getString(R.string.T_GLORYSHOP_COINS_DESC);
		this.priceList = new int [] {1,3,5,7,9};
		this.superCategory = 99;
		this.category = 0;
	}
	
	protected String getValueString()
	{
		// E.g. level 3 shows "15% -> 20%".
		int currentValue = 5 * getCurrentLevel();
		int futureValue = 5 * (getCurrentLevel() + 1);

		return (currentValue + "%") + " -> " + futureValue + "%";
	}
	
	public void upgradeUnitEffect(GameObjectUnit unit)
	{
		
	}
	
	public void upgradeLevelEffect(Level level)
	{
		// Assigns rather than adds, so repeated calls keep the value at 0.05 per level; e.g. level
		// 4 gives 0.2.
		level.bonusCoinChance = 0.05f * getCurrentLevel();
	}
	
	public void upgradeCrateEffect(GameObjectCrate crate)
	{
		
	}
}
