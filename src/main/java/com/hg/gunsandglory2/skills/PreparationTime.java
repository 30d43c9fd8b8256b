/*
 * Shop skill that gives each level extra preparation time instead of changing a unit. It has no
 * faction, and it keeps the inherited upgrade instead of overriding it, so it does not touch the
 * profile's upgraded-unit counter. upgradeLevelEffect writes the bonus onto a Level, and the unit
 * and crate hooks do nothing.
 */
package com.hg.gunsandglory2.skills;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.drateno.gunsandglory2.R;

public class PreparationTime extends Skill {

	@Override
	public void initWithLevel(int level) {
		super.initWithLevel(level);
		iconSprite = "shop_skillbox_icon_preptime.png";
		effectSprite = "shop_skill-icon_time.png";
		name = ResHandler.getString(R.string.T_GLORYSHOP_TIME);
		description = ResHandler.getString(R.string.T_GLORYSHOP_TIME_DESC);
		priceList = new int[]{1,3,5,7,9};
		// The value 99 keeps it apart from the faction groups 0 and 1 used by the unit skills.
		superCategory = 99;
		category = 0;
	
		// there is no faction here
	}

	@Override
	protected String getValueString() {
		// For example, level 2 shows "+ 8 -> + 12".
		int current = getCurrentLevel()*4;
		int next = (getCurrentLevel()+1)*4;
		return "+ "+current +" -> " +"+ " +next;
	}

	@Override
	public void upgradeUnitEffect(GameObjectUnit gou) {}

	@Override
	public void upgradeLevelEffect(Level l) {
		// Assigns rather than adds, so calling this again on the same Level still leaves level*4;
		// level 0 sets the bonus to 0.
		l.preparationTimeBonus = getCurrentLevel()*4;
	}

	@Override
	public void upgradeCrateEffect(GameObjectCrate c) {}

}
