package com.hg.gunsandglory2.scenes;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.mg.MoreGames;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.Sound;

/**
 * First scene: sets up sound and the profile, starts the menu music, shows the splash and gives way to the faction choice, which
 * becomes the bottom scene of the stack, with a more-games notification that is due.
 */
public class SplashScene extends CCScene {

	public static final float SPLASH_TIME = 2.0f;

	@Override
	public void init() {
		super.init();
		CCSprite splash = CCSprite.spriteWithSpriteFrameName("splash.png");
		splash.setPosition(contentSize().width / 2, contentSize().height / 2);
		addChild(splash);
		Sound.init();
		UserProfile.loadProfile();
		Sound.setBGM(Sound.mainMenuLoop);
		runAction(CCActionInterval.CCSequence.actions(
				CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, SPLASH_TIME),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "showMenu")));
	}

	public void showMenu() {
		CCDirector.sharedDirector().replaceScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, FactionSelection.node(FactionSelection.class)));
		MoreGames.Notifications.requestNotification(Main.getInstance());
	}
}
