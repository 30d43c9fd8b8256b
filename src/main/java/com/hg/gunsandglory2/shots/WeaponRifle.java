package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

/** The rifle of a unit. */
public class WeaponRifle extends Weapon {
	public WeaponRifle(GameObjectUnit owner) {
		super(owner, ShotBullet.class, 0);
	}
}
