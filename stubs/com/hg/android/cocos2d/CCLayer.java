// Plain stand-in for the maker's cocos2d port: a window-sized node that can take touches.
package com.hg.android.cocos2d;

import android.view.MotionEvent;

import com.hg.android.cocos2d.CCTypes.ccColor4B;

import java.util.ArrayList;

public class CCLayer extends CCNode implements CCTouchDispatcher.CCTargetedTouchDelegate {
	protected boolean isTouchEnabled_;

	public CCLayer() {
		isRelativeAnchorPoint_ = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public void setIsTouchEnabled(boolean enabled) {
		if (enabled == isTouchEnabled_) return;
		isTouchEnabled_ = enabled;
		if (!isRunning_) return;
		if (enabled) registerWithTouchDispatcher();
		else CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	/**
	 * Registers a targeted, swallowing delegate, whereas cocos2d's layer registers a standard
	 * delegate by default.
	 */
	public void registerWithTouchDispatcher() { CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true); }

	public boolean ccTouchBegan(ArrayList<MotionEvent> touches) { return false; }
	public void ccTouchMoved(ArrayList<MotionEvent> touches) {}
	public void ccTouchEnded(ArrayList<MotionEvent> touches) {}
	public void ccTouchCancelled(ArrayList<MotionEvent> touches) {}

	@Override
	public void onEnter() {
		if (isTouchEnabled_) registerWithTouchDispatcher();
		super.onEnter();
	}

	@Override
	public void onExit() {
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	public static class CCLayerColor extends CCLayer {
		/**
		 * Only stores the color and opacity, whereas cocos2d's color layer also fills its area.
		 */
		public void initWithColor(ccColor4B color) {
			init();
			setColor(color.r, color.g, color.b);
			setOpacity(color.a);
			setContentSize(CCDirector.sharedDirector().winSize());
		}

		public void initWithColor(ccColor4B color, float width, float height) {
			initWithColor(color);
			setContentSize(width, height);
		}
	}
}
