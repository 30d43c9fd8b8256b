/*
 * Fires the target callback on press and again on a release held longer than LONG_PRESS_TIME.
 * isLongPressRelease lets a handler tell the two calls apart. Selection resets the base scale to 1
 * and, when any action is still running on the item, cancels it instead of starting a new zoom.
 * activate fires only when more than LONG_PRESS_TIME has passed since activationTime, which a
 * press sets and a long release resets. Selection always uses the pulse animation.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import android.content.res.Configuration;

import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;

public class MenuButtonScaleLongPress extends MenuButtonScale {

	/**
	 * In milliseconds, compared with differences of System.currentTimeMillis().
	 */
	public static final int LONG_PRESS_TIME = 350;
	protected long activationTime;
	protected boolean longPressRelease;

	/**
	 * These hide the parent's static factories, so the _2, _3 and _4 names build long-press items
	 * here too.
	 */
	public static MenuButtonScale itemFromNormalSprite_2(CCNode normalSprite, CCNode selectedSprite) {
		return itemFromNormalSprite(normalSprite, selectedSprite);
	}
	
	public static MenuButtonScale itemFromNormalSprite_3(CCNode normalSprite, CCNode selectedSprite, CCNode threeSprite, Object target, String selector) {
		return itemFromNormalSprite(normalSprite, selectedSprite, threeSprite, target, selector);
	}
	
	public static MenuButtonScale itemFromNormalSprite_4(CCNode normalSprite, CCNode selectedSprite, Object target, String selector) {
		return itemFromNormalSprite(normalSprite, selectedSprite, target, selector);
	}
	
	public static MenuButtonScaleLongPress itemFromNormalSprite(CCNode normalSprite, CCNode selectedSprite) {
		MenuButtonScaleLongPress pRet = new MenuButtonScaleLongPress();
		pRet.initFromNormalSprite(normalSprite, selectedSprite, null, null, null);
		return pRet;
	}

	public static MenuButtonScaleLongPress itemFromNormalSprite(CCNode normalSprite, CCNode selectedSprite, CCNode threeSprite, Object target, String selector) {
		MenuButtonScaleLongPress pRet = new MenuButtonScaleLongPress();
		pRet.initFromNormalSprite(normalSprite, selectedSprite, threeSprite, target, selector);
		return pRet;
	}

	public static MenuButtonScaleLongPress itemFromNormalSprite(CCNode normalSprite, CCNode selectedSprite, Object target, String selector) {
		MenuButtonScaleLongPress pRet = new MenuButtonScaleLongPress();
		pRet.initFromNormalSprite(normalSprite, selectedSprite, null, target, selector);
		return pRet;
	}

	/**
	 * Does not call super.activate, so the parent's stop-and-restore step is skipped here.
	 */
	@Override
	public void activate() {
		if (isEnabled_) {
			if (System.currentTimeMillis() - activationTime > LONG_PRESS_TIME) {
				fireEvent();
			}
		}
	}

	@Override
	public void selected() {
		// reset original scale
		originalScale_ = 1.0f;

		longPressRelease = false;

		// check my Action manager
		if (CCActionManager.sharedManager().numberOfRunningActionsInTarget(this) > 0) { // if any other running
			this.stopAllActions();
			this.setScale(originalScale_);
			isSelected_ = false;
		} else {
			super.selected();
		}
		if (isEnabled_) {
			// The press time starts the long-press timer, and the callback fires right away with
			// longPressRelease false.
			activationTime = System.currentTimeMillis();
			fireEvent();
		}
	}

	@Override
	public void unselected() {
		if (isEnabled_) {
			// check if the button was held longer than the long press time
			if ((System.currentTimeMillis() - activationTime) > LONG_PRESS_TIME) {
				// Resetting the timer means an activate within the next 350 ms does not fire a
				// third time.
				activationTime = System.currentTimeMillis();
				longPressRelease = true;
				fireEvent();
				isSelected_ = false;
				this.originalScale_ = 1.0f;
				super.unselected();
			} else {
				// A short release only clears the flag; no event fires.
				longPressRelease = false;
			}
		}
	}
	
	public boolean isLongPressRelease() {
		return longPressRelease;
	}

	/**
	 * Calls the target through the stored invocation, with only the target for void selectors and
	 * with this as the argument otherwise. Exceptions are logged and not rethrown.
	 */
	public void fireEvent() {
		if (isEnabled_) {
			if (this.invocation != null) {
				try {
					if(isVoidSelector) {
						invocation.invoke(target);
					} else {
						invocation.invoke(target, this);
					}
				} catch (Exception e) {
					CCMacros.CCLOGERROR("Cannot invoke " + invocation, e);
				}
			}
		}
	}
	
	@Override
	protected boolean enableXperia(Configuration config){
		// always use the pulsing selection animation
		return true;
	}

};
