package com.hg.gunsandglory2.pathfinding;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.BackgroundMap;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Paths over the current map: every walkable tile is a node linked to its eight neighbours
 * (no corner cutting past blocked tiles); a breadth-first search gives the shortest chain.
 */
public class NodeManager {

	private static NodeManager sharedInstance;

	private BackgroundMap map;
	private int nextSpawn;

	public static NodeManager sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new NodeManager();
			sharedInstance.map = BackgroundMap.currentMap();
		}
		return sharedInstance;
	}

	public void dispose() {
		sharedInstance = null;
	}

	/**
	 * The way a new unit of the side takes: for the enemy (owner 1) from its spawn points in turn
	 * to the player's first base, for the player a single point at that base.
	 */
	public ArrayList<CGGeometry.CGPoint> spawnPath(int owner) {
		CGGeometry.CGPoint base = Level.sharedInstance().bases[0].position;
		if (owner != 1) {
			ArrayList<CGGeometry.CGPoint> path = new ArrayList<CGGeometry.CGPoint>();
			path.add(new CGGeometry.CGPoint(base.x, base.y));
			return path;
		}
		ArrayList<int[]> spawns = map.findTiles('S');
		int[] t = spawns.get(nextSpawn++ % spawns.size());
		CGGeometry.CGPoint start = map.convertTileToWorldPosition(t[0], t[1], true);
		ArrayList<CGGeometry.CGPoint> path = pathFrom(start, base);
		path.add(0, start);
		return path;
	}

	/**
	 * World points at tile centres from the tile after the start up to the target point itself;
	 * null when the target tile is blocked or out of reach.
	 */
	public ArrayList<CGGeometry.CGPoint> pathFrom(CGGeometry.CGPoint from, CGGeometry.CGPoint to) {
		float fromX = from.x, fromY = from.y, toX = to.x, toY = to.y;
		int w = (int) map.mapSize().width, h = (int) map.mapSize().height;
		int sx = map.tileX(fromX), sy = map.tileY(fromY), tx = map.tileX(toX), ty = map.tileY(toY);
		if (map.isBlocked(tx, ty))
			return null;
		// search from the target, so following the links from the start walks towards it
		int[] next = new int[w * h];
		java.util.Arrays.fill(next, -1);
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		next[tx + ty * w] = tx + ty * w;
		queue.add(tx + ty * w);
		int start = Math.max(0, Math.min(w - 1, sx)) + Math.max(0, Math.min(h - 1, sy)) * w;
		while (!queue.isEmpty() && next[start] < 0) {
			int c = queue.poll(), cx = c % w, cy = c / w;
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					int nx = cx + dx, ny = cy + dy;
					if ((dx == 0 && dy == 0) || map.isBlocked(nx, ny) && nx + ny * w != start
							|| nx < 0 || ny < 0 || nx >= w || ny >= h || next[nx + ny * w] >= 0
							|| dx != 0 && dy != 0 && (map.isBlocked(cx + dx, cy) || map.isBlocked(cx, cy + dy)))
						continue;
					next[nx + ny * w] = c;
					queue.add(nx + ny * w);
				}
			}
		}
		if (next[start] < 0)
			return null;
		ArrayList<CGGeometry.CGPoint> path = new ArrayList<CGGeometry.CGPoint>();
		for (int c = next[start]; c != tx + ty * w; c = next[c])
			path.add(map.convertTileToWorldPosition(c % w, c / w, true));
		path.add(new CGGeometry.CGPoint(toX, toY));
		return path;
	}
}
