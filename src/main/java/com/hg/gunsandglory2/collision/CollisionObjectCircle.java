/*
 * A circle collision shape for a game object. Its radius is tested against other circles by centre
 * distance. A separate map radius, shifted down by a foot offset, is tested against blocked tiles
 * in a square of tiles around that centre. The offX and offY arguments shift only this object's
 * centre, so a position can be tested before the object moves there.
 */
package com.hg.gunsandglory2.collision;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;

/**
 * A circle around the object's position plus offset. Against the map a second circle is used:
 * radiusOnMap = {foot offset below the position, radius in pixels, tiles searched around}.
 */
public class CollisionObjectCircle extends CollisionObject {

	private int radius;
	private int[] radiusOnMap;

	/**
	 * The default map radii are no foot offset, the same radius, and one tile searched on each
	 * side, which gives a 3 by 3 block.
	 */
	public static CollisionObjectCircle createWithRadius(GameObject go, int radius) {
		return createWithRadius(go, radius, new int[] { 0, radius, 1 });
	}

	public static CollisionObjectCircle createWithRadius(GameObject go, int radiusOnUnits, int[] radiusOnMap) {
		CollisionObjectCircle c = new CollisionObjectCircle();
		c.initWithObject(go);
		c.collisionType = collisionObjectType.CP_TYPE_CIRCLE;
		c.radius = radiusOnUnits;
		c.radiusOnMap = radiusOnMap;
		return c;
	}

	private float centerX(float offX) {
		return gameObject_.position.x + offsetX_ + offX;
	}

	private float centerY(float offY) {
		return gameObject_.position.y + offsetY_ + offY;
	}

	@Override
	boolean collideWithCircle(CollisionObjectCircle cp, float offX, float offY) {
		float dx = centerX(offX) - cp.centerX(0), dy = centerY(offY) - cp.centerY(0);
		float r = radius + cp.radius;
		// The test is strictly less than. Radii 10 and 15 with centres exactly 25 apart do not
		// collide.
		return dx * dx + dy * dy < r * r;
	}

	@Override
	void tileArea(CGGeometry.CGPoint point, CGGeometry.CGSize size, float offX, float offY) {
		BackgroundMap map = BackgroundMap.currentMap();
		int x1 = map.tileX(centerX(offX) - radius), x2 = map.tileX(centerX(offX) + radius);
		// y1 is taken from the centre plus the radius and y2 from the centre minus it. The height
		// y2 - y + 1 is positive only if tileY gives smaller rows for larger world y.
		int y1 = map.tileY(centerY(offY) + radius), y2 = map.tileY(centerY(offY) - radius);
		// Clamping the start to 0 shrinks the size as well. For example, x1 = -2 and x2 = 3 give x
		// 0 and width 4.
		point.x = Math.max(0, x1);
		point.y = Math.max(0, y1);
		size.width = x2 - point.x + 1;
		size.height = y2 - point.y + 1;
	}

	@Override
	boolean collideMap(float offX, float offY) {
		BackgroundMap map = BackgroundMap.currentMap();
		float cx = centerX(offX), cy = centerY(offY) - radiusOnMap[0];
		float r = radiusOnMap[1], tw = map.tileSize().width, th = map.tileSize().height;
		int tx = map.tileX(cx), ty = map.tileY(cy);
		for (int x = tx - radiusOnMap[2]; x <= tx + radiusOnMap[2]; x++) {
			for (int y = ty - radiusOnMap[2]; y <= ty + radiusOnMap[2]; y++) {
				if (!map.isBlocked(x, y))
					continue;
				CGGeometry.CGPoint p = map.convertTileToWorldPosition(x, y, false);
				// nearest point of the tile to the circle's centre
				float nx = Math.max(p.x, Math.min(cx, p.x + tw));
				float ny = Math.max(p.y, Math.min(cy, p.y + th));
				// A hit means the nearest point lies inside the map radius. That point is kept in
				// mapCollisionCache, and the search stops at the first blocked tile that hits.
				if ((nx - cx) * (nx - cx) + (ny - cy) * (ny - cy) < r * r) {
					mapCollisionCache.x = nx;
					mapCollisionCache.y = ny;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void debugDraw() {}
}
