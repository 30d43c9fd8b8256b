/*
 * Opens the remove ads dialog through RateMePopupTask.show. Its buy, later and sponsorpay buttons
 * report to the notification, which also keeps the dialog and the time from which clicks count.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;

import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;

/**
 * Shows the remove ads popup.
 */
public class RemoveAdsPopupTask implements Runnable {

    private final RemoveAdsNotification notification;
    private final Activity activity;

    public RemoveAdsPopupTask(RemoveAdsNotification notification, Activity activity) {
        this.notification = notification;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Taken just before the dialog is shown, so the click delay runs from its appearance.
        notification.enableTime = RateMePopupTask.enableTime();
        notification.dialog = RateMePopupTask.show(activity, R.layout.mg_removeads, R.string.mg_removeads_title, notification,
                MoreGames.G_ANALYTICS_PAGE_PURCHASEADS, R.id.dlc_remove_ads_buy, R.id.dlc_remove_ads_later, R.id.dlc_remove_ads_sponsorpay);
    }
}
