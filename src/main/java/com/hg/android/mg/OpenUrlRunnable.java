/*
 * Opens a url when run. If a WebView was given, the page loads in place. Otherwise an ACTION_VIEW
 * intent goes to whichever app handles the url.
 */
package com.hg.android.mg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

/**
 * Loads the url into the given WebView, or into the browser when there is none.
 */
public class OpenUrlRunnable implements Runnable {

    private final WebView webView;
    private final String url;
    private final Activity activity;

    public OpenUrlRunnable(WebView webView, String url, Activity activity) {
        this.webView = webView;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null WebView selects the intent path, and the early return keeps the url from being
        // opened twice.
        if (webView != null) {
            webView.loadUrl(url);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            Log.e(MoreGames.LOG_TAG, "when trying to open: " + url, ex);
        }
    }
}
