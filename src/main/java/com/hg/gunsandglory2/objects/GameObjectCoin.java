package com.hg.gunsandglory2.objects;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * A bonus coin a killed enemy may leave; a player's unit picks it up for a glory coin.
 */
@Annotation.SavedObject
public class GameObjectCoin extends GameObjectCollectable {

	public static GameObjectCoin create(float x, float y) {
		GameObjectCoin c = new GameObjectCoin();
		c.place("bonus_coin.png", x, y);
		return c;
	}

	@Override
	public boolean onCollect(GameObjectUnit collector) {
		if (collector.parentManager.owner == 1)
			return false;
		Level.sharedInstance().gloryCoins++;
		onLeaveBattlefield();
		return true;
	}

	@Override
	protected void loadObject(NSDictionary d) {
		place("bonus_coin.png", d.getFloatValue("x"), d.getFloatValue("y"));
	}
}
