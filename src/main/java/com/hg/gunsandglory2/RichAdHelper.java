/*
 * Loads an AdMob interstitial at most once per 10 minutes and shows it on demand, falling back to
 * a SponsorPay interstitial. prepare drops any earlier ad before loading, show records when an ad
 * went up, and a failed load clears the ad so show uses the fallback.
 */
package com.hg.gunsandglory2;

import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;
import com.hg.gunsandglory2.config.GameConfig.DebugConfig;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

/**
 * AdMob interstitial helper.
 */
public class RichAdHelper implements AdListener {

    private MainActivity activity;
    private InterstitialAd interstitial;
    /**
     * -1 means no ad shown yet; prepare turns it into 0 once the first start has passed.
     */
    private long lastShownTime = -1;

    public RichAdHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Prepares an interstitial unless one was shown within the last 10 minutes.
     */
    public void prepare() {
        if (interstitial != null) {
            forget();
        }

        if (lastShownTime <= 0) {
            // The very first start shows no interstitial: the flag is cleared and saved, and
            // nothing loads.
            if(activity.isFirstStart) {
                activity.isFirstStart = false;
                activity.writeOptions();
                return;
            }
            // With 0, dtime equals the current epoch time, far above the limit, so the ad loads.
            lastShownTime = 0;
        }

        long dtime = System.currentTimeMillis() - lastShownTime;
        // 600000 ms is 10 minutes; for example, an ad shown 300 s ago makes prepare skip loading.
        if (dtime < 600000) { // 10 minutes
            if (DebugConfig.DEBUG_HAS_DEBUG_MENU) {
                Log.d("Ads", "only " + dtime/1000 + "s since last interstitial - skip");
            }
            return;
        }

        interstitial = new InterstitialAd(activity, "YOUR_ADMOB_PUBLISHER_ID");
        AdRequest request = new AdRequest();
        boolean bTestMode = DebugConfig.DEBUG_HAS_DEBUG_MENU;
        interstitial.setAdListener(this);
        interstitial.loadAd(request);
    }

    /**
     * Show preloaded interstitial if ready, otherwise a SponsorPay interstitial if available.
     * @return
     *   true if an interstitial is being shown, false if not
     */
    public boolean show() {
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();

            lastShownTime = System.currentTimeMillis();
            return true;

        } else if (Main.getInstance().hasSponsorPay()) {
            SponsorPayPublisher.loadShowInterstitial(Main.getInstance(), Main.getInstance().getUuid().toString(), null, false);
            // The fallback does not update lastShownTime, so it does not delay the next prepare.
            forget();
            return true;

        } else {
            return false;
        }
    }

    public void forget() {
        if (interstitial != null) {
            interstitial.setAdListener(null);
            // Detaching the listener first keeps callbacks from this ad from reaching the helper
            // after it is dropped.
            interstitial.stopLoading();
        }
        interstitial = null;
    }

    /**
     * Returns if the interstitial is ready for showing.
     */
    public boolean isReady() {
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void onReceiveAd(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, ErrorCode err) {
        forget();
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

}
