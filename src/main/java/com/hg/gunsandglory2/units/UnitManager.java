package com.hg.gunsandglory2.units;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.wave.WaveConfig;

import java.util.ArrayList;

/**
 * The units of one side (owner 1 is the enemy): creates, updates, removes them and finds their
 * targets among the other side's units.
 */
public class UnitManager {
	public int owner;
	public ArrayList<GameObjectUnit> units = new ArrayList<GameObjectUnit>();

	public UnitManager(int owner) {
		this.owner = owner;
	}

	public UnitManager opponent() {
		UnitManagerCollection c = UnitManagerCollection.sharedInstance();
		return owner == 1 ? c.getPlayerUnitManager() : c.getEnemyManager();
	}

	/** A unit of the side's faction at the start of the side's spawn path, walking it. */
	public GameObjectUnit spawnUnit(WaveConfig.UnitTypes type) {
		Level level = Level.sharedInstance();
		ArrayList<CGGeometry.CGPoint> path = NodeManager.sharedInstance().spawnPath(owner);
		CGGeometry.CGPoint p = path.get(0);
		return spawnUnit((owner == 1 ? level.enemyFraction : level.playerFraction).getUnitClass(type), p.x, p.y, path);
	}

	/** Creates a unit of the class at (x, y) on the map; it walks the path (map points), if any. */
	public GameObjectUnit spawnUnit(Class<? extends GameObjectUnit> unitClass, float x, float y, ArrayList<CGGeometry.CGPoint> path) {
		GameObjectUnit u;
		try {
			u = unitClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		u.initWithUnitManager(this);
		addUnit(u, x, y, path);
		return u;
	}

	void addUnit(GameObjectUnit u, float x, float y, ArrayList<CGGeometry.CGPoint> path) {
		u.setPosition(x, y);
		u.path = path;
		u.spawnTimer = u.blobSpawnDelay;
		u.isProtected = true;
		units.add(u);
		BackgroundMap map = BackgroundMap.currentMap();
		map.addChild(u, (int) (10000 - y + map.tileSize().height));
		CollisionManager.sharedInstance().addObject(u.collisionObj);
		map.updateSector(u);
	}

	/** Moves, fights and kills the units, then takes the finished ones off the list and the map. */
	public void update(float dt) {
		for (int i = 0; i < units.size(); i++)
			units.get(i).update(dt);
		for (int i = units.size() - 1; i >= 0; i--) {
			GameObjectUnit u = units.get(i);
			if (u.isReachingBase || u.isDying && u.deathTimer >= u.maxDeathTime) {
				units.remove(i);
				u.removeFromParentAndCleanup(true);
			}
		}
	}

	/** The nearest living unit of the other side within range of the unit, or null. */
	public GameObjectUnit findTarget(GameObjectUnit unit) {
		GameObjectUnit best = null;
		float bestDistance = unit.attackRange * unit.attackRange;
		for (GameObjectUnit u : opponent().units) {
			float d = unit.distanceSq(u);
			if (d <= bestDistance && !u.isDying && !u.isReachingBase && !u.isProtected) {
				best = u;
				bestDistance = d;
			}
		}
		return best;
	}
}
