/*
 * Exercises the user profile without a running game. Settings written with saveToDisk come back in
 * a freshly loaded profile. Repeated wins keep the best result and open the next level. Deleting
 * savegames matches both the level name and the faction part of the file name. Before each test
 * the resource handler is set up with the test application and its package name, and only then is
 * a profile loaded.
 */
package com.hg.gunsandglory2.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.skills.TigerReloadTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ResHandler.setup(app, app.getPackageName());
	}

	@Test
	public void factionsCoinsAndSkillsSurviveSaveAndLoad() {
		UserProfile profile = UserProfile.loadProfile();
		profile.setPlayerFaction(FactionGerman.class);
		profile.setEnemyFaction(FactionAmerican.class);
		profile.setCurrentFaction(1);
		profile.addGloryCoins(12);
		profile.setSkillLevel(TigerReloadTime.class, 2);
		profile.saveToDisk();

		// A second loadProfile must return a new object, so the values below are read from disk
		// and not from the instance just changed.
		UserProfile loaded = UserProfile.loadProfile();
		assertNotSame(profile, loaded);
		assertEquals(FactionGerman.class, loaded.playerFactionClass());
		assertEquals(FactionAmerican.class, loaded.enemyFactionClass());
		assertEquals(1, loaded.getCurrentFaction());
		assertEquals(12, loaded.gloryCoins());
		assertEquals(2, loaded.skillLevel(TigerReloadTime.class));
	}

	@Test
	public void wonLevelKeepsTheBestResultAndOpensTheNextLevel() {
		UserProfile profile = UserProfile.loadProfile();
		String first = Level.LEVEL_NAMES[0];
		profile.levelWon(first, 500, 2);
		// A lower score and fewer stars for the same level must not replace the earlier 500 and 2.
		profile.levelWon(first, 300, 1);

		assertEquals(500, profile.levelScore(first));
		// With no faction set on this profile the win is booked to the American faction: it gets
		// the 2 stars and progress 1, meaning the next level is open, while the German progress
		// stays 0.
		assertEquals(2, profile.starCount(FactionAmerican.class));
		assertEquals(1, profile.factionLevel(FactionAmerican.class));
		assertEquals(0, profile.factionLevel(FactionGerman.class));
		// The pack's total is 500, the best score, not 800, so the second win replaced nothing and
		// added nothing.
		assertEquals(500, profile.levelPack().totalScore());
	}

	@Test
	public void deleteSaveGamesRemovesOnlyThatLevelAndFaction() throws Exception {
		UserProfile profile = UserProfile.loadProfile();
		File dir = new File(app.getFilesDir(), "savegames");
		dir.mkdirs();
		// A savegame name joins the profile identifier, the level name, the faction and a trailing
		// number; the two files differ only in the faction.
		File mine = new File(dir, profile.profileIdentifier() + "level_pack1_1_american0.plist");
		File other = new File(dir, profile.profileIdentifier() + "level_pack1_1_german0.plist");
		assertTrue(mine.createNewFile() && other.createNewFile());

		// The faction argument carries its leading underscore, as it appears inside the file name,
		// so only the American file is removed.
		profile.deleteSaveGames("level_pack1_1", "_american");
		assertFalse(mine.exists());
		assertTrue(other.exists());
	}
}
