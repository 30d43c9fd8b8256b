// Plain stand-in for the maker's cocos2d port: an animation is a list of frames and a delay.
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

public class CCAnimation extends NSObject {
	protected String name;
	protected float delay;
	protected ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	public static <T extends CCAnimation> T animationWithFrames(Class<T> cls, ArrayList<CCSpriteFrame> frames) {
		return animationWithFrames(cls, frames, 0);
	}

	public static <T extends CCAnimation> T animationWithFrames(Class<T> cls, ArrayList<CCSpriteFrame> frames, float delay) {
		T a = alloc(cls);
		a.initWithFrames(frames, delay);
		return a;
	}

	public void initWithFrames(ArrayList<CCSpriteFrame> frames, float delay) {
		this.frames = new ArrayList<CCSpriteFrame>(frames);
		this.delay = delay;
	}

	public ArrayList<CCSpriteFrame> frames() { return frames; }
	public float delay() { return delay; }
	public void setDelay(float delay) { this.delay = delay; }
	public String name() { return name; }
}
