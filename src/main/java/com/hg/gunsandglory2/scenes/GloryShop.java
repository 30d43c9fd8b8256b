/*
 * Builds the shop scene in init: a grid of skill icon buttons from the profile's skill list, four
 * detail labels, and buy and back buttons. Each icon's tag is its index into that list, which
 * onSkill uses to choose the shown skill. refresh redraws the coin count and the chosen skill's
 * details, and runs after a selection, after a successful purchase and when the scene is refreshed
 * from outside. The welcome popup opens as init ends.
 */
package com.hg.gunsandglory2.scenes;

import android.graphics.Paint;

import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.hud.Popup;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.skills.Skill;
import com.drateno.gunsandglory2.R;

import java.util.ArrayList;

/**
 * The shop: every skill as an icon; a chosen skill shows its name, description, value and the
 * price of its next level, and buys that level with glory coins.
 */
public class GloryShop extends AbstractMenuScene {

	public MenuAdvanced skillMenu;
	private ArrayList<Skill> skills;
	private Skill selectedSkill;
	private LabelTTF coins, name, description, value, price;

	@Override
	public void init() {
		super.init();
		createBackground(true);
		createEmptyHeader(false);
		coins = label(28, 200, Paint.Align.RIGHT);
		addToHeader(coins, 4, true);

		// The list is built once here; refresh reads these same objects and does not rebuild it.
		skills = UserProfile.currentProfile().skills();
		CCMenuItem[] items = new CCMenuItem[skills.size()];
		for (int i = 0; i < items.length; i++) {
			Skill skill = skills.get(i);
			items[i] = MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName(skill.iconSprite), CCSprite.spriteWithSpriteFrameName(skill.iconSprite), this, "onSkill");
			items[i].setTag(i);
			// Nine icons per row, 72 points apart: index 10 sits in column 1 of row 1, at x 132
			// and y equal to the height minus 182.
			items[i].setPosition(60 + (i % 9) * 72, contentSize().height - 110 - (i / 9) * 72);
		}
		skillMenu = MenuAdvanced.menuWithItems(MenuAdvanced.class, items);
		skillMenu.setPosition(0, 0);
		addChild(skillMenu, 1);

		name = label(28, contentSize().width, Paint.Align.LEFT);
		description = label(20, contentSize().width - 220, Paint.Align.LEFT);
		value = label(24, contentSize().width, Paint.Align.LEFT);
		price = label(24, 200, Paint.Align.LEFT);
		LabelTTF[] details = { name, description, value, price };
		for (int i = 0; i < details.length; i++) {
			details[i].setAnchorPoint(0, 0.5f);
			// Stacked 40 points apart from y 200 down: name at 200, description 160, value 120,
			// price 80.
			details[i].setPosition(20, 200 - i * 40);
			addChild(details[i], 2);
		}
		MenuButtonScale buy = textButton(R.string.T_GLORYSHOP_BUY, this, "onBuy");
		MenuButtonScale back = MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), this, "onBack");
		MenuAdvanced menu = MenuAdvanced.menuWithItems(MenuAdvanced.class, buy, back);
		menu.alignItemsHorizontallyWithPadding(20);
		menu.setPosition(contentSize().width - 160, 60);
		addChild(menu, 5);

		// Starts on the first skill, so the skill list must not be empty.
		selectedSkill = skills.get(0);
		refresh();
		Faction faction = Faction.getFaction(UserProfile.currentProfile().playerFactionClass());
		Popup.displayPopup(null, this, faction.CHARACTER_POPUP_GFX_WELCOME_TO_SHOP, faction.CHARACTER_POPUP_TEXT_WELCOME_TO_SHOP);
	}

	private LabelTTF label(int size, float width, Paint.Align align) {
		return LabelTTF.labelWithString(" ", width, align, GameConfig.HudConfig.genericFont, size, new CCTypes.ccColor3B(0, 0, 0));
	}

	@Override
	public void refresh() {
		coins.setString("" + UserProfile.currentProfile().gloryCoins());
		name.setString(selectedSkill.name);
		description.setString(selectedSkill.description);
		value.setString(selectedSkill.valueString());
		int next = selectedSkill.nextPrice();
		// A negative next price is shown as "-".
		price.setString(next < 0 ? "-" : "" + next);
	}

	public void onSkill(Object sender) {
		// The tag set in init is the skill's index into skills.
		selectedSkill = skills.get(((CCMenuItem) sender).tag());
		refresh();
	}

	/**
	 * Skills of the other faction cannot be bought; the faction's character says so.
	 */
	public void onBuy(Object sender) {
		// A skill with no faction may be bought by either side.
		if (selectedSkill.faction != null && selectedSkill.faction != UserProfile.currentProfile().playerFactionClass()) {
			Faction faction = Faction.getFaction(UserProfile.currentProfile().playerFactionClass());
			Popup.displayPopup(null, this, faction.CHARACTER_POPUP_GFX_WRONG_FACTION, faction.CHARACTER_POPUP_TEXT_WRONG_FACTION);
			return;
		}
		// The labels refresh only when buy reports success; otherwise coins and details stay as
		// shown.
		if (selectedSkill.buy()) {
			refresh();
		}
	}
}
