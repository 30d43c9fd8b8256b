/*
 * A battlefield mine that fades in over 2.5 seconds, registers its 12-unit collision circle only
 * when the fade ends, and explodes 0.1 seconds after a unit of owner 1 collects it. The explosion
 * damages each enemy unit within 36 units that is neither dying nor reaching base. It then plays a
 * sound scaled by distance from the screen centre, runs a nine-frame animation, and finally
 * unregisters the circle and removes the node. Damage and position are saved as dictionaries. The
 * triggering unit is saved as an id and resolved back to a unit in syncStatus.
 */
package com.hg.gunsandglory2.crates;

import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.objects.GameObjectCollectable;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.drateno.gunsandglory2.R;

import java.util.ArrayList;
import java.util.HashMap;

@Annotation.SavedObject
public class Mine extends GameObjectCollectable {
	
	/**
	 * Used as a plain distance in explode: the squared distance is compared with this value
	 * squared, so the blast radius is 36 and the falloff term is distance / 36.
	 */
	public static final float SPLASH_DAMAGE_RANGE = 6 * 6;
	// lowest multiplyer at maximal distance to epicenter
	public static final float SPLASH_DAMAGE_MIN_CAP = 0.75f;
	
	/**
	 * Full damage before falloff and armor; saved through the annotation, while the collector is
	 * saved by id in saveCustomData.
	 */
	@Annotation.Save			private float damage;
	/**
	 * Unit that triggered the mine; explode hurts no enemies while it is null or has no hit points
	 * left.
	 */
	private GameObjectUnit 	collector;	
	private ArrayList<CCSpriteFrame> 	explosionAnimationFrames;
	private AudioPlayer					explosionSound;
	
	
	
	public static Mine create(float damage) {
		Mine retVal = new Mine();
		retVal.initMine(damage);
		return retVal;
	}
	
	
	/**
	 * Builds the sprite, sound and collision circle from scratch; loadObject also calls it, so it
	 * must work on a freshly constructed instance.
	 */
	public void initMine(float damage) {
		super.init();
		this.damage = damage;
		initWithSpriteFrameName("mine.png");
		setOpacity(255);
		setAnchorPoint(0.5f, 0.5f);
		
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, R.raw.explosion_big_2);
		
		// The circle is registered by addToBattlefield once the mine has faded in, for a loaded
		// mine too.
		this.collisionObj = CollisionObjectCircle.createWithRadius(this, 12);
	}

	
	@Override
	public boolean onCollect(GameObjectUnit collector) {
		// only units of owner 1 trigger the mine
		boolean retVal = (collector.parentManager.owner == 1);
		if (retVal) {
			this.collector = collector;
			// CCCallFunc is given the method name as a string, so it must keep matching the public
			// explode method.
			runAction(CCActionInterval.CCSequence.actions(
					CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.1f),
					CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "explode")));
		}
		return retVal;
	}
	
	
	public void explode() {
		// deal splash damage
		if (collector != null) {
	        // A collector already at 0 hit points or less detonates nothing, but the mine is still
	        // removed below.
	        if (collector.hitPoints > 0.0f){
        		// Index into specificArmor that this mine's damage is checked against.
        		final int damageKind = 2;
                float cachedValue, damageCap;
                GameObjectUnit u;
                ArrayList<GameObjectUnit> units = UnitManagerCollection.sharedInstance().getEnemyManager().units;
                int unitCount = units.size();
                for (int i = 0; i < unitCount; i++){
                        u = units.get(i);
                        cachedValue = (position.x - u.position.x)*(position.x - u.position.x)
                        		    + (position.y - u.position.y)*(position.y - u.position.y);
                        // Worked case: an unarmored unit 18 away gets 1 - 18/36 = 0.5, then 0.75 *
                        // 0.5 + 0.5 = 0.875, so 100 damage costs it 87.5 hit points. Armor from 0
                        // to 100 only shrinks the 0.5 term, so the multiplier stays between 0.75
                        // and 1.0.
                        if (cachedValue < SPLASH_DAMAGE_RANGE * SPLASH_DAMAGE_RANGE
                                && !u.isDying && !u.isReachingBase){
                        		// 1 - dist/range ==> [0.0 - 1.0]
                        		damageCap = (float)(1.0f - (Math.sqrt(cachedValue) / SPLASH_DAMAGE_RANGE)); 
                                // baseArmor & ArmorVsMine ==> [0.0 - 1.0]
                                damageCap *= (100.0f - u.baseArmor) / 100.0f;
                                damageCap *= (100.0f - u.specificArmor[damageKind]) / 100.0f;
                                // The splash modifier
                                damageCap = SPLASH_DAMAGE_MIN_CAP * (1.0f-damageCap) + damageCap;
                                // apply damage
                                float deltaHP = damage * damageCap;
                                // Only hit points and the flag below change here; this method does
                                // not check whether the unit dies.
                                u.hitPoints -= deltaHP;
                                u.flameGrilledOnly = false;
                        }
                }
		    }
		}
		// remove from battlefield
		onLeaveBattlefield();
	}
	
	
	@Override
	protected void onEnterBattlefield() {
		// Starts invisible and becomes collidable only when the 2.5 s fade finishes and
		// addToBattlefield runs.
		setOpacity(0);
		CCActionInterval.CCSequence seq = CCActionInterval.CCSequence.actions(
			CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 2.5f, 255),
			CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "addToBattlefield")
		);
		runAction(seq);
	}

	
	@Override
	protected void onLeaveBattlefield() {
		setColor(255, 255, 255);
		final CGGeometry.CGPoint onScreenPos = new CGGeometry.CGPoint();
		BackgroundMap.currentMap().screenPosition(this, CGGeometry.CGPointZero, onScreenPos);
		float baseLength = Math.max(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height) / 2.0f;
		// Twice the squared half of the longer screen side. On 800x480 this is 2 * 400² = 320000.
		// A mine at a screen corner is 400² + 240² = 217600 from the centre, giving volume (320000
		// - 217600) / 320000 = 0.32, while a mine at the centre plays at 1.0.
		baseLength = baseLength * baseLength; baseLength = baseLength + baseLength;
		float distSquared = (CCDirector.sharedDirector().winSize().width / 2.0f - onScreenPos.x) * (CCDirector.sharedDirector().winSize().width / 2.0f - onScreenPos.x) +
							(CCDirector.sharedDirector().winSize().height / 2.0f - onScreenPos.y) * (CCDirector.sharedDirector().winSize().height / 2.0f - onScreenPos.y);
		float volume = (1.0f) * Math.max(0.0f, (baseLength - distSquared) / baseLength);
		explosionSound.setVolume(volume, volume);
		Sound.startSound(explosionSound);
		// Numbers 0 to 8 select nine frames; at 0.1 s each, the explosion runs about 0.9 s before
		// removeFromBattlefield is called.
		initExplosionAnimationFramesWithName("sfx_explosion_medium", new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
		CCAnimation animation = CCAnimation.animationWithFrames(CCAnimation.class, explosionAnimationFrames);
		animation.setDelay(0.1f);
		runAction(CCActionInterval.CCSequence.actions(
				FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, animation),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "removeFromBattlefield")));
	}
	
	/**
	 * Last step of the explosion sequence: it unregisters the circle added by addToBattlefield,
	 * and the node is removed with cleanup of its running actions.
	 */
	public void removeFromBattlefield() {
		CollisionManager.sharedInstance().removeObject(collisionObj);
		removeFromParentAndCleanup(true);
	}

	
	public void addToBattlefield() {
		CollisionManager.sharedInstance().addObject(collisionObj);
	}

	
	public void initExplosionAnimationFramesWithName(String fileName, int[] frameNumbers) {
		explosionAnimationFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frm;
		for(int x=0; x<frameNumbers.length; x++) {
			// Adds 1 to each number because the frame names start at _1, e.g. 0 gives
			// sfx_explosion_medium_1.png.
			frm = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(fileName + "_" + (frameNumbers[x]+1) + ".png");
			explosionAnimationFrames.add(frm);
		}
	}
	
	/**
	 * adds this mine to the objects to save while it is not collected
	 */
	@Override
	public void handleEvent(Message event) {
        switch (event.what){
        	case 20:
                {
                	if (!isCollected) {
	                       // The cast assumes event.obj is an ArrayList of NSDictionary; this
	                       // mine's dictionary is appended to it.
	                       ArrayList<NSDictionary> objects = (ArrayList<NSDictionary>) event.obj;
	                       objects.add(save());
                    }
                }
             break;
             
        	default:
                super.handleEvent(event);
                break;
        }
	}	
	
	
	@Override
	protected void saveCocosData(final NSDictionary dict) {
        super.saveCocosData(dict);
        // Read back by loadObject to restore the position.
        dict.setObject("x", position.x);
        dict.setObject("y", position.y);
	}
	
	
	@Override
	protected void loadObject(final NSDictionary objectData) {
   		 // initMine resets the sprite, sound and circle before the saved name, position and
   		 // z-order are applied. The mine is then added to the current map and its sector updated.
   		 initMine(objectData.getFloatValue("damage"));
	     name = objectData.getStringValue("name");
	     float cacheX = objectData.getFloatValue("x");
	     float cacheY = objectData.getFloatValue("y");
	     setPosition(cacheX, cacheY);
	     BackgroundMap.currentMap().addChild(this, objectData.getIntValue("zOrder"));
	     BackgroundMap.currentMap().updateSector(this);
    }
	
	@Override
	protected void saveCustomData(final NSDictionary dict) {
		super.saveCustomData(dict);
		// Written only while a collector exists, so an untriggered mine saves no collector entry.
		if (collector != null)
			dict.setObject("collector", collector.id);
	}
	
	@Override
	protected void syncStatus(final HashMap<Integer, GameObject> list, final NSDictionary objectData) {
		super.syncStatus(list, objectData);
    	// Looks the saved id up in list, so the collector is restored only if that unit is present
    	// there.
    	collector = (GameObjectUnit)list.get(objectData.objectForKey("collector"));
	}
	
}
