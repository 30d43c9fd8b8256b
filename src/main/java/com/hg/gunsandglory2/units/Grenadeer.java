/*
 * Configures a German grenadier that throws one grenade with splash damage every 3.5 s, with 16
 * standing and shooting directions, 8 walking ones, a short fade on death and no particles. All
 * behaviour is inherited from GameObjectUnit; this class only fills fields after the super call
 * and finishes with postInit.
 */
package com.hg.gunsandglory2.units;

import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponGrenade;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

/**
 * A german grenadier unit throwing grenades with splash damage
 */
@Annotation.SavedObject
public class Grenadeer extends GameObjectUnit {
	
	/** The collision radius of the unit */
	public static final int   COLLISSION_RADIUS = 16;
	
	/** Collision radii of the unit on the map */
	public static final int[] COLLISSION_RADIUS_MAP = { 2 , 9 , 1};
	
	@Override
	public void initWithUnitManager(UnitManager parentManager) 
	{
		super.initWithUnitManager(parentManager);
		
		faction = Faction.getFaction(FactionGerman.class);
		
		framesX = 4;
		framesY = 5;
		
		// A sheet of 16 directions needs 16/2+1 = 9 rows and one of 8 needs 5 (framesY), matching
		// the direction counts set below; shooting reads column 2 of the same standing sheet.
		initStandingFramesWithName("ge_grenadier_stand", 9, 0, 1);
		initMovingFramesWithName("ge_grenadier_walk", framesY, 0, framesX);
		initShootingFramesWithName("ge_grenadier_stand", 9);
		initHealFramesWithName("sfx_heal", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8});
			
		initHitAnimationFramesWithName("sfx_impact_flesh", new int[] {0, 1, 2, 3});
		initDeathAnimationFramesWithName("sfx_dying", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		initBaseReachedAnimationFramesWithName("sfx_invasion", new int[] {0, 1, 2, 3, 4, 5, 6});
		
		// The death animation starts on the first death frame (mark 0), and the soldier fades out
		// between 0.1 and 0.7 s; the manager removes it at 2 s.
		startRemoveAtDeathTimer = 0.1f;
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;
		deathAnimationOffsetY = 32;
		dotOffsetY = 4;
		
		// It reaches 60 within 0.12 s and stops within 0.1 s.
		acceleration = 500.0f;
		deacceleration = 600.0f;
		maxSpeed = 60.0f;
		
		attackRange = 170.0f;
		
		maxHitPoints = 400.0f;
		
		damage = 120.0f;
		splashDamageRange = 100.0f;
		splashDamageMinCap = 0.1f;
		
		weapon = new WeaponGrenade(this);
		weapon.setCreationDistanceFromCenter(24, 24);
		weapon.setCreationCenterOffset(6, 9);
		// One shot per volley with no volley spacing, so the pose lasts 0.2 s, followed by 3.5 s
		// of reload.
		reloadTime = 3.5f;
		volleyrate = 0.0f;
		volleysize = 1;
		shootAnimationTime = 0.2f;
		
		stopAfterCollissionCounterMax = 1.0f;
		
		// A 1% roll per 100 ms while walking, and 20% while blocked, so a stuck grenadier looks
		// for targets much sooner.
		shootingChancePer100msRegular = 1.0f;
		shootingChancePer100msWhenBlocked = 20.0f;
				
		baseDamage = 1.0f;
		baseArmor = 0.0f;
		// specificArmor[3] is 0, so burning hurts at full strength.
		specificArmor[0] = 0;
		specificArmor[1] = 20.0f;
		specificArmor[2] = 60.0f;
		specificArmor[3] = 0.0f;
		
		averageCash = 0.35f;
		score = 25;
		
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.AT_Soldier).intValue();
		
		// It fades in over 0.75 s and cannot be targeted during that time.
		blobSpawnDelay = 0.75f;
		needsBodyCorrectionForMovement = false;
		// Inertia 0 turns instantly and a 360° limit never makes it brake to turn.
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
		
		// Victory reuses the selection players one by one.
		selectionSound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length];
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length];
		for (int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++)
		{
			selectionSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				faction.GENERIC_SUCESS_SOUNDS[i]);
			victorySound[i] = selectionSound[i];
		}
		
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for (int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++)
		{
			deathSound[i] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				faction.GENERIC_DEFEAT_SOUNDS[i]);
		}
				
		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, 
			COLLISSION_RADIUS_MAP, 0, 0),
			0.0f, 9.0f, 24.0f, 36.0f);
		
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, 
			objectData.collissionData.radiusOnMap);
		
		// Must stay last, after every field that postInit reads.
		postInit();
	}
	
	@Override
	public void updateDeathState(float timeDelta)
	{
		super.updateDeathState(timeDelta);
	}
}
