/*
 * Keeps one shared pair of unit managers, owner 0 for the player and owner 1 for the enemy,
 * updates both each frame and turns touches into selecting and ordering the player's units. The
 * first sharedInstance call builds the instance and registers it with the touch dispatcher.
 * ccTouchBegan selects a live player unit near the touch, and ccTouchEnded sends the selected unit
 * to the touch point. dispose unregisters the instance and clears it, so the next sharedInstance
 * call builds and registers a fresh one.
 */
package com.hg.gunsandglory2.units;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;

import java.util.ArrayList;

/**
 * Holds the player's and the enemy's unit managers. As a touch delegate ahead of the map it
 * selects the player's unit touched and sends the selected unit to a point tapped on the map.
 */
public class UnitManagerCollection implements CCTouchDispatcher.CCTargetedTouchDelegate {
	/**
	 * Distance in map coordinates within which a touch picks a unit. A unit 20 off in x and 25 off
	 * in y lies at about 32.02, so it is just missed.
	 */
	public static final float SELECTION_RADIUS = 32.0f;

	private static UnitManagerCollection sharedInstance;
	private UnitManager playerManager = new UnitManager(0);
	private UnitManager enemyManager = new UnitManager(1);
	public GameObjectUnit selectedUnit;
	private boolean touchOnUnit;

	public static UnitManagerCollection sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new UnitManagerCollection();
			sharedInstance.registerWithTouchDispatcher();
		}
		return sharedInstance;
	}

	public UnitManager getPlayerUnitManager() {
		return playerManager;
	}

	public UnitManager getEnemyManager() {
		return enemyManager;
	}

	public void update(float dt) {
		playerManager.update(dt);
		enemyManager.update(dt);
		// Drops a selection whose unit started dying, so a later tap on the map gives no order to
		// it.
		if (selectedUnit != null && selectedUnit.isDying)
			selectedUnit = null;
	}

	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -1, false);
	}

	private static CGGeometry.CGPoint mapPoint(ArrayList<MotionEvent> touches) {
		// Only the first touch counts; it is converted into the map node's space so it compares
		// directly with unit positions.
		return BackgroundMap.currentMap().convertTouchToNodeSpace(touches.get(0));
	}

	@Override
	public boolean ccTouchBegan(ArrayList<MotionEvent> touches) {
		// Without a map there is nothing to select; returning false declines the touch.
		if (BackgroundMap.currentMap() == null)
			return false;
		CGGeometry.CGPoint p = mapPoint(touches);
		// Reset on every touch, so ccTouchEnded can tell a tap on a unit from a tap on the map.
		touchOnUnit = false;
		// The first live unit within the radius wins, not the nearest one.
		for (GameObjectUnit u : playerManager.units) {
			if (!u.isDying && Math.hypot(u.position.x - p.x, u.position.y - p.y) < SELECTION_RADIUS) {
				selectedUnit = u;
				touchOnUnit = true;
				u.playSelectionSound();
				break;
			}
		}
		// True whenever any unit is selected, including one chosen on an earlier touch, so a tap
		// on empty map is claimed and its end becomes a move order.
		return selectedUnit != null;
	}

	@Override
	public void ccTouchEnded(ArrayList<MotionEvent> touches) {
		// Moves only on a tap off a unit while a unit is selected, and not at the end of a map
		// drag.
		if (!touchOnUnit && selectedUnit != null && !BackgroundMap.currentMap().isDragging()) {
			CGGeometry.CGPoint p = mapPoint(touches);
			selectedUnit.moveTo(p.x, p.y);
		}
	}

	public void dispose() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		sharedInstance = null;
	}
}
