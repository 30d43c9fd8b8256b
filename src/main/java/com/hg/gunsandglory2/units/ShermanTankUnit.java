/*
 * Configures an American tank unit. initWithUnitManager runs the base initialiser, then fills the
 * inherited fields with sprite sheets, movement, combat, armour, cost, sound and collision values.
 * It attaches a turret and a head object bound to this unit and the same manager, and finishes
 * with postInit. Hit points depend on the manager's owner value. During the death sequence,
 * updateDeathState lets the base class advance first and then, while deathTimer is below 1,
 * overlays small hit explosions at random points on the hull, picking one of four hit sprites from
 * the elapsed time.
 */
package com.hg.gunsandglory2.units;

import com.hg.android.cocos2d.CCSpriteBatchNode;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.fx.FxExplodingTank;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponTankShells;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

@Annotation.SavedObject
public class ShermanTankUnit extends GameObjectUnit {
// ############################################################################
// METHODS
// ############################################################################
	//	############ PUBLIC METHODS ############
	
	public void initWithUnitManager( UnitManager unitManager ) {

		super.initWithUnitManager( unitManager );

		faction = Faction.getFaction( FactionAmerican.class );

		// The standing sheet below uses one column per row, while the moving sheet cycles through
		// all framesX columns; both span framesY rows.
		framesX = 3;
		framesY = 9;

		initStandingFramesWithName( "us_tank_vehicle", framesY, 0, 1 );
		initMovingFramesWithName( "us_tank_vehicle", framesY, 0, framesX );
		initHealFramesWithName( "crate_fx_repair", new int[] { 0, 1, 2, 3, 4, 4, 3, 2, 1, 0 } );
		initHitAnimationFramesWithName( "sfx_impact_metal", new int[] { 0, 1, 2 } );
		initDeathHitAnimationFramesWithName( "sfx_explosion_small", new int[] { 0, 1, 2, 3, 4, 5 } );
		initDeathAnimationFramesWithName( "sfx_explosion_big", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 } );
		initBaseReachedAnimationFramesWithName( "sfx_invasion", new int[] { 0, 1, 2, 3, 4, 5, 6 } );
		initSmokeAnimationFramesWithName( "sfx_tank_smoke", new int[] { 0, 1, 2, 3, 4, 5 } );

		acceleration = 180;
		deacceleration = 200;
		maxSpeed = 65;
		// Hit points are 300 when the manager's owner equals 1 and 400 for any other owner value.
		if ( parentManager.owner == 1 ) {
			maxHitPoints = 300f;
		} else {
			maxHitPoints = 400f;
		}
		attackRange = 165;
		damage = 125;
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

		// The shooting chance per 100 ms rises fifteenfold, from 2 to 30, when the unit is
		// blocked.
		shootingChancePer100msRegular = 2f;
		shootingChancePer100msWhenBlocked = 30f;

		baseDamage = 1;

		baseArmor = 0;
		specificArmor[0] = 65;
		specificArmor[1] = 0;
		specificArmor[2] = 0;
		specificArmor[3] = 50;

		averageCash = 0.5f;
		score = 50;
		// Cost is read from the faction's factory price for the Tank unit type, so editing that
		// faction table changes this unit's price.
		costs = faction.factoryCosts.get( WaveConfig.UnitTypes.Tank ).intValue();
		blobSpawnDelay = 1.2f;

		needsBodyCorrectionForMovement = true;
		maxAllowedTurningDistanceWithoutStopping = 90f;
		inertia = 5;

		animationSpeed = 0.1f;

		shootingDirections = 16;
		movingDirections = 16;
		standingDirections = 16;

		// The turret gets twice the hull's inertia (10 against 5) and a 9-frame sheet.
		turret = new GameObjectUnitTurret();
		turret.initWithUnitTurret( "us_tank_turret", 9, 1, unitManager, this );
		turret.setIntertia( 10.0f );
		turret.setBouncingTurret( true );

		head = new GameObjectUnitHead();
		head.initWithUnitHead( "us_tank_head", 5, 1, unitManager, this );

		// On deathTimer the death animation comes first at 1.0, then particles at 1.4, then
		// removal at 1.6, with 5.0 as the maximum; the hit flashes in updateDeathState stop once
		// deathTimer reaches 1, the same point at which the death animation is added.
		startRemoveAtDeathTimer = 1.6f;
		endRemoveAtDeathTimer = 1.6f;
		maxDeathTime = 5.0f;
		addParticlesAtDeathTimer = 1.4f;
		addDeathAnimationAtDeathTimer = 1.0f;
		deathAnimationOffsetY = 22.0f;
		dotOffsetY = 9.0f;

		hasDeathParticles = true;
		deathParticles = new FxExplodingTank( this );

		movementSound = R.raw.movement_tank_engine_sound_loop;
		shootingSound = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.shooting_tank );
		explosionSound = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.explosion_big_1 );
		selectionSound = new AudioPlayer[2];
		selectionSound[0] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_american_selected_sherman1 );
		selectionSound[1] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_american_selected_sherman2 );
		// Every generic faction success clip is stored first, and the two tank-specific clips fill
		// the last two slots; with three generic clips the array has five entries, indices 0 to 4.
		victorySound = new AudioPlayer[faction.GENERIC_SUCESS_SOUNDS.length + 2];
		for ( int i = 0; i < faction.GENERIC_SUCESS_SOUNDS.length; i++ ) {
			victorySound[i] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					faction.GENERIC_SUCESS_SOUNDS[i] );
		}
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_sherman1 );
		victorySound[faction.GENERIC_SUCESS_SOUNDS.length + 1] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool,
				AudioPlayer.SoundType.Sfx, R.raw.speech_american_success_sherman2 );
		// Death sounds use only the generic faction defeat clips, with no tank-specific speech.
		deathSound = new AudioPlayer[faction.GENERIC_DEFEAT_SOUNDS.length];
		for ( int i = 0; i < faction.GENERIC_DEFEAT_SOUNDS.length; i++ ) {
			deathSound[i] = AudioPlayer.createWithSound( AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
					faction.GENERIC_DEFEAT_SOUNDS[i] );
		}

		objectData = new GameConfig.ObjectData( new CollisionData( COLLISSION_RADIUS, COLLISSION_RADIUS_MAP, 0, 0 ),
				0, 7, 42, 38 );
		// This reads its radii from objectData, so it must stay after the objectData assignment.
		collisionObj = CollisionObjectCircle.createWithRadius( this, objectData.collissionData.radiusOnUnits,
				objectData.collissionData.radiusOnMap );

		postInit();
	}

	// this unit does not support being rendered through a batch node
	@Override
	public void useBatchNode( CCSpriteBatchNode _batchNode ) {
		throw new NullPointerException();
	}

	@Override
	public void updateDeathState( float _dt ) {
		super.updateDeathState( _dt );

		// Extra hit flashes play only during the first second of dying, and only when the frame
		// step is under 40 ms, so slower frames skip them.
		if ( deathTimer < 1 && _dt < 0.04f ) {

			// Truncation maps deathTimer to a quarter-second slot: 0.6 gives (int) 2.4 = 2, so
			// slots 0 to 3 are reached before deathTimer hits 1.
			int triggeredShowHit = ( int ) ( deathTimer * 4.0f );

			// Even slots always qualify; odd slots (1 and 3) show only when the frame step is
			// below 25 ms.
			if ( triggeredShowHit % 2 == 0 || _dt < 0.025f ) {
				// The children check stops one slot's sprite from being added twice, since later
				// frames in the same quarter-second compute the same index.
				if ( hitSprite[triggeredShowHit] != null && !children().contains( hitSprite[triggeredShowHit] ) ) {
					// X lands between 40% and 60% of the content width.
					float hitPositionX = contentSize().width * 0.4f + rnd.nextFloat() * contentSize().width * 0.2f;
					// Y climbs with the slot index: with a content height of 100 and slot 2, it is
					// 15 + 30 + 8 plus up to 15, so between 53 and 68.
					float hitPositionY = 15 + contentSize().height * 0.3f + contentSize().height * triggeredShowHit
							* 0.04f + rnd.nextFloat() * contentSize().height * 0.15f;
					startSimpleAnimation( hitSprite[triggeredShowHit], hitAnimation[triggeredShowHit], hitPositionX,
							hitPositionY, 0.1f, deathHitAnimationFrames );
					addChild( hitSprite[triggeredShowHit], 4 );
				}
			}
		}
	}

	/**
	 * These two constants feed the CollisionData built in initWithUnitManager.
	 */
	public static final int COLLISSION_RADIUS = 20;
	public static final int[] COLLISSION_RADIUS_MAP = new int[] { 8, 14, 3 };
}
