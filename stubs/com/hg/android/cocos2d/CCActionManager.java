// Plain stand-in for the maker's cocos2d port: steps the running actions of every target.
package com.hg.android.cocos2d;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CCActionManager {
	static CCActionManager shared;

	private static class Element {
		boolean paused;
		final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	}

	private final LinkedHashMap<Object, Element> targets = new LinkedHashMap<Object, Element>();

	public static CCActionManager sharedManager() {
		if (shared == null) shared = new CCActionManager();
		return shared;
	}

	public void addAction(CCAction action, Object target, boolean paused) {
		Element e = targets.get(target);
		if (e == null) {
			targets.put(target, e = new Element());
			e.paused = paused;
		}
		// The same action can be added twice here and then runs twice; cocos2d asserts that the
		// action is not already running.
		e.actions.add(action);
		action.startWithTarget(target);
	}

	public void removeAllActionsFromTarget(Object target) {
		Element e = targets.remove(target);
		if (e == null) return;
		for (CCAction a : new ArrayList<CCAction>(e.actions)) a.stop();
		e.actions.clear();
	}

	public void removeAction(CCAction action) {
		Element e = action == null ? null : targets.get(action.originalTarget);
		if (e != null && e.actions.remove(action)) action.stop();
	}

	public void removeActionByTag(int tag, Object target) {
		CCAction a = getActionByTag(tag, target);
		if (a != null) removeAction(a);
	}

	public CCAction getActionByTag(int tag, Object target) {
		Element e = targets.get(target);
		if (e != null) for (CCAction a : e.actions) if (a.tag == tag) return a;
		return null;
	}

	/**
	 * Actions that report done are left out of this count, whereas cocos2d counts every action
	 * still held for the target.
	 */
	public int numberOfRunningActionsInTarget(Object target) {
		Element e = targets.get(target);
		int n = 0;
		if (e != null) for (CCAction a : e.actions) if (!a.isDone()) n++;
		return n;
	}

	public void pauseTarget(Object target) {
		Element e = targets.get(target);
		if (e != null) e.paused = true;
	}

	public void resumeTarget(Object target) {
		Element e = targets.get(target);
		if (e != null) e.paused = false;
	}

	/** Callbacks may remove actions and targets while this runs. */
	public void update(float dt) {
		for (Object t : new ArrayList<Object>(targets.keySet())) {
			Element e = targets.get(t);
			if (e == null || e.paused) continue;
			for (CCAction a : new ArrayList<CCAction>(e.actions)) {
				if (e.paused || !e.actions.contains(a)) continue;
				a.step(dt);
				if (e.actions.contains(a) && a.isDone()) {
					e.actions.remove(a);
					a.stop();
				}
			}
			if (e.actions.isEmpty() && targets.get(t) == e) targets.remove(t);
		}
	}
}
