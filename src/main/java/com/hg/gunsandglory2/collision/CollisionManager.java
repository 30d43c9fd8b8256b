/*
 * Broad-phase collision for map objects: the map is cut into square sectors of
 * COLLISIONMANAGER_SECTOR_SIZE tiles, and each CollisionObject is listed in every sector its tile
 * area overlaps. setup must run before any other call, because every query and update indexes the
 * sectors array it builds. Queries turn a CollisionObject's tile area at a trial offset into a
 * sector range and ask only those sectors for the first hit, the first standing unit or every hit.
 * updateSectors moves an object between sector lists when its range changes, or else marks its
 * sectors dirty, and resolveCollisions then runs pairwise callbacks only in dirty sectors. The
 * single shared instance and the static tile scratch point and size are reused by every call.
 */
package com.hg.gunsandglory2.collision;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;

public class CollisionManager {

	public final static int COLLISIONMANAGER_SECTOR_SIZE = 3;

	private static CollisionManager sharedInstance;

	/**
	 * Scratch outputs for tileArea; each call overwrites them, so their values are valid only
	 * inside the method that filled them.
	 */
	static CGGeometry.CGPoint tileCachePoint = new CGGeometry.CGPoint();
	static CGGeometry.CGSize tileCacheSize = new CGGeometry.CGSize();

	public static CollisionManager sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new CollisionManager();
			sharedInstance.init();
		}
		return sharedInstance;
	}

	public void init() {}

	public void dispose() {
		// Dropping the reference makes the next sharedInstance call build a fresh manager, which
		// needs setup again before use.
		sharedInstance = null;
	}

	public void resolveCollisions(float dt) {
		// Every sector is visited, but a sector with no addition, move or setDirty since its last
		// pass returns at once.
		for (int x = 0; x < sectors.length; x++) {
			for (int y = 0; y < sectors[x].length; y++) {
				sectors[x][y].reolveCollisions(dt);
			}
		}
	}


	public boolean checkCollision(CollisionObject co, float x, float y) {
		// The map is tested first; object collision is checked only when the map does not block
		// the position.
		return checkCollisionWithMap(co, x, y) != null
				|| checkCollissionForObject(co, x, y) != null;
	}

	public GameObject checkCollissionForObject(CollisionObject co, float x, float y) {

		GameObject result = null;
		// x and y are a trial offset passed to tileArea, so the query asks what the object would
		// hit if moved there.
		co.tileArea(tileCachePoint, tileCacheSize, x, y);
		// Tile coordinates become sector indices by dividing by the sector size and truncating,
		// clamped into the array; the end is the start plus the size in sectors rounded up, e.g. a
		// tile area at x 4 with width 2 gives start 1 and end 1 + ceil(0.67) = 2.
		int startX = (int) Math.max(0, Math.min(sectors.length - 1, tileCachePoint.x / COLLISIONMANAGER_SECTOR_SIZE));
		int startY = (int) Math.max(0, Math.min(sectors[0].length - 1, tileCachePoint.y / COLLISIONMANAGER_SECTOR_SIZE));

		int endX = (int) Math.min(sectors.length - 1, startX + Math.ceil(tileCacheSize.width / COLLISIONMANAGER_SECTOR_SIZE));
		int endY = (int) Math.min(sectors[0].length - 1, startY + Math.ceil(tileCacheSize.height / COLLISIONMANAGER_SECTOR_SIZE));

		for (int secX = startX; secX <= endX; secX++) {
			for (int secY = startY; secY <= endY; secY++) {
				// Returns the first colliding game object, searching column by column, so a hit in
				// an earlier sector hides any in later ones.
				result = sectors[secX][secY].collideWithObject(co, x, y);
				if (result != null)
					return result;
			}
		}
		return result;
	}
	
	public GameObjectUnit checkCollissionForGameObjectUnitStanding(CollisionObject co, float x, float y) {
		GameObjectUnit result = null;
		co.tileArea(tileCachePoint, tileCacheSize, x, y);
		int startX = (int) Math.max(0, Math.min(sectors.length - 1, tileCachePoint.x / COLLISIONMANAGER_SECTOR_SIZE));
		int startY = (int) Math.max(0, Math.min(sectors[0].length - 1, tileCachePoint.y / COLLISIONMANAGER_SECTOR_SIZE));

		int endX = (int) Math.min(sectors.length - 1, startX + Math.ceil(tileCacheSize.width / COLLISIONMANAGER_SECTOR_SIZE));
		int endY = (int) Math.min(sectors[0].length - 1, startY + Math.ceil(tileCacheSize.height / COLLISIONMANAGER_SECTOR_SIZE));
		for (int secX = startX; secX <= endX; secX++) {
			for (int secY = startY; secY <= endY; secY++) {
				result = sectors[secX][secY].collideWithGameObjectUnitStanding(co, x, y);
				if (result != null)
					return result;
			}
		}
		return result;
	}

	public ArrayList<GameObject> checkCollissionForObjectShowAll(CollisionObject co, float x, float y) {

		ArrayList<GameObject> result = new ArrayList<GameObject>();
		co.tileArea(tileCachePoint, tileCacheSize, x, y);
		int startX = (int) Math.max(0, Math.min(sectors.length - 1, tileCachePoint.x / COLLISIONMANAGER_SECTOR_SIZE));
		int startY = (int) Math.max(0, Math.min(sectors[0].length - 1, tileCachePoint.y / COLLISIONMANAGER_SECTOR_SIZE));

		int endX = (int) Math.min(sectors.length - 1, startX + Math.ceil(tileCacheSize.width / COLLISIONMANAGER_SECTOR_SIZE));
		int endY = (int) Math.min(sectors[0].length - 1, startY + Math.ceil(tileCacheSize.height / COLLISIONMANAGER_SECTOR_SIZE));
		for (int secX = startX; secX <= endX; secX++) {
			for (int secY = startY; secY <= endY; secY++) {
				// An object listed in several sectors of the range is added once per such sector,
				// so the list can hold the same object more than once.
				ArrayList<GameObject> objects = sectors[secX][secY].collideWithObjectShowAll(co, x, y);
				if (objects != null)
					result.addAll(objects);
			}
		}
		return result;
	}

	public CGGeometry.CGPoint checkCollisionWithMap(CollisionObject co, float x, float y) {
		// Returns the shared static mapCollisionCache point, not a new object, whenever collideMap
		// reports a hit; null means the map does not block the position.
		return co.collideMap(x, y) ? CollisionObject.mapCollisionCache : null;
	}

	// sector management

	private CollisionSector[][] sectors;

	public void setup(BackgroundMap map) {
		// Sector counts round up so a partial sector at the map edge exists, e.g. a map 10 tiles
		// wide gives ceil(10 / 3) = 4 columns.
		int sizeX = (int) Math.ceil(map.mapSize().width / COLLISIONMANAGER_SECTOR_SIZE);
		int sizeY = (int) Math.ceil(map.mapSize().height / COLLISIONMANAGER_SECTOR_SIZE);

		sectors = new CollisionSector[sizeX][sizeY];

		for (int x = 0; x < sizeX; x++) {
			for (int y = 0; y < sizeY; y++) {
				sectors[x][y] = CollisionSector.createWithSector(x, y, map);
			}
		}
	}

	public void addObject(CollisionObject co) {

		// Offset 0,0 takes the current tile area; unlike the queries, the end rounds up the far
		// edge, so an area from x 3 with width 3 gives sectors 1 to ceil(6 / 3) = 2.
		co.tileArea(tileCachePoint, tileCacheSize, 0, 0);
		int startX = (int) Math.max(0, Math.min(sectors.length - 1, tileCachePoint.x / COLLISIONMANAGER_SECTOR_SIZE));
		int startY = (int) Math.max(0, Math.min(sectors[0].length - 1, tileCachePoint.y / COLLISIONMANAGER_SECTOR_SIZE));

		int endX = (int) Math.min(sectors.length - 1, Math.ceil((tileCachePoint.x + tileCacheSize.width) / COLLISIONMANAGER_SECTOR_SIZE));
		int endY = (int) Math.min(sectors[0].length - 1, Math.ceil((tileCachePoint.y + tileCacheSize.height) / COLLISIONMANAGER_SECTOR_SIZE));

		for (int x = startX; x <= endX; x++) {
			for (int y = startY; y <= endY; y++) {
				sectors[x][y].addObject(co);
			}
		}

		// The stored range lets updateSectors take the object out of exactly the sectors it was
		// added to.
		co.setCollisionSector(startX, startY, endX, endY);
	}

	public void removeObject(CollisionObject co) {
		// Scans every sector rather than the stored range; removal marks no sector dirty.
		for (int x = 0; x < sectors.length; x++) {
			for (int y = 0; y < sectors[x].length; y++) {
				sectors[x][y].removeObject(co);
			}
		}
	}

	public void updateSectors(CollisionObject co) {

		co.tileArea(tileCachePoint, tileCacheSize, 0, 0);
		int startX = (int) Math.max(0, Math.min(sectors.length - 1, tileCachePoint.x / COLLISIONMANAGER_SECTOR_SIZE));
		int startY = (int) Math.max(0, Math.min(sectors[0].length - 1, tileCachePoint.y / COLLISIONMANAGER_SECTOR_SIZE));

		int endX = (int) Math.min(sectors.length - 1, Math.ceil((tileCachePoint.x + tileCacheSize.width) / COLLISIONMANAGER_SECTOR_SIZE));
		int endY = (int) Math.min(sectors[0].length - 1, Math.ceil((tileCachePoint.y + tileCacheSize.height) / COLLISIONMANAGER_SECTOR_SIZE));

		// The range is computed as in addObject and compared with the stored one; only a changed
		// range moves list entries.
		if (startX != co.collisionSectorX || startY != co.collisionSectorY || endX != co.collisionSectorX2 || endY != co.collisionSectorY2) {
			// remove from old sectors
			for (int x = co.collisionSectorX; x <= co.collisionSectorX2; x++) {
				for (int y = co.collisionSectorY; y <= co.collisionSectorY2; y++) {
					sectors[x][y].removeObject(co);
				}
			}

			// add to new sectors
			for (int x = startX; x <= endX; x++) {
				for (int y = startY; y <= endY; y++) {
					sectors[x][y].addObject(co);
				}
			}

			co.setCollisionSector(startX, startY, endX, endY);
		} else {
			// mark sectors dirty
			for (int x = co.collisionSectorX; x <= co.collisionSectorX2; x++) {
				for (int y = co.collisionSectorY; y <= co.collisionSectorY2; y++) {
					sectors[x][y].setDirty();
				}
			}
		}
	}

	/**
	 * A per-sector object list with a dirty flag; addObject and setDirty raise the flag and
	 * reolveCollisions clears it after a pass.
	 */
	static class CollisionSector {

		private ArrayList<CollisionObject> objects;
		private boolean isDirty;

		public void setDirty() {
			isDirty = true;
		}

		public static CollisionSector createWithSector(int x, int y, BackgroundMap map) {
			CollisionSector s = new CollisionSector();
			s.initWithSector(x, y, map);
			return s;
		}

		public void initWithSector(int x, int y, BackgroundMap map) {
			objects = new ArrayList<CollisionObject>(50);
			isDirty = false;
		}

		public void addObject(CollisionObject obj) {
			objects.add(obj);
			isDirty = true;
		}

		public void removeObject(CollisionObject obj) {
			objects.remove(obj);
		}
		
		public GameObject collideWithObject(CollisionObject obj, float x, float y) {
			int n = objects.size();
			for (int i = 0; i < n; i++) {
				CollisionObject obj2 = objects.get(i);

				// Skipping the object itself keeps a query from reporting its own entry.
				if (obj2 == obj)
				    continue;

				if (obj.collideWith(obj2, x, y, true)) {
					return obj2.gameObject_;
				}
			}
			return null;
		}
		
		public GameObjectUnit collideWithGameObjectUnitStanding(CollisionObject obj, float x, float y) {
			
			int n = objects.size();
			for (int i = 0; i < n; i++) {
				CollisionObject obj2 = objects.get(i);
				if (obj2 == obj)
				    continue;
				if (obj.collideWith(obj2, x, y, true)) {					
					if (obj2.gameObject() instanceof GameObjectUnit) {
						GameObjectUnit g = (GameObjectUnit) obj2.gameObject();
						// Only units standing still (currentSpeed 0) are returned; a moving unit
						// in contact is passed over and the search goes on.
						if (g.currentSpeed == 0) {
							return g;
						}
					}
				}
			}
			return null;
		}
		
		public ArrayList<GameObject> collideWithObjectShowAll(CollisionObject obj, float x, float y) {
			
			// Returns an empty list rather than null when nothing collides.
			ArrayList<GameObject> list = new ArrayList<GameObject>();
			
			int n = objects.size();
			for (int i = 0; i < n; i++) {
				CollisionObject obj2 = objects.get(i);

				if (obj2 == obj)
				    continue;

				if (obj.collideWith(obj2, x, y, true)) {
					list.add(obj2.gameObject_);
				}
			}
			return list;
		}
		
		public void reolveCollisions(float dt) {
			// A clean sector skips the whole pass, so objects here get no callbacks until
			// something flags the sector again.
			if (!isDirty) {
				return;
			}

			int n = objects.size();
			for (int i = 0; i < n; i++) {
				CollisionObject obj1 = objects.get(i);
				// Only objects with collisionFlag set start a check; a map hit clears the flag,
				// after which obj1 only takes part in pairs whose partner is flagged.
				if (!obj1.gameObject_.collisionFlag)
					continue;
				if (obj1.collideWithMap(0, 0, dt)) {
					obj1.gameObject_.collisionFlag = false;
				}

				// Every ordered pair is visited, so a pair whose objects are both flagged is
				// checked from each side and each object's onCollide can run twice per pass.
				int nn = objects.size();
				for (int ii = 0; ii < nn; ii++) {
					if (ii == i)
						continue;
					CollisionObject obj2 = objects.get(ii);

					if (obj2 == null || obj1 == null || (!obj1.gameObject_.collisionFlag && !obj2.gameObject_.collisionFlag)) {
						continue;
					}

					// The overlap test passes false, so solidity is ignored here and non-solid
					// objects still get onCollide; solidity only affects the look-ahead below.
					if (obj1.collideWith(obj2, 0, 0, false)) {
						// an object only initiates the collision if it is flagged and would still collide after moving
						boolean initiator = obj1.gameObject_.collisionFlag;
						if (initiator && obj1.gameObject_ instanceof GameObjectUnit) {
							GameObjectUnit u = (GameObjectUnit) obj1.gameObject_;
							// Look-ahead of one step: offset is movement vector times speed times
							// dt, e.g. vector (1,0), speed 30 and dt 0.1 give (3,0); if the unit
							// no longer hits obj2 there, or either object is not solid, it is not
							// the initiator.
							float offsetX = u.movementVectorX * u.currentSpeed * dt;
							float offsetY = u.movementVectorY * u.currentSpeed * dt;
							if (!obj1.collideWith(obj2, offsetX, offsetY, true)) {
								initiator = false;
							}
						}
						obj1.gameObject_.onCollide(obj2.gameObject_, initiator, dt);

						// The same rule with roles swapped tells obj2 whether it drove the
						// contact.
						initiator = obj2.gameObject_.collisionFlag;
						if (initiator && obj2.gameObject_ instanceof GameObjectUnit) {
							GameObjectUnit u = (GameObjectUnit) obj2.gameObject_;
							float offsetX = u.movementVectorX * u.currentSpeed * dt;
							float offsetY = u.movementVectorY * u.currentSpeed * dt;
							if (!obj2.collideWith(obj1, offsetX, offsetY, true)) {
								initiator = false;
							}
						}
						obj2.gameObject_.onCollide(obj1.gameObject_, initiator, dt);
					}
				}
			}
			// The sector stays clean until an addObject, setDirty or updateSectors call flags it
			// again.
			isDirty = false;
		}
	}
}
