// Plain stand-in for the maker's cocos2d port: a focusable view that draws nothing and hands keys to the key dispatcher.
package com.hg.android.cocos2d.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;

/**
 * A focusable view that draws nothing; keys go to the shared key dispatcher first, and to the base
 * view only when unclaimed.
 */
public class GLSurfaceView extends View {
	protected GLRenderer renderer;

	public GLSurfaceView(Context context) {
		this(context, null);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setEventDelegate(GLRenderer renderer) {
		this.renderer = renderer;
		requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return CCKeyDispatcher.sharedDispatcher().dispatchKeyDown(event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return CCKeyDispatcher.sharedDispatcher().dispatchKeyUp(event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) requestFocus();
	}
}
