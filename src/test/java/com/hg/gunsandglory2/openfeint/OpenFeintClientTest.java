package com.hg.gunsandglory2.openfeint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.android.cocos2d.CCNode;
import com.hg.gunsandglory2.GameTest;
import com.hg.gunsandglory2.achievements.AchievementManager;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.skills.BaseHitpoints;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the shipped feature file the sign-in service gets what the game earns. */
@RunWith(RobolectricTestRunner.class)
public class OpenFeintClientTest extends GameTest {

	/** The clients of other tests outlive them in this process: this test sees no unlocks of theirs, nor they of its. */
	@Before
	@After
	public void dropClients() {
		HighscoreHandler.clients.clear();
	}

	/** American flamers hold the first level; its score and the flame kill reach the service. */
	@Test
	public void wonLevelsScoreAndEarnedAchievementReachTheService() {
		start();
		UserProfile.currentProfile().setSkillLevel(BaseHitpoints.class, 5);
		chooseFaction();
		openLevel(0);
		Level level = Level.sharedInstance();
		CCNode flamer = HudLayer.sharedInstance().menu.getChildByTag(WaveConfig.UnitTypes.Special_Type01.ordinal());
		while (level.currentCash >= 5)
			tap(flamer);
		tap(fastForwardButton());
		for (int i = 0; i < 100 && !level.ended; i++)
			play(1);
		assertTrue(level.won);
		tap(HudLayer.sharedInstance().menu.children().get(0));

		Leaderboard board = Leaderboard.all.get(0);
		assertEquals("1", board.resourceID());
		assertEquals(level.score, board.localUserScore.score);
		AchievementManager manager = AchievementManager.sharedInstance();
		for (Achievement a : Achievement.all)
			if (a.resourceID().equals(Integer.toString(manager.flameGrilled.getOpenFeintID())))
				assertTrue(a.isUnlocked);
			else if (a.resourceID().equals(Integer.toString(manager.killsInLevel.getOpenFeintID())))
				assertEquals(manager.killsInLevel.getPercentageDone(), a.percentComplete, 0);
	}
}
