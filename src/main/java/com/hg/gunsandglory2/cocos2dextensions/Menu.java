/*
 * Creates menus that register with the shared touch dispatcher as targeted delegates at an
 * adjustable priority, with a default of -128.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.cocos2d.CCMenu;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCTouchDispatcher;

/**
 * Menu whose touch priority can be set before it registers with the touch dispatcher.
 */
public class Menu extends CCMenu {
	
	protected int touchPriority_ = -128;

	/**
	 * Returns a Menu, typed as CCMenu.
	 */
	public static CCMenu menuWithItems(CCMenuItem ...items) {
		return menuWithItems_2(items);
	}
	
	public static Menu menuWithItems_2(CCMenuItem ...item) {
		
		Menu pRet = new Menu();
		pRet.initWithItems(item);
		return pRet;
	}
	
	/**
	 * The value is read only when registerWithTouchDispatcher runs.
	 */
	public void setTouchPriority(int touchPriority) {
		this.touchPriority_ = touchPriority;
	}

	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher pDispatcher = CCTouchDispatcher.sharedDispatcher();
		// The last argument makes the menu swallow the touches it claims.
		pDispatcher.addTargetedDelegate(this, touchPriority_, true);
	}
	
}
