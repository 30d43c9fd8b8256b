/*
 * Moves a projectile each frame from the muzzle towards a fixed point or a followed unit. initShot
 * fixes the start, target and direction; move then rebuilds the path, fixes the flight duration on
 * its first call and sets targetReached once that time has run out. Subclasses call initShot first
 * and then set the sprite, overshoot, flight time and explosion frames.
 */
package com.hg.gunsandglory2.shots;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.gunsandglory2.fx.FxGameObjectSingleAnimation;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;

/**
 * A projectile flying from a unit's muzzle to a unit (following it) or a point, overShoot pixels
 * past it. The flight takes the max time over the max-time distance and proportionally less when
 * shorter; its speed goes from the start to the end factor.
 */
public class Shot extends GameObject {
	public GameObjectUnit sourceUnit, targetUnit;
	public boolean targetReached, hasExplosion, createsMuzzleSmoke, updateVisualDirection;
	public float damage, shotStartSpeed = 1, shotEndSpeed = 1;
	public float startX, startY, targetX, targetY, direction;
	protected float overShoot, time, duration, maxTime = 0.15f, maxTimeDistance = 80;
	protected ArrayList<CCSpriteFrame> explosionFrames;

	protected void initShot(GameObjectUnit source, Object target, boolean muzzleSmoke) {
		init();
		sourceUnit = source;
		createsMuzzleSmoke = muzzleSmoke;
		if (target instanceof GameObjectUnit)
			targetUnit = (GameObjectUnit) target;
		// A target that is not a unit is taken as a point; without a source or any target point,
		// the shot keeps only its defaults.
		CGGeometry.CGPoint t = targetUnit != null ? targetUnit.position : (CGGeometry.CGPoint) target;
		if (source == null || t == null)
			return;
		damage = source.damage;
		targetX = t.x;
		targetY = t.y;
		// atan2(dx, dy) gives degrees clockwise from up: a target straight up gives 0, and one
		// straight to the right gives 90.
		direction = (float) Math.toDegrees(Math.atan2(t.x - source.position.x, t.y - source.position.y));
		CGGeometry.CGPoint m = source.weapon.muzzle(direction);
		startX = m.x;
		startY = m.y;
		setPosition(startX, startY);
	}

	public void setMaxTime(float seconds, int distance) {
		maxTime = seconds;
		maxTimeDistance = distance;
	}

	public void move(float dt) {
		if (targetUnit != null && !targetUnit.isDying) {
			targetX = targetUnit.position.x;
			targetY = targetUnit.position.y;
		}
		float dx = targetX - startX, dy = targetY - startY, d = (float) Math.hypot(dx, dy);
		if (d > 0) {
			dx += dx / d * overShoot;
			dy += dy / d * overShoot;
		}
		if (duration == 0)
			duration = Math.max(0.01f, maxTime * Math.min(1, (d + overShoot) / maxTimeDistance));
		time += dt;
		float u = Math.min(1, time / duration);
		// Share of the path covered by a speed that changes linearly from the start to the end
		// factor, divided by their mean so that f is 1 at u 1; e.g. start 2, end 0, u 0.5 gives (1
		// − 0.25) / 1 = 0.75.
		float f = (shotStartSpeed * u + (shotEndSpeed - shotStartSpeed) * u * u / 2) / ((shotStartSpeed + shotEndSpeed) / 2);
		setPosition(startX + dx * f, startY + dy * f);
		if (updateVisualDirection)
			setRotation((float) Math.toDegrees(Math.atan2(dx, dy)));
		targetReached = u >= 1;
		update(dt);
	}

	public void initExplosionAnimationFramesWithName(String name, int[] frames) {
		explosionFrames = GameObjectUnit.framesWithName(name, frames);
		hasExplosion = true;
	}

	public void createExplosion() {
		FxGameObjectSingleAnimation.createWithFrames(position.x, position.y, explosionFrames);
	}
}
