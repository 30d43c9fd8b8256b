/*
 * Opens the more games dialog through RateMePopupTask.show. Its buy now, ask later and ask never
 * buttons report to the notification, which also keeps the dialog and the time from which clicks
 * count.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;

import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;

/**
 * Shows the more games popup.
 */
public class MoreGamesPopupTask implements Runnable {

    private final MoreGamesNotification notification;
    private final Activity activity;

    public MoreGamesPopupTask(MoreGamesNotification notification, Activity activity) {
        this.notification = notification;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Taken just before the dialog is shown, so the click delay runs from its appearance.
        notification.enableTime = RateMePopupTask.enableTime();
        notification.dialog = RateMePopupTask.show(activity, R.layout.mg_moregames, R.string.mg_moregames_title, notification,
                MoreGames.G_ANALYTICS_PAGE_MOREGAMES_POPUP, R.id.bt_mg_buynow, R.id.bt_mg_asklater, R.id.bt_mg_asknever);
    }
}
