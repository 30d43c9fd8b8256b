// Plain stand-in for the maker's cocos2d port: a scene is the window-sized root node that receives keys.
package com.hg.android.cocos2d;

import android.view.KeyEvent;

import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;

public class CCScene extends CCNode implements CCKeyDelegate {
	public CCScene() {
		isRelativeAnchorPoint_ = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	/** The running scene gets every key no delegate swallowed; it claims BACK so that its key-up follows. */
	public boolean ccKeyDown(KeyEvent event, int keyCode) { return keyCode == KeyEvent.KEYCODE_BACK; }
	public void ccKeyUp(KeyEvent event, int keyCode) {}

	/** Called on entering the stage; a scene that wants keys before the delegates registers itself here. */
	public void registerWithKeyDispatcher() {}

	@Override
	public void onEnter() {
		super.onEnter();
		registerWithKeyDispatcher();
	}

	@Override
	public void onExit() {
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
}
