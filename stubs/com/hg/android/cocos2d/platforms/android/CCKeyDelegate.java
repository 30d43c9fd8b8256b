// Plain stand-in for the maker's cocos2d port: receiver of key events.
package com.hg.android.cocos2d.platforms.android;

import android.view.KeyEvent;

public interface CCKeyDelegate {
	/** True claims the key: its key-up comes to this delegate. */
	boolean ccKeyDown(KeyEvent event, int keyCode);
	void ccKeyUp(KeyEvent event, int keyCode);
}
