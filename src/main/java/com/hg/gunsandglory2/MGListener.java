/*
 * Hooks into the more-games web screen: creation is left unhandled here, and its webview button
 * returns to the game by restoring the game orientation and switching to the game activity.
 */
package com.hg.gunsandglory2;

import android.webkit.WebView;

import com.hg.android.mg.MoreGamesActivityListener;
import com.hg.android.mg.MoreGamesWebActivity;

public class MGListener implements MoreGamesActivityListener {

    @Override
    public boolean onCreate(WebView webview) {
        
        return false;

    }

    @Override
    public void dispose() {
        
    }

    @Override
    public boolean onWebviewButton(MoreGamesWebActivity host) {
        Main.getInstance().setRequestedOrientation(Main.gameOrientation);
        Main.switchActivity(Main.gameActivityClass);
        return true;
    }
    
}
