/*
 * Sets up a German medic that also carries a HealAura ability, added to its abilitys list.
 * initWithUnitManager runs the base initialisation, overwrites stats, animations, sounds and
 * collision data, then calls postInit. The owning manager decides the aura's interval and range:
 * owner 1 heals every 5.0 within 120, any other owner every 10.0 within 80. Unlike the Marksman
 * and Private, its victory and death sounds are two fixed medic lines each rather than the
 * faction's generic lists.
 */
package com.hg.gunsandglory2.units;

import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.WeaponMedicGun;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.unitAbilitys.HealAura;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

/**
 * A german medic unit which heals other friendly units
 */
@Annotation.SavedObject
public class Medic extends GameObjectUnit {
	
	/** The collision radius of the unit */
	public static final int   COLLISSION_RADIUS = 16;
	
	/** Collision radii of the unit on the map */
	public static final int[] COLLISSION_RADIUS_MAP = { 2 , 9 , 1};
	
	@Override
	public void initWithUnitManager(UnitManager parentManager) 
	{
		// Must come first so the base setup does not overwrite the values below; the aura branch
		// later reads this.parentManager.
		super.initWithUnitManager(parentManager);
		
		// set faction
		faction = Faction.getFaction(FactionGerman.class);
		
		// frame configuration
		framesX = 4;
		framesY = 5;
		
		// configure frame index ranges		    
		initStandingFramesWithName("ge_medic_stand", 9, 0, 1);
		// Passes framesY and framesX, so those assignments must stay above this call.
		initMovingFramesWithName("ge_medic_walk", framesY, 0, framesX);
		initShootingFramesWithName("ge_medic_stand", 9);
		initHealFramesWithName("sfx_heal", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8});
			
		// attributes for hit & death animations
		initHitAnimationFramesWithName("sfx_impact_flesh", new int[] {0, 1, 2, 3});
		initDeathAnimationFramesWithName("sfx_dying", new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		initBaseReachedAnimationFramesWithName("sfx_invasion", new int[] {0, 1, 2, 3, 4, 5, 6});
		
		startRemoveAtDeathTimer = 0.1f;
		endRemoveAtDeathTimer = 0.7f;
		maxDeathTime = 2.0f;
		addParticlesAtDeathTimer = 0.6f;
		addDeathAnimationAtDeathTimer = 0.0f;
		deathAnimationOffsetY = 32;
		// Set only for this unit; the Marksman and Private leave dotOffsetY at its inherited
		// value.
		dotOffsetY = 4;
		
		// speed
		acceleration = 500.0f;
		deacceleration = 600.0f;
		maxSpeed = 60.0f;
		
		// attack range
		attackRange = 160.0f;
		
		// hit points
		maxHitPoints = 350.0f;
		
		// heal ability
		HealAura healAura = HealAura.createWithParent(this);
		// Owner 1 heals twice as often and reaches 1.5 times as far: interval 5.0 against 10.0,
		// range 120 against 80.
		if(this.parentManager.owner == 1)
		{
			healAura.setHealInterval(5.0f);
			healAura.setHealRange(120.0f);
		}
		else
		{
			healAura.setHealInterval(10.0f);
			healAura.setHealRange(80.0f);
		}
		// Applied after the owner branch, so heal power and the 0.5 minimum range cap are the same
		// for every owner.
		healAura.setHealPower(30.0f, 3.0f);
		healAura.setHealRangeMinCap(0.5f);
		// Registers the aura among the unit's abilities; damage and weapon below are set
		// independently of it.
		abilitys.add(healAura);
		
		// damage
		damage = 15.0f;
		
		// weapon
		weapon = new WeaponMedicGun(this);
		weapon.setCreationDistanceFromCenter(24, 24);
		weapon.setCreationCenterOffset(0, 0);
		reloadTime = 1.0f;
		volleyrate = 1.0f;
		// Two shots per volley at volleyrate 1.0 with a 1.0 reload, against the Marksman's single
		// shot every 2.0.
		volleysize = 2;
		shootAnimationTime = 0.2f;
		
		// max seconds for unit to stand around if collided with obstruction
		stopAfterCollissionCounterMax = 0.5f;
		
		// shooting chance per 100ms
		shootingChancePer100msRegular = 1.0f;
		// The blocked chance is 25 times the regular 1.0.
		shootingChancePer100msWhenBlocked = 25.0f;
				
		// armor
		baseDamage = 1.0f;
		baseArmor = 0.0f;
		specificArmor[0] = 0;
		// Differs from the Marksman and Private only at index 1: 20 instead of 50.
		specificArmor[1] = 20.0f;
		specificArmor[2] = 20.0f;
		specificArmor[3] = 0.0f;
		
		// drop parameters and scores
		averageCash = 0.5f;
		// Ten times the score of 10 given to the Marksman and Private.
		score = 100;
		
		// get costs for unit from the faction
		costs = faction.factoryCosts.get(WaveConfig.UnitTypes.Special_Type01).intValue();
		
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
					R.raw.shooting_medic_pistol);
				
		// explosion sound
		explosionSound = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx,
					R.raw.explosion_big_2);
		
		// selection sounds
		selectionSound = new AudioPlayer[] {
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_medic1),
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_medic2),
			AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
				R.raw.speech_german_selected_medic3),
		};
		
		// victory sounds
		victorySound = new AudioPlayer[2];
		// Fixed two-slot array holding only medic lines, so changes to the faction's
		// GENERIC_SUCESS_SOUNDS do not reach it.
		victorySound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
			R.raw.speech_german_success_medic1);
		victorySound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
			R.raw.speech_german_success_medic2);
		
		// death sounds
		deathSound = new AudioPlayer[2];
		// Likewise fixed at two medic dying lines instead of the faction's GENERIC_DEFEAT_SOUNDS.
		deathSound[0] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
			R.raw.speech_german_dying_medic1);
		deathSound[1] = AudioPlayer.createWithSound(AudioPlayer.PlayerType.SoundPool, AudioPlayer.SoundType.Sfx,
			R.raw.speech_german_dying_medic2);
				
		// setup colliion data
		objectData = new GameConfig.ObjectData(new CollisionData(COLLISSION_RADIUS, 
			COLLISSION_RADIUS_MAP, 0, 0),
			0.0f, 8.0f, 32.0f, 38.0f);
		
		// add collision area
		collisionObj = CollisionObjectCircle.createWithRadius(this, objectData.collissionData.radiusOnUnits, 
			objectData.collissionData.radiusOnMap);
		
		// Runs after every field and the collision circle are in place, so it sees the values set
		// above.
		postInit();
	}
	
	@Override
	public void updateDeathState(float timeDelta)
	{
		// Adds nothing to the base class's handling of the death state.
		super.updateDeathState(timeDelta);
	}
}
