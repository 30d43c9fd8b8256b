/*
 * Configures an American flame-thrower unit in initWithUnitManager. After the base setup it sets
 * animation frames, death timings, movement, combat values, armour per damage type, sounds and the
 * collision shape, and it ends with postInit. Its weapon builds ShotFlame shots, which carry 50 px
 * past the target.
 */
package com.hg.gunsandglory2.units;

import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponFlame;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

/**
 * An american flame-thrower unit; its flames set targets burning
 */
@Annotation.SavedObject
public class Flamer extends GameObjectUnit {
	
	/** The collision radius of the unit */
	public static final int   COLLISSION_RADIUS = 16;
	
	/** Collision radii of the unit on the map */
	public static final int[] COLLISSION_RADIUS_MAP = { 2 , 9 , 1};
	
	@Override
	public void initWithUnitManager(UnitManager parentManager) 
	{
		// The base setup runs first, so every value set below replaces what it set.
		super.initWithUnitManager(parentManager);
		
		// The faction must be set first, because the cost and the sound arrays below read from it.
		faction = Faction.getFaction(FactionAmerican.class);
		
		framesX = 4;
		framesY = 5;
		
		initStandingFramesWithName("us_flamer_stand", 9, 0, 1);
		initMovingFramesWithName("us_flamer_walk", framesY, 0, framesX);
		// Shooting reuses the standing frames.
		initShootingFramesWithName("us_flamer_stand", 9);
		initHealFramesWithName("sfx_heal", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8});
			
		initHitAnimationFramesWithName("sfx_impact_flesh", new int[] {0, 1, 2, 3});
		initDeathAnimationFramesWithName("sfx_dying", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		initBaseReachedAnimationFramesWithName("sfx_invasion", new int[] {0, 1, 2, 3, 4, 5, 6});
		
		startRemoveAtDeathTimer = 0.1f;
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;
		deathAnimationOffsetY = 32;
		
		acceleration = 500.0f;
		deacceleration = 600.0f;
		maxSpeed = 60.0f;
		
		maxHitPoints = 300.0f;
				
		attackRange = 110.0f;
		
		damage = 20.0f;
		
		dotDamage = 20.0f;
		
		weapon = new WeaponFlame(this);
		// ShotFlame copies this into its overshoot when the shot is created, so the flames reach
		// 50 px past the target.
		weapon.overShootValue = 50.0f;
		weapon.setCreationDistanceFromCenter(24, 24);
		weapon.setCreationCenterOffset(0, 0);
		reloadTime = 2.5f;
		volleyrate = 0.1f;
		volleysize = 6;
		shootAnimationTime = 0.6f;
		
		stopAfterCollissionCounterMax = 0.75f;
		
		shootingChancePer100msRegular = 1.5f;
		shootingChancePer100msWhenBlocked = 20.0f;
				
		baseDamage = 0.5f;
		baseArmor = 0.0f;
		// The index is the weapon's damage type: 0 for bullets, 1 for rockets and tank shells, 2
		// for grenades and 3 for flames, as the Weapon subclasses pass them.
		specificArmor[0] = 0;
		specificArmor[1] = 40.0f;
		specificArmor[2] = 20.0f;
		specificArmor[3] = 50.0f;
		
		averageCash = 0.5f;
		score = 50;
		
		// Taken from the faction's factory price table for this unit type; a missing entry would
		// throw when it is unboxed.
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Special_Type01).intValue();
		
		blobSpawnDelay = 0.75f;
		needsBodyCorrectionForMovement = false;
		maxAllowedTurningDistanceWithoutStopping = 360.0f;
		inertia = 0.0f;
		
		animationSpeed = 0.1f;
		shootingDirections = 16;
		movingDirections = 8;
		standingDirections = 16;
		
		hasDeathParticles = false;
		
		shootingSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					R.raw.shooting_bazooka);
				
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					R.raw.explosion_big_2);
		
		selectionSound = new AudioPlayer[] {
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_american_selected_bazooka1),
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_american_selected_bazooka2),
		};
		
		int i, len;
		// Two slots past the faction's generic success sounds hold this unit's own lines, at
		// indices length and length + 1; with three generic sounds the array has five entries, and
		// the own lines sit at 3 and 4.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length+2];
		for (i=0, len=faction.GENERIC_SUCESS_SOUNDS.length; i<len; i++)
		{
			victorySound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx, 
   				faction.GENERIC_SUCESS_SOUNDS[i]);
		}
		
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = 
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					R.raw.speech_american_success_bazooka1);
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length+1] = 
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					R.raw.speech_american_success_bazooka2);
				
		// Death sounds are only the faction's generic ones, with one player for each entry.
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for(i=0, len=faction.GENERIC_DEFEAT_SOUNDS.length; i<len; i++)
		{
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
                   faction.GENERIC_DEFEAT_SOUNDS[i]);
		}
				
		// The collision data takes radius 16 on units and the three map radii; the trailing
		// numbers are passed on as given.
		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, 
				COLLISSION_RADIUS_MAP, 0, 0),
				0.0f, 8.0f, 32.0f, 38.0f);
		
		// The circle reads its radii back from objectData, so it has to be built after it.
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, 
			objectData.collissionData.radiusOnMap);
		
		// Called only after every field above has been set.
		postInit();
	}
	
	@Override
	public void updateDeathState(float timeDelta)
	{
		// Adds nothing of its own, so the death handling is entirely the base class's.
		super.updateDeathState(timeDelta);
	}
}
