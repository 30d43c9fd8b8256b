package com.hg.gunsandglory2.fx;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;

/**
 * Actions for one-shot effects.
 */
public class FxAnimation {

	/**
	 * Plays an animation once and keeps its last frame, which may come from another sheet than
	 * the sprite's own (the node is removed right after).
	 */
	public static class CCAnimateEx extends CCActionInterval.CCAnimate {
		@Override
		public void initWithAnimation(CCAnimation animation, boolean restore) {
			super.initWithAnimation(animation, false);
		}
	}
}
