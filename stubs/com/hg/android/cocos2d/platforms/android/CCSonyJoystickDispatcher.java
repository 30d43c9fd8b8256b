// Plain stand-in for the maker's cocos2d port: keeps the Xperia Play touch-pad delegates; no device feeds it here.
package com.hg.android.cocos2d.platforms.android;

import com.hg.android.cocos2d.CCDelegateDispatcher;

public class CCSonyJoystickDispatcher extends CCDelegateDispatcher<CCSonyJoystickDelegate> {
	private static CCSonyJoystickDispatcher shared;

	public static class PointerData {
		public float x, y;
	}

	public static CCSonyJoystickDispatcher sharedDispatcher() {
		if (shared == null) shared = new CCSonyJoystickDispatcher();
		return shared;
	}

	public void addDelegate(CCSonyJoystickDelegate delegate, int priority, boolean swallows) { addHandler(delegate, priority, swallows); }
}
