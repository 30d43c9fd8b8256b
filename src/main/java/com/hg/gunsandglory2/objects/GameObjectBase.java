/*
 * Builds the faction's flag object at a map position with full hit points and a collision circle
 * sized from the map config's entry for that flag, then registers it with the current map and the
 * collision manager; hit lowers the points and addMaxHP raises them.
 */
package com.hg.gunsandglory2.objects;

import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;

/**
 * The player's base, shown by the faction's flag. Enemy units that reach it take hit points off
 * it; at 0 the level is lost.
 */
public class GameObjectBase extends GameObject {

	public float hitPoints;
	public float maxHitPoints;

	public static GameObjectBase createWithFaction(Faction faction, float x, float y, int hitPoints) {
		GameObjectBase b = new GameObjectBase();
		b.init();
		b.name = faction.FLAG_NAME;
		b.initWithSpriteFrameName(faction.FLAG_NAME + ".png");
		b.setPosition(x, y);
		// Starts at full health; the int argument is widened to float for both fields.
		b.hitPoints = b.maxHitPoints = hitPoints;
		CollisionData cd = GameConfig.MapConfig.objectsCollisionData.get(faction.FLAG_NAME).collissionData;
		b.collisionObj = CollisionObjectCircle.createWithRadius(b, cd.radiusOnUnits);
		b.collisionObj.setOffset(cd.offsetX, cd.offsetY);
		BackgroundMap.currentMap().addObject(b);
		CollisionManager.sharedInstance().addObject(b.collisionObj);
		return b;
	}

	/**
	 * Current and maximum rise by the same amount, so damage already taken stays taken: at 30 of
	 * 50, adding 20 gives 50 of 70.
	 */
	public void addMaxHP(int hp) {
		maxHitPoints += hp;
		hitPoints += hp;
	}

	public void hit(float damage) {
		// Clamped at 0, so damage beyond the remaining points leaves 0, never a negative value.
		hitPoints = Math.max(0, hitPoints - damage);
	}
}
