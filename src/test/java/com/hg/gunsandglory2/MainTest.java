/*
 * Runs the launcher through the shared start helper and checks what the host activity offers: the
 * options menu's sound, vibration, info and debug entries, and the back key's exit chain through
 * two activities started for a result. It also covers switching to the more-games screen, refused
 * billing, the exit confirmation and the more-games link. Results of started activities are handed
 * back through deliverResult so they reach the embedded activity that asked for them.
 */
package com.hg.gunsandglory2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import cn.cmgame.billing.api.GameInterface;
import cn.telvebex.gamebilling.activity.GameExitFinalActivity;

import com.drateno.added.CMCCMGActivity;
import com.drateno.gunsandglory2.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.mg.MoreGamesWebActivity;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.debug.DebugMenu;
import com.hg.gunsandglory2.savegame.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends GameTest {
	private SharedPreferences options() {
		// Mode 0 is the private mode of the "options" preferences file.
		return main.getSharedPreferences("options", 0);
	}

	/** As the system delivers a result to the embedded activity that asked for it. */
	private void deliverResult(int requestCode, int resultCode) {
		// Calls Activity.dispatchActivityResult by reflection with the embedded activity's id from
		// the local activity manager, so the result goes to that child rather than to the group.
		// The null intent and caller and the trailing string match the platform method's parameter
		// list.
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
				ClassParameter.from(String.class, main.getLocalActivityManager().getCurrentId()), ClassParameter.from(int.class, requestCode),
				ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, null),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
	}

	@Test
	public void soundDialogOfTheOptionsMenuKeepsItsSettingsInTheOptionsPreferences() {
		start();
		shadowOf(main).clickMenuItem(R.id.settings_sound);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.music_checkbox)).setChecked(false);
		((SeekBar) dialog.findViewById(R.id.sfx_volume)).setProgress(30);
		dialog.findViewById(R.id.sound_settings_ok).performClick();
		// Lets the main looper run posted work before the saved values are read.
		play(0.1f);
		assertFalse(dialog.isShowing());
		assertFalse(options().getBoolean("musicEnabled", true));
		assertEquals(0.3f, options().getFloat("volumeSfx", 0), 0.001f);
	}

	@Test
	public void vibrationEntryTogglesAndIsKept() {
		start();
		// Records the current value, so the test holds whichever default is set.
		boolean vibra = GameConfig.ControlsConfig.VIBRA;
		shadowOf(main).clickMenuItem(R.id.settings_vibra);
		assertEquals(!vibra, GameConfig.ControlsConfig.VIBRA);
		// The default passed is the opposite value, so a missing key fails the check.
		assertEquals(!vibra, options().getBoolean("vibraEnabled", vibra));
		shadowOf(main).clickMenuItem(R.id.settings_vibra);
		// The second click flips it back; again the default is the wrong value, so only a stored
		// key passes.
		assertEquals(vibra, options().getBoolean("vibraEnabled", !vibra));
	}

	@Test
	public void infoAndDebugDialogsOpenAndAct() {
		start();
		shadowOf(main).clickMenuItem(R.id.settings_info);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(info).getMessage().toString().startsWith(main.getString(R.string.MENU_ABOUT_TEXT1)));
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		play(0.1f);
		// The positive button clears the activity's current dialog.
		assertNull(MainActivity.instance.currentDialog);

		shadowOf(main).clickMenuItem(R.id.settings_debug);
		DebugMenu debug = (DebugMenu) ShadowDialog.getLatestDialog();
		// Opening the debug dialog pauses the director; its ok button resumes it.
		assertTrue(CCDirector.sharedDirector().isPaused());
		int coins = UserProfile.currentProfile().gloryCoins();
		debug.findViewById(R.id.button_cheat_coins).performClick();
		// The coin cheat adds exactly 100.
		assertEquals(coins + 100, UserProfile.currentProfile().gloryCoins());
		debug.findViewById(R.id.debug_ok).performClick();
		play(0.1f);
		assertFalse(CCDirector.sharedDirector().isPaused());
	}

	@Test
	public void backOnTheFactionChoiceLeadsThroughExitScreenAndMoreGamesQuestionToTheEnd() {
		start();
		// Back on the faction choice starts the exit screen for a result rather than finishing.
		key(KeyEvent.KEYCODE_BACK);
		ShadowActivity.IntentForResult exit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(GameExitFinalActivity.class.getName(), exit.intent.getComponent().getClassName());
		// RESULT_OK on the exit screen goes on to the more-games question.
		deliverResult(exit.requestCode, Activity.RESULT_OK);
		ShadowActivity.IntentForResult moreGames = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CMCCMGActivity.class.getName(), moreGames.intent.getComponent().getClassName());
		deliverResult(moreGames.requestCode, Activity.RESULT_CANCELED);
		// A pause and resume between the last answer and the end must not stop it; the activity
		// finishes only after a second of play.
		MainActivity.instance.onPause();
		MainActivity.instance.onResume();
		assertFalse(main.isFinishing());
		play(1);
		assertTrue(main.isFinishing());
	}

	/** Without a cached intro page the more-games screen goes on to the game from its onCreate. */
	@Test
	public void switchAskedForByTheNewActivityIsCarriedOut() {
		start();
		// Asks the host to switch to the more-games screen, which with no cached page passes
		// straight on to the game.
		Main.switchActivity(MoreGamesWebActivity.class);
		assertTrue(main.getCurrentActivity() instanceof MainActivity);
	}

	@Test
	public void billingMeetsTheRefusalAndLeavesTheGameUnactivated() {
		start();
		main.doBilling();
		// A refused billing leaves the activation at 0, the flag false and no marker file written.
		assertEquals(0, main.isActivation);
		assertFalse(GameInterface.getActivateFlag("000"));
		assertFalse(main.getFileStreamPath("cmcc.txt").exists());
	}

	@Test
	public void exitCmccEndsTheGameOnConfirmation() {
		start();
		main.exitCmcc();
		assertTrue(main.isFinishing());
	}

	@Test
	public void moreGamesOpenThePublishersPageInTheMarket() {
		start();
		MainActivity.instance.onMoreGamesClicked();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the scheme is checked, not which page is opened.
		assertEquals("market", intent.getData().getScheme());
	}
}
