/*
 * Sets up a German marksman by overwriting inherited unit fields with fixed stats, animations,
 * sounds and a collision circle inside initWithUnitManager. The base initialisation runs first and
 * postInit runs last, so every value assigned in between lands after the former and before the
 * latter. Damage is the one stat tied to the owning manager: owner 1 gets 45, any other owner 40.
 * Death handling is left entirely to the base class.
 */
package com.hg.gunsandglory2.units;

import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponRifle;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

/**
 * A german marksman unit
 */
@Annotation.SavedObject
public class Marksman extends GameObjectUnit {
	
	/** The collision radius of the unit */
	public static final int   COLLISSION_RADIUS = 16;
	
	/** Collision radii of the unit on the map */
	public static final int[] COLLISSION_RADIUS_MAP = { 2 , 9 , 1};
	
	@Override
	public void initWithUnitManager(UnitManager parentManager) 
	{
		// Must stay first so the base setup cannot overwrite the values below; the damage line
		// later reads this.parentManager, not the parameter.
		super.initWithUnitManager(parentManager);
		
		// set faction
		faction = Faction.getFaction(FactionGerman.class);
		
		// frame configuration
		framesX = 4;
		framesY = 5;
		
		// configure frame index ranges		    
		initStandingFramesWithName("ge_marksman_stand", 9, 0, 1);
		// Takes framesY and framesX as arguments, so those two assignments have to come before
		// this call.
		initMovingFramesWithName("ge_marksman_walk", framesY, 0, framesX);
		// Reuses the standing sheet name and the same count 9 as the standing frames above.
		initShootingFramesWithName("ge_marksman_stand", 9);
		initHealFramesWithName("sfx_heal", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8});
			
		// attributes for hit & death animations
		initHitAnimationFramesWithName("sfx_impact_flesh", new int[] {0, 1, 2, 3});
		initDeathAnimationFramesWithName("sfx_dying", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		initBaseReachedAnimationFramesWithName("sfx_invasion", new int[] {0, 1, 2, 3, 4, 5, 6});
		
		// Removal runs from 0.1 to 0.7, both inside maxDeathTime of 2.0; the particle mark at 0.6
		// also falls in that window.
		startRemoveAtDeathTimer = 0.1f;
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;
		deathAnimationOffsetY = 32;
		
		// speed
		acceleration = 500.0f;
		deacceleration = 600.0f;
		maxSpeed = 75.0f;
		
		// hit points
		maxHitPoints = 250.0f;
				
		// attack range
		attackRange = 180.0f;
		
		// damage
		damage = (this.parentManager.owner == 1) ? 45.0f : 40.0f;
		
		// weapon
		weapon = new WeaponRifle(this);
		weapon.setCreationDistanceFromCenter(24, 24);
		weapon.setCreationCenterOffset(0, 0);
		reloadTime = 2.0f;
		volleyrate = 0.0f;
		// One shot per volley with a zero volleyrate, after the 2.0 reload set above.
		volleysize = 1;
		shootAnimationTime = 0.2f;
		
		// max seconds for unit to stand around if collided with obstruction
		stopAfterCollissionCounterMax = 0.75f;
		
		// shooting chance per 100ms
		shootingChancePer100msRegular = 1.5f;
		// The blocked chance is about 13 times the regular one (20 / 1.5 ≈ 13.3).
		shootingChancePer100msWhenBlocked = 20.0f;
				
		// armor
		baseDamage = 0.5f;
		baseArmor = 0.0f;
		// Indices 0 to 3 are written, so specificArmor must hold at least four entries or this
		// throws.
		specificArmor[0] = 0;
		specificArmor[1] = 50.0f;
		specificArmor[2] = 20.0f;
		specificArmor[3] = 0.0f;
		
		// drop parameters and scores
		averageCash = 0.2f;
		score = 10;
		
		// get costs for unit from the faction
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Soldier).intValue();
		
		blobSpawnDelay = 0.75f;
		needsBodyCorrectionForMovement = false;
		maxAllowedTurningDistanceWithoutStopping = 360.0f;
		inertia = 0.0f;
		
		// animation speed and number of directions
		animationSpeed = 0.1f;
		shootingDirections = 16;
		movingDirections = 8;
		standingDirections = 16;
		
		// turn off death particle effects
		hasDeathParticles = false;
		
		// shooting sound
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx,
					R.raw.shooting_german_soldier);
				
		// explosion sound
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx,
					R.raw.explosion_big_2);
		
		// selection sounds
		selectionSound = new AudioPlayer[] {
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_marksman1),
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_marksman2),
		};
		
		// victory sounds
		int i, len;
		// Sized for the faction's generic success sounds plus two marksman lines; with 3 generic
		// sounds the array has 5 slots, 0–2 generic and 3–4 marksman-specific.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		for (i=0, len=faction.GENERIC_SUCESS_SOUNDS.length; i<len; i++)
		{
			victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, 
   				faction.GENERIC_SUCESS_SOUNDS[i]);
		}
		
		// add specific victory sounds
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = 
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					R.raw.speech_german_success_marksman1);
		// Index length+1 is the last slot, so once the loop and these two lines run every slot is
		// filled.
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length+1] = 
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					R.raw.speech_german_success_marksman2);
				
		// death sounds
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		// One entry per generic defeat sound; if the faction has none the array is empty, since no
		// marksman-specific death line is appended.
		for(i=0, len=faction.GENERIC_DEFEAT_SOUNDS.length; i<len; i++)
		{
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
                   faction.GENERIC_DEFEAT_SOUNDS[i]);
		}
				
		// setup colliion data
		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, 
				COLLISSION_RADIUS_MAP, 0, 0),
				0.0f, 8.0f, 32.0f, 38.0f);
		
		// add collision area
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, 
			objectData.collissionData.radiusOnMap);
		
		// Runs after all stats, sounds and the collision circle are assigned, so it sees the
		// values set above.
		postInit();
	}
	
	@Override
	public void updateDeathState(float timeDelta)
	{
		// Adds nothing to the base class's handling of the death state.
		super.updateDeathState(timeDelta);
	}
}
