package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

/** The grenade of a unit. */
public class WeaponGrenade extends Weapon {
	public WeaponGrenade(GameObjectUnit owner) {
		super(owner, ShotGrenade.class, 2);
	}
}
