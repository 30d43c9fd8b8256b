package com.hg.gunsandglory2.collision;

/**
 * Collision shape of an object kind: the radius against other objects, the map radii (see
 * {@link CollisionObjectCircle}) and the circle's offset from the object's position.
 */
public class CollisionData {

	public int radiusOnUnits;
	public int[] radiusOnMap;
	public int offsetX, offsetY;

	public CollisionData(int radiusOnUnits, int[] radiusOnMap, int offsetX, int offsetY) {
		this.radiusOnUnits = radiusOnUnits;
		this.radiusOnMap = radiusOnMap;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public CollisionData(int radius, int offsetX, int offsetY) {
		this(radius, new int[] { 0, radius, 1 }, offsetX, offsetY);
	}
}
