/*
 * Sets up a rocket-style shot on top of Shot's movement and impact handling: its own sprite, small
 * explosion frames, smoke frames and start and end speed values of 0.75 and 2.0. While flying,
 * update leaves a smoke puff at the shot's position every 0.1 s, but only on fast frames. Each
 * puff is a separate sprite on the current BackgroundMap that plays the smoke frames once, then
 * removes itself through endSimpleAnimation.
 */
package com.hg.gunsandglory2.shots;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;

@Annotation.SavedObject
public class ShotRPG extends Shot
{
	/**
	 * Countdown to the next smoke puff; it starts at 0, so the first update can already spawn one.
	 */
	private float nextSmokeTimer;

	/**
	 * Filled by initDustAnimationFramesWithName; createSmoke reads index 0, so the list must not
	 * be empty.
	 */
	private ArrayList<CCSpriteFrame> smokeAnimationFrames;
	
	protected void initShot(GameObjectUnit sourceUnit, Object target, boolean muzzleSmoke)
	{
		super.initShot(sourceUnit, target, muzzleSmoke);
		
		this.initWithSpriteFrameName("bullets_tankbuster.png");
		
		this.initExplosionAnimationFramesWithName("sfx_explosion_small", new int[] { 0, 1, 2, 3, 4, 5 });
		
		this.initDustAnimationFramesWithName("sfx_bullet_smoke", new int[] { 0, 1, 2, 3, 4 });
		
		this.updateVisualDirection = true;
		
		// The max time is only set when the shot has a source unit.
		if (null != sourceUnit)
			this.setMaxTime(0.5f, 80);
		
		this.shotStartSpeed = 0.75f;
		this.shotEndSpeed = 2.0f;
	}
	
	public void update(float dt)
	{
		super.update(dt);
		
		
		
		this.nextSmokeTimer -= dt;
		
		if (this.nextSmokeTimer <= 0.0f)
		{
			// Adding 0.1 instead of resetting keeps the spacing steady; e.g. a timer at -0.03
			// becomes 0.07.
			this.nextSmokeTimer += 0.1f;
			
			// The timer keeps running on slow frames (25 ms or more), and that puff is simply
			// skipped.
			if (dt < (1.0f / 40.0f))
				this.createSmoke();
		}
	}
	
	public void initDustAnimationFramesWithName(String name, int[] frameNumbers)
	{
		this.smokeAnimationFrames = new ArrayList<CCSpriteFrame>();
		
		for (int i = 0; i < frameNumbers.length; ++i)
		{
			int frameNumber = frameNumbers[i];
			
			CCSpriteFrameCache spriteFrameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
			
			// Frame numbers are 0-based but file suffixes are 1-based: frame 0 loads name_1.png.
			CCSpriteFrame spriteFrame = spriteFrameCache.spriteFrameByName(name + "_" + (frameNumber + 1) + ".png");
			
			this.smokeAnimationFrames.add(spriteFrame);
		}
	}
	
	public void createSmoke()
	{
		CCSprite s = new CCSprite();
		CCAnimation a = new CCAnimation();
		
		s.initWithSpriteFrame(this.smokeAnimationFrames.get(0));
		
		BackgroundMap map = BackgroundMap.currentMap();
		
		map.addChild(s, 1);
		
		float spawnPositionX = this.position.x;
		float spawnPositionY = this.position.y;
		
		float delay = 0.05f;

		this.startExplosionAnimation(s, a, spawnPositionX, spawnPositionY, delay, this.smokeAnimationFrames);
	}
	
	public void startExplosionAnimation(CCSprite s, CCAnimation a, float x, float y, float delay, ArrayList<CCSpriteFrame> list)
	{
		// Builds a new animation from the given frame list for each puff, at the given delay per
		// frame.
		CCAnimation animation = CCAnimation.animationWithFrames(CCAnimation.class, list);
		
		animation.setDelay(delay);
		
		CCActionInterval.CCRepeat repeat = CCActionInterval.CCRepeat.actionWithAction(CCActionInterval.CCRepeat.class, FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, animation), 1);
		// Calls this shot's endSimpleAnimation with the smoke sprite as sender once the frames
		// have played.
		CCActionInstant callFuncN = CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "endSimpleAnimation");
		
		// Plays the frames once, then removes the sprite, so no puff stays on the map.
		CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(repeat, callFuncN, null);
		
		s.setPosition(x, y);
		
		s.setVisible(true);

		s.runAction(seq);
	}
	
	public void endSimpleAnimation(CCNode sender)
	{
		sender.removeFromParentAndCleanup(true);
	}
}
