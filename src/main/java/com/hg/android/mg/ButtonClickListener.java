/*
 * Handles the tap on the button beside the more games page: it logs an analytics tap event when
 * the google.analytics feature is configured, then hands control back through the activity's
 * startGameActivity.
 */
package com.hg.android.mg;

import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;

/**
 * The button beside the more games page: it returns to the game.
 */
public class ButtonClickListener implements View.OnClickListener {

    private final MoreGamesWebActivity activity;

    public ButtonClickListener(MoreGamesWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event is sent only when the feature entry exists. Its label is the app's package
        // name and its value is 0.
        if (Configuration.getFeature("google.analytics") != null) {
            GoogleAnalyticsTracker.getInstance().trackEvent(MoreGames.G_ANALYTICS_CATEGORY_MG,
                    MoreGames.G_ANALYTICS_ACTION_MG_TAP, activity.getPackageName(), 0);
        }
        activity.startGameActivity();
    }
}
