// Plain stand-in for the maker's cocos2d port: engine switches.
package com.hg.android.cocos2d;

public class ccConfig {
	public static boolean CC_FIX_ARTIFACTS_BY_STRECHING_TEXEL = true;
}
