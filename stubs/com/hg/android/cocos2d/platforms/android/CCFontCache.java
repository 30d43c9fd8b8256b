// Plain stand-in for the maker's cocos2d port: typefaces from the assets, by file name.
package com.hg.android.cocos2d.platforms.android;

import android.graphics.Typeface;

import com.hg.android.CoreGraphics.ResHandler;

import java.util.HashMap;

public class CCFontCache {
	private static CCFontCache shared;
	private final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	public static CCFontCache sharedFontCache() {
		if (shared == null) shared = new CCFontCache();
		return shared;
	}

	/** The font file in the assets, or the default typeface when it is missing. */
	public Typeface addFont(String name) {
		Typeface t = fonts.get(name);
		if (t == null) {
			try {
				t = Typeface.createFromAsset(ResHandler.getContext().getAssets(), name);
			} catch (RuntimeException e) {
				t = Typeface.DEFAULT;
			}
			fonts.put(name, t);
		}
		return t;
	}
}
