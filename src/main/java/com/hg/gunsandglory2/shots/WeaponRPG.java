package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

/** The rocket launcher of a unit. */
public class WeaponRPG extends Weapon {
	public WeaponRPG(GameObjectUnit owner) {
		super(owner, ShotRPG.class, 1);
	}
}
