/*
 * Configures an American anti-tank infantry unit. initWithUnitManager runs the base initialiser,
 * then sets sprite sheets, death timings, movement, combat, armour, cost, sounds and collision on
 * the inherited fields, and ends with postInit. Unlike the tank, it has no turret, head, movement
 * sound or death particle object, and it reuses its standing sheet for shooting. updateDeathState
 * only forwards to the base class.
 */
package com.hg.gunsandglory2.units;

import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponRPG;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

@Annotation.SavedObject
public class TankBuster extends GameObjectUnit {
// ############################################################################
// METHODS
// ############################################################################
	public void initWithUnitManager( UnitManager unitManager ) {
		super.initWithUnitManager( unitManager );
		
		faction = Faction.getFaction( FactionAmerican.class );

		// set config values
		framesX = 4;
		// Moving frames use framesY (5) rows of framesX (4) columns; the standing and shooting
		// sheets below pass 9 rows directly instead of framesY.
		framesY = 5;

		initStandingFramesWithName( "us_tankbuster_stand", 9, 0, 1 );
		initMovingFramesWithName( "us_tankbuster_walk", framesY, 0, framesX );
		// Shooting reuses the standing sheet, so no separate firing sheet is loaded.
		initShootingFramesWithName( "us_tankbuster_stand", 9 );
		initHealFramesWithName( "sfx_heal", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 } );
		initHitAnimationFramesWithName( "sfx_impact_flesh", new int[] { 0, 1, 2, 3 } );
		initDeathAnimationFramesWithName( "sfx_dying", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 } );
		initBaseReachedAnimationFramesWithName( "sfx_invasion", new int[] { 0, 1, 2, 3, 4, 5, 6 } );
		// config
		startRemoveAtDeathTimer = 0.1f;
		// Removal runs from deathTimer 0.1 to 0.7; the death animation is added at 0 and particles
		// at 0.6, all inside the 2.0 maximum.
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0f;
		deathAnimationOffsetY = 32f;

		// Acceleration and deceleration are far higher than the tank's (500 and 600 against 180
		// and 200), while the top speed is the same 65.
		acceleration = 500;
		deacceleration = 600;
		maxSpeed = 65;
		maxHitPoints = 300;
		attackRange = 180;
		damage = 150;
		splashDamageRange = 60f;
		// The splash minimum cap is 0 here, where the tank uses 0.1.
		splashDamageMinCap = 0.0f;

		weapon = new WeaponRPG( this );
		weapon.setCreationDistanceFromCenter( 24, 24 );
		weapon.setCreationCenterOffset( 6, 9 );
		reloadTime = 3.5f;
		volleyrate = 0;
		volleysize = 1;
		shootAnimationTime = 0.2f;
		stopAfterCollissionCounterMax = 1;

		shootingChancePer100msRegular = 1.5f;
		shootingChancePer100msWhenBlocked = 20.0f;

		baseDamage = 1;

		baseArmor = 0.0f;
		// Armour sits in slots 1 and 2 (20 and 60), the slots the tank leaves at 0, while slots 0
		// and 3 stay at 0.
		specificArmor[0] = 0;
		specificArmor[1] = 20;
		specificArmor[2] = 60;
		specificArmor[3] = 0;

		averageCash = 0.35f;
		score = 25;
		costs = faction.factoryCosts.get( WaveConfig.UnitTypes.AT_Soldier ).intValue();
		blobSpawnDelay = 0.75f;

		// No body correction, a turning allowance of 360 against the tank's 90, and zero inertia
		// separate this unit's movement from the tank's.
		needsBodyCorrectionForMovement = false;
		maxAllowedTurningDistanceWithoutStopping = 360;
		inertia = 0;

		animationSpeed = 0.1f;

		shootingDirections = 16;
		movingDirections = 8;
		standingDirections = 16;

		// With particles off, deathParticles is never assigned for this unit.
		hasDeathParticles = false;

		shootingSound = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.shooting_bazooka );
		explosionSound = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.explosion_big_2 );
		selectionSound = new AudioPlayer[2];
		selectionSound[0] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_american_selected_bazooka1 );
		selectionSound[1] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_american_selected_bazooka2 );

		// Same layout as the tank: the generic success clips come first, then two bazooka-specific
		// clips in the last two slots.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		for ( int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++ ) {
			victorySound[i] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					faction.GENERIC_SUCESS_SOUNDS[i] );
		}
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_bazooka1 );
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length + 1] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_bazooka2 );

		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for ( int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++ ){
			deathSound[i] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					faction.GENERIC_DEFEAT_SOUNDS[i] );
		}

		// Built from the class constants below; collisionObj reads its radii from this, so the
		// order must hold.
		objectData = new GameConfig.ObjectData( new CollisionData( COLLISSION_RADIUS, COLLISSION_RADIUS_MAP, 0, 0 ),
				0, 9, 24, 36 );
		collisionObj = CollisionObjectCircle.createWithRadius( this, objectData.collissionData.radiusOnUnits,
				objectData.collissionData.radiusOnMap );

		postInit();
	}

	/**
	 * Adds nothing to the base death update, so the tank's hit-flash overlay does not apply to
	 * this unit.
	 */
	@Override
	public void updateDeathState( float _dt ) {
		super.updateDeathState( _dt );
	}

	/**
	 * The hull radius on units is 16, smaller than the tank's 20.
	 */
	public static final int COLLISSION_RADIUS = 16;
	public static final int[] COLLISSION_RADIUS_MAP = new int[] { 2, 9, 1 };
}
