/*
 * Checks that the background music follows the system pause and resume calls and the music
 * checkbox handled by the main activity's listener. The GameTest helper turns music on before
 * Sound.init, and the test ends with Sound.dispose. The checkbox is never shown; the listener is
 * called by hand with it.
 */
package com.hg.gunsandglory2.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.GameTest;
import com.hg.gunsandglory2.MainActivity;
import com.drateno.gunsandglory2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@Test
	public void musicFollowsTheMusicSwitchAndTheSystemPause() {
		Application app = RuntimeEnvironment.getApplication();
		ResHandler.setup(app, app.getPackageName());
		GameTest.withMusic();
		Sound.init();
		CheckBox music = new CheckBox(app);
		// Only this id ties the plain checkbox to the music setting.
		music.setId(R.id.music_checkbox);
		MainActivity.CheckboxClickedListener listener = new MainActivity.CheckboxClickedListener();

		Sound.setBGM(Sound.mainMenuLoop);
		assertTrue(Sound.mainMenuLoop.isPlaying());
		Sound.onSystemPause();
		// Two pauses in a row followed by one resume still bring the music back, so pauses are not
		// counted.
		Sound.onSystemPause();
		assertFalse(Sound.mainMenuLoop.isPlaying());
		Sound.onSystemResume();
		assertTrue(Sound.mainMenuLoop.isPlaying());

		music.setChecked(false);
		listener.onCheckedChanged(music, false);
		// With music off, the new track is set but not started; turning music back on starts that
		// track and not the earlier one.
		Sound.setBGM(Sound.selectionMenuLoop);
		assertFalse(Sound.mainMenuLoop.isPlaying() || Sound.selectionMenuLoop.isPlaying());
		music.setChecked(true);
		listener.onCheckedChanged(music, true);
		assertTrue(Sound.selectionMenuLoop.isPlaying());
		Sound.dispose();
	}
}
