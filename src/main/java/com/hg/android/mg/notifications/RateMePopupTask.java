package com.hg.android.mg.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;

import java.util.Calendar;

/**
 * Shows the rate me popup. Its buttons take clicks only after ENABLE_DELAY ms, so a tap meant for
 * the game does not answer it.
 */
public class RateMePopupTask implements Runnable {

    static final long ENABLE_DELAY = 1000;

    private final RateMeNotification notification;
    private final Activity activity;

    public RateMePopupTask(RateMeNotification notification, Activity activity) {
        this.notification = notification;
        this.activity = activity;
    }

    @Override
    public void run() {
        notification.enableTime = enableTime();
        notification.dialog = show(activity, R.layout.mg_rateme, R.string.mg_rateme_title, notification,
                MoreGames.G_ANALYTICS_PAGE_RATEME, R.id.bt_rateme_ratenow, R.id.bt_rateme_ratelater, R.id.bt_rateme_ratenever);
    }

    static long enableTime() {
        return Calendar.getInstance().getTimeInMillis() + ENABLE_DELAY;
    }

    /** Shows a dialog with the layout and title whose buttons report to the listener. */
    static Dialog show(Activity activity, int layout, int title, View.OnClickListener listener, String page, int... buttons) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(title);
        dialog.setContentView(layout);
        for (int id : buttons) {
            dialog.findViewById(id).setOnClickListener(listener);
        }
        dialog.show();
        if (Configuration.getFeature("google.analytics") != null) {
            GoogleAnalyticsTracker.getInstance().trackPageView(page);
        }
        return dialog;
    }
}
