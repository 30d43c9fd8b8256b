/*
 * Base collision shape bound to a GameObject, holding filter settings and the inclusive sector
 * range that CollisionManager last filed it under. collideWith applies null, layer, group and
 * optional solidity filters, then dispatches on the other object's shape type to the subclass's
 * collideWithCircle. Subclasses supply the shape test, the map test and the tile area that the
 * manager uses to choose sectors, and initWithObject sets the defaults.
 */
package com.hg.gunsandglory2.collision;

import android.util.Log;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.objects.GameObject;

public abstract class CollisionObject {
	
	public static final int CP_NO_GROUP = 0;
	/**
	 * All bits set, so by default an object shares a layer with any object whose layer is nonzero.
	 */
	public static final int CP_ALL_LAYERS = 0xffffffff;
	
	protected float offsetX_;
	
	protected float offsetY_;

	protected GameObject gameObject_;

	protected collisionObjectType collisionType;
	
	/**
	 * Objects in the same nonzero group never collide with each other; CP_NO_GROUP (0) turns this
	 * filter off.
	 */
	protected int collisionGroup;
	
	protected int collisionLayer;

	/**
	 * Inclusive sector range written by setCollisionSector and read by
	 * CollisionManager.updateSectors.
	 */
	protected int collisionSectorX;
	
	protected int collisionSectorX2;
	
	protected int collisionSectorY;
	
	protected int collisionSectorY2;
	
	public enum collisionObjectType {
		CP_TYPE_NONE, 
		CP_TYPE_CIRCLE
	}	
		
	public float offsetX() {
		return offsetX_;
	}

	public float offsetY() {
		return offsetY_;
	}
	
	public void setOffset(float x, float y) {
		offsetX_ = x;
		offsetY_ = y;
	}

	public GameObject gameObject() {
		return gameObject_;
	}
	
	public collisionObjectType collisionType() {
		return collisionType;
	}

	public int collisioinGroup() {
		return collisionGroup;
	}
	
	public void setCollisionGroup(int group) {
		collisionGroup = group;
	}

	public int collisionLayer() {
		return collisionLayer;
	}
	
	public void setCollisionLayer(int layer) {
		collisionLayer = layer;
	}

	public void setCollisionSector(int startX, int startY, int endX, int endY) {
		collisionSectorX = startX;
		collisionSectorY = startY;
		collisionSectorX2 = endX;
		collisionSectorY2 = endY;
	}
	
	void initWithObject(GameObject go) {
		gameObject_ = go;
		collisionGroup = CP_NO_GROUP;
		collisionLayer = CP_ALL_LAYERS;
		collisionType = collisionObjectType.CP_TYPE_NONE;
	}
	
	final boolean collideWith(CollisionObject cp, float offsetX, float offsetY, boolean checkObstacles) {
		boolean collides = false;
		
		// Example: layers 1 and 2 share no bit (1 & 2 = 0), so there is no collision; groups 5 and
		// 5 are filtered out, groups 0 and 0 are not.
		if (cp == null       || 
		   (collisionLayer & cp.collisionLayer) == 0x00000000 ||
           (collisionGroup != CP_NO_GROUP && collisionGroup == cp.collisionGroup)) {
			return false;
		}

		// With checkObstacles, both game objects must be solid; the manager's queries pass true,
		// its pairwise overlap test passes false.
		if (checkObstacles && (!gameObject().isSolidObject() || !cp.gameObject().isSolidObject())) {
			return false;
		}
		
		// Dispatch uses only the other object's type; CP_TYPE_NONE logs a warning and reports no
		// collision.
		switch (cp.collisionType) {
			case CP_TYPE_NONE : 
			    Log.w("Collision", "Collission type not set for " + cp.getClass());
			break;
			case CP_TYPE_CIRCLE : 
			    collides = collideWithCircle((CollisionObjectCircle) cp, offsetX, offsetY);				
			break;
			default:
		        Log.w("Collision", "Cannot handle collission between " + this.getClass() + " and " + cp.getClass());			    
		}
		return collides;
	}
	
	static public CGGeometry.CGPoint mapCollisionCache = new CGGeometry.CGPoint();
	
	/**
	 * onMapCollide runs only on a hit, before the result is returned.
	 */
	boolean collideWithMap(float offsetX, float offsetY, float dt) {
		boolean collides = false;
		
		if (collideMap(offsetX, offsetY)) {
			gameObject_.onMapCollide(dt);
			collides = true;
		}	
		return collides;
	}
	
	abstract boolean collideWithCircle(CollisionObjectCircle cp, float offsetX, float offsetY);
	
	/**
	 * Fills point and size with the object's tile area shifted by the offset; CollisionManager
	 * divides them by the sector size.
	 */
	abstract void tileArea(CGGeometry.CGPoint point, CGGeometry.CGSize size, float offsetX, float offsetY); 
	
	abstract boolean collideMap(float offSetX, float offsetY);

	public abstract void debugDraw();
}
