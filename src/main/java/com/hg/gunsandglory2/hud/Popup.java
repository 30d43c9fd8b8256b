/*
 * Popup layers sit in front of the pause screen and menus in both dispatchers. They claim every
 * touch and key at priority -151, and give their menu -152 so its buttons still get touches first.
 * A popup is shown through displayPopup as the director's notification node. Without a menu a
 * touch closes it, and Back always calls onBack, which subclasses override.
 */
package com.hg.gunsandglory2.hud;

import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.config.GameConfig;

import java.util.ArrayList;

/**
 * A modal layer in front of everything: it takes keys and touches before the pause screen (-150)
 * and any menu. Without a menu of its own, a touch or Back closes it.
 */
public class Popup extends CCLayer implements CCKeyDelegate {

	public static final int PRIORITY = -151;

	protected Menu menu;

	/**
	 * Shows the content, or a new popup when it is null, as the director's notification node, with
	 * the character's picture and text when given.
	 */
	public static void displayPopup(CCNode content, Object owner, String characterGfx, String text) {
		if (content == null) {
			content = new Popup();
			content.init();
		}
		if (characterGfx != null) {
			CCSprite gfx = CCSprite.spriteWithSpriteFrameName(characterGfx);
			gfx.setPosition(content.contentSize().width / 4, content.contentSize().height / 2);
			content.addChild(gfx, 1);
		}
		if (text != null) {
			LabelTTF label = LabelTTF.labelWithString(text, content.contentSize().width / 2, Paint.Align.LEFT, GameConfig.HudConfig.genericFont, 24, new CCTypes.ccColor3B(0, 0, 0));
			label.setPosition(content.contentSize().width * 0.65f, content.contentSize().height / 2);
			content.addChild(label, 1);
		}
		// owner serves only as the logged class name.
		Main.getInstance().logEventWithParameters("POPUP", "owner", owner.getClass().getSimpleName());
		CCDirector.sharedDirector().setNotificatonNode(content);
		// Called explicitly so the key delegate, and the touch delegate enabled in init, are
		// registered for this node.
		content.onEnter();
	}

	@Override
	public void init() {
		super.init();
		setIsTouchEnabled(true);
	}

	protected void addMenu(CCMenuItem... items) {
		menu = Menu.menuWithItems_2(items);
		// One step ahead of the popup's own priority, so the buttons see a touch before
		// ccTouchBegan swallows it.
		menu.setTouchPriority(PRIORITY - 1);
		menu.alignItemsHorizontallyWithPadding(20);
		menu.setPosition(contentSize().width / 2, contentSize().height * 0.4f);
		addChild(menu, 2);
	}

	public void onBack() {
		// onExit drops the key delegate; the notification node set by displayPopup is then
		// cleared.
		onExit();
		CCDirector.sharedDirector().setNotificatonNode(null);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, PRIORITY, true);
	}

	@Override
	public void onExit() {
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, PRIORITY, true);
	}

	@Override
	public boolean ccTouchBegan(ArrayList<MotionEvent> touches) {
		// With a menu, touches outside its buttons are swallowed without closing the popup.
		if (menu == null) {
			onBack();
		}
		return true;
	}

	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		// Claims every key press so nothing below reacts; the action happens on key up.
		return true;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
		}
	}
}
