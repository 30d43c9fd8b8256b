package com.hg.gunsandglory2.menu;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.Util;

/**
 * Common chrome of the menu scenes: a full screen background, a header bar, and Back going to the
 * scene below.
 */
public abstract class AbstractMenuScene extends CCScene {

	public static final float HEADER_HEIGHT = 64;

	protected CCLayer.CCLayerColor header;

	/**
	 * The opaque background hides the scene below during transitions; otherwise it is translucent.
	 */
	public void createBackground(boolean opaque) {
		CCLayer.CCLayerColor background = new CCLayer.CCLayerColor();
		background.initWithColor(new CCTypes.ccColor4B(89, 28, 0, opaque ? 255 : 175));
		addChild(background, -1);
	}

	/**
	 * The header bar spans the top of the screen; a tall header is twice as high.
	 */
	public void createEmptyHeader(boolean tall) {
		header = new CCLayer.CCLayerColor();
		header.initWithColor(new CCTypes.ccColor4B(200, 180, 120, 255));
		float height = tall ? HEADER_HEIGHT * 2 : HEADER_HEIGHT;
		header.setContentSize(contentSize().width, height);
		header.setPosition(0, contentSize().height - height);
		addChild(header, 3);
	}

	/**
	 * Puts the node in the header, centred, or at its right end when alignRight is set.
	 */
	public void addToHeader(CCNode node, int z, boolean alignRight) {
		if (alignRight) {
			node.setAnchorPoint(1.0f, 0.5f);
			node.setPosition(header.contentSize().width - 10, header.contentSize().height / 2);
		} else {
			node.setPosition(header.contentSize().width / 2, header.contentSize().height / 2);
		}
		header.addChild(node, z);
	}

	/**
	 * A scale button with a word on it.
	 */
	public static MenuButtonScale textButton(int text, Object target, String selector) {
		return labelButton(MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_play_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_play_sel.png"), target, selector), text);
	}

	public static MenuButtonScale labelButton(MenuButtonScale item, int text) {
		LabelTTF label = LabelTTF.labelWithString(ResHandler.getString(text), 200, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new CCTypes.ccColor3B(0, 0, 0));
		label.setPosition(item.contentSize().width / 2, item.contentSize().height / 2);
		item.addChild(label, 1);
		return item;
	}

	/**
	 * Rebuilds what shows profile data; called by Util.updateCachedScenes.
	 */
	public void refresh() {
	}

	public void onBack(Object sender) {
		Util.updateCachedScenes();
		((Director) CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
	}

	@Override
	public void cleanup() {
		if (this instanceof GameEventReceiver) {
			GameEventDispatcher.sharedDispatcher().unregisterEventReceiver((GameEventReceiver) this);
		}
		super.cleanup();
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack(null);
		}
	}
}
