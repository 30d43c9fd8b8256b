/*
 * Each game object gets a new number from a static counter in init and registers for event 20.
 * When that event carries a list, each object of a class marked SavedObject adds a dictionary to
 * it. The dictionary holds its class name, its id, every field marked Save in its class chain, its
 * z order and name, plus subclass data. loadObjects reverses this: it creates objects by class
 * name, fills their saved fields, then lets each link to others through the saved ids.
 */
package com.hg.gunsandglory2.objects;

import android.os.Message;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCSprite;
import com.hg.gunsandglory2.collision.CollisionObject;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.Annotation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of every object on the map: an id for references in savegames, the collision callbacks,
 * and saving on event 20 ("collect save data") for classes marked {@link Annotation.SavedObject}.
 */
public class GameObject extends CCSprite implements GameEventReceiver {

	private static int nextId = 1;

	public int id;
	public String name;
	public CollisionObject collisionObj;
	public boolean collisionFlag;

	@Override
	public void init() {
		super.init();
		id = nextId++;
		// Registration lasts until dispose, which cleanup calls.
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 20);
	}

	public void dispose() {
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		dispose();
	}

	public boolean isSolidObject() {
		return true;
	}

	public void onCollide(GameObject other, boolean initiator, float dt) {}

	public void onMapCollide(float dt) {}

	@SuppressWarnings("unchecked")
	@Override
	public void handleEvent(Message msg) {
		// msg.obj must be the list that collects the savegame's objects.
		if (msg.what == 20 && getClass().isAnnotationPresent(Annotation.SavedObject.class))
			((ArrayList<NSDictionary>) msg.obj).add(save());
	}

	public NSDictionary save() {
		NSDictionary d = new NSDictionary();
		d.setObject("class", getClass().getName());
		d.setObject("id", id);
		try {
			for (Field f : savedFields(getClass()))
				d.setObject(f.getName(), f.get(this));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		saveCocosData(d);
		saveCustomData(d);
		return d;
	}

	protected void saveCocosData(NSDictionary dict) {
		dict.setObject("zOrder", zOrder());
		if (name != null)
			dict.setObject("name", name);
	}

	protected void saveCustomData(NSDictionary dict) {}

	protected void loadObject(NSDictionary objectData) {}

	protected void syncStatus(HashMap<Integer, GameObject> byId, NSDictionary objectData) {}

	/**
	 * Rebuilds the saved objects: each is created by class name, loads itself, gets its saved
	 * fields back, then all are linked through their saved ids.
	 */
	public static void loadObjects(List<?> saved) {
		HashMap<Integer, GameObject> byId = new HashMap<Integer, GameObject>();
		try {
			for (Object o : saved) {
				NSDictionary d = (NSDictionary) o;
				// Needs an accessible no-argument constructor for each saved class.
				GameObject g = (GameObject) Class.forName(d.getStringValue("class")).newInstance();
				g.loadObject(d);
				for (Field f : savedFields(g.getClass())) {
					Object v = d.objectForKey(f.getName());
					// Saved numbers may come back as another Number type, such as Double for a
					// float, so primitives are converted.
					if (f.getType() == float.class) f.setFloat(g, ((Number) v).floatValue());
					else if (f.getType() == int.class) f.setInt(g, ((Number) v).intValue());
					else f.set(g, v);
				}
				byId.put(d.getIntValue("id"), g);
			}
			// A second pass, so syncStatus can resolve ids of objects that appear later in the
			// list.
			for (Object o : saved) {
				NSDictionary d = (NSDictionary) o;
				byId.get(d.getIntValue("id")).syncStatus(byId, d);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static ArrayList<Field> savedFields(Class<?> c) {
		ArrayList<Field> list = new ArrayList<Field>();
		// Walks up to Object, so fields marked Save in base classes are saved too; the subclass's
		// fields come first.
		for (; c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.isAnnotationPresent(Annotation.Save.class)) {
					f.setAccessible(true);
					list.add(f);
				}
		return list;
	}
}
