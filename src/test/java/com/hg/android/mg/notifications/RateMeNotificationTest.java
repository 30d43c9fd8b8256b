package com.hg.android.mg.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hg.android.Configuration;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateMeNotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private boolean request() {
        return MoreGames.Notifications.requestNotification(activity, RateMeNotification.class);
    }

    /** Restarts with the deadline passed, as after that much time. */
    private void passDeadline(SharedPreferences prefs) {
        prefs.edit().putLong("RateMeNotification.timeout", 0).commit();
        MoreGames.init(app);
    }

    private Dialog shownAndClicked(int button) throws InterruptedException {
        assertTrue(request());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertTrue(dialog.isShowing());
        Thread.sleep(RateMePopupTask.ENABLE_DELAY);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void dueAfterItsStartsAndDeadlineShownOnceAndItsButtonsSetItsState() throws Exception {
        Configuration.init(app);
        MoreGames.init(app);
        SharedPreferences prefs = MoreGames.getSharedPreferences();
        for (int start = 0; start < 5; start++) {
            assertFalse(request());
            MoreGames.Notifications.updateCounters();
        }
        assertFalse(request());
        passDeadline(prefs);

        shownAndClicked(R.id.bt_rateme_ratelater);
        assertFalse(request());
        assertEquals(Notification.STATE_OPEN, prefs.getInt("RateMeNotification.state", -1));
        assertEquals(1, prefs.getInt("RateMeNotification.waitcount", -1));
        assertEquals(5, prefs.getInt("RateMeNotification.startupcount", -1));
        long day = 24 * 60 * 60 * 1000L;
        assertEquals(System.currentTimeMillis() + day, prefs.getLong("RateMeNotification.timeout", 0), 5000);

        prefs.edit().putInt("RateMeNotification.startupcount", 0).commit();
        passDeadline(prefs);
        shownAndClicked(R.id.bt_rateme_ratenow);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals(Notification.STATE_CLOSED, prefs.getInt("RateMeNotification.state", -1));
        MoreGames.init(app);
        assertFalse(request());
    }
}
