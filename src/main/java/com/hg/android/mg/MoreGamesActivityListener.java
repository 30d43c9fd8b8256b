package com.hg.android.mg;

import android.webkit.WebView;

/**
 * Hooks of the more games page, named by the string moregames_webview_activity_listener. Returning
 * true from onCreate or onWebviewButton means the listener handled the event.
 */
public interface MoreGamesActivityListener {

    boolean onCreate(WebView webview);

    boolean onWebviewButton(MoreGamesWebActivity host);

    void dispose();
}
