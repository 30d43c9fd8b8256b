/*
 * Defers the level load until the scene's entry transition has finished, so the loading label is
 * already on screen while it runs; load then swaps in a new GameScene. sceneWithLevelName must
 * fill the three fields before the scene enters, since load passes them to Level.loadLevel.
 */
package com.hg.gunsandglory2.scenes;

import android.graphics.Paint;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCTypes;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.drateno.gunsandglory2.R;

/**
 * Shows a loading label for one frame, loads the level (or its savegame) and replaces itself with
 * the GameScene.
 */
public class LoadingScene extends CCScene {

	private String levelName;
	private Level.difficultyModes mode;
	private boolean loadSaveGame;

	/**
	 * loadSaveGame resumes the level's savegame if there is one; a restart passes false.
	 */
	public static CCScene sceneWithLevelName(String levelName, Level.difficultyModes mode, boolean loadSaveGame) {
		LoadingScene scene = node(LoadingScene.class);
		scene.levelName = levelName;
		scene.mode = mode;
		scene.loadSaveGame = loadSaveGame;
		return scene;
	}

	@Override
	public void init() {
		super.init();
		LabelTTF label = LabelTTF.labelWithString(ResHandler.getString(R.string.T_MENU_LOADING), contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 32, new CCTypes.ccColor3B(0, 0, 0));
		label.setPosition(contentSize().width / 2, contentSize().height / 2);
		addChild(label);
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Interval 0 runs load on the next scheduler tick.
		CCScheduler.sharedScheduler().scheduleSelector("load", this, 0, false);
	}

	public void load(float delta) {
		// Unscheduled first so the load runs once instead of on every tick.
		CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget(this);
		Level.loadLevel(levelName, mode, loadSaveGame);
		// replaceScene drops this scene, so the GameScene takes its place on the scene stack.
		CCDirector.sharedDirector().replaceScene(GameScene.node(GameScene.class));
	}
}
