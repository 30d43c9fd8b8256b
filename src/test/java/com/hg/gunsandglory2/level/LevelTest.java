/*
 * Plays the first level of the shipped pack in real time steps and checks mines, base damage,
 * winning and losing, saving and loading, restarting a wave, crates and paths. playUntil advances
 * play in half-second steps until a condition holds or a time limit runs out. The mine and the
 * crate are found by type among the map's children, and a soldier is bought through the HUD item
 * whose tag is the Soldier ordinal.
 */
package com.hg.gunsandglory2.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.gunsandglory2.GameTest;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.crates.Mine;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.hud.PauseScreen;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.scenes.PackSelection;
import com.hg.gunsandglory2.skills.BaseHitpoints;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.wave.WaveConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The first level of the shipped pack, opened from the level selection and played on. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest extends GameTest {
	private Level level;

	/** with the bought levels of the base hit points skill */
	private void openFirstLevel(int baseHitpoints) {
		start();
		// The skill is set before the level opens, so the level is built with it.
		UserProfile.currentProfile().setSkillLevel(BaseHitpoints.class, baseHitpoints);
		chooseFaction();
		openLevel(0);
		level = Level.sharedInstance();
	}

	private void playToSecondWave() {
		openFirstLevel(0);
		// Waits up to 60 seconds for wave 2 with its 3 enemies on the map.
		assertTrue(playUntil(() -> level.currentWave == 2 && enemies().units.size() == 3, 60));
	}

	private static UnitManager enemies() {
		return UnitManagerCollection.sharedInstance().getEnemyManager();
	}

	private static boolean playUntil(BooleanSupplier done, float seconds) {
		// A 3-second limit allows up to 6 steps; the condition is checked again on return, so a
		// hit on the last step still counts.
		for (float t = 0; t < seconds && !done.getAsBoolean(); t += 0.5f)
			play(0.5f);
		return done.getAsBoolean();
	}

	private static Mine mine() {
		for (CCNode node : BackgroundMap.currentMap().children())
			if (node instanceof Mine)
				return (Mine) node;
		return null;
	}

	/** The first enemy sets off the mine in the wall's only gap; the next one reaches the base. */
	@Test
	public void wavesWalkOverTheMineToTheBase() {
		openFirstLevel(0);
		// No enemy is out after 18 seconds, and the first one appears within the next 3.
		play(18);
		assertTrue(enemies().units.isEmpty());
		assertTrue(playUntil(() -> !enemies().units.isEmpty(), 3));
		GameObjectUnit first = enemies().units.get(0);
		// The first enemy spawns on tile (1, 1).
		assertEquals(1, BackgroundMap.currentMap().tileX(first.position.x));
		assertEquals(1, BackgroundMap.currentMap().tileY(first.position.y));
		Mine mine = mine();
		assertTrue(playUntil(() -> first.isDying, 8));
		// It died within the mine's splash range.
		assertTrue(Math.hypot(first.position.x - mine.position.x, first.position.y - mine.position.y) < Mine.SPLASH_DAMAGE_RANGE);
		// Its kill is the only score so far, so the level's score equals its value.
		assertEquals(first.score, level.score);
		play(1);
		// A second later the spent mine is gone from the map.
		assertNull(mine());
		assertTrue(playUntil(() -> level.bases[0].hitPoints < 5, 10));
		// From under 5 the base sits at 4.5, so this one enemy took 0.5.
		assertEquals(4.5f, level.bases[0].hitPoints, 0);
		assertEquals(1, level.currentWave);
	}

	@Test
	public void baseFallsAndTheLevelIsLost() {
		openFirstLevel(0);
		// Without bought hit points the base falls within 90 seconds.
		assertTrue(playUntil(() -> level.ended, 90));
		assertFalse(level.won);
		assertEquals(0, level.bases[0].hitPoints, 0);
		// The loss comes during the last wave.
		assertEquals(level.waveCount, level.currentWave);
	}

	/** Five bought base hit points keep the base up through all three waves. */
	@Test
	public void levelIsWonAfterTheLastWave() {
		openFirstLevel(5);
		// Five bought levels give the base a maximum of 10 hit points.
		assertEquals(10, level.bases[0].maxHitPoints, 0);
		assertTrue(playUntil(() -> level.ended, 90));
		assertTrue(level.won);
		assertEquals(3, level.currentWave);
		assertEquals(4.5f, level.bases[0].hitPoints, 0);
		assertEquals(1, level.stars);
	}

	@Test
	public void savedLevelLoadsBackWithUnitsCashAndWave() {
		playToSecondWave();
		buySoldier();
		// Eight cash remain after the soldier is bought.
		assertEquals(8, level.currentCash);
		key(KeyEvent.KEYCODE_BACK);
		// The units are captured while paused, before the exit saves the level.
		ArrayList<GameObjectUnit> units = units();
		((PauseScreen) scene().getChildByTag(GameScene.PAUSE_SCREEN_TAG)).onExitGame_onDialog();
		// Gives the scene change to the level selection time to finish.
		play(2.5f);
		((CCMenuItem) ((PackSelection) scene()).levelMenu.getChildByTag(0)).activate();
		// Short steps stop as soon as the loaded level's scene runs.
		while (!(scene() instanceof GameScene))
			play(0.02f);
		Level loaded = Level.sharedInstance();
		assertTrue(loaded != level);
		assertEquals(2, loaded.currentWave);
		assertEquals(8, loaded.currentCash);
		assertEquals(level.score, loaded.score);
		ArrayList<GameObjectUnit> restored = units();
		assertEquals(units.size(), restored.size());
		// Units are compared index by index, player units first and then enemies, so they must
		// load back in the same order.
		for (int i = 0; i < units.size(); i++) {
			GameObjectUnit u = units.get(i), r = restored.get(i);
			assertTrue(u != r);
			assertEquals(u.getClass(), r.getClass());
			assertEquals(u.parentManager.owner, r.parentManager.owner);
			assertEquals(u.hitPoints, r.hitPoints, 0);
			assertEquals(u.isProtected, r.isProtected);
			// Positions may differ by up to 3 map units after loading.
			assertEquals(u.position.x, r.position.x, 3);
			assertEquals(u.position.y, r.position.y, 3);
		}
	}

	/** Restarting the wave resumes the save made as the wave began: no enemy of it is out yet. */
	@Test
	public void waveRestartGoesBackToTheWavesStart() {
		playToSecondWave();
		float baseHitPoints = level.bases[0].hitPoints;
		// Six more seconds let the wave damage the base.
		play(6);
		assertTrue(level.bases[0].hitPoints < baseHitPoints);
		key(KeyEvent.KEYCODE_BACK);
		((PauseScreen) scene().getChildByTag(GameScene.PAUSE_SCREEN_TAG)).onDoRestartWave();
		assertTrue(playUntil(() -> Level.sharedInstance() != level && scene() instanceof GameScene, 2));
		Level restarted = Level.sharedInstance();
		assertEquals(2, restarted.currentWave);
		assertEquals(baseHitPoints, restarted.bases[0].hitPoints, 0);
		// At most one enemy of the restarted wave is out.
		assertTrue(enemies().units.size() <= 1);
		// The flag used to force loading the automatic save is cleared after use.
		assertFalse(Level.forceLoadAuto);
	}

	/** A unit walks onto the air-drop crate while another is bought; it is repaired and play goes on. */
	@Test
	public void unitPicksUpTheCrateWhileAnotherIsBought() {
		openFirstLevel(0);
		// Waits up to 60 seconds for the air-drop crate.
		assertTrue(playUntil(() -> crate() != null, 60));
		GameObjectCrate crate = crate();
		buySoldier();
		UnitManager player = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
		GameObjectUnit unit = player.units.get(0);
		play(2);
		// One hit point left makes the repair visible.
		unit.hitPoints = 1;
		// Touching the unit selects it; since the touch began on a unit, its end gives no move
		// order.
		touch(unit, MotionEvent.ACTION_DOWN);
		touch(unit, MotionEvent.ACTION_UP);
		// A tap on the crate starts off any unit, so its end sends the selected unit to the crate.
		tap(crate);
		play(0.5f);
		// A second soldier is bought while the first walks to the crate.
		buySoldier();
		assertEquals(2, player.units.size());
		assertTrue(playUntil(() -> crate() == null, 20));
		assertEquals(unit.maxHitPoints, unit.hitPoints, 0);
		assertTrue(playUntil(() -> level.currentWave == 3, 60));
	}

	private static void buySoldier() {
		for (CCNode menu : HudLayer.sharedInstance().children())
			for (CCNode item : menu.children())
				if (item instanceof CCMenuItem && item.tag() == WaveConfig.UnitTypes.Soldier.ordinal())
					tap(item);
	}

	private static GameObjectCrate crate() {
		for (CCNode node : BackgroundMap.currentMap().children())
			if (node instanceof GameObjectCrate)
				return (GameObjectCrate) node;
		return null;
	}

	/** Orders lead round the wall through its gap, never across a blocked corner; water is no goal. */
	@Test
	public void pathsKeepToWalkableTiles() {
		openFirstLevel(0);
		BackgroundMap map = BackgroundMap.currentMap();
		// From tile (2, 2) to tile (10, 9), both at tile centres.
		CGGeometry.CGPoint from = map.convertTileToWorldPosition(2, 2, true), to = map.convertTileToWorldPosition(10, 9, true);
		ArrayList<CGGeometry.CGPoint> path = NodeManager.sharedInstance().pathFrom(from, to);
		int gap = 0, x = 2, y = 2;
		for (CGGeometry.CGPoint p : path) {
			int nx = map.tileX(p.x), ny = map.tileY(p.y);
			// Each new tile must be free, and so must both tiles at the corner between it and the
			// previous one; from (6, 5) to (7, 6) that means (7, 6), (7, 5) and (6, 6).
			assertFalse(map.isBlocked(nx, ny) || map.isBlocked(nx, y) || map.isBlocked(x, ny));
			// Counts steps on the gap tile (7, 6); the path must pass through it exactly once.
			gap += nx == 7 && ny == 6 ? 1 : 0;
			x = nx;
			y = ny;
		}
		assertEquals(1, gap);
		// The last point is the target itself.
		assertEquals(to.x, path.get(path.size() - 1).x, 0);
		// A target on tile (11, 3) gives no path at all.
		assertNull(NodeManager.sharedInstance().pathFrom(from, map.convertTileToWorldPosition(11, 3, true)));
	}

	private static ArrayList<GameObjectUnit> units() {
		UnitManagerCollection c = UnitManagerCollection.sharedInstance();
		// A copy, so units added or removed later do not change the snapshot; player units come
		// first, then enemies.
		ArrayList<GameObjectUnit> units = new ArrayList<GameObjectUnit>(c.getPlayerUnitManager().units);
		units.addAll(c.getEnemyManager().units);
		return units;
	}
}
