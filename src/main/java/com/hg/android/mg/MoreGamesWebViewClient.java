package com.hg.android.mg;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web and cached pages in the view and hands every other link (market:// and the like) to
 * the system.
 */
public class MoreGamesWebViewClient extends WebViewClient {

    private final MoreGamesWebActivity activity;

    public MoreGamesWebViewClient(MoreGamesWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http") || url.startsWith("file")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            Log.e(MoreGamesWebActivity.TAG, "open " + url, ex);
        }
        return true;
    }
}
