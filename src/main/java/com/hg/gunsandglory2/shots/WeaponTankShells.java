package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.units.GameObjectUnit;

/** The tank gun of a unit. */
public class WeaponTankShells extends Weapon {
	public WeaponTankShells(GameObjectUnit owner) {
		super(owner, ShotTankShell.class, 1);
	}
}
