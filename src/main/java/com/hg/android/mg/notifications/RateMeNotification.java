/*
 * Drives the popup that asks players to rate the app, timed by the "rateme" feature in
 * Configuration. setup() turns the feature and the current postponeCount into a due date and a
 * start count on the inherited Notification fields. display() runs a RateMePopupTask on the UI
 * thread, and onClick() handles the rate, later and never buttons, saving each choice through
 * writeConfig() in MoreGames' shared preferences. Here "later" raises postponeCount, so each
 * postponement pushes the next prompt further out. Rating or refusing closes the notification.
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

/**
 * The rate me notification is meant to encourage users to provide a rating for
 * the app they are running.
 */
public class RateMeNotification extends Notification implements View.OnClickListener {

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
        NSDictionary data = Configuration.getFeature("rateme");
        if (data == null) {
            close();
            return;
        }
        super.setup();
        
        if (data.objectForKey("timeout") != null || data.objectForKey("count") != null) {
            // only if either timeout or count are set take/reset a new limiter
            nextDate = null;
            remainingStarts = null;
            if (data.objectForKey("timeout") != null || data.objectForKey("timeout0") != null) {
                // Step 0 starts from "timeout", or 15 minutes without it, and steps 1 to 3 use 1,
                // 3 and 30 days. A "timeoutN" key for the step overrides the value. Example:
                // postponeCount 7 is capped at step 3, giving "timeout3" if set, else
                // 2,592,000,000 ms.
                long defaultTimeout = 15*60*1000; // valid for postponeCount == 0 (= first)
                if (data.objectForKey("timeout") != null) {
                    defaultTimeout = data.getIntValue("timeout");
                }
                int postponeStep = (postponeCount == null) ? 0 : postponeCount;
                if (postponeStep > 3) {
                    postponeStep = 3;
                }
                switch (postponeStep) {
                    case 0:
                        break;
                    case 1:
                        // reset default timeout value to 1 day
                        defaultTimeout = 24*60*60*1000;
                        break;
                    case 2:
                        // reset default timeout value to 3 days
                        defaultTimeout = 24*60*60*1000*3;
                        break;
                    case 3:
                        // reset default timeout value to 30 days
                        defaultTimeout = 30L*24*60*60*1000;
                        break;
                        
                }
                if (data.objectForKey("timeout" + postponeStep) != null) {
                    defaultTimeout = data.getIntValue("timeout" + postponeStep);
                }
                Log.w("HG.MoreGames", "RateMeNotification#setup: using postpone step "+postponeStep+" counter is "+postponeCount+" => "+defaultTimeout);
                nextDate = new Date(Calendar.getInstance().getTime().getTime() + defaultTimeout);
            }
            // With only a timeout configured, remainingStarts stays null and start counts are not
            // checked.
            if (data.objectForKey("count") != null) {
                remainingStarts = data.getIntValue("count");
            }
        }
    }

    @Override
    public void display(Activity activity) {
        activity.runOnUiThread(new RateMePopupTask(this, activity));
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
        // Analytics event value; -1 until the first postponement stores a count.
        final int popupType = (postponeCount == null) ? -1 : postponeCount;
        final int id = v.getId();
        if (id == R.id.bt_rateme_ratenow) {
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/rateme/accept");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_RATEME", "accept", popupType);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("RATE ME", "accept");
            }
            // redirect user to rate us on google or other store
            try {
                NSDictionary rateMe = Configuration.getFeature("rateme");
                // If the feature is gone by the time of the click, the dialog closes without
                // closing the notification.
                if (rateMe == null) {
                    dialog.dismiss();
                    return;
                }
                Uri uri = null;
                if (rateMe.hasKey("url")) {
                    uri = Uri.parse(rateMe.getStringValue("url"));
                }
                // Without a "url" key, a market: link built from the app's own package name is
                // used.
                if (uri == null) {
                    uri = Uri.parse("market://details?id="+dialog.getContext().getApplicationInfo().packageName);
                }
                if (popupListener != null) {
                    popupListener.onAccept();
                }
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                dialog.getContext().startActivity(intent);
                Log.i("HG.MoreGames", "open rate-url: "+uri);
            } catch (ActivityNotFoundException e) {
                // A failed launch is only logged; the notification is still closed below.
                Log.e("HG.MoreGames", "Cannot launch market to rate the application.", e);
            }
            
            // prevent future popups
            close();
            // Saving the closed state makes every later init() take the STATE_CLOSED path.
            writeConfig(MoreGames.getSharedPreferences());
        } else if (id == R.id.bt_rateme_ratelater) {
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/rateme/later");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_RATEME", "later", popupType);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("RATE ME", "later");
            }
            // Raised before setup() so the new timeout comes from the next step; a first
            // postponement moves from step 0 to the 1-day step.
            postponeCount = (postponeCount == null) ? 1 : (postponeCount + 1);
            // update timer to next popup
            setup();
            writeConfig(MoreGames.getSharedPreferences());
            if (popupListener != null) {
                popupListener.onPostpone();
            }
        } else if (id == R.id.bt_rateme_ratenever) {
            if (Configuration.getFeature("google.analytics") != null) {
                GoogleAnalyticsTracker.getInstance().trackPageView("moregames/rateme/never");
                GoogleAnalyticsTracker.getInstance().trackEvent("CAT_MOREGAMES", "ACTION_RATEME", "never", popupType);
            } else if (Configuration.getFeature("flurry.analytics") != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("RATE ME", "never");
            }
            // Refusal ends the prompts the same way rating does, but reports onReject.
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
