package com.hg.gunsandglory2.savegame;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.menu.AbstractMenuScene;

public class Util {

	/** Lets the menu scenes kept on the stack show the current profile state. */
	public static void updateCachedScenes() {
		for (CCScene scene : ((Director) CCDirector.sharedDirector()).sceneStack())
			if (scene instanceof AbstractMenuScene)
				((AbstractMenuScene) scene).refresh();
	}
}
