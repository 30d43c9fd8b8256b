package com.hg.gunsandglory2.wave;

import com.hg.android.CoreTypes.NSDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * The waves of one level and difficulty: each wave is a list of groups (unit type, count, delay
 * between spawns) that walk from the enemy spawn to the player's base.
 */
public class WaveConfig {

	public enum UnitTypes { Soldier, Tank, AT_Soldier, Special_Type01 }

	public static class Group {
		public UnitTypes type;
		public int count;
		public float delay;
	}

	public static class Wave {
		public ArrayList<Group> groups = new ArrayList<Group>();
		/** tile of an air-dropped crate at the wave's start, or null */
		public int[] airDrop;
	}

	public ArrayList<Wave> waves = new ArrayList<Wave>();

	/** reads an array of wave dicts: {units: [{type, count, delay}], airDrop: [x, y]} */
	public static WaveConfig createWithArray(List<?> data) {
		WaveConfig c = new WaveConfig();
		for (Object o : data) {
			NSDictionary d = (NSDictionary) o;
			Wave w = new Wave();
			for (Object g : (List<?>) d.objectForKey("units")) {
				NSDictionary gd = (NSDictionary) g;
				Group gr = new Group();
				gr.type = UnitTypes.valueOf(gd.getStringValue("type"));
				gr.count = gd.getIntValue("count");
				gr.delay = gd.getFloatValue("delay");
				w.groups.add(gr);
			}
			List<?> drop = (List<?>) d.objectForKey("airDrop");
			if (drop != null)
				w.airDrop = new int[] { ((Number) drop.get(0)).intValue(), ((Number) drop.get(1)).intValue() };
			c.waves.add(w);
		}
		return c;
	}
}
