/*
 * The map is built from level data. The tile rows fill a grid indexed [x][y], water tiles feed one
 * water animation, spawn tiles get markers, and decorations are added as objects. Tile and world
 * coordinates convert both ways, with row 0 at the top of the world. Touches drag the map within
 * bounds, allowing limited overscroll while the finger is down. After release, update keeps the
 * fling going with decaying velocity and pulls the map back inside its bounds.
 */
package com.hg.gunsandglory2.objects;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.gunsandglory2.fx.AnimationFactory;
import com.hg.gunsandglory2.fx.WaterAnimation;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.scenes.GameScene;

import java.util.ArrayList;
import java.util.List;

/**
 * The battlefield: a tile grid read from the level data (rows from the top: '.' ground, '#'
 * blocked, '~' water, 'B' player base, 'S' enemy spawn, 'M' mine), the parent of every game
 * object, scrolled by dragging.
 */
public class BackgroundMap extends CCLayer {

	/**
	 * Distance in pixels a touch must move before it counts as a drag.
	 */
	public static int MAP_DRAG_TRESHOLD = 10;
	public static float MAX_OVERSCROLL_SIZE = 40.0f;
	/**
	 * Weight of the old velocity in the drag smoothing, and the per-frame decay of a fling.
	 */
	public static float MAP_DRAG_FILTER = 0.5f;
	public static float MAP_SCROLL_MIN_VALUE = 1.0f;
	public static boolean MAP_DISPLAY_INVISIBLE_OBJECT = false;
	public static boolean MAP_ENABLE_ZOOM_MODE = false;

	private static BackgroundMap currentMap;

	private String mapFile;
	private char[][] tiles;
	private final CGGeometry.CGSize mapSize = new CGGeometry.CGSize();
	private final CGGeometry.CGSize tileSize = new CGGeometry.CGSize();
	private WaterAnimation water;
	private final ArrayList<CCNode> invisibleObjects = new ArrayList<CCNode>();

	private float touchX, touchY, velocityX, velocityY;
	private boolean dragging, touching;

	public static BackgroundMap currentMap() {
		return currentMap;
	}

	public static BackgroundMap createWithDictionary(String mapFile, NSDictionary data) {
		BackgroundMap m = new BackgroundMap();
		m.initWithDictionary(mapFile, data);
		// currentMap is set before setupObjects, so code it calls finds this map through
		// currentMap().
		currentMap = m;
		m.setupObjects(data);
		return m;
	}

	public void initWithDictionary(String file, NSDictionary data) {
		init();
		mapFile = file;
		List<?> rows = (List<?>) data.objectForKey("tiles");
		int w = ((String) rows.get(0)).length(), h = rows.size();
		tiles = new char[w][h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				tiles[x][y] = ((String) rows.get(y)).charAt(x);
		mapSize.width = w;
		mapSize.height = h;
		tileSize.width = tileSize.height = data.getIntValue("tileSize");
		setContentSize(w * tileSize.width, h * tileSize.height);
		setIsTouchEnabled(true);
	}

	private void setupObjects(NSDictionary data) {
		int[][] waterTiles = new int[(int) mapSize.width][(int) mapSize.height];
		int n = 0;
		for (int x = 0; x < mapSize.width; x++)
			for (int y = 0; y < mapSize.height; y++)
				if (tiles[x][y] == '~') {
					waterTiles[x][y] = 1;
					n++;
				} else if (tiles[x][y] == 'S') {
					CGGeometry.CGPoint p = convertTileToWorldPosition(x, y, true);
					CCSprite marker = CCSprite.spriteWithSpriteFrameName("spawn_marker.png");
					marker.setPosition(p.x, p.y);
					// Spawn markers are kept in invisibleObjects so setDisplayInvisibleObject can
					// toggle them later.
					marker.setVisible(MAP_DISPLAY_INVISIBLE_OBJECT);
					addChild(marker, 1);
					invisibleObjects.add(marker);
				}
		water = WaterAnimation.createWithPositions(n, waterTiles);
		List<?> decorations = (List<?>) data.objectForKey("decorations");
		if (decorations != null) {
			for (Object o : decorations) {
				NSDictionary d = (NSDictionary) o;
				CCSprite s = CCSprite.spriteWithSpriteFrameName(d.getStringValue("frame"));
				CGGeometry.CGPoint p = convertTileToWorldPosition(d.getIntValue("x"), d.getIntValue("y"), true);
				s.setPosition(p.x, p.y);
				addObject(s);
				if (d.hasKey("animation"))
					s.runAction(CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class,
							AnimationFactory.createAnimationAction(d.getStringValue("animation"))));
			}
		}
	}

	/** adds an object at its position's depth: the lower on the map, the further in front */
	public void addObject(CCNode node) {
		// Example with tile height 32: y 304 gives z 9728 and y 16 gives 10016, so lower objects
		// draw in front.
		addChild(node, (int) (10000 - node.position.y + tileSize.height));
	}

	public String mapFile() {
		return mapFile;
	}

	public CGGeometry.CGSize mapSize() {
		return mapSize;
	}

	public CGGeometry.CGSize tileSize() {
		return tileSize;
	}

	/** walls, water and whatever lies off the map */
	public boolean isBlocked(int x, int y) {
		// Bounds are checked first, so the array is read only for tiles on the map.
		return x < 0 || y < 0 || x >= mapSize.width || y >= mapSize.height || tiles[x][y] == '#' || tiles[x][y] == '~';
	}

	public int tileX(float worldX) {
		return (int) Math.floor(worldX / tileSize.width);
	}

	public int tileY(float worldY) {
		// Inverse of convertTileToWorldPosition. On a 10 row map with 32 pixel tiles, y 304 gives
		// floor 9, which is tile row 0.
		return (int) (mapSize.height - 1 - Math.floor(worldY / tileSize.height));
	}

	/** row 0 is the top row; without centre the tile's lower left corner */
	public CGGeometry.CGPoint convertTileToWorldPosition(int tx, int ty, boolean centre) {
		CGGeometry.CGPoint p = new CGGeometry.CGPoint();
		p.x = tx * tileSize.width + (centre ? tileSize.width / 2 : 0);
		// Example: 10 rows, 32 pixel tiles, ty 0 with centre gives y = 9 * 32 + 16 = 304.
		p.y = (mapSize.height - 1 - ty) * tileSize.height + (centre ? tileSize.height / 2 : 0);
		return p;
	}

	/** the tiles holding the given map character */
	public ArrayList<int[]> findTiles(char c) {
		ArrayList<int[]> list = new ArrayList<int[]>();
		for (int y = 0; y < mapSize.height; y++)
			for (int x = 0; x < mapSize.width; x++)
				if (tiles[x][y] == c)
					list.add(new int[] { x, y });
		return list;
	}

	public void screenPosition(CCNode node, CGGeometry.CGPoint offset, CGGeometry.CGPoint out) {
		out.x = position.x + (node.position.x + offset.x) * scale();
		out.y = position.y + (node.position.y + offset.y) * scale();
	}

	/** screen sectors only spare the drawing of off-screen objects, and the engine draws nothing */
	public void updateSector(GameObject obj) {}

	public void addWaterAnimation(GameObject entry) {
		addChild(entry, 0);
	}

	public void setDisplayInvisibleObject(boolean display) {
		MAP_DISPLAY_INVISIBLE_OBJECT = display;
		for (CCNode n : invisibleObjects)
			n.setVisible(display);
	}

	public void debug_requestLevelChange(String file) {
		Level.sharedInstance().levelName = file.trim();
		GameScene.requestRestart();
	}

	/** per frame from Level: water spots and the scrolling after a fling */
	public void update(float dt) {
		water.update(dt);
		// A released touch with speed scrolls by the velocity, which the default filter halves
		// each frame. E.g. 20, 10, 5, 2.5, 1.25, and below 1 it stops.
		if (!touching && (Math.abs(velocityX) > MAP_SCROLL_MIN_VALUE || Math.abs(velocityY) > MAP_SCROLL_MIN_VALUE)) {
			scrollBy(velocityX, velocityY, 0);
			velocityX *= MAP_DRAG_FILTER;
			velocityY *= MAP_DRAG_FILTER;
		} else if (!touching) {
			// Without overscroll this pulls a map that a drag left outside its bounds back inside.
			scrollBy(0, 0, 0);
		}
	}

	private void scrollBy(float dx, float dy, float overscroll) {
		CGGeometry.CGSize win = CCDirector.sharedDirector().winSize();
		// Lowest allowed position, or 0 when the scaled map is smaller than the window. Example: a
		// window 800 wide and a map 1600 wide at scale 1 give -800, so x stays between -800 and 0,
		// or between -840 and 40 with overscroll 40.
		float minX = Math.min(0, win.width - contentSize().width * scale());
		float minY = Math.min(0, win.height - contentSize().height * scale());
		setPosition(Math.max(minX - overscroll, Math.min(overscroll, position.x + dx)),
				Math.max(minY - overscroll, Math.min(overscroll, position.y + dy)));
	}

	@Override
	public void setScale(float s) {
		super.setScale(s);
		// Re-clamps after zooming; skipped until the tiles have been read.
		if (tiles != null)
			scrollBy(0, 0, 0);
	}

	@Override
	public void registerWithTouchDispatcher() {
		// Priority 0 without swallowing, so handlers at lower numbers such as popups at -151 are
		// asked first, and touches still reach other handlers.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}

	/** true while the current touch scrolls the map, so it gives no order */
	public boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean ccTouchBegan(ArrayList<MotionEvent> touches) {
		touchX = touches.get(0).getX();
		touchY = touches.get(0).getY();
		dragging = false;
		touching = true;
		velocityX = velocityY = 0;
		return true;
	}

	@Override
	public void ccTouchMoved(ArrayList<MotionEvent> touches) {
		// dy is flipped because screen y grows downward and world y upward.
		float dx = touches.get(0).getX() - touchX, dy = touchY - touches.get(0).getY();
		// Compares squared distances: with threshold 10, a move under 10 pixels from the touch
		// start does not begin a drag.
		if (!dragging && dx * dx + dy * dy < MAP_DRAG_TRESHOLD * MAP_DRAG_TRESHOLD)
			return;
		dragging = true;
		// The reference point follows the finger, so the next move is measured from here.
		touchX += dx;
		touchY -= dy;
		// Smoothed drag speed: with filter 0.5 the old speed and this move count half each.
		velocityX = velocityX * MAP_DRAG_FILTER + dx * (1 - MAP_DRAG_FILTER);
		velocityY = velocityY * MAP_DRAG_FILTER + dy * (1 - MAP_DRAG_FILTER);
		scrollBy(dx, dy, MAX_OVERSCROLL_SIZE);
	}

	@Override
	public void ccTouchEnded(ArrayList<MotionEvent> touches) {
		touching = false;
	}
}
