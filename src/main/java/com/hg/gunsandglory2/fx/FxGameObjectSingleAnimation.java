/*
 * Plays a one-shot frame animation at a map position as a child of the current background map,
 * then removes and disposes itself once the last frame has shown. Either factory initialises the
 * base object, sets the starting frame, fills animationFrames and then calls add. add must come
 * last because it builds the animation from animationFrames.
 */
package com.hg.gunsandglory2.fx;

import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;

import java.util.ArrayList;

public class FxGameObjectSingleAnimation extends GameObject
{
    private ArrayList<CCSpriteFrame> animationFrames;
    private GameObject parent;

    // Factory methods

    public static FxGameObjectSingleAnimation createWithFrames(float xPos, float yPos, String fName, int[] fArray)
    {
        FxGameObjectSingleAnimation fx = new FxGameObjectSingleAnimation();
        fx.initWithFrames(xPos, yPos, fName, fArray);
        return fx;
    }

    public static FxGameObjectSingleAnimation createWithFrames(float xPos, float yPos, ArrayList<CCSpriteFrame> frames)
    {
        FxGameObjectSingleAnimation fx = new FxGameObjectSingleAnimation();
        fx.initWithSpriteFrames(xPos, yPos, frames);
        return fx;
    }

    // Initializers

    public void initWithSpriteFrames(float xPos, float yPos, ArrayList<CCSpriteFrame> frames)
    {
        init();																// init base class
        // frames must hold at least one frame; the first one doubles as the starting sprite.
        initWithSpriteFrame(frames.get(0));				// sprite representation
        animationFrames = frames;
        add(xPos, yPos);
    }

    public void initWithFrames(float xPos, float yPos, String fName, int[] fArray)
    {
        init();																		// init base class
        initWithSpriteFrameName(fName + "_1.png");		// sprite representation
        initExplosionAnimationFramesWithName(fName, fArray);
        add(xPos, yPos);
    }

    public void add(float xPos, float yPos)
    {
        setOpacity(255);
        setAnchorPoint(0.5f, 0.5f);
        setPosition(xPos, yPos);
        // Objects lower on screen get a higher z so they draw in front. For example, y = 300 with
        // 32-pixel tiles gives 10000 - 300 + 32 = 9732.
        int zOrder = (int)(10000 - position.y + BackgroundMap.currentMap().tileSize().height);
        BackgroundMap.currentMap().addChild(this, zOrder);
        BackgroundMap.currentMap().updateSector(this);
        CCAnimation anim = CCAnimation.animationWithFrames(CCAnimation.class, animationFrames);
        // Each frame shows for 0.1 s, so five frames last 0.5 s. The CCCallFunc that follows
        // invokes remove by its name, so renaming that method stops the cleanup.
        anim.setDelay(0.1f);
		
        // play the animation once, then remove the object
        runAction(CCActionInterval.CCSequence.actions
			(
				FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, anim),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "remove")
			)
        );
    }

    /**
     * Each entry of frameNumbers is a zero-based index mapped to a one-based file suffix. For
     * example, fileName "boom" with {0, 2, 1} loads boom_1.png, boom_3.png and boom_2.png in that
     * order, so entries can repeat or reorder frames.
     */
    public void initExplosionAnimationFramesWithName(String fileName, int[] frameNumbers)
    {
        animationFrames = new ArrayList<CCSpriteFrame>();
        for(int e= 0; e < frameNumbers.length; e++)
        {
        	int x = frameNumbers[e];
        	CCSpriteFrame frm = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(fileName + "_" + (x+1) + ".png");
    		animationFrames.add(frm);
        }
    }

    public void remove()
    {
        // Passing true also clears the node's running actions and scheduled callbacks before
        // dispose is called.
        removeFromParentAndCleanup(true);
        dispose();
    }
}
