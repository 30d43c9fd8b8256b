// Plain stand-in for the maker's cocos2d port: reads the feature file res/raw/features.plist.
package com.hg.android;

import android.content.Context;

import com.hg.android.CoreTypes.NSDictionary;

import java.io.InputStream;

public class Configuration {
	private static NSDictionary config;

	/** Reads the feature file once; later calls keep what was read. */
	public static void init(Context ctx) {
		if (config != null) return;
		int id = ctx.getResources().getIdentifier("features", "raw", ctx.getPackageName());
		NSDictionary d = null;
		if (id != 0) {
			try (InputStream in = ctx.getResources().openRawResource(id)) {
				d = NSDictionary.dictionaryWithContentsOfStream(in);
			} catch (Exception e) {
				android.util.Log.e("Configuration", "feature file unreadable", e);
			}
		}
		config = d != null ? d : new NSDictionary();
	}

	public static Object getConfigutation() { return config; }

	public static NSDictionary getFeature(String name) {
		Object o = config == null ? null : config.objectForKey(name);
		return o instanceof NSDictionary ? (NSDictionary) o : null;
	}

	public static String getFeatureConfigString(String feature, String key) {
		NSDictionary f = getFeature(feature);
		return f == null ? null : f.getStringValue(key);
	}
}
