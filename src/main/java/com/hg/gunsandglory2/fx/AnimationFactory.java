/*
 * Builds frame animations for building effects from frames in the shared sprite frame cache. Each
 * new animation is stored in the shared animation cache under its name, so later requests for that
 * name reuse the cached object. createAnimation handles single animations. createAnimationAction
 * turns a request name into an action sequence that plays one or two of those animations and then
 * waits a random time; for the smoke effects it also hides the sprite during that wait. Unknown
 * names yield null from both methods.
 */
package com.hg.gunsandglory2.fx;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.cocos2dextensions.RandomDelayTime;
import com.hg.gunsandglory2.sound.SoundAction;

import java.util.ArrayList;

public class AnimationFactory
{
	public AnimationFactory()
	{
	}

	/**
	 * Returns the cached animation when one exists under name. Otherwise it builds the animation
	 * for one of the five known names, caches it and returns it. Any other uncached name falls
	 * through to the final return and yields null.
	 */
	public static CCAnimation createAnimation(String name)
	{
		CCAnimation result = CCAnimationCache.sharedAnimationCache().animationByName(name);
		
		if (result == null)
		{
			// Six frames at 0.1 s each, in the order 1, 2, 3, 2, 1, 1, so the light rises and
			// falls and frame 1 is held for 0.2 s in total at the end.
			if (name.equals("factoryLight"))
			{
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				
				CCSpriteFrameCache spriteFrameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
				frames.add(spriteFrameCache.spriteFrameByName("building_factory_1.png"));
				frames.add(spriteFrameCache.spriteFrameByName("building_factory_2.png"));
				frames.add(spriteFrameCache.spriteFrameByName("building_factory_3.png"));
				frames.add(spriteFrameCache.spriteFrameByName("building_factory_2.png"));
				frames.add(spriteFrameCache.spriteFrameByName("building_factory_1.png"));
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("building_factory_1.png"));
				
				result = CCAnimation.animationWithFrames(CCAnimation.class, frames, 1.0f / 10.0f);
				// Unlike the other branches this one does not return here; it reaches the final
				// return with the same result.
				CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
			}
			else if (name.equals("tentSmokeP1"))
			{
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				
				// Tent part one uses frames 1 to 6 at 0.1 s each, about 0.6 s in total.
				for (int i = 1; i <= 6; i++)
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("building_tent_" + i + ".png"));
				
				result = CCAnimation.animationWithFrames(CCAnimation.class, frames, 1.0f / 10.0f);
				CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
				return result;
			}
			else if (name.equals("tentSmokeP2"))
			{
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				
				// Part two uses frames 7 to 11 and then frame 1 again, so the tent ends on its
				// first frame; six frames at 0.2 s give 1.2 s.
				for (int i = 7; i <= 11; i++)
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("building_tent_" + i + ".png"));
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("building_tent_1.png"));
				
				result = CCAnimation.animationWithFrames(CCAnimation.class, frames, 1.0f / 5.0f);
				CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
				return result;
			}
			else if (name.equals("factorySmoke"))
			{
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				
				// Each of the three chimney smokes uses six numbered frames at 0.2 s, about 1.2 s
				// per play.
				for (int i = 1; i <= 6; i++)
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("building_factory_smoke_" + i + ".png"));
				
				result = CCAnimation.animationWithFrames(CCAnimation.class, frames, 1.0f / 5.0f);
				CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
				return result;
			}
			else if (name.equals("manorSmoke")) 
			{
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				
				for(int i = 1; i <= 6; i++)
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("building_manor_smoke_" + i + ".png"));
				
				result = CCAnimation.animationWithFrames(CCAnimation.class, frames, 1.0f / 5.0f);
				CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
				return result;
			}
			else if (name.equals("barnhouseSmoke"))
			{
				ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
				
				for(int i = 1; i <= 6; i++)
					frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("building_barn-house_smoke_" + i + ".png"));
								
				result = CCAnimation.animationWithFrames(CCAnimation.class, frames, 1.0f / 5.0f);
				CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
				return result;
			}
		}
		return result;
	}
	
	public static CCActionInterval createAnimationAction(String name)
	{
		// Tent smoke chains both tent parts and then a RandomDelayTime built with 0.5 and 3.0, and
		// the sprite stays visible throughout. Passing false to actionWithAnimation leaves the
		// last frame shown instead of restoring the original one.
		if(name.equals("tentSmoke"))
		{
			CCAnimation animP1 = createAnimation("tentSmokeP1");
			CCAnimation animP2 = createAnimation("tentSmokeP2");
			
			SoundAction.CCSequenceEx sequnce = SoundAction.CCSequenceEx.actions(CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animP1, false), CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animP2, false), RandomDelayTime.actionWithDuration(0.5f, 3.0f));
					
			return sequnce;
		}
		if(name.equals("factorySmoke"))
		{
			CCAnimation animation = createAnimation(name);
			// Smoke effects hide the sprite after the animation, wait a RandomDelayTime, then show
			// it again, so the sprite is visible whenever the sequence finishes.
			SoundAction.CCSequenceEx sequnce = SoundAction.CCSequenceEx.actions(CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animation, false), CCActionInstant.CCHide.action(CCActionInstant.CCHide.class), RandomDelayTime.actionWithDuration(1.5f, 5.0f), CCActionInstant.CCShow.action(CCActionInstant.CCShow.class));
			
			return sequnce;
		}
		// Both manor variants share the cached manorSmoke animation and differ only in the delay
		// bounds: 1.5 and 5.0 here, 0.5 and 3.0 in the next branch.
		if(name.equals("manorSmoke1"))
		{
			CCAnimation animation = createAnimation("manorSmoke");
			SoundAction.CCSequenceEx sequnce = SoundAction.CCSequenceEx.actions(CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animation, false), CCActionInstant.CCHide.action(CCActionInstant.CCHide.class), RandomDelayTime.actionWithDuration(1.5f, 5.0f), CCActionInstant.CCShow.action(CCActionInstant.CCShow.class));
			
			return sequnce;
		}
		if(name.equals("manorSmoke2"))
		{
			CCAnimation animation1 = createAnimation("manorSmoke");
			SoundAction.CCSequenceEx sequnce = SoundAction.CCSequenceEx.actions(CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animation1, false), CCActionInstant.CCHide.action(CCActionInstant.CCHide.class), RandomDelayTime.actionWithDuration(0.5f, 3.0f), CCActionInstant.CCShow.action(CCActionInstant.CCShow.class));
			
			return sequnce;
		}
		if(name.equals("barnhouseSmoke"))
		{
			CCAnimation animation = createAnimation("barnhouseSmoke");
			SoundAction.CCSequenceEx sequnce = SoundAction.CCSequenceEx.actions(CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, animation, false), CCActionInstant.CCHide.action(CCActionInstant.CCHide.class), RandomDelayTime.actionWithDuration(0.5f, 3.0f), CCActionInstant.CCShow.action(CCActionInstant.CCShow.class));
			
			return sequnce;
		}
		// Any other name, including tentSmokeP1, tentSmokeP2 and factoryLight themselves, gets no
		// action.
		return null;
	}
}
