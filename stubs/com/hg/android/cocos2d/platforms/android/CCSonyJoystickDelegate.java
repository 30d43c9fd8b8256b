// Plain stand-in for the maker's cocos2d port: receiver of Xperia Play touch-pad events.
package com.hg.android.cocos2d.platforms.android;

public interface CCSonyJoystickDelegate {
	boolean ccJoystickDown(CCSonyJoystickDispatcher.PointerData data);
	void ccJoystickUp(CCSonyJoystickDispatcher.PointerData data);
	void ccJoystickMoved(CCSonyJoystickDispatcher.PointerData data);
}
