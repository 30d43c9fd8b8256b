// Plain stand-in for the maker's cocos2d port: device checks.
package com.hg.android.cocos2d.platforms.android;

import android.os.Build;

public class CCDeviceConfig {
	/** The Xperia Play models are R800*. */
	public static boolean is_SonyEricsson_XPeriaPlay() { return Build.MODEL != null && Build.MODEL.startsWith("R800"); }
}
