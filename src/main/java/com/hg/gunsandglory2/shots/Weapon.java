package com.hg.gunsandglory2.shots;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * A unit's weapon: builds its kind of shot at the muzzle and hands it to the ShotManager. The
 * muzzle lies at the creation distance (an ellipse) towards the target, plus the centre offset.
 */
public class Weapon {
	public GameObjectUnit owner;
	public int damageType;
	public float vehicleXtraDamage, critChance, armorPiercingBonus, overShootValue;
	public float frenzyChance, frenzyDuration, frenzyCooldown, frenzyTimer;
	protected Class<? extends Shot> shotClass;
	protected int distanceX, distanceY, offsetX, offsetY;

	public Weapon(GameObjectUnit owner, Class<? extends Shot> shotClass, int damageType) {
		this.owner = owner;
		this.shotClass = shotClass;
		this.damageType = damageType;
	}

	public void setCreationDistanceFromCenter(int dx, int dy) {
		distanceX = dx;
		distanceY = dy;
	}

	public void setCreationCenterOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/** each shot may start a frenzy (no reload) of the duration, at most once per cooldown */
	public void setGoFrenzy(float chance, float duration, float cooldown) {
		frenzyChance = chance;
		frenzyDuration = duration;
		frenzyCooldown = cooldown;
		frenzyTimer = -cooldown;
	}

	public boolean isInFrenzy() {
		return frenzyTimer > 0;
	}

	public void update(float dt) {
		frenzyTimer -= dt;
	}

	/** the muzzle position for a shot towards the direction (degrees clockwise from up) */
	public CGGeometry.CGPoint muzzle(float direction) {
		double a = Math.toRadians(direction);
		return new CGGeometry.CGPoint(owner.position.x + offsetX + (float) Math.sin(a) * distanceX,
				owner.position.y + offsetY + (float) Math.cos(a) * distanceY);
	}

	/** Fires one shot at the target unit. */
	public void fire(GameObjectUnit target) {
		Shot shot;
		try {
			shot = shotClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		shot.initShot(owner, target, true);
		ShotManager.sharedInstance().addShot(shot);
		Sound.startSound(owner.shootingSound);
		if (frenzyChance > 0 && frenzyTimer <= -frenzyCooldown && CGGeometry.rand.nextFloat() < frenzyChance)
			frenzyTimer = frenzyDuration;
	}
}
