package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;

/**
 * Waits a random time between a minimum and a maximum, drawn anew by randomize().
 */
public class RandomDelayTime extends CCActionInterval.CCDelayTime {

	private float min, max;

	public static RandomDelayTime actionWithDuration(float min, float max) {
		RandomDelayTime action = new RandomDelayTime();
		action.min = min;
		action.max = max;
		action.randomize();
		return action;
	}

	public void randomize() {
		initWithDuration(min + CGGeometry.rand.nextFloat() * (max - min));
	}
}
