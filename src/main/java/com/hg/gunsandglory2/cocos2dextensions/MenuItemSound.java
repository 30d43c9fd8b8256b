package com.hg.gunsandglory2.cocos2dextensions;

/**
 * A menu item that plays a click sound when selected, unless told not to.
 */
public interface MenuItemSound {
	void selected(boolean withSound);

	void mute(boolean mute);
}
