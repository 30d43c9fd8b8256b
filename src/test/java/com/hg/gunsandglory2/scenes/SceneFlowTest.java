/*
 * Drives the game through its scenes as a player would, using the GameTest helpers for taps, keys
 * and played seconds. The tests cover the splash and faction choice, the level selection and its
 * locked levels, the loading scene, buying units and fast forward, booking a win, and the glory
 * shop. Assertions read the current scene, the director's scene stack, the music loops and the
 * current user profile. Static switches on UserProfile are reset after use, because the profile
 * and director are shared by every test in the process.
 */
package com.hg.gunsandglory2.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCTransition;
import com.hg.gunsandglory2.GameTest;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.skills.PrivateHitpoints;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.skills.TigerBaseArmor;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SceneFlowTest extends GameTest {
	/**
	 * Returns the player unit manager's own list, fetched afresh on each call so it follows
	 * whichever level is loaded.
	 */
	private static ArrayList<GameObjectUnit> playerUnits() {
		return UnitManagerCollection.sharedInstance().getPlayerUnitManager().units;
	}

	/**
	 * Walks the node and all its descendants depth first, looking for a TTF label whose text
	 * equals the given string; the or-assignment keeps walking after a match and returns true if
	 * any node matched.
	 */
	private static boolean shows(CCNode node, String text) {
		boolean shown = node instanceof CCLabelTTF && ((CCLabelTTF) node).string().equals(text);
		for (CCNode child : node.children())
			shown |= shows(child, text);
		return shown;
	}

	@Test
	public void splashGivesWayToFactionChoiceWhoseChoiceIsStoredAndOpensLevelSelection() {
		// The activity is built directly, so the splash scene can be seen before three played
		// seconds move it on to the faction choice.
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(scene() instanceof SplashScene);
		play(3);
		assertTrue(scene() instanceof FactionSelection);
		chooseFaction();
		assertEquals(FactionAmerican.class, UserProfile.currentProfile().playerFactionClass());
		assertEquals(FactionGerman.class, UserProfile.currentProfile().enemyFactionClass());
	}

	@Test
	public void factionButtonOfLevelSelectionLeadsWithTheMenuMusicBackToTheSameSelection() {
		withMusic();
		start();
		PackSelection selection = chooseFaction();
		assertTrue(Sound.selectionMenuLoop.isPlaying());
		// The last child of the level selection holds its bottom buttons; its first child is the
		// faction button, which leads back to the faction choice and its main-menu music.
		tap(selection.children().get(selection.children().size() - 1).children().get(0));
		play(1);
		assertTrue(Sound.mainMenuLoop.isPlaying() && !Sound.selectionMenuLoop.isPlaying());
		// Tag 0 of the faction menu picks German as the player. The selection that follows is the
		// very same object, and its music starts again.
		tap(((FactionSelection) scene()).selectMenu.getChildByTag(0));
		play(1);
		assertSame(selection, scene());
		assertTrue(Sound.selectionMenuLoop.isPlaying());
		// The stack holds just two scenes, so the round trip through the faction choice left no
		// extra scenes behind.
		assertEquals(2, ((Director) CCDirector.sharedDirector()).sceneStack().size());
		assertEquals(FactionGerman.class, UserProfile.currentProfile().playerFactionClass());
	}

	@Test
	public void lockedLevelOnlyShowsThePopupUnlessAllLevelsAreUnlocked() {
		start();
		PackSelection selection = chooseFaction();
		// Tag 1 is the second level, still locked on a fresh profile; tapping it keeps the
		// selection and shows a notification popup.
		tap(selection.levelMenu.getChildByTag(1));
		assertSame(selection, scene());
		assertNotNull(CCDirector.sharedDirector().notificationNode());
		// A tap on the scene dismisses the popup.
		tap(selection);
		assertNull(CCDirector.sharedDirector().notificationNode());
		// The unlock switch is static and is reset in finally, so a failure here cannot leave
		// every later test with all levels open.
		UserProfile.UNLOCK_ALL_LEVELS = true;
		try {
			openLevel(1);
			assertEquals(Level.LEVEL_NAMES[1], Level.sharedInstance().name());
		} finally {
			UserProfile.UNLOCK_ALL_LEVELS = false;
		}
	}

	@Test
	public void levelOpensThroughLoadingSceneAndPlaysWithHudBuyingAndFastForward() {
		start();
		chooseFaction();
		tap(((PackSelection) scene()).levelMenu.getChildByTag(0));
		// The tap starts a transition whose incoming scene is the loading scene; 1.5 played
		// seconds carry it through loading into the game scene.
		assertTrue(((CCTransition) scene()).inScene() instanceof LoadingScene);
		play(1.5f);
		assertTrue(scene() instanceof GameScene);
		Level level = Level.sharedInstance();
		int cash = level.currentCash;
		CCMenuItem soldier = (CCMenuItem) HudLayer.sharedInstance().menu.children().get(0);
		tap(soldier);
		assertEquals(1, playerUnits().size());
		// The price is the player faction's factory cost for the unit type that the item's tag
		// indexes; for example, 10 cash and a cost of 2 must leave 8.
		assertEquals(cash - level.playerFraction.factoryCosts.get(WaveConfig.UnitTypes.values()[soldier.tag()]).intValue(), level.currentCash);
		// With no cash, the second tap must buy nothing, so the unit count stays 1.
		level.currentCash = 0;
		tap(soldier);
		assertEquals(1, playerUnits().size());

		// With fast forward on, one played second uses up about two seconds of preparation time. A
		// second tap turns it off, and the rate falls back to one; both checks allow 0.2.
		tap(fastForwardButton());
		float preparation = level.preparationTime;
		play(1);
		assertEquals(2, preparation - level.preparationTime, 0.2f);
		tap(fastForwardButton());
		preparation = level.preparationTime;
		play(1);
		assertEquals(1, preparation - level.preparationTime, 0.2f);
	}

	/** Buys soldiers for all the cash and plays the first level on fast forward to its win. */
	private Level winFirstLevel() {
		// The geometry random source gets a fixed seed, so the fight plays out the same on each
		// run and the win comes within the 100 played seconds.
		CGGeometry.rand.setSeed(1);
		openLevel(0);
		Level level = Level.sharedInstance();
		// Each tap buys one soldier with the first menu item; the loop ends once less than 2 cash
		// is left.
		while (level.currentCash >= 2)
			tap(HudLayer.sharedInstance().menu.children().get(0));
		tap(fastForwardButton());
		// At most 100 played seconds, stopping early once the level has ended.
		for (int i = 0; i < 100 && !level.ended; i++)
			play(1);
		assertTrue(level.won);
		return level;
	}

	/**
	 * After the result, the player is back on the same level selection with two scenes stacked and
	 * level 2 unlocked. The level's score and stars are stored. Coins have grown by the stars plus
	 * the level's glory coins; for example, 5 coins before, 3 stars and 2 glory coins give 10.
	 */
	private static void assertWinBooked(Level level, PackSelection selection, int coins) {
		assertSame(selection, scene());
		assertEquals(2, ((Director) CCDirector.sharedDirector()).sceneStack().size());
		assertFalse(PackSelection.isLevelLocked(1));
		assertEquals(level.score, UserProfile.currentProfile().levelScore(Level.LEVEL_NAMES[0]));
		assertEquals(level.stars, UserProfile.currentProfile().levelStars(Level.LEVEL_NAMES[0]));
		assertEquals(coins + level.stars + level.gloryCoins, UserProfile.currentProfile().gloryCoins());
	}

	@Test
	public void winningUnlocksTheNextLevelAndAddsScoreStarsAndCoinsThatTheFactionChoiceShows() {
		start();
		PackSelection selection = chooseFaction();
		Level level = winFirstLevel();
		// Coins are read after the win but before it is booked, so the check sees only what the
		// booking added.
		int coins = UserProfile.currentProfile().gloryCoins();
		// The first menu item of the result screen is the OK that books the win.
		tap(HudLayer.sharedInstance().menu.children().get(0));
		play(1);
		assertWinBooked(level, selection, coins);

		key(KeyEvent.KEYCODE_BACK);
		play(1);
		// After Back, the faction choice button with tag 1 shows the localised level text followed
		// by 2, the progress after one win.
		assertTrue(shows(((FactionSelection) scene()).selectMenu.getChildByTag(1), main.getString(R.string.T_PROFILES_LEVEL) + " 2"));
	}

	/** At the result the pause key opens nothing, and Back books the win once, as OK does. */
	@Test
	public void backAtTheResultBooksTheWinOnceAndOpensNoPauseScreen() {
		start();
		PackSelection selection = chooseFaction();
		Level level = winFirstLevel();
		int coins = UserProfile.currentProfile().gloryCoins();
		// The start button at the result must not add the pause screen.
		key(KeyEvent.KEYCODE_BUTTON_START);
		assertNull(scene().getChildByTag(GameScene.PAUSE_SCREEN_TAG));
		// Back pressed twice must still book the win only once; a second booking would push the
		// coin total above what assertWinBooked expects.
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_BACK);
		play(1);
		assertWinBooked(level, selection, coins);
	}

	@Test
	public void gloryShopBuysASkillThatTheLevelSelectionsCoinsAndTheNextLevelsUnitsShow() {
		start();
		PackSelection selection = chooseFaction();
		// With 3 coins, the Tiger skill buy is refused with a popup and the coins are kept. The
		// Private hitpoint skill then costs 1, leaving 2.
		UserProfile.currentProfile().addGloryCoins(3);
		// The second bottom button opens the shop through an interstitial scene, which shows after
		// 0.6 played seconds and gives way to the shop after 1.5 more.
		tap(selection.children().get(selection.children().size() - 1).children().get(1));
		play(0.6f);
		assertTrue(scene() instanceof InterstitialScene);
		play(1.5f);
		GloryShop shop = (GloryShop) scene();
		tap(shop);
		// The buy button is the first child of the shop's last child; it buys whichever skill was
		// last tapped in the skill menu.
		CCNode buy = shop.children().get(shop.children().size() - 1).children().get(0);
		// Skill menu tags are the skills' positions in Skill.ALL_SKILLS.
		tap(shop.skillMenu.getChildByTag(Arrays.asList(Skill.ALL_SKILLS).indexOf(TigerBaseArmor.class)));
		tap(buy);
		assertNotNull(CCDirector.sharedDirector().notificationNode());
		tap(shop);
		assertEquals(3, UserProfile.currentProfile().gloryCoins());
		tap(shop.skillMenu.getChildByTag(Arrays.asList(Skill.ALL_SKILLS).indexOf(PrivateHitpoints.class)));
		tap(buy);
		assertEquals(2, UserProfile.currentProfile().gloryCoins());
		assertEquals(1, UserProfile.currentProfile().skillLevel(PrivateHitpoints.class));

		key(KeyEvent.KEYCODE_BACK);
		play(1);
		assertSame(selection, scene());
		// The level selection now shows the remaining 2 coins.
		assertTrue(shows(selection, "2"));
		openLevel(0);
		tap(HudLayer.sharedInstance().menu.children().get(0));
		// A private bought in the next level has 200 base hitpoints plus 30 for the one skill
		// level, 230; UnitsTest checks the same rule with two levels.
		assertEquals(230, playerUnits().get(0).maxHitPoints, 0.01f);
	}
}
