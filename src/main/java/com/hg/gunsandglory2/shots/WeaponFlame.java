package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

/** The flame thrower of a unit. */
public class WeaponFlame extends Weapon {
	public WeaponFlame(GameObjectUnit owner) {
		super(owner, ShotFlame.class, 3);
	}
}
