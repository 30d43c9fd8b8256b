/*
 * Drives the popup that sends players to a store page of more games, timed by the
 * "moregames.popup" feature in Configuration. setup() turns that feature and the current
 * postponeCount into a due date and a start count on the fields inherited from Notification.
 * display() hands the popup to a MoreGamesPopupTask on the UI thread, and onClick() handles the
 * three buttons. Every handled choice is saved with writeConfig() in MoreGames' shared
 * preferences, so init() on the next launch picks up the new limits. Accepting raises
 * postponeCount, which selects a longer timeout the next time setup() runs.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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

public class MoreGamesNotification extends Notification implements View.OnClickListener {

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
        // Without the feature the notification closes and super.setup() is skipped, so no default
        // limits are set.
        NSDictionary data = Configuration.getFeature("moregames.popup");
        if (data == null) {
            close();
            return;
        }
        // Base defaults are set first, so a feature with neither "timeout" nor "count" keeps them.
        super.setup();
        
        if (data.objectForKey("timeout") != null || data.objectForKey("count") != null) {
            // only if either timeout or count are set take/reset a new limiter
            nextDate = null;
            remainingStarts = null;
            if (data.objectForKey("timeout") != null) {
                nextDate = new Date(Calendar.getInstance().getTime().getTime() + data.getIntValue("timeout"));
            }
            // Step 0 starts from "timeout", or 2,400,000 ms (40 minutes) without it. Any later
            // step starts from 7 days. A "timeoutN" key for the step overrides either value.
            // Example: postponeCount 3 maps to step 1, which gives "timeout1" if present, else
            // 604,800,000 ms from now.
            if (data.objectForKey("timeout") != null || data.objectForKey("timeout0") != null) {
                int defaultTimeout = 2400000; // valid for postponeCount == 0 (= first)
                if (data.objectForKey("timeout") != null) {
                    defaultTimeout = data.getIntValue("timeout");
                }
                int postponeStep = (postponeCount == null) ? 0 : postponeCount;
                if (postponeStep > 0) {
                    // reset default timeout value to 7 days
                    defaultTimeout = 7*24*60*60*1000;
                    // every later step uses the "timeout1" setting
                    postponeStep = 1;
                }
                
                if (data.objectForKey("timeout" + postponeStep) != null) {
                    defaultTimeout = data.getIntValue("timeout" + postponeStep);
                }
                Log.w("HG.MoreGames", "MoreGamesNotification#setup: using postpone step "+postponeStep+" counter is "+postponeCount+" => "+defaultTimeout);
                nextDate = new Date(defaultTimeout + Calendar.getInstance().getTime().getTime());
            }
            // With only a timeout configured, remainingStarts stays null, so the start count adds
            // no condition.
            if (data.objectForKey("count") != null) {
                remainingStarts = data.getIntValue("count");
            }
        }
    }

    @Override
    public void display(Activity activity) {
        activity.runOnUiThread(new MoreGamesPopupTask(this, activity));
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
        // Sent as the analytics event value; it is -1 while no postpone count is stored.
        final int popupType = (postponeCount == null) ? -1 : postponeCount;
        final int id = v.getId();
        if (id == R.id.bt_mg_buynow) {
            // Google Analytics takes precedence over the else-if branch when both features are
            // configured.
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/moregamespopup/accept");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_MG_POPUP", "accept", popupType);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("MOREGAMES", "accept");
            }
            // redirect user to more games on google or other store
            try {
                NSDictionary moreGames = Configuration.getFeature("moregames.popup");
                // If the feature is gone by the time of the click, the dialog closes with no
                // counter or preference change.
                if (moreGames == null) {
                    dialog.dismiss();
                    return;
                }
                Uri uri = null;
                if (moreGames.hasKey("url")) {
                    uri = Uri.parse(moreGames.getStringValue("url"));
                }
                // A missing "url" key falls back to a fixed developer page whose utm_source is the
                // package name.
                if (uri == null) {
                    uri = Uri.parse("https://market.android.com/developer?pub=SamplePublisher&utm_source="+MoreGames.sPackageName+"&utm_medium=popup&utm_campaign=moregames");
                }
                // The listener gets onAccept before the store is launched, so it is called even
                // when the launch fails.
                if (popupListener != null) {
                    popupListener.onAccept();
                }
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                dialog.getContext().startActivity(intent);
                Log.i("HG.MoreGames", "open campainglink: "+uri);
            } catch (ActivityNotFoundException e) {
                // A failed launch is only logged, and the counters below still advance as for a
                // successful accept.
                Log.e("HG.MoreGames", "Cannot launch market to get more games.", e);
            }
            
            // This must come before setup(), so that the next timeout is taken from the later
            // postpone step.
            postponeCount = (postponeCount == null) ? 1 : (postponeCount + 1);
            
            // prepare next popup if any
            setup();
            writeConfig(MoreGames.getSharedPreferences());
        } else if (id == R.id.bt_mg_asklater) { 
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/moregamespopup/later");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_MG_POPUP", "later", popupType);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("MOREGAMES", "later");
            }
            // Postponing re-arms the timeout and count for the same step, since postponeCount is
            // unchanged.
            setup();
            writeConfig(MoreGames.getSharedPreferences());
            if (popupListener != null) {
                popupListener.onPostpone();
            }
        } else if (id == R.id.bt_mg_asknever) {
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/moregamespopup/never");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_MG_POPUP", "reject", popupType);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("MOREGAMES", "never");
            }
            // Once closed, writeConfig() stores only the closed state and drops the timeout and
            // counters.
            close();
            writeConfig(MoreGames.getSharedPreferences());
            if (popupListener != null) {
                popupListener.onReject();
            }
        }
        dialog.dismiss();
    }

    /**
     * Set the listener used to notify the listener about user interaction with
     * the popup, i.e. accepting, rejecting or postponing the popup
     * 
     * @param listener listener to inform about interaction with the popup
     */
    public void setPopupListener(PopupListener listener) {
        popupListener = listener;
    }
}
