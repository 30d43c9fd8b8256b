package com.hg.gunsandglory2.units;

/**
 * The commander on a tank's turret; the unit turns it with the turret's direction.
 */
public class GameObjectUnitHead extends GameObjectUnitTurret {
	public void initWithUnitHead(String name, int rows, int cols, UnitManager m, GameObjectUnit parent) {
		initWithUnitTurret(name, rows, cols, m, parent);
	}
}
