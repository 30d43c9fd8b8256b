// Plain stand-in for the maker's cocos2d port: the application the renderer starts.
package com.hg.android.cocos2d.support;

public interface IApplication {
	/** Called once on the engine loop before its first frame. */
	void applicationDidFinishLaunching();
}
