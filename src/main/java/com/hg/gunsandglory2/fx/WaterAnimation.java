package com.hg.gunsandglory2.fx;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;

import java.util.ArrayList;

/**
 * Pool of water wave spots, one per marked tile, that keeps the share of playing spots at
 * WATER_ANIMATION_DENSITY percent.
 */
public class WaterAnimation
{
	private class WaterAnimationEntry extends GameObject
	{
		private float positionX;
		private float positionY;

		private int radius;

		public void initWithPosition(CGGeometry.CGPoint worldPosition, int areaSize)
		{
			super.init();
			positionX = worldPosition.x;
			positionY = worldPosition.y;

			// adjust the position to the center of the tile for even number areas
			if (areaSize % 2 == 0)
			{
				positionX += BackgroundMap.currentMap().tileSize().width / 2;
				positionY -= BackgroundMap.currentMap().tileSize().height / 2;
			}

			// Area 2 gives radius 16 and area 3 gives 32. Any other area size places the spot with
			// no jitter.
			radius = 0;
			if (areaSize == 2) radius = WATER_ANIMATION_ENTRY_RADIUS / 2;
			if (areaSize == 3) radius = WATER_ANIMATION_ENTRY_RADIUS / 1;
		}

		public void startWithAnimation(CCAnimation anim)
		{
			if(radius > 0)
				setPosition(positionX + CGGeometry.rand.nextInt() % radius, positionY + CGGeometry.rand.nextInt() % radius);
			else
				setPosition(positionX, positionY);
			
			setDisplayFrame(anim.frames().get(0));
			
			// The start delay is always 0 while its maximum is 0.0. The repeat pause is 0.1 plus
			// up to 0.15, so 0.1..0.25 s.
			CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(
					CCActionInstant.CCHide.action(CCActionInstant.CCHide.class),
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, CGGeometry.rand.nextFloat() * WATER_ANIMATION_ENTRY_START_MAX_DELAY),
					CCActionInstant.CCShow.action(CCActionInstant.CCShow.class),
					CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, anim, false),
					CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "animationFinished"),
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, WATER_ANIMATION_ENTRY_REPEAT_MIN_DELAY + CGGeometry.rand.nextFloat() * (WATER_ANIMATION_ENTRY_REPEAT_MAX_DELAY - WATER_ANIMATION_ENTRY_REPEAT_MIN_DELAY)),
					CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, WaterAnimation.this, "reuseAnimationEntry")
					);
			
			runAction(seq);
			
			BackgroundMap.currentMap().addWaterAnimation(this);
		}

		public void animationFinished()
		{
			// Detaching without cleanup keeps this sequence. Removal from the parent pauses it, so
			// it is resumed to reach the repeat delay and reuseAnimationEntry.
			removeFromParentAndCleanup(false);
			CCActionManager.sharedManager().resumeTarget(this);
		}
	};

	//global fx pool

	private WaterAnimationEntry[]	animationSpots;
	/**
	 * Holds the entries not currently playing. startAnimationEntry takes from it and
	 * reuseAnimationEntry gives back to it.
	 */
	private ArrayList<WaterAnimationEntry> freeSpots;

	public final static String WATER_ANIMATION_BASE_NAME = "water_waves_";
	public final static int	WATER_ANIMATION_ANIMATION_COUNT = 4;
	public final static float WATER_ANIMATION_DELAY = 0.15f;

	public final static boolean DEBUG_WATER_ANIMATION_SPOTS = false;
	public final static int WATER_ANIMATION_DENSITY = 100; // in %
	public final static int WATER_ANIMATION_ENTRY_RADIUS = 32;
	public final static float WATER_ANIMATION_ENTRY_START_MAX_DELAY = 0.0f;
	public final static float WATER_ANIMATION_ENTRY_REPEAT_MIN_DELAY = 0.1f;
	public final static float WATER_ANIMATION_ENTRY_REPEAT_MAX_DELAY = 0.25f;

	public static WaterAnimation createWithPositions(int numEntries, int[][] markedTiles)
	{
		WaterAnimation obj = new WaterAnimation();
		obj.initWithPositions(numEntries, markedTiles);
		return obj;
	}

	/**
	 * numEntries must be at least the number of tiles above 0, or storing into animationSpots
	 * overflows.
	 */
	public void initWithPositions(int numEntries, int[][] markedTiles)
	{
		// animations may have been added before. If there is already one, then
		// the animations have been setup before
		CCAnimation anim = CCAnimationCache.sharedAnimationCache().animationByName(WATER_ANIMATION_BASE_NAME + 1);
		// Only water_waves_1 is probed, because setupAnimations registers all four together.
		if (anim == null) setupAnimations();

		// initialize the animation spots
		animationSpots = new WaterAnimationEntry[numEntries];
		freeSpots = new ArrayList<WaterAnimationEntry>(numEntries);

		if (numEntries > 0)
		{
			int entryIndex = 0;
			// set all possible animation spots
			for (int x = 0; x < markedTiles.length; x++)
			{
				for (int y = 0; y < markedTiles[x].length; y++)
				{
					// each tile having a value > 0 represents a possible animation spot
					// the value also represents the radius around the spot to randomize the position of the animation (1= tile size, 2 = double tile etc.)
					if (markedTiles[x][y] > 0)
					{
						// set an animation spot
						WaterAnimationEntry entry = new WaterAnimationEntry();
						entry.initWithPosition(BackgroundMap.currentMap().convertTileToWorldPosition(x, y, true), markedTiles[x][y]);

						animationSpots[entryIndex] = entry;
						freeSpots.add(entry);
						entryIndex++;
					}
				}
			}

			// start as many animations as the density value is set to (animation density in percent of all possible animation spots)

			int density = 100 - (100 * freeSpots.size() / animationSpots.length);
			// Integer division can round the free share to 0 early. With 150 spots, one free spot
			// gives 100 / 150 = 0, so density reads 100 and that spot stays idle.
			while (density < WATER_ANIMATION_DENSITY)
			{
				startAnimationEntry();
				density = 100 - (100 * freeSpots.size() / animationSpots.length);
			}
		}
	}

	public void update(float dt)
	{
		// check if an animation needs to be started ? 
		if (animationSpots.length > 0)
		{
			// The length check avoids dividing by zero. Density below 100 means freeSpots is
			// non-empty, so nextInt gets a positive bound. At most one entry starts per call.
			int density = 100 - (100 * freeSpots.size() / animationSpots.length);
			if (density < WATER_ANIMATION_DENSITY)
			{
				startAnimationEntry();
			}
		}
	}

	private void startAnimationEntry()
	{
		// choose a random entry to start the animation
		int indexOfSpot = CGGeometry.rand.nextInt(freeSpots.size());

		// get the animation entry and start it
		WaterAnimationEntry entry = freeSpots.get(indexOfSpot);
		int animationID = CGGeometry.rand.nextInt(WATER_ANIMATION_ANIMATION_COUNT) + 1;
		CCAnimation anim = CCAnimationCache.sharedAnimationCache().animationByName(WATER_ANIMATION_BASE_NAME + animationID);

		// When the animation is missing, the entry stays in freeSpots and can be picked again.
		if (anim != null)
		{
			entry.startWithAnimation(anim);
			freeSpots.remove(indexOfSpot);
		}
		else
			Log.e("cc", "Cannot find animaion: " + WATER_ANIMATION_BASE_NAME + animationID);
	}

	// called by name from the entry's action sequence
	@SuppressWarnings("unused")
	public void reuseAnimationEntry(CCNode node)
	{
		// Only WaterAnimationEntry sequences call this, so the cast holds.
		freeSpots.add((WaterAnimationEntry) node);
	}

	private void setupAnimations()
	{
		// Four animations, water_waves_1..4, each use frames _1.._7, so 7 x 0.15 s = 1.05 s per
		// run.
		for (int animationId = 1; animationId <= WATER_ANIMATION_ANIMATION_COUNT; animationId++)
		{
			ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

			String animationName = WATER_ANIMATION_BASE_NAME + animationId;

			for (int i = 1; i <= 7; i++)
				animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(animationName + "_" + String.valueOf(i) + ".png"));

			CCAnimation anim = CCAnimation.animationWithFrames(CCAnimation.class, animFrames, WATER_ANIMATION_DELAY);
			CCAnimationCache.sharedAnimationCache().addAnimation(anim, animationName);

		}
	}
}
