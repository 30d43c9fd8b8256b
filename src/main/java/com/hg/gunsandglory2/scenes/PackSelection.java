/*
 * Shows one button per name in Level.LEVEL_NAMES, each tagged with its index and labelled with its
 * number, or "X" when locked, plus buttons to the faction selection, the shop and back. refresh
 * rebuilds the level row and coin count from the profile, so progress made in pushed scenes shows
 * when they refresh it. An open level pushes a LoadingScene that resumes its savegame; the music
 * switches between the selection and main menu loops as the scene is entered or left.
 */
package com.hg.gunsandglory2.scenes;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.hud.Popup;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.Sound;
import com.drateno.gunsandglory2.R;

/**
 * The level selection: the pack's levels in order, each open once the level before it is won. A
 * level with a savegame resumes from it.
 */
public class PackSelection extends AbstractMenuScene {

	public MenuAdvanced levelMenu;
	private LabelTTF coins;

	@Override
	public void init() {
		super.init();
		createBackground(true);
		createEmptyHeader(false);
		addToHeader(LabelTTF.labelWithString(ResHandler.getString(R.string.T_MENU_SELECT_LEVEL), contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 32, new CCTypes.ccColor3B(0, 0, 0)), 4, false);
		coins = LabelTTF.labelWithString("", 200, Paint.Align.RIGHT, GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B(0, 0, 0));
		addToHeader(coins, 4, true);

		MenuAdvanced menu = MenuAdvanced.menuWithItems(MenuAdvanced.class,
				textButton(R.string.T_MENU_FACTION, this, "onFaction"),
				textButton(R.string.T_MENU_SHOP, this, "onShop"),
				MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), this, "onBack"));
		menu.alignItemsHorizontallyWithPadding(40);
		menu.setPosition(contentSize().width / 2, 60);
		addChild(menu, 5);
		// Runs after the coin label exists, since refresh writes to it.
		refresh();
	}

	public static boolean isLevelLocked(int level) {
		UserProfile profile = UserProfile.currentProfile();
		// Levels above the faction's stored level are locked: with factionLevel 2, indices 0 to 2
		// are open and 3 onward show "X".
		return !UserProfile.UNLOCK_ALL_LEVELS && level > profile.factionLevel(profile.playerFactionClass());
	}

	@Override
	public void refresh() {
		// The old menu is removed first so a refresh does not stack a second row on top.
		if (levelMenu != null) {
			levelMenu.removeFromParentAndCleanup(true);
		}
		CCMenuItem[] items = new CCMenuItem[Level.LEVEL_NAMES.length];
		for (int i = 0; i < items.length; i++) {
			MenuButtonScale item = MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_play_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_play_sel.png"), this, "onLevel");
			LabelTTF label = LabelTTF.labelWithString(isLevelLocked(i) ? "X" : "" + (i + 1), 100, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 32, new CCTypes.ccColor3B(0, 0, 0));
			label.setPosition(item.contentSize().width / 2, item.contentSize().height / 2);
			item.addChild(label, 1);
			// The tag carries the level index to onLevel.
			item.setTag(i);
			items[i] = item;
		}
		levelMenu = MenuAdvanced.menuWithItems(MenuAdvanced.class, items);
		// All levels sit in one horizontal row, centred on the screen.
		levelMenu.alignItemsHorizontallyWithPadding(32);
		levelMenu.setPosition(contentSize().width / 2, contentSize().height / 2);
		addChild(levelMenu, 1);
		coins.setString("" + UserProfile.currentProfile().gloryCoins());
	}

	public void onLevel(Object sender) {
		int level = ((CCMenuItem) sender).tag();
		// Checked again on tap, since a locked button can still be pressed.
		if (isLevelLocked(level)) {
			Faction faction = Faction.getFaction(UserProfile.currentProfile().playerFactionClass());
			Popup.displayPopup(null, this, faction.CHARACTER_POPUP_GFX_LEVEL_LOCKED, faction.CHARACTER_POPUP_TEXT_LEVEL_LOCKED);
			return;
		}
		CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f,
				LoadingScene.sceneWithLevelName(Level.LEVEL_NAMES[level], Level.difficultyModes.values()[0], true)));
	}

	public void onFaction(Object sender) {
		Sound.setBGM(Sound.mainMenuLoop);
		CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, FactionSelection.node(FactionSelection.class)));
	}

	public void onShop(Object sender) {
		// The shop button opens InterstitialScene, not GloryShop directly.
		CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, CCScene.node(InterstitialScene.class)));
	}

	@Override
	public void onEnter() {
		super.onEnter();
		Sound.setBGM(Sound.selectionMenuLoop);
	}

	@Override
	public void onBack(Object sender) {
		// Switches back to the main menu loop before leaving, since onEnter set the selection
		// loop.
		Sound.setBGM(Sound.mainMenuLoop);
		super.onBack(sender);
	}
}
