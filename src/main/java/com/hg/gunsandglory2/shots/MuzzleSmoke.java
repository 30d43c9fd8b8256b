/*
 * Plays a four-frame smoke animation once at a shot's start point, turned to the shot's direction,
 * then calls the manager's endSimpleAnimation by name with this sprite; dispose halts the
 * animation if the sprite goes before it ends.
 */
package com.hg.gunsandglory2.shots;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * The smoke at a weapon's muzzle, played once where a shot starts; then the manager removes it.
 */
public class MuzzleSmoke extends CCSprite {
	public MuzzleSmoke(Shot shot, ShotManager manager) {
		CCAnimation animation = CCAnimation.animationWithFrames(CCAnimation.class,
				GameObjectUnit.framesWithName("sfx_muzzle_smoke", new int[] { 0, 1, 2, 3 }));
		animation.setDelay(0.05f);
		// Shows the first frame at once, so the sprite is never blank before the animation's first
		// 0.05 s step.
		initWithSpriteFrame(animation.frames().get(0));
		setPosition(shot.startX, shot.startY);
		setRotation(shot.direction);
		runAction(CCActionInterval.CCSequence.actions(
				FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, animation),
				CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, manager, "endSimpleAnimation")));
	}

	public void dispose() {
		stopAllActions();
	}
}
