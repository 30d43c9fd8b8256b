/*
 * Checks that kill progress toward the in-level kill achievement reaches a separate
 * LocalStorageClient, and that unlocking happens only at full progress.
 */
package com.hg.gunsandglory2.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.openfeint.LocalStorageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {

	@Test
	public void progressReachesTheLocalClientAndUnlocksAtOne() {
		Application app = RuntimeEnvironment.getApplication();
		HighscoreHandler.init(app);
		AchievementManager manager = AchievementManager.sharedInstance();
		// Clears counters left by earlier use of the shared manager.
		manager.resetAfterUnschedule();
		LocalStorageClient local = new LocalStorageClient();
		local.init(app);

		// Kills one short of KILLS_IN_LEVEL, so neither achievement may unlock yet.
		for (int i = 1; i < AchievementManager.KILLS_IN_LEVEL; i++)
			manager.enemyKilled(false);
		assertEquals(0.98f, local.getAchievementProgress(manager.killsInLevel), 1e-6f);
		assertFalse(HighscoreHandler.isAchievementUnlocked(manager.killsInLevel));
		assertFalse(HighscoreHandler.isAchievementUnlocked(manager.flameGrilled));

		// The last kill, marked true, completes the count, and it is the one that unlocks
		// flameGrilled, since the earlier false kills left it locked.
		manager.enemyKilled(true);
		assertEquals(1.0f, local.getAchievementProgress(manager.killsInLevel), 0);
		assertTrue(HighscoreHandler.isAchievementUnlocked(manager.flameGrilled));
	}
}
