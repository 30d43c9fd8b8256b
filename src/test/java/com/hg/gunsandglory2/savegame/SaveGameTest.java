/*
 * Opens the first level, saves it to the level's own savegame file and reads it back as a
 * dictionary. The dictionary must hold a level entry and an objects list with at least one mine.
 * The static savegame switch is then turned off around a single save, and nothing may load from
 * that file.
 */
package com.hg.gunsandglory2.savegame;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.gunsandglory2.GameTest;
import com.hg.gunsandglory2.level.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveGameTest extends GameTest {

	@Test
	public void saveGameWritesTheLevelAndItsSavedObjectsUnlessSavegamesAreOff() {
		start();
		chooseFaction();
		openLevel(0);
		UserProfile profile = UserProfile.currentProfile();
		String file = Level.sharedInstance().saveGameFile(false);

		profile.saveGame(file);
		NSDictionary game = profile.loadSaveGame(file);
		assertNotNull(game.objectForKey("level"));
		List<?> objects = (List<?>) game.objectForKey("objects");
		boolean mine = false;
		for (Object o : objects)
			mine |= "com.hg.gunsandglory2.crates.Mine".equals(((NSDictionary) o).getStringValue("class"));
		assertTrue(mine);

		// The flag is static, so it is set back before the assertion and later saves in the same
		// process still work.
		UserProfile.ENABLE_SAVEGAMES = false;
		profile.saveGame("off.plist");
		UserProfile.ENABLE_SAVEGAMES = true;
		assertNull(profile.loadSaveGame("off.plist"));
	}
}
