// Plain stand-in for the maker's cocos2d port: hands keys to delegates by ascending priority, then to the running scene.
package com.hg.android.cocos2d.platforms.android;

import android.util.SparseArray;
import android.view.KeyEvent;

import com.hg.android.cocos2d.CCDelegateDispatcher;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;

import java.util.ArrayList;

public class CCKeyDispatcher extends CCDelegateDispatcher<CCKeyDelegate> {
	private static CCKeyDispatcher shared;
	private final SparseArray<ArrayList<CCKeyDelegate>> claims = new SparseArray<ArrayList<CCKeyDelegate>>();

	public static CCKeyDispatcher sharedDispatcher() {
		if (shared == null) shared = new CCKeyDispatcher();
		return shared;
	}

	public void addDelegate(CCKeyDelegate delegate, int priority, boolean swallows) { addHandler(delegate, priority, swallows); }

	@Override
	public void removeAllDelegates() {
		super.removeAllDelegates();
		claims.clear();
	}

	/** True when a delegate or the running scene claimed the key. */
	public boolean dispatchKeyDown(KeyEvent event) {
		int code = event.getKeyCode();
		ArrayList<CCKeyDelegate> claimed = new ArrayList<CCKeyDelegate>();
		CCScene scene = CCDirector.sharedDirector().runningScene();
		boolean swallowed = false, asked = false;
		for (Handler<CCKeyDelegate> h : snapshot()) {
			if (!handlers.contains(h)) continue;
			asked |= h.delegate == scene;
			if (!h.delegate.ccKeyDown(event, code)) continue;
			claimed.add(h.delegate);
			if (swallowed = h.swallows) break;
		}
		if (!swallowed && scene != null && !asked && scene.ccKeyDown(event, code)) claimed.add(scene);
		claims.put(code, claimed);
		return !claimed.isEmpty();
	}

	/** The key-up goes to those that claimed the key-down. */
	public boolean dispatchKeyUp(KeyEvent event) {
		int code = event.getKeyCode();
		ArrayList<CCKeyDelegate> claimed = claims.get(code);
		claims.remove(code);
		if (claimed == null) return false;
		for (CCKeyDelegate d : claimed) d.ccKeyUp(event, code);
		return !claimed.isEmpty();
	}
}
