/*
 * Runs unit combat, movement, frame choice, skills and healing on the first level, loaded directly
 * at normal difficulty without any scenes. The level or single managers are stepped by hand in
 * frames of 0.05 s. Each test gets a fresh level load, the player and enemy managers and the first
 * base position. The shared unit, collision, shot and node managers are disposed after each test.
 * The meet helper keeps units apart until they can be placed, so tests can fire single shots and
 * check exact damage.
 */
package com.hg.gunsandglory2.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.shots.ShotManager;
import com.hg.gunsandglory2.skills.FlamingSoldierFlameRange;
import com.hg.gunsandglory2.skills.PrivateHitpoints;
import com.hg.gunsandglory2.wave.WaveConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnitsTest {
	private Level level;
	private UnitManager player, enemy;
	private CGGeometry.CGPoint base;

	@Before
	public void loadLevel() {
		Application app = RuntimeEnvironment.getApplication();
		ResHandler.setup(app, app.getPackageName());
		Director.setDirectorType();
		UserProfile.loadProfile();
		Level.loadLevel(Level.LEVEL_NAMES[0], Level.difficultyModes.Normal, false);
		level = Level.sharedInstance();
		player = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
		enemy = UnitManagerCollection.sharedInstance().getEnemyManager();
		// Positions in the tests are offsets from this base position in map coordinates.
		base = level.bases[0].position;
	}

	@After
	public void cleanup() {
		UnitManagerCollection.sharedInstance().dispose();
		CollisionManager.sharedInstance().dispose();
		ShotManager.sharedInstance().dispose();
		NodeManager.sharedInstance().dispose();
	}

	/**
	 * Runs whole-level frames until the float sum reaches the given seconds; 16 s is about 320
	 * frames.
	 */
	private void play(float seconds) {
		for (float t = 0; t < seconds; t += 0.05f)
			level.update(0.05f);
	}

	/** frames of the shot manager alone, so only the shots fired by hand land */
	private static void flyShots() {
		for (int i = 0; i < 40; i++)
			ShotManager.sharedInstance().update(0.05f);
	}

	private GameObjectUnit unit(UnitManager m, Class<? extends GameObjectUnit> c, float dx, float dy) {
		return m.spawnUnit(c, base.x + dx, base.y + dy, null);
	}

	/**
	 * Units spawned in the map's corners (further apart than any range) until their spawn
	 * protection ends, then put next to the base; the test fires by hand.
	 */
	private GameObjectUnit[] meet(UnitManager[] sides, Class<? extends GameObjectUnit>[] classes, float[] offsets) {
		GameObjectUnit[] units = new GameObjectUnit[sides.length];
		for (int i = 0; i < units.length; i++)
			units[i] = sides[i].spawnUnit(classes[i], 40 + i % 2 * 560, 40 + i / 2 * 300, null);
		// Thirty frames, 1.5 s, of the unit managers alone; no shots are flown.
		for (int i = 0; i < 30; i++)
			UnitManagerCollection.sharedInstance().update(0.05f);
		for (int i = 0; i < units.length; i++)
			units[i].setPosition(base.x + offsets[2 * i], base.y + offsets[2 * i + 1]);
		return units;
	}

	@Test
	public void boughtTankKillsEnemyInRangeAndEarnsScore() {
		int cash = level.currentCash;
		// Every HUD menu item tagged with the tank's type goes through the HUD's buy handler, as a
		// tap would.
		for (CCNode menu : HudLayer.sharedInstance().children())
			for (CCNode item : menu.children())
				if (item instanceof CCMenuItem && item.tag() == WaveConfig.UnitTypes.Tank.ordinal())
					HudLayer.sharedInstance().onBuyUnit(item);
		// The tank costs 4 cash.
		assertEquals(cash - 4, level.currentCash);
		GameObjectUnit tank = player.units.get(0);
		assertTrue(tank instanceof ShermanTankUnit);
		GameObjectUnit marksman = unit(enemy, Marksman.class, 0, 100);
		// The enemy marksman stands 100 above the base. After 16 played seconds it has left the
		// enemy list, the level score equals its score, and the tank is not dying.
		play(16);
		assertFalse(enemy.units.contains(marksman));
		assertEquals(marksman.score, level.score);
		assertFalse(tank.isDying);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void damageFollowsArmourAndDamageType() {
		GameObjectUnit[] u = meet(new UnitManager[] { player, player, enemy, enemy },
				new Class[] { Private.class, TankBuster.class, TigerTankUnit.class, Marksman.class },
				new float[] { -300, 0, -300, 100, 0, 0, 0, 100 });
		u[0].weapon.fire(u[2]);
		u[1].weapon.fire(u[3]);
		flyShots();
		// The private's 12 damage against the Tiger is scaled by 0.35, taking 4.2 points; the tank
		// buster's 150 against the marksman is scaled by 0.5, taking 75.
		assertEquals(u[2].maxHitPoints - 12 * 0.35f, u[2].hitPoints, 0.01f);
		assertEquals(u[3].maxHitPoints - 150 * 0.5f, u[3].hitPoints, 0.01f);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void splashHurtsOnlyTheOtherSideLessWithDistance() {
		GameObjectUnit[] u = meet(new UnitManager[] { player, enemy, enemy, player },
				new Class[] { TankBuster.class, Marksman.class, Marksman.class, Private.class },
				new float[] { -300, 0, 0, 0, 30, 0, 0, 30 });
		u[0].weapon.fire(u[1]);
		flyShots();
		// The hit marksman loses 75. The second marksman, 30 to the right, takes half of that,
		// 37.5. The player's private, 30 above the target, takes nothing.
		assertEquals(u[1].maxHitPoints - 150 * 0.5f, u[1].hitPoints, 0.01f);
		assertEquals(u[2].maxHitPoints - 150 * 0.5f * 0.5f, u[2].hitPoints, 0.01f);
		assertEquals(u[3].maxHitPoints, u[3].hitPoints, 0);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void volleyOfFiveThenReload() {
		// The private stands at the base and the Tiger 100 above it; play steps the whole level,
		// so the private now fires on its own.
		GameObjectUnit tiger = meet(new UnitManager[] { player, enemy }, new Class[] { Private.class, TigerTankUnit.class },
				new float[] { 0, 0, 0, 100 })[1];
		play(2.3f);
		// After 2.3 s, five shots of 4.2 have landed, 21 points. The extra 0.7 s brings five more,
		// 42 in all, so the reload ends within that time.
		assertEquals(tiger.maxHitPoints - 5 * 12 * 0.35f, tiger.hitPoints, 0.01f);
		play(0.7f);
		assertEquals(tiger.maxHitPoints - 10 * 12 * 0.35f, tiger.hitPoints, 0.01f);
	}

	private static void tap(CGGeometry.CGPoint p) {
		// The map point is turned into world space; the touch y is 480 minus that y, because touch
		// events count from the top.
		CGGeometry.CGPoint screen = BackgroundMap.currentMap().convertToWorldSpace(p);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			CCTouchDispatcher.handleActivityEvent(MotionEvent.obtain(0, 0, action, screen.x, 480 - screen.y, 0));
	}

	@Test
	public void tappedUnitWalksToTheNextTappedPoint() {
		// The tank bought by type stands at the base, so the first tap selects it and the second
		// sends it 96 to the left.
		GameObjectUnit tank = player.spawnUnit(WaveConfig.UnitTypes.Tank);
		tap(base);
		tap(new CGGeometry.CGPoint(base.x - 96, base.y));
		play(6);
		// After 6 s the tank is within 4 map units of the tapped point.
		assertEquals(base.x - 96, tank.position.x, 4);
		assertEquals(base.y, tank.position.y, 4);
	}

	/** walking shows 8 directions in 5 rows, standing 16 in 9; the left half is mirrored */
	@Test
	public void framesFollowTheHeadingByTheDirectionCounts() {
		ArrayList<CGGeometry.CGPoint> west = new ArrayList<CGGeometry.CGPoint>();
		west.add(new CGGeometry.CGPoint(base.x - 96, base.y));
		GameObjectUnit gi = player.spawnUnit(Private.class, base.x, base.y, west);
		for (int i = 0; i < 80; i++) {
			UnitManagerCollection.sharedInstance().update(0.05f);
			// West is the middle row of each set: walk row 3 of 5 after one second, stand row 5 of
			// 9 at the end, mirrored both times.
			if (i == 20)
				assertTrue(gi.displayFrame().name().startsWith("us_gi_walk_3_") && gi.flipX());
		}
		// By frame 80, 4 s in, the 96-unit walk is over and the private stands facing west.
		assertEquals("us_gi_stand_5_1.png", gi.displayFrame().name());
		assertTrue(gi.flipX());
	}

	@Test
	public void boughtSkillsUpgradeOnlyThePlayersUnits() {
		UserProfile.currentProfile().setSkillLevel(PrivateHitpoints.class, 2);
		UserProfile.currentProfile().setSkillLevel(FlamingSoldierFlameRange.class, 3);
		// The level is loaded again after the skills are set; units spawned afterwards carry them.
		Level.loadLevel(Level.LEVEL_NAMES[0], Level.difficultyModes.Normal, false);
		// Private: 200 plus 30 per level, 260. Flamer reach: 50 plus 10 per level, 80. An enemy
		// private keeps the plain 200.
		assertEquals(200 + 2 * 30, unit(player, Private.class, 0, 0).hitPoints, 0);
		assertEquals(50 + 3 * 10, unit(player, Flamer.class, 0, 0).weapon.overShootValue, 0);
		assertEquals(200, unit(enemy, Private.class, 0, 0).hitPoints, 0);
	}

	@Test
	public void medicHealsWoundedFriendsEveryInterval() {
		GameObjectUnit medic = unit(enemy, Medic.class, 100, 80);
		GameObjectUnit wounded = unit(enemy, Marksman.class, 100, 80);
		wounded.hitPoints -= 100;
		// 130 frames, 6.5 s, bring one heal of 30 to the marksman, who lost 100 and still misses
		// 70.
		for (int i = 0; i < 130; i++)
			UnitManagerCollection.sharedInstance().update(0.05f);
		assertEquals(wounded.maxHitPoints - 100 + 30, wounded.hitPoints, 0.01f);
		// The unhurt medic stays at its maximum.
		assertEquals(medic.maxHitPoints, medic.hitPoints, 0);
	}
}
