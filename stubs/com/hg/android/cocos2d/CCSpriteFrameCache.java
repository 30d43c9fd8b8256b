// Plain stand-in for the maker's cocos2d port: there is no art, so an unknown frame is made on demand.
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGRect;

import java.util.HashMap;

public class CCSpriteFrameCache {
	public static final float DEFAULT_FRAME_SIZE = 32;
	private static CCSpriteFrameCache shared;
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (shared == null) shared = new CCSpriteFrameCache();
		return shared;
	}

	public void addSpriteFrame(CCSpriteFrame frame, String name) {
		frame.name = name;
		frames.put(name, frame);
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		CCSpriteFrame f = frames.get(name);
		if (f == null) addSpriteFrame(f = new CCSpriteFrame(new CCTexture2D(), new CGRect(0, 0, DEFAULT_FRAME_SIZE, DEFAULT_FRAME_SIZE)), name);
		return f;
	}

}
