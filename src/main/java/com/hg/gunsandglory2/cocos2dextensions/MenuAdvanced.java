package com.hg.gunsandglory2.cocos2dextensions;

/**
 * Menu created by class whose touch priority is set before it registers.
 */
public class MenuAdvanced extends Menu {

	public void setPriority(int priority) {
		setTouchPriority(priority);
	}
}
