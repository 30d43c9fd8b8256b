package com.hg.gunsandglory2.unitAbilitys;

import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * An ability of a unit; the unit updates it every frame while it lives.
 */
public abstract class UnitAbility {
	public GameObjectUnit parent;

	public abstract void update(float dt);
}
