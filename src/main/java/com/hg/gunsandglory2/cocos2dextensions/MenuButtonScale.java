/*
 * Makes a sprite menu item that zooms relative to originalScale_ when selected and zooms back when
 * unselected. Every zoom action carries one shared tag, so starting a new zoom first cancels the
 * one still running. A click sound plays when the item becomes selected, unless it is muted or the
 * call asks for no sound. On activation, all actions stop and the scale is restored before the
 * base class fires. When enableXperia is true, selection runs an endless pulse instead of a single
 * zoom.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import android.content.res.Configuration;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineOut;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCMenuItem.CCMenuItemSprite;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.gunsandglory2.sound.Sound;

// menu button that scales up when selected and plays a click sound
public class MenuButtonScale extends CCMenuItemSprite implements MenuItemSound {

	/**
	 * The selected scale is originalScale_ * scaleValue; for example 0.8 * 1.25 = 1.0.
	 */
	protected float scaleValue = 1.25f;
	protected boolean muteSound;
	/**
	 * Shared by all zoom actions, so stopActionByTag removes exactly the previous zoom.
	 */
	protected static final int actionTag = 0xc0c05002;
	/**
	 * Base scale for every zoom; captureOriginalScale updates it after setScale.
	 */
	protected float originalScale_ = 1.0f;
	
	/**
	 * These untyped factories forward to the _2, _3 and _4 factories, which differ only in which
	 * optional arguments are null.
	 */
	public static CCMenuItemSprite itemFromNormalSprite(final CCNode normalSprite, final CCNode selectedSprite) {
		return itemFromNormalSprite_2(normalSprite, selectedSprite);
	}
	
	public static CCMenuItemSprite itemFromNormalSprite(final CCNode normalSprite, final CCNode selectedSprite, final CCNode threeSprite, final Object target, final String selector) {
		return itemFromNormalSprite_3(normalSprite, selectedSprite, threeSprite, target, selector);
	}
	
	public static CCMenuItemSprite itemFromNormalSprite(final CCNode normalSprite, final CCNode selectedSprite, final Object target, final String selector) {
		return itemFromNormalSprite_4(normalSprite, selectedSprite, target, selector);
	}
	
	public static <T extends CCNode & CCRGBAProtocol> MenuButtonScale itemFromNormalSprite_2(T normalSprite, T selectedSprite) {
		MenuButtonScale pRet = new MenuButtonScale();
		pRet.initFromNormalSprite(normalSprite, selectedSprite, null, null, null);
		return pRet;
	}
	
	public static <T extends CCNode & CCRGBAProtocol> MenuButtonScale itemFromNormalSprite_3(T normalSprite, T selectedSprite, T threeSprite, Object target, String selector) {
		MenuButtonScale pRet = new MenuButtonScale();
		pRet.initFromNormalSprite(normalSprite, selectedSprite, threeSprite, target, selector);
		return pRet;
	}
	
	public static <T extends CCNode & CCRGBAProtocol> MenuButtonScale itemFromNormalSprite_4(T normalSprite, T selectedSprite, Object target, String selector) {
		MenuButtonScale pRet = new MenuButtonScale();
		pRet.initFromNormalSprite(normalSprite, selectedSprite, null, target, selector);
		return pRet;
	}
	
	public void setScaleValue(float scale) {
		scaleValue = scale;
	}
	
	public void mute(boolean m) {
		muteSound = m;
	}
	
	/**
	 * Restores the resting scale before the base activation, so a running zoom or pulse cannot
	 * leave the item enlarged.
	 */
	public void activate() {
		if (isEnabled_) {
			this.stopAllActions();
			this.setScale(originalScale_);
			super.activate();
		}
	}
	
	public void selected() {
		selected(true);
	}
	
	public void selected(boolean withSound) {
		if(isEnabled_) {
			// isSelected_ is checked before super.selected sets it, so the sound plays only on the
			// change from unselected to selected.
			if(!isSelected_ && !muteSound && withSound){
				Sound.startSound(Sound.clickScaleButton);
			}
			super.selected();
			
			this.stopActionByTag(actionTag);
			
			CCAction zoomAction; 
			
			if (enableXperia(ResHandler.getResources().getConfiguration())) {
				// Pulse: 0.35 s ease out to the enlarged scale, then 0.35 s ease back, repeated
				// forever as a 0.7 s cycle.
				CCEaseSineOut sineOut = CCEaseSineOut.actionWithAction(CCEaseSineOut.class, CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.35f, originalScale_ * scaleValue));
				CCEaseSineIn sineIn = CCEaseSineIn.actionWithAction(CCEaseSineIn.class, CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.35f, originalScale_));
				zoomAction = CCRepeatForever.actionWithAction(CCRepeatForever.class, CCSequence.actions(sineOut, sineIn));
			} else {
				// Otherwise a single 0.1 s zoom to the enlarged scale.
				zoomAction = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, originalScale_ * scaleValue); 	
			}
			zoomAction.setTag(actionTag);
			runAction(zoomAction);
		}
	}
	
	public void unselected() {
		if (isEnabled_) {
			super.unselected();

			this.stopActionByTag(actionTag);
			CCScaleTo zoomAction = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, originalScale_);
			zoomAction.setTag(actionTag);
			this.runAction(zoomAction);
		}
	}
	
	/**
	 * Call this after setting the item's scale, or zooms will return to the old base.
	 */
	public void captureOriginalScale() {
		originalScale_ = scale();
	}
	
	public float originalScale() {
		return originalScale_;
	}
	
	/**
	 * True only on an Xperia Play with its navigation controls exposed (navigationHidden is NO).
	 */
	protected boolean enableXperia(Configuration config){
		return CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO;
	}
	
}
