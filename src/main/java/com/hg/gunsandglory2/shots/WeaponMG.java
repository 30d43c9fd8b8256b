package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

/** The machine gun of a unit. */
public class WeaponMG extends Weapon {
	public WeaponMG(GameObjectUnit owner) {
		super(owner, ShotBullet.class, 0);
	}
}
