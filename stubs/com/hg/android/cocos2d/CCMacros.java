// Plain stand-in for the maker's cocos2d port: helper macros.
package com.hg.android.cocos2d;

import android.util.Log;

public class CCMacros {
	public static float CC_CONTENT_SCALE_FACTOR() { return 1; }
	public static void CCLOGERROR(String msg, Throwable t) { Log.e("cocos2d", msg, t); }
}
