package com.hg.gunsandglory2.config;

import com.hg.gunsandglory2.collision.CollisionData;

import java.util.HashMap;

/**
 * Central tuning constants.
 */
public class GameConfig {

	public static class DebugConfig {
		public static boolean DEBUG_HAS_DEBUG_MENU = false;
	}

	public static class ControlsConfig {
		public static boolean VIBRA = true;
	}

	public static class HudConfig {
		/** Font file in the assets, loaded by CCFontCache. */
		public static String genericFont = "fonts/DejaVuSansMono-Bold.ttf";
	}

	public static class MapConfig {
		public static final HashMap<String, ObjectData> objectsCollisionData = new HashMap<String, ObjectData>();
	}

	/** Collision data of a map object plus its impact area (offset and size). */
	public static class ObjectData {
		public CollisionData collissionData;
		public float impactX, impactY, impactWidth, impactHeight;

		public ObjectData(CollisionData collissionData, float impactX, float impactY) {
			this(collissionData, impactX, impactY, 0, 0);
		}

		public ObjectData(CollisionData collissionData, float impactX, float impactY, float impactWidth, float impactHeight) {
			this.collissionData = collissionData;
			this.impactX = impactX;
			this.impactY = impactY;
			this.impactWidth = impactWidth;
			this.impactHeight = impactHeight;
		}
	}

	/** Order matters: the ordinal is stored in the profile and indexes LevelPackData.openFeintID. */
	public enum FactionList {
		FactionAmerican,
		FactionGerman
	}
}
