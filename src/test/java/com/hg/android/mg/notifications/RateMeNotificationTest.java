/*
 * Drives the rate-me notification across game restarts and checks its stored preferences. No
 * dialog shows while the deadline lies ahead. Once the stored timeout is set to 0 the dialog shows
 * on the menu. Rate later stores wait count 1, start count 4 and a deadline one day out. Rate now
 * opens the game's store page and closes the notification for good. Each button needs two clicks,
 * with ENABLE_DELAY between them, before the dialog closes.
 */
package com.hg.android.mg.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;
import com.hg.gunsandglory2.GameTest;
import com.hg.gunsandglory2.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateMeNotificationTest extends GameTest {

    /** Starts the game again and gives the dialog it showed on the menu, if a new one. */
    private Dialog startAgain() {
        // The latest dialog stays the latest across starts, so an identical object after start
        // means no new dialog was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    /** Restarts with the deadline passed, as after that much time. */
    private Dialog startAfterDeadline(SharedPreferences prefs) {
        // A timeout of 0 puts the deadline in the past; commit writes synchronously, before start
        // reads it.
        prefs.edit().putLong("RateMeNotification.timeout", 0).commit();
        return startAgain();
    }

    private void click(Dialog dialog, int button) throws InterruptedException {
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        // The first click leaves the dialog open; only a click after ENABLE_DELAY closes it.
        assertTrue(dialog.isShowing());
        Thread.sleep(RateMePopupTask.ENABLE_DELAY);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dueAfterItsStartsAndDeadlineShownOnceOnTheMenuAndItsButtonsSetItsState() throws Exception {
        // Six starts in a row must not show it while the deadline lies ahead.
        for (int start = 0; start < 6; start++)
            assertSame(null, startAgain());
        SharedPreferences prefs = MoreGames.getSharedPreferences();
        Dialog dialog = startAfterDeadline(prefs);
        assertNotSame(null, dialog.findViewById(R.id.bt_rateme_ratelater));

        click(dialog, R.id.bt_rateme_ratelater);
        assertSame(null, startAgain());
        assertEquals(Notification.STATE_OPEN, prefs.getInt("RateMeNotification.state", -1));
        assertEquals(1, prefs.getInt("RateMeNotification.waitcount", -1));
        assertEquals(4, prefs.getInt("RateMeNotification.startupcount", -1));
        long day = 24 * 60 * 60 * 1000L;
        // A day is 86,400,000 ms; the 5000 ms tolerance covers the time between saving the
        // deadline and this check.
        assertEquals(System.currentTimeMillis() + day, prefs.getLong("RateMeNotification.timeout", 0), 5000);

        // With the start count zeroed and the deadline passed, the next start must show the dialog
        // again, and click asserts that it does.
        prefs.edit().putInt("RateMeNotification.startupcount", 0).commit();
        click(startAfterDeadline(prefs), R.id.bt_rateme_ratenow);
        Intent store = shadowOf(Main.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + Main.getInstance().getPackageName(), store.getDataString());
        assertEquals(Notification.STATE_CLOSED, prefs.getInt("RateMeNotification.state", -1));
        // Once closed, the dialog does not show even with the deadline passed.
        assertSame(null, startAfterDeadline(prefs));
        // closed without limits, as without its feature
        assertFalse(((Notification) MoreGames.Notifications.getNotifications(RemoveAdsNotification.class).get(0)).onRequestNotification());
    }
}
