// Plain stand-in for the maker's cocos2d port: named animations.
package com.hg.android.cocos2d;

import java.util.HashMap;

public class CCAnimationCache {
	private static CCAnimationCache shared;
	private final HashMap<String, CCAnimation> animations = new HashMap<String, CCAnimation>();

	public static CCAnimationCache sharedAnimationCache() {
		if (shared == null) shared = new CCAnimationCache();
		return shared;
	}

	public void addAnimation(CCAnimation animation, String name) { animations.put(name, animation); }
	public CCAnimation animationByName(String name) { return animations.get(name); }
}
