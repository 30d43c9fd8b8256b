/*
 * Runs each soldier or tank frame by frame. update first handles death, base arrival and the spawn
 * fade, then burn damage, abilities, updateCombat and updateMovement, and last picks a sprite
 * frame for the current direction. Subclasses set stats and frames in initWithUnitManager after
 * the super call and must end with postInit, which reads those fields. UnitManager adds units,
 * calls update and drops them once they reach the base or deathTimer passes maxDeathTime, and its
 * findTarget supplies targets. The static helpers for angles, turning and directional frames are
 * shared with the turret.
 */
package com.hg.gunsandglory2.units;

import android.os.Message;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.fx.FxAnimation;
import com.hg.gunsandglory2.fx.FxDeathParticleManager;
import com.hg.gunsandglory2.fx.FxGameObjectSingleAnimation;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.shots.Weapon;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.sound.AudioPlayer;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.unitAbilitys.UnitAbility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Base of all soldiers and tanks: walks its path, fights units of the other side in volleys,
 * burns, dies on a timeline and pays the player for enemies killed. Directions are degrees
 * clockwise from up; a sheet of n directions has n/2+1 rows, the left half mirrored.
 */
public abstract class GameObjectUnit extends GameObject {
	/**
	 * ignite resets burnTimer to this value, so a new flame hit restarts the full 3 seconds
	 * instead of adding to what is left.
	 */
	public static final float BURN_TIME = 3.0f;

	public UnitManager parentManager;
	public Faction faction;
	public int framesX, framesY;
	/**
	 * Marks in seconds on deathTimer, which counts from die(). The death animation starts at
	 * addDeathAnimationAtDeathTimer, particles at addParticlesAtDeathTimer, the fade runs from
	 * startRemove to endRemove, and the manager drops the unit at maxDeathTime.
	 */
	public float startRemoveAtDeathTimer, endRemoveAtDeathTimer, maxDeathTime, addParticlesAtDeathTimer, addDeathAnimationAtDeathTimer, deathAnimationOffsetY, dotOffsetY;
	public float acceleration, deacceleration, maxSpeed;
	public float maxHitPoints;
	/**
	 * Damage only lowers this value; the check at the start of the next update turns a value at or
	 * below 0 into die().
	 */
	@Annotation.Save public float hitPoints;
	public float attackRange, damage, splashDamageRange, splashDamageMinCap, dotDamage;
	public Weapon weapon;
	public float reloadTime, volleyrate, shootAnimationTime;
	public int volleysize;
	/**
	 * Percent chances rolled once per 100 ms while reloaded, so that a new target search happens;
	 * the blocked value applies while movement is stopped by a collision.
	 */
	public float stopAfterCollissionCounterMax, shootingChancePer100msRegular, shootingChancePer100msWhenBlocked;
	public float baseDamage, baseArmor;
	/**
	 * Four armor percentages; of these, only index 3 is read in this class, to cut burn damage.
	 */
	public float[] specificArmor;
	public float averageCash;
	public int score, costs;
	public float blobSpawnDelay;
	public boolean needsBodyCorrectionForMovement;
	public float maxAllowedTurningDistanceWithoutStopping, inertia, animationSpeed;
	public int shootingDirections, movingDirections, standingDirections;
	public boolean hasDeathParticles;
	public FxDeathParticleManager deathParticles;
	public AudioPlayer shootingSound, explosionSound;
	public AudioPlayer[] selectionSound, victorySound, deathSound;
	public int movementSound;
	public GameConfig.ObjectData objectData;
	public ArrayList<UnitAbility> abilitys;
	public GameObjectUnitTurret turret;
	public GameObjectUnitHead head;

	public boolean isDying, isReachingBase;
	/**
	 * Set during the spawn fade; findTarget skips protected units.
	 */
	@Annotation.Save public boolean isProtected;
	public float currentSpeed, movementVectorX, movementVectorY;
	public float lastHitTimer;
	public boolean hasHitAnimation;
	public CGGeometry.CGRect impactArea;
	public CCSprite[] hitSprite;
	public CCAnimation[] hitAnimation;
	public ArrayList<CCSpriteFrame> hitAnimationFrames, deathHitAnimationFrames;
	public GameObjectUnit lastDamageDealer;
	public boolean flameGrilledOnly = true;
	public float deathTimer;
	public Random rnd = new Random();

	public ArrayList<CGGeometry.CGPoint> path;
	public int pathIndex;
	public GameObjectUnit target;
	@Annotation.Save public float direction = 180;
	@Annotation.Save public float spawnTimer;
	public float burnTimer, burnDamage;
	protected float reloadTimer, volleyTimer, shootTimer, chanceTimer, stopCounter, passTimer, animTimer, smokeTimer;
	protected int volleyLeft;
	protected boolean blocked;
	protected CCSpriteFrame[][] standingFrames, movingFrames, shootingFrames;
	protected ArrayList<CCSpriteFrame> healFrames, deathFrames, baseReachedFrames, smokeFrames, burnFrames;
	protected AudioPlayer movementPlayer;

	/**
	 * Subclasses must call this first, because it creates specificArmor and the hit arrays that
	 * they then fill.
	 */
	public void initWithUnitManager(UnitManager m) {
		init();
		parentManager = m;
		specificArmor = new float[4];
		abilitys = new ArrayList<UnitAbility>();
		hitSprite = new CCSprite[5];
		hitAnimation = new CCAnimation[5];
		burnFrames = framesWithName("sfx_burning", new int[] { 0, 1, 2, 3, 4, 5 });
	}

	/** frames name_row_col.png of a sheet, rows by direction */
	static CCSpriteFrame[][] sheet(String name, int rows, int firstCol, int cols) {
		// Row r and column c map to name_(r+1)_(firstCol+c+1).png, for example row 0 and column 0
		// with firstCol 0 give name_1_1.png.
		CCSpriteFrame[][] f = new CCSpriteFrame[rows][cols];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				f[r][c] = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name + "_" + (r + 1) + "_" + (firstCol + c + 1) + ".png");
		return f;
	}

	/** frames name_(n+1).png of a single strip */
	public static ArrayList<CCSpriteFrame> framesWithName(String name, int[] numbers) {
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>();
		for (int n : numbers)
			list.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name + "_" + (n + 1) + ".png"));
		return list;
	}

	public void initStandingFramesWithName(String name, int rows, int firstCol, int cols) {
		standingFrames = sheet(name, rows, firstCol, cols);
	}

	public void initMovingFramesWithName(String name, int rows, int firstCol, int cols) {
		movingFrames = sheet(name, rows, firstCol, cols);
	}

	/** the shooting pose is the column after the standing one */
	public void initShootingFramesWithName(String name, int rows) {
		// firstCol 1 reads column 2 of each row, so the sheet needs at least two columns.
		shootingFrames = sheet(name, rows, 1, 1);
	}

	public void initHealFramesWithName(String name, int[] frames) {
		healFrames = framesWithName(name, frames);
	}

	public void initHitAnimationFramesWithName(String name, int[] frames) {
		hitAnimationFrames = framesWithName(name, frames);
	}

	public void initDeathAnimationFramesWithName(String name, int[] frames) {
		deathFrames = framesWithName(name, frames);
	}

	public void initBaseReachedAnimationFramesWithName(String name, int[] frames) {
		baseReachedFrames = framesWithName(name, frames);
	}

	public void initDeathHitAnimationFramesWithName(String name, int[] frames) {
		deathHitAnimationFrames = framesWithName(name, frames);
	}

	public void initSmokeAnimationFramesWithName(String name, int[] frames) {
		smokeFrames = framesWithName(name, frames);
	}

	/**
	 * Must run after the subclass has set maxHitPoints, standingFrames, objectData and
	 * movementSound, since all of them are read here.
	 */
	public void postInit() {
		hitPoints = maxHitPoints;
		initWithSpriteFrame(standingFrames[0][0]);
		hasHitAnimation = hitAnimationFrames != null;
		// Five hit sprites, built only when hit frames were given; TigerTankUnit indexes them by
		// quarter second of its death.
		for (int i = 0; hasHitAnimation && i < 5; i++) {
			hitSprite[i] = new CCSprite();
			hitSprite[i].initWithSpriteFrame(hitAnimationFrames.get(0));
			hitAnimation[i] = CCAnimation.animationWithFrames(CCAnimation.class, hitAnimationFrames);
		}
		GameConfig.ObjectData o = objectData;
		// The impact rectangle is centred on impactX/impactY rather than starting there.
		impactArea = new CGGeometry.CGRect(o.impactX - o.impactWidth / 2, o.impactY - o.impactHeight / 2, o.impactWidth, o.impactHeight);
		if (movementSound != 0) {
			movementPlayer = AudioPlayer.createWithSound(AudioPlayer.PlayerType.MediaPlayer, AudioPlayer.SoundType.Sfx, movementSound);
			movementPlayer.setIsLooping(true);
		}
		// Skill upgrades apply only to the player's side and run last, so they change the values
		// the subclass set.
		if (parentManager.owner != 1)
			for (Skill s : Level.sharedInstance().skills())
				s.upgradeUnitEffect(this);
	}

	static float angle(float dx, float dy) {
		// atan2(dx, dy), not (dy, dx), makes 0 point up and 90 point right; for example dx 1 and
		// dy 0 give 90.
		return (float) Math.toDegrees(Math.atan2(dx, dy));
	}

	/** signed shortest turn from a to b in degrees */
	static float angleDiff(float a, float b) {
		// The difference is folded into -180..180. For example, a 350 and b 10 give -340, which
		// becomes +20; a 10 and b 350 give -20.
		float d = (b - a) % 360;
		return d > 180 ? d - 360 : d < -180 ? d + 360 : d;
	}

	/** turns towards the wanted direction; inertia 0 turns at once */
	static float turn(float from, float to, float inertia, float dt) {
		// Each frame closes the fraction dt·inertia of the gap, capped at all of it. With inertia
		// 5 and dt 0.05, a turn from 0 to 90 goes to 22.5. The result may leave 0..360;
		// showDirection normalises it.
		return inertia <= 0 ? to : from + angleDiff(from, to) * Math.min(1, dt * inertia);
	}

	/** shows the frame of the sheet column for the direction out of n, mirrored on the left half */
	static void showDirection(CCSprite s, CCSpriteFrame[][] frames, int col, float dir, int n) {
		// The direction is normalised to 0..360 and rounded to one of n sectors. With n 16 and
		// 270°, the sector is 12; since 12 is greater than 8, row 4 is shown flipped. With 350°,
		// the value 15.56 rounds to 16 and wraps to 0. The column wraps modulo the row length,
		// which cycles walk frames.
		int sector = Math.round(((dir % 360 + 360) % 360) * n / 360f) % n;
		s.setFlipX(sector > n / 2);
		s.setDisplayFrame(frames[sector > n / 2 ? n - sector : sector][col % frames[0].length]);
	}

	float distanceSq(GameObjectUnit u) {
		// Squared distance, to be compared against the squared range without a square root.
		float dx = u.position.x - position.x, dy = u.position.y - position.y;
		return dx * dx + dy * dy;
	}

	@Override
	public void update(float dt) {
		if (isDying) {
			updateDeathState(dt);
			return;
		}
		if (isReachingBase)
			return;
		// Hits land between frames, so death is detected here, before anything else can act this
		// frame.
		if (hitPoints <= 0) {
			die();
			return;
		}
		lastHitTimer += dt;
		// While spawning, the unit does nothing else. Opacity rises linearly; with blobSpawnDelay
		// 0.75 and 0.375 left, it is 127.
		if (spawnTimer > 0) {
			spawnTimer -= dt;
			isProtected = spawnTimer > 0;
			setOpacity((int) (255 * Math.max(0, 1 - spawnTimer / blobSpawnDelay)));
			return;
		}
		if (burnTimer > 0) {
			burnTimer -= dt;
			// Both armors reduce burn damage as percentages. With dotDamage 10, dt 0.1, baseArmor
			// 0 and specificArmor[3] 50, the unit loses 0.5.
			hitPoints -= burnDamage * dt * (100 - baseArmor) / 100 * (100 - specificArmor[3]) / 100;
		}
		// smokeTimer is only counted down when the first two conditions hold, so a puff appears
		// every 0.5 s only while below half health.
		if (smokeFrames != null && hitPoints < maxHitPoints / 2 && (smokeTimer -= dt) <= 0) {
			smokeTimer = 0.5f;
			FxGameObjectSingleAnimation.createWithFrames(position.x, position.y + dotOffsetY, smokeFrames);
		}
		for (UnitAbility a : abilitys)
			a.update(dt);
		updateCombat(dt);
		updateMovement(dt);
		animTimer += dt;
		// Moving frames win over shooting frames; the walk column advances once every
		// animationSpeed seconds.
		if (currentSpeed > 0)
			showDirection(this, movingFrames, (int) (animTimer / animationSpeed), direction, movingDirections);
		else if (shootTimer > 0 && shootingFrames != null)
			showDirection(this, shootingFrames, 0, direction, shootingDirections);
		else
			showDirection(this, standingFrames, 0, direction, standingDirections);
		// The turret aims at the target or, without one, along the hull; the head then follows the
		// turret, so a unit with a turret must also have a head.
		if (turret != null) {
			turret.updateDirection(dt, target != null ? angle(target.position.x - position.x, target.position.y - position.y) : direction);
			head.updateDirection(dt, turret.direction);
		}
	}

	void updateCombat(float dt) {
		// reloadTimer keeps counting down during a volley too, but each volley's end sets it
		// afresh.
		reloadTimer -= dt;
		weapon.update(dt);
		// A target that died, left or moved out of range is dropped, which ends any running volley
		// below.
		if (target != null && (target.isDying || target.isReachingBase || distanceSq(target) > attackRange * attackRange))
			target = null;
		// volleyTimer starts at 0, so the first shot fires at once. Adding volleyrate keeps the
		// cadence even when a frame overshoots; with 3 shots at 0.2, they fire at 0, 0.2 and 0.4.
		if (volleyLeft > 0) {
			if (target == null) {
				volleyLeft = 0;
				reloadTimer = reloadTime;
			} else if ((volleyTimer -= dt) <= 0) {
				volleyLeft--;
				volleyTimer += volleyrate;
				weapon.fire(target);
				if (turret != null)
					turret.bounce();
				if (volleyLeft == 0)
					reloadTimer = weapon.isInFrenzy() ? 0 : reloadTime;
			}
		} else if (reloadTimer <= 0) {
			boolean chance = false;
			// One roll per whole 100 ms passed, with the remainder carried; dt 0.25 gives two
			// rolls and keeps 0.05. Rolls only happen while reloaded and not firing.
			for (chanceTimer += dt; chanceTimer >= 0.1f; chanceTimer -= 0.1f)
				chance |= rnd.nextFloat() * 100 < (blocked ? shootingChancePer100msWhenBlocked : shootingChancePer100msRegular);
			// A unit with no path left searches every frame; a walking unit searches only when a
			// roll succeeds.
			if (chance || path == null || pathIndex >= path.size()) {
				target = parentManager.findTarget(this);
				if (target != null) {
					volleyLeft = volleysize;
					volleyTimer = 0;
					// shootTimer covers the pose for the whole volley. For example, Grenadeer with
					// 1 shot and a 0.2 s pose gets 0.2 + 0 = 0.2 s.
					shootTimer = shootAnimationTime + volleyrate * (volleysize - 1);
				}
			}
		}
	}

	void updateMovement(float dt) {
		float wanted = direction;
		boolean go = false, wasMoving = currentSpeed > 0;
		// While shooting, the unit does not advance on its path and go stays false, so it brakes;
		// without a turret, the body turns to face the target.
		if (shootTimer > 0) {
			shootTimer -= dt;
			if (target != null && turret == null)
				wanted = angle(target.position.x - position.x, target.position.y - position.y);
		} else if (path != null && pathIndex < path.size()) {
			CGGeometry.CGPoint p = path.get(pathIndex);
			float dx = p.x - position.x, dy = p.y - position.y;
			// A waypoint counts as reached within 4 units (4² = 16) or within one frame's travel,
			// so fast units don't circle around it.
			if (dx * dx + dy * dy < Math.max(16, currentSpeed * dt * currentSpeed * dt)) {
				if (++pathIndex == path.size())
					arrive();
			} else {
				wanted = angle(dx, dy);
				go = true;
			}
		}
		direction = turn(direction, wanted, inertia, dt);
		// Once the heading differs from the wanted one by more than the limit, the unit brakes
		// while it turns.
		go &= Math.abs(angleDiff(direction, wanted)) <= maxAllowedTurningDistanceWithoutStopping;
		currentSpeed = go ? Math.min(maxSpeed, currentSpeed + acceleration * dt) : Math.max(0, currentSpeed - deacceleration * dt);
		if (currentSpeed > 0) {
			// Units with body correction move where the hull points; the others move straight
			// toward the waypoint whatever they face.
			double a = Math.toRadians(needsBodyCorrectionForMovement ? direction : wanted);
			movementVectorX = (float) Math.sin(a);
			movementVectorY = (float) Math.cos(a);
			float ox = movementVectorX * currentSpeed * dt, oy = movementVectorY * currentSpeed * dt;
			CollisionManager cm = CollisionManager.sharedInstance();
			// While passTimer is positive the checks are skipped, so a stuck unit can push through
			// other units and the map.
			blocked = passTimer <= 0 && (cm.checkCollisionWithMap(collisionObj, ox, oy) != null
					|| cm.checkCollissionForGameObjectUnitStanding(collisionObj, ox, oy) != null);
			if (blocked) {
				currentSpeed = 0;
				// After stopAfterCollissionCounterMax seconds of being blocked, the unit gets 1 s
				// free of collisions; passTimer only runs down while it moves.
				if ((stopCounter += dt) > stopAfterCollissionCounterMax) {
					stopCounter = 0;
					passTimer = 1;
				}
			} else {
				passTimer -= dt;
				stopCounter = 0;
				setPosition(position.x + ox, position.y + oy);
				collisionFlag = true;
				cm.updateSectors(collisionObj);
				BackgroundMap.currentMap().updateSector(this);
			}
		}
		// The loop starts or stops only when the unit changes between standing and moving, not on
		// every frame.
		if (movementPlayer != null && wasMoving != currentSpeed > 0) {
			if (currentSpeed > 0)
				Sound.startSound(movementPlayer);
			else
				Sound.stopSound(movementPlayer);
		}
	}

	/** end of the path: the unit stops; enemies attack the player's base there */
	void arrive() {
		path = null;
		currentSpeed = 0;
		// A player unit just stops at its path end. An enemy leaves the collision, hits the
		// nearest base with baseDamage and hides; the manager then removes it.
		if (parentManager.owner != 1)
			return;
		isReachingBase = true;
		CollisionManager.sharedInstance().removeObject(collisionObj);
		FxGameObjectSingleAnimation.createWithFrames(position.x, position.y, baseReachedFrames);
		GameObjectBase base = null;
		// The level must hold at least one base here.
		for (GameObjectBase b : Level.sharedInstance().bases)
			if (base == null || dist(b) < dist(base))
				base = b;
		base.hit(baseDamage);
		playSuccessSound();
		setVisible(false);
	}

	private float dist(CCNode n) {
		return (float) Math.hypot(n.position.x - position.x, n.position.y - position.y);
	}

	/** walks to the map point along a path around blocked tiles; false when it cannot be reached */
	public boolean moveTo(float x, float y) {
		// When no path is found, the current path and pathIndex stay as they are.
		ArrayList<CGGeometry.CGPoint> p = NodeManager.sharedInstance().pathFrom(position(), new CGGeometry.CGPoint(x, y));
		if (p != null) {
			path = p;
			pathIndex = 0;
		}
		return p != null;
	}

	/** a flame hit: burns for dotDamage of the dealer per second */
	public void ignite(GameObjectUnit dealer) {
		// The flame sprite is only added when not already burning, so repeat hits don't stack
		// sprites; damage comes from the latest dealer.
		if (burnTimer <= 0)
			startSimpleAnimation(new CCSprite(), null, contentSize().width / 2, contentSize().height / 2 + dotOffsetY, 0.1f, burnFrames);
		burnTimer = BURN_TIME;
		burnDamage = dealer.dotDamage;
		lastDamageDealer = dealer;
	}

	public void showHeal() {
		startSimpleAnimation(new CCSprite(), null, contentSize().width / 2, contentSize().height / 2, 0.1f, healFrames);
	}

	void die() {
		isDying = true;
		deathTimer = 0;
		currentSpeed = 0;
		target = null;
		// Removing the collision object lets other units walk through the corpse during the death
		// timeline.
		CollisionManager.sharedInstance().removeObject(collisionObj);
		if (movementPlayer != null)
			Sound.stopSound(movementPlayer);
		if (parentManager.owner == 1)
			Level.sharedInstance().enemyKilled(this);
	}

	private boolean passed(float t0, float mark) {
		// True only in the single update where deathTimer crosses the mark. For mark 0.6, t0 0.58
		// and dt 0.04, the timer reaches 0.62 and this returns true once; it stays false after
		// that.
		return t0 <= mark && deathTimer > mark;
	}

	public void updateDeathState(float dt) {
		float t0 = deathTimer;
		deathTimer += dt;
		if (passed(t0, addDeathAnimationAtDeathTimer)) {
			FxGameObjectSingleAnimation.createWithFrames(position.x, position.y + deathAnimationOffsetY, deathFrames);
			Sound.startSound(explosionSound);
		}
		// Particles start in the frame that crosses the mark and are updated in every frame after
		// it.
		if (hasDeathParticles && passed(t0, addParticlesAtDeathTimer))
			deathParticles.start(dt);
		else if (hasDeathParticles && deathTimer > addParticlesAtDeathTimer)
			deathParticles.update(dt);
		// Opacity falls linearly between the two marks; with 0.1 and 0.7, at 0.4 it is 127. When
		// both marks are equal, the unit just disappears.
		if (deathTimer >= endRemoveAtDeathTimer)
			setVisible(false);
		else if (deathTimer > startRemoveAtDeathTimer)
			setOpacity((int) (255 * (endRemoveAtDeathTimer - deathTimer) / (endRemoveAtDeathTimer - startRemoveAtDeathTimer)));
	}

	/** plays the frames once on s at (x, y), then takes s off its parent; without an animation given, s is added to this unit */
	public void startSimpleAnimation(CCSprite s, CCAnimation a, float x, float y, float delay, ArrayList<CCSpriteFrame> frames) {
		CCAnimation animation = CCAnimation.animationWithFrames(CCAnimation.class, frames);
		animation.setDelay(delay);
		s.initWithSpriteFrame(frames.get(0));
		s.setPosition(x, y);
		// The sequence ends in endSimpleAnimation, which removes s from its parent; that lets a
		// hit sprite be reused.
		s.runAction(CCActionInterval.CCSequence.actions(
				FxAnimation.CCAnimateEx.actionWithAnimation(FxAnimation.CCAnimateEx.class, animation),
				CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "endSimpleAnimation")));
		// A caller passing an animation must add s itself; only its null test is used here.
		if (a == null)
			addChild(s, 4);
	}

	public void endSimpleAnimation(CCNode node) {
		node.removeFromParentAndCleanup(true);
	}

	private static void play(AudioPlayer[] sounds, Random rnd) {
		// Picks one at random; a null or empty array plays nothing.
		if (sounds != null && sounds.length > 0)
			Sound.startSound(sounds[rnd.nextInt(sounds.length)]);
	}

	public void playDefeatSound() {
		play(deathSound, rnd);
	}

	public void playSuccessSound() {
		play(victorySound, rnd);
	}

	public void playSelectionSound() {
		play(selectionSound, rnd);
	}

	@Override
	public void handleEvent(Message msg) {
		// Events are ignored once the unit is dying or has reached the base.
		if (!isDying && !isReachingBase)
			super.handleEvent(msg);
	}

	@Override
	protected void saveCustomData(NSDictionary dict) {
		dict.setObject("owner", parentManager.owner);
		dict.setObject("x", position.x);
		dict.setObject("y", position.y);
		ArrayList<Float> p = new ArrayList<Float>();
		// Only the waypoints still ahead are stored, flattened as x, y, x, y; pathIndex 2 of 4
		// points stores points 2 and 3.
		for (int i = pathIndex; path != null && i < path.size(); i++) {
			p.add(path.get(i).x);
			p.add(path.get(i).y);
		}
		dict.setObject("path", p);
	}

	@Override
	protected void loadObject(NSDictionary d) {
		UnitManagerCollection c = UnitManagerCollection.sharedInstance();
		// Owner 1 restores to the enemy manager and anything else to the player's. An odd trailing
		// value is ignored, and an empty list gives a null path. addUnit restarts the spawn fade
		// and protection.
		UnitManager m = d.getIntValue("owner") == 1 ? c.getEnemyManager() : c.getPlayerUnitManager();
		initWithUnitManager(m);
		ArrayList<CGGeometry.CGPoint> p = new ArrayList<CGGeometry.CGPoint>();
		List<?> l = (List<?>) d.objectForKey("path");
		for (int i = 0; i + 1 < l.size(); i += 2)
			p.add(new CGGeometry.CGPoint(((Number) l.get(i)).floatValue(), ((Number) l.get(i + 1)).floatValue()));
		m.addUnit(this, d.getFloatValue("x"), d.getFloatValue("y"), p.isEmpty() ? null : p);
	}
}
