/*
 * Opens level 0 through the faction and level menus, pauses with the back key and checks the pause
 * screen's four buttons by position: resume, restart, settings and exit. Changes in the level's
 * preparation time show whether the level is running.
 */
package com.hg.gunsandglory2.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.gunsandglory2.GameTest;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.scenes.PackSelection;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseScreenTest extends GameTest {
	private GameScene game;

	private void openFirstLevel() {
		start();
		chooseFaction();
		game = openLevel(0);
	}

	private PauseScreen pause() {
		key(KeyEvent.KEYCODE_BACK);
		// The pause screen hangs under the scene by its tag; the lookup gives null when it is not
		// shown.
		return (PauseScreen) game.getChildByTag(GameScene.PAUSE_SCREEN_TAG);
	}

	private static CCNode button(PauseScreen pause, int index) {
		// Buttons are found by index under the screen's second child, so reordering them breaks
		// these tests.
		return pause.children().get(1).children().get(index);
	}

	/** Plays with fast forward until the wave runs. */
	private static void playUntilWave(int wave) {
		// Fast forward is tapped once, then play goes on in 1-second steps until the wave is
		// reached and its preparation is over.
		tap(fastForwardButton());
		while (Level.sharedInstance().currentWave < wave || Level.sharedInstance().preparationTime > 0)
			play(1);
	}

	@Test
	public void backOpensThePauseScreenWhichStopsTheLevelAndTheMusicUntilResumed() {
		withMusic();
		openFirstLevel();
		PauseScreen pause = pause();
		float preparation = Level.sharedInstance().preparationTime;
		play(1);
		// Exact equality: while paused, not even a fraction of preparation time passes.
		assertEquals(preparation, Level.sharedInstance().preparationTime, 0);
		// Pausing and resuming the embedded activity must not start the music while the pause
		// screen is up.
		main.getLocalActivityManager().dispatchPause(false);
		main.getLocalActivityManager().dispatchResume();
		assertFalse(Sound.selectionMenuLoop.isPlaying());
		// A second back closes the screen and starts the music and the level again.
		key(KeyEvent.KEYCODE_BACK);
		assertNull(game.getChildByTag(GameScene.PAUSE_SCREEN_TAG));
		assertTrue(Sound.selectionMenuLoop.isPlaying());
		play(1);
		assertTrue(Level.sharedInstance().preparationTime < preparation);
		pause = pause();
		tap(button(pause, 0));
		assertNull(game.getChildByTag(GameScene.PAUSE_SCREEN_TAG));
	}

	@Test
	public void restartMenuRestartsTheLevelFromItsFirstWaveOrGoesBack() {
		openFirstLevel();
		playUntilWave(2);
		tap(button(pause(), 1));
		// The restart button shows the restart menu as the director's notification node; back
		// removes it.
		assertTrue(CCDirector.sharedDirector().notificationNode() instanceof RestartMenu);
		key(KeyEvent.KEYCODE_BACK);
		assertNull(CCDirector.sharedDirector().notificationNode());
		tap(button((PauseScreen) game.getChildByTag(GameScene.PAUSE_SCREEN_TAG), 1));
		// The second item of the menu's first child confirms the restart, which builds a new scene
		// at wave 1 with fresh preparation time.
		tap(CCDirector.sharedDirector().notificationNode().children().get(0).children().get(1));
		play(1);
		assertNotSame(game, scene());
		assertEquals(1, Level.sharedInstance().currentWave);
		assertTrue(Level.sharedInstance().preparationTime > 1);
	}

	@Test
	public void settingsShowTheActionBar() {
		openFirstLevel();
		assertFalse(main.getActionBar().isShowing());
		tap(button(pause(), 2));
		assertTrue(main.getActionBar().isShowing());
	}

	@Test
	public void exitDialogLeavesTheUnstartedLevelWithoutSavingIt() {
		openFirstLevel();
		PauseScreen pause = pause();
		tap(button(pause, 3));
		// Child 3 is the exit dialog; its item 1 declines and removes it, leaving 3 children, and
		// item 0 confirms the exit.
		tap(((PauseDialog) pause.children().get(3)).menu.children().get(1));
		assertEquals(3, pause.children().size());
		tap(button(pause, 3));
		tap(((PauseDialog) pause.children().get(3)).menu.children().get(0));
		play(1);
		assertTrue(scene() instanceof PackSelection);
		// Leaving before the level started stores no save.
		assertNull(UserProfile.currentProfile().loadSaveGame(Level.sharedInstance().saveGameFile(false)));
	}
}
