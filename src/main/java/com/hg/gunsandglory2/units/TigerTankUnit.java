/*
 * Configures a German tank with a turret and commander head that turn on their own, a looping
 * engine sound, smoke below half health and a drawn-out death. Small explosions appear on the hull
 * in the first second, the big explosion at 1.0 s and debris particles from 1.4 s, and the hull
 * vanishes at 1.6 s. Hit points depend on the side: 400 as an enemy, 500 for the player before
 * skill upgrades.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.cocos2d.CCSpriteBatchNode;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.fx.FxExplodingTank;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponTankShells;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

/**
 * German tank unit saved with the game, built like the American one: turret, head and extra
 * hit explosions during the first second of its death.
 */
@Annotation.SavedObject
public class TigerTankUnit extends GameObjectUnit {
	
	public void initWithUnitManager( UnitManager unitManager ) {

		super.initWithUnitManager( unitManager );

		faction = Faction.getFaction( FactionGerman.class );

		framesX = 3;
		framesY = 9;

		// Nine rows give 16 directions; standing uses column 1 and driving cycles three columns.
		initStandingFramesWithName( "ge_tank_vehicle", framesY, 0, 1 );
		initMovingFramesWithName( "ge_tank_vehicle", framesY, 0, framesX );
		initHealFramesWithName( "crate_fx_repair", new int[] { 0, 1, 2, 3, 4, 4, 3, 2, 1, 0 } );
		initHitAnimationFramesWithName( "sfx_impact_metal", new int[] { 0, 1, 2 } );
		initDeathHitAnimationFramesWithName( "sfx_explosion_small", new int[] { 0, 1, 2, 3, 4, 5 } );
		initDeathAnimationFramesWithName( "sfx_explosion_big", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 } );
		initBaseReachedAnimationFramesWithName( "sfx_invasion", new int[] { 0, 1, 2, 3, 4, 5, 6 } );
		initSmokeAnimationFramesWithName( "sfx_tank_smoke", new int[] { 0, 1, 2, 3, 4, 5 } );

		acceleration = 180;
		deacceleration = 200;
		maxSpeed = 55;
		// Owner 1 is the enemy side.
		if ( parentManager.owner == 1 ) {
			maxHitPoints = 400f;
		} else {
			maxHitPoints = 500f;
		}
		attackRange = 175;
		damage = 150;
		splashDamageRange = 60f;
		splashDamageMinCap = 0.1f;

		weapon = new WeaponTankShells( this );
		weapon.setCreationDistanceFromCenter( 40, 32 );
		weapon.setCreationCenterOffset( 0, 7 );
		reloadTime = 3.5f;
		volleyrate = 0;
		volleysize = 1;
		shootAnimationTime = 0.1f;
		stopAfterCollissionCounterMax = 1;

		shootingChancePer100msRegular = 2f;
		shootingChancePer100msWhenBlocked = 30f;

		baseDamage = 1;

		baseArmor = 0;
		// specificArmor[3] at 50 halves burn damage.
		specificArmor[0] = 65;
		specificArmor[1] = 0;
		specificArmor[2] = 0;
		specificArmor[3] = 50;

		averageCash = 0.5f;
		score = 50;
		costs = faction.factoryCosts.get( WaveConfig.UnitTypes.Tank ).intValue();
		blobSpawnDelay = 1.2f;

		// The hull turns with inertia 5 and moves along where it points, braking when more than
		// 90° off course; it takes 55/180 ≈ 0.31 s to reach full speed.
		needsBodyCorrectionForMovement = true;
		maxAllowedTurningDistanceWithoutStopping = 90f;
		inertia = 5;

		animationSpeed = 0.1f;

		shootingDirections = 16;
		movingDirections = 16;
		standingDirections = 16;

		// A turret of 9 rows gives 16 directions; inertia 10 closes half the gap at dt 0.05, and
		// it recoils when firing.
		turret = new GameObjectUnitTurret();
		turret.initWithUnitTurret( "ge_tank_turret", 9, 1, unitManager, this );
		turret.setIntertia( 10.0f );
		turret.setBouncingTurret( true );

		// Five rows give the head 8 directions; it follows the turret's direction.
		head = new GameObjectUnitHead();
		head.initWithUnitHead( "ge_tank_head", 5, 1, unitManager, this );

		// Both removal marks are 1.6, so the hull disappears at once instead of fading; the
		// manager drops the unit at 5 s.
		startRemoveAtDeathTimer = 1.6f;
		endRemoveAtDeathTimer = 1.6f;
		maxDeathTime = 5.0f;
		addParticlesAtDeathTimer = 1.4f;
		addDeathAnimationAtDeathTimer = 1.0f;
		deathAnimationOffsetY = 22.0f;
		dotOffsetY = 9.0f;

		hasDeathParticles = true;
		deathParticles = new FxExplodingTank( this );

		// Played as a loop by the MediaPlayer that postInit creates.
		movementSound = R.raw.movement_tank_engine_sound_loop;
		shootingSound = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.shooting_tank );
		explosionSound = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.explosion_big_1 );
		selectionSound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length];
		for ( int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++ ) {
			selectionSound[i] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					faction.GENERIC_SUCESS_SOUNDS[i] );
		}
		// Victory shares the selection array itself.
		victorySound = selectionSound;
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for ( int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++ ) {
			deathSound[i] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					faction.GENERIC_DEFEAT_SOUNDS[i] );
		}

		objectData = new GameConfig.ObjectData( new CollisionData( COLLISSION_RADIUS, COLLISSION_RADIUS_MAP, 0, 0 ),
				0, 7, 42, 38 );
		collisionObj = CollisionObjectCircle.createWithRadius( this, objectData.collissionData.radiusOnUnits,
				objectData.collissionData.radiusOnMap );

		// Must stay last, after every field that postInit reads.
		postInit();
	}

	@Override
	public void useBatchNode( CCSpriteBatchNode _batchNode ) {
		throw new NullPointerException();
	}

	@Override
	public void updateDeathState( float _dt ) {
		super.updateDeathState( _dt );

		// Small hits are only added during the first second and on frames shorter than 0.04 s.
		if ( deathTimer < 1 && _dt < 0.04f ) {

			// The quarter second elapsed, 0 to 3, picks one of the hit sprites.
			int triggeredShowHit = ( int ) ( deathTimer * 4.0f );

			// Even quarters always show a hit; odd ones only on frames shorter than 0.025 s.
			if ( triggeredShowHit % 2 == 0 || _dt < 0.025f ) {
				// A sprite still attached is still playing, so it is not restarted;
				// endSimpleAnimation detaches it when it finishes.
				if ( hitSprite[triggeredShowHit] != null && !children().contains( hitSprite[triggeredShowHit] ) ) {
					// The hit lands in the middle fifth of the width, placed higher for each later
					// quarter, plus a random spread.
					float hitPositionX = contentSize().width * 0.4f + rnd.nextFloat() * contentSize().width * 0.2f;
					float hitPositionY = 15 + contentSize().height * 0.3f + contentSize().height * triggeredShowHit
							* 0.04f + rnd.nextFloat() * contentSize().height * 0.15f;
					startSimpleAnimation( hitSprite[triggeredShowHit], hitAnimation[triggeredShowHit], hitPositionX,
							hitPositionY, 0.1f, deathHitAnimationFrames );
					// Passing an animation keeps startSimpleAnimation from adding the sprite, so
					// it is added here above the hull.
					addChild( hitSprite[triggeredShowHit], 4 );
				}
			}
		}
	}

	public static final int COLLISSION_RADIUS = 20;
	public static final int[] COLLISSION_RADIUS_MAP = new int[] { 8, 14, 3 };
}
