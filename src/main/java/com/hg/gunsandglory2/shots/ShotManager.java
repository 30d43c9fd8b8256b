/*
 * Keeps every live shot and muzzle-smoke effect in one lazily created singleton node. Each update
 * advances the shots, deals damage to units when a shot arrives and drops finished shots. addShot
 * registers a shot and attaches it to the current BackgroundMap when visible. On fast frames it
 * also spawns a MuzzleSmoke that stays in muzzleSmokes until endSimpleAnimation removes it.
 * inflictDamage does the damage math (splash falloff, vehicle bonus, crits, armor) and may start a
 * hit sprite on the target. dispose drops the shots and nulls the static instance, so the next
 * sharedInstance() call builds a new manager.
 */
package com.hg.gunsandglory2.shots;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManager;
import com.hg.gunsandglory2.units.UnitManagerCollection;

import java.util.ArrayList;
import java.util.Random;

public class ShotManager extends CCNode
{
	/**
	 * Seconds that must pass since a unit's lastHitTimer was reset before inflictDamage may start
	 * another hit animation on it; the test is a strict greater-than.
	 */
	public static final float MIN_IMPACT_ANIMATION_TIME = 0.5f;
	
	// shots
	public ArrayList<Shot> shots;
	
	// shot muzzle animations
	public ArrayList<MuzzleSmoke> muzzleSmokes;
	
	// aux
	public Random rnd;
	
	/**
	 * Public and static so dispose can reset it to null; sharedInstance() then recreates it on
	 * demand.
	 */
	public static ShotManager sharedInstance = null;
	
	/*******************************************************************************************************/
	// INIT
	/*******************************************************************************************************/
	public static synchronized ShotManager sharedInstance()
	{
		// init() must run right after construction, because the shot and smoke lists are only
		// created there and update or addShot would fail on null lists.
		if (null == sharedInstance)
		{	
			sharedInstance = new ShotManager();
			sharedInstance.init();
		}
		return sharedInstance;
	}
	
	@Override
	public void init()
	{
		super.init();
		
		this.shots = new ArrayList<Shot>();
		
		this.muzzleSmokes = new ArrayList<MuzzleSmoke>();
		
		this.rnd = new Random();
	}
	
	/*******************************************************************************************************/
	// UPDATE
	/*******************************************************************************************************/
	
	@Override
	public void update(float dt)
	{
		// shots
		for (int i = 0; i < this.shots.size(); ++i)
		{
			boolean removeShot = false;
			
			Shot shot = this.shots.get(i);
			
			// A shot with no sourceUnit is removed without moving or damaging, since both damage
			// paths read the source unit's splash values and weapon.
			if (null != shot.sourceUnit)
			{
				// move
				shot.move(dt);
				
				// targetReached is checked right after move(dt), so a shot deals its damage on the
				// same frame it arrives.
				if (shot.targetReached)
				{
					// damage units
					if (shot.sourceUnit.splashDamageRange > 0.0f)
					{
						UnitManager unitManager;
						
						// owner 1: splash hits the player's units, otherwise the enemy's
						if (shot.sourceUnit.parentManager.owner == 1)
							unitManager = UnitManagerCollection.sharedInstance().getPlayerUnitManager();
						else
							unitManager = UnitManagerCollection.sharedInstance().getEnemyManager();
						
						
						// Splash hits every unit of the chosen manager inside this radius around
						// the shot's position, not only the aimed target.
						float maxRange = shot.sourceUnit.splashDamageRange;
						
						for (GameObjectUnit unit : unitManager.units)
						{
							// Squared distance, compared against maxRange squared below, so the
							// square root is only taken for units that are actually in range.
							float currentDistance = (shot.position.x - unit.position.x) * (shot.position.x - unit.position.x) + (shot.position.y - unit.position.y) * (shot.position.y - unit.position.y);
							
							// Dying units, units reaching the base and protected units take no
							// splash damage.
							if (currentDistance < maxRange * maxRange && !unit.isDying && !unit.isReachingBase && !unit.isProtected)
							{
								// Falls linearly from 1 at the impact point towards 0 at the edge
								// of the splash radius.
								float damageModifier = (float)(1.0 - Math.sqrt(currentDistance) / maxRange);
								
								// Blends toward splashDamageMinCap at the edge; e.g. cap 0.25 and
								// a unit at half range gives damageModifier 0.5, so 0.25*0.5 + 0.5
								// = 0.625 of full damage.
								float finalDamageModifier = shot.sourceUnit.splashDamageMinCap * (1.0f - damageModifier) + damageModifier; 
								
								this.inflictDamage(shot, unit, finalDamageModifier, dt);
							}
						}
					}
					else
					{
						// Without splash, only the shot's own target is hit, at full modifier 1.0,
						// and nothing happens if that target is null or became dying, reaching
						// base or protected in flight.
						if (null != shot.targetUnit && !shot.targetUnit.isDying && !shot.targetUnit.isReachingBase && !shot.targetUnit.isProtected)
							this.inflictDamage(shot, shot.targetUnit, 1.0f, dt);
					}

					// The explosion is created after damage is dealt and before the shot is
					// removed below.
					if ( shot.hasExplosion )
						shot.createExplosion();
					
					removeShot = true;
				}
			}
			else
			{
				removeShot = true;
			}

			if ( removeShot )
			{
				// The post-decrement makes the loop's ++i land on the shot that shifted into slot
				// i; without it that shot would be skipped this frame.
				this.shots.remove(i--);
				
				// Detaches the shot from the scene before dispose.
				shot.removeFromParentAndCleanup(true);
				
				shot.dispose();
			}
		}
	}

	/*******************************************************************************************************/
	// DAMAGE
	/*******************************************************************************************************/
	public void inflictDamage(Shot shot, GameObjectUnit targetUnit, float modifier, float dt)
	{
		// add hit animation
		if (dt < 0.05f*0.5f && 
				targetUnit.hasHitAnimation && 
				!shot.hasExplosion && 
				shot.sourceUnit.weapon.damageType != 3 &&
				targetUnit.lastHitTimer > MIN_IMPACT_ANIMATION_TIME)
		{
			// Hit animations only run on frames shorter than 0.025 s, for targets with a hit
			// animation, for shots without an explosion, for damage types other than 3, and after
			// the impact cooldown; the loop picks the first of 5 hitSprite slots not currently
			// attached to the target.
			int slotToUse = -1;

			for (int i = 0; i < 5; i++)
			{
				// if one of the slots isn't used use it..
				if (!targetUnit.children().contains(targetUnit.hitSprite[i]))
				{
					slotToUse = i;
					break;
				}
			}

			// With all 5 slots busy, no animation starts and the cooldown is not reset.
			if (slotToUse >= 0)
			{
				targetUnit.lastHitTimer = 0.0f;
				// Content centre plus impactArea origin plus a random share of its size; e.g.
				// width 40, origin.x -10, area width 20 and rand 0.5 give 20 - 10 + 10 = 20.
				float hitPositionX = 0.5f * targetUnit.contentSize().width + targetUnit.impactArea.origin.x + CGGeometry.rand.nextFloat() * targetUnit.impactArea.size.width;
				float hitPositionY = 0.5f * targetUnit.contentSize().height + targetUnit.impactArea.origin.y + CGGeometry.rand.nextFloat() * targetUnit.impactArea.size.height;
				targetUnit.startSimpleAnimation(	targetUnit.hitSprite[slotToUse],
													targetUnit.hitAnimation[slotToUse],
													hitPositionX,
													hitPositionY,
													0.1f,
													targetUnit.hitAnimationFrames);
				// The sprite counts as a busy slot for as long as it stays a child of the target.
				targetUnit.addChild(targetUnit.hitSprite[slotToUse], 4 );
			}
		}

		
		// A unit already at or below zero takes no further damage, so the kill sound below plays
		// at most once, on the hit that crosses zero.
		if (targetUnit.hitPoints > 0)
		{
			float damage = shot.damage * modifier;
			
			// base damage bonus
			float baseDamageModifier = 1.0f;
			
			// vehicle only damage bonus
			if (targetUnit.turret != null)
				baseDamageModifier += shot.sourceUnit.weapon.vehicleXtraDamage;
			
			// critical hit doubles the damage
			if (CGGeometry.rand.nextFloat() < shot.sourceUnit.weapon.critChance)
				damage *= 2.0f;
			
			// The damage type indexes the target's specificArmor array, so it must lie within that
			// array's bounds.
			int damageType = shot.sourceUnit.weapon.damageType;
			
			// Armor piercing lowers the type-specific armor; the next step clamps it at 0 so
			// piercing never adds damage.
			float specificArmor = targetUnit.specificArmor[damageType] - shot.sourceUnit.weapon.armorPiercingBonus;
			
			if (specificArmor < 0.0f)
				specificArmor = 0.0f;
			
			// Records the killer candidate and clears flameGrilledOnly on any hit that is not
			// damage type 3.
			targetUnit.lastDamageDealer = shot.sourceUnit;
			if (shot.sourceUnit.weapon.damageType != 3)
				targetUnit.flameGrilledOnly = false;
			
			// inflict damage
			baseDamageModifier *= (100.0f - targetUnit.baseArmor) / 100.0f;
			
			// Worked example: damage 10 against a turret target with vehicleXtraDamage 0.2 gives
			// 1.2; baseArmor 25 gives 1.2*0.75 = 0.9; specificArmor 20 gives 0.9*0.8 = 0.72; the
			// result is 7.2, or 14.4 on a crit.
			baseDamageModifier *= (100.0f - specificArmor) / 100.0f;
			
			damage *= baseDamageModifier;
			
			targetUnit.hitPoints -= damage;
			
			// On the killing hit, either the target's defeat sound or the shooter's success sound
			// plays, with equal chance.
			if (targetUnit.hitPoints <= 0)
			{
				// randomly play the defeat or the success sound
				if (rnd.nextInt(2) == 0)
					targetUnit.playDefeatSound();
				else
					shot.sourceUnit.playSuccessSound();
			}
		}
	}
	
	
	
	/*******************************************************************************************************/
	// SHOT ANIMATION
	/*******************************************************************************************************/
	public void addShot(Shot shot)
	{
		// Every added shot is updated by update(), even an invisible one that is never attached to
		// the map.
		this.shots.add(shot);
		
		if (shot.visible())
			BackgroundMap.currentMap().addChild(shot, 1);
		
		// Cast to the game's Director subclass to read the last frame time.
		Director director = (Director) CCDirector.sharedDirector();
		
		float dt = director.deltaTime();
		// Muzzle smoke is skipped on frames of 25 ms (1/40 s) or longer, and for shots that do not
		// request it.
		if (dt < (1.0f / 40.0f) &&
			shot.createsMuzzleSmoke)
		{
			MuzzleSmoke ms = new MuzzleSmoke(shot, this);
			
			this.muzzleSmokes.add(ms);
			
			BackgroundMap.currentMap().addChild(ms, 1);
		}
	}
	
	/*******************************************************************************************************/
	// DISPOSE
	/*******************************************************************************************************/
	public void dispose()
	{
		// Disposes and forgets the shots only; clearing sharedInstance makes the next
		// sharedInstance() call create a new manager.
		for (Shot shot : this.shots)
			shot.dispose();
		this.shots.clear();
		
		ShotManager.sharedInstance = null;
	}
	
	/**
	 * Detaches the node and drops it from muzzleSmokes before the cast, so the node passed in must
	 * be a MuzzleSmoke for dispose to run.
	 */
	public void endSimpleAnimation(CCNode node)
	{
		node.removeFromParentAndCleanup(true);
		
		this.muzzleSmokes.remove(node);
		
		((MuzzleSmoke) node).dispose();
	}
}
