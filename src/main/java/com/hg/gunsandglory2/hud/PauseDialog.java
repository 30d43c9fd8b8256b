/*
 * Builds a question popup with a centred label and Yes/No buttons whose selectors are this
 * dialog's onConfirm and onBack. Both remove the dialog from its parent. Only Yes then tells the
 * pause screen to exit the game.
 */
package com.hg.gunsandglory2.hud;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.drateno.gunsandglory2.R;

/**
 * Asks whether to leave the level; yes hands over to the pause screen, no closes the question.
 */
public class PauseDialog extends Popup {

	/**
	 * Must be set by whoever calls create, which leaves it unset.
	 */
	public PauseScreen pauseScreen;

	public static PauseDialog create() {
		PauseDialog dialog = new PauseDialog();
		dialog.init();
		LabelTTF question = LabelTTF.labelWithString(ResHandler.getString(R.string.T_MENU_EXIT_LEVEL), dialog.contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 32, new CCTypes.ccColor3B(0, 0, 0));
		question.setPosition(dialog.contentSize().width / 2, dialog.contentSize().height * 0.6f);
		dialog.addChild(question, 1);
		dialog.addMenu(AbstractMenuScene.textButton(R.string.T_MENU_YES, dialog, "onConfirm"),
				AbstractMenuScene.textButton(R.string.T_MENU_NO, dialog, "onBack"));
		return dialog;
	}

	public void onConfirm() {
		// Removal comes first so the dialog is gone before the pause screen acts.
		removeFromParentAndCleanup(true);
		pauseScreen.onExitGame_onDialog();
	}

	@Override
	public void onBack() {
		removeFromParentAndCleanup(true);
	}
}
