/*
 * Drives the popup offering to remove ads, timed by the "removeads" feature in Configuration.
 * setup() sets the inherited due date and start count straight from the feature's "timeout" and
 * "count", with no postpone steps. display() runs a RemoveAdsPopupTask on the UI thread, and
 * onClick() handles the buy, later and sponsorpay buttons. No button calls close(), so every
 * handled choice re-runs setup() and writeConfig(), and the popup returns once the new limits run
 * out. It closes only when setup() finds no feature.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The notification informing users about the possibility to remove ads
 */
public class RemoveAdsNotification extends Notification implements View.OnClickListener {

    /**
     * Dismissed at the end of each handled click; while it is null, onClick() does nothing.
     */
    Dialog dialog;
    private PopupListener popupListener;
    /**
     * Wall-clock time in milliseconds; onClick() drops clicks before it and leaves the dialog
     * open.
     */
    long enableTime;
    
    @Override
    public void setup() {
        // Without the feature the notification closes and super.setup() is skipped.
        NSDictionary data = Configuration.getFeature("removeads");
        if (data == null) {
            close();
            return;
        }
        super.setup();
        
        // When either key is present, only the keys given set a limit. So "count" alone leaves
        // nextDate null and the popup waits on starts only.
        if (data.objectForKey("timeout") != null || data.objectForKey("count") != null) {
            // only if either timeout or count are set take/reset a new limiter
            nextDate = null;
            remainingStarts = null;
            if (data.objectForKey("timeout") != null) {
                // getIntValue() returns an int, so this timeout is at most Integer.MAX_VALUE ms,
                // about 24.8 days.
                nextDate = new Date(Calendar.getInstance().getTime().getTime() + data.getIntValue("timeout"));
            }
            if (data.objectForKey("count") != null) {
                remainingStarts = data.getIntValue("count");
            }
        }
    }

    @Override
    public void display(Activity activity) {
        activity.runOnUiThread(new RemoveAdsPopupTask(this, activity));
    }
    
    @Override
    public void onClick(View v) {
        // clicks are ignored until the buttons are enabled
        if (enableTime > Calendar.getInstance().getTimeInMillis()) {
            return;
        }
        if (dialog == null || v == null) {
            return;
        }
        // No postpone count is tracked here, so each analytics event carries the value 0.
        final int id = v.getId();
        if (id == R.id.dlc_remove_ads_buy) {
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/removeads/accept");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_REMOVEADS_POPUP", "accept", 0);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("REMOVE ADS", "accept");
            }
            try {
                NSDictionary removeAds = Configuration.getFeature("removeads");
                // If the feature is gone by the time of the click, the dialog closes with the
                // limits unchanged.
                if (removeAds == null) {
                    dialog.dismiss();
                    return;
                }
                Uri uri = null;
                if (popupListener != null) {
                    popupListener.onAccept();
                }
                Log.i("HG.MoreGames", "open remove ads: "+uri);
            } catch (ActivityNotFoundException e) {
                Log.e("HG.MoreGames", "Cannot launch market to remove ads.", e);
            }
            
            // After accepting, the limits are re-armed rather than closed.
            setup();
            writeConfig(MoreGames.getSharedPreferences());
        } else if (id == R.id.dlc_remove_ads_later) {
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/removeads/later");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_REMOVEADS_POPUP", "later", 0);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("REMOVE ADS", "later");
            }
            setup();
            writeConfig(MoreGames.getSharedPreferences());
            if (popupListener != null) {
                popupListener.onPostpone();
            }
        } else if (id == R.id.dlc_remove_ads_sponsorpay) {
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/removeads/sponsorpay");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_REMOVEADS_POPUP", "sponsorpay", 0);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("REMOVE ADS", "sponsorpay");
            }
            // This choice reports onReject to the listener, yet, like the others, it only re-arms
            // the limits.
            setup();
            writeConfig(MoreGames.getSharedPreferences());
            if (popupListener != null) {
                popupListener.onReject();
            }
        }
        // Reached for any button id after the state has been saved, except on the early return
        // above.
        dialog.dismiss();
    }

    /**
     * Set the listener used to notify the listener about user interaction with
     * the popup, i.e. accepting, rejecting or postponing the popup
     * 
     * @param listener listener to inform about interaction with the popup
     */
    public void setOnPopupListener(PopupListener listener) {
        popupListener = listener;
    }

}
