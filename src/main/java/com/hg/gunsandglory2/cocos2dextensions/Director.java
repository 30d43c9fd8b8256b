package com.hg.gunsandglory2.cocos2dextensions;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTransition;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.messages.GameEventDispatcher;

import java.util.List;

/**
 * The game's director: pops scenes through a transition and delivers the queued game events once
 * per frame.
 */
public class Director extends CCDirector {

	/** Makes the shared director an instance of this class. */
	public static void setDirectorType() {
		if (!(sharedDirector_ instanceof Director))
			sharedDirector_ = new Director();
	}

	/** The scenes on the stack, the running one last. */
	public List<CCScene> sceneStack() {
		return scenesStack_;
	}

	/** Seconds of the last frame. */
	public float deltaTime() {
		return dt;
	}

	/**
	 * Shows the scene below the running one through the transition; on the bottom scene the game
	 * ends through the carrier's exit screen.
	 */
	public void popSceneWithTransition(Class<? extends CCTransition> transition, float duration) {
		if (scenesStack_.size() < 2) {
			MainActivity.instance.onCMCCExit();
			return;
		}
		scenesStack_.remove(scenesStack_.size() - 1);
		sendCleanupToScene_ = true;
		CCTransition scene = CCTransition.transitionWithDuration(transition, duration, scenesStack_.get(scenesStack_.size() - 1));
		scenesStack_.set(scenesStack_.size() - 1, scene);
		nextScene_ = scene;
	}

	@Override
	public void mainLoop() {
		GameEventDispatcher.sharedDispatcher().dispatchMessages();
		super.mainLoop();
	}
}
