package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

/** The pistol of a unit. */
public class WeaponMedicGun extends Weapon {
	public WeaponMedicGun(GameObjectUnit owner) {
		super(owner, ShotBullet.class, 0);
	}
}
