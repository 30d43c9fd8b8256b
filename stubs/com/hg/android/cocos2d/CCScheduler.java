// Plain stand-in for the maker's cocos2d port: calls update and timed selectors of its targets every tick.
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CCScheduler {
	static CCScheduler shared;

	private static class Timer {
		String selector;
		Method method;
		float interval, elapsed;
	}

	private static class Entry {
		boolean paused, update;
		final ArrayList<Timer> timers = new ArrayList<Timer>();
	}

	private final LinkedHashMap<Object, Entry> targets = new LinkedHashMap<Object, Entry>();
	private float timeScale_ = 1;

	public static CCScheduler sharedScheduler() {
		if (shared == null) shared = new CCScheduler();
		return shared;
	}

	private Entry entry(Object target, boolean paused) {
		Entry e = targets.get(target);
		if (e == null) {
			targets.put(target, e = new Entry());
			e.paused = paused;
		}
		return e;
	}

	private void dropIfEmpty(Object target) {
		Entry e = targets.get(target);
		if (e != null && !e.update && e.timers.isEmpty()) targets.remove(target);
	}

	/** Calls target.selector(float elapsed) every interval seconds (every tick for 0). */
	public void scheduleSelector(String selector, Object target, float interval, boolean paused) {
		Entry e = entry(target, paused);
		for (Timer t : e.timers)
			if (t.selector.equals(selector)) {
				t.interval = interval;
				return;
			}
		Timer t = new Timer();
		t.selector = selector;
		t.interval = interval;
		t.method = NSObject.methodForSelector(target.getClass(), selector, 1);
		if (t.method == null) throw new IllegalArgumentException("no method " + selector + "(float) in " + target.getClass());
		e.timers.add(t);
	}

	public void unscheduleSelector(String selector, Object target) {
		Entry e = targets.get(target);
		if (e == null) return;
		for (Timer t : e.timers)
			if (t.selector.equals(selector)) {
				e.timers.remove(t);
				break;
			}
		dropIfEmpty(target);
	}

	/**
	 * The priority is ignored, so updates run in scheduling order; cocos2d calls update targets in
	 * ascending priority.
	 */
	public void scheduleUpdateForTarget(CCNode target, int priority, boolean paused) { entry(target, paused).update = true; }

	public void unscheduleUpdateForTarget(Object target) {
		Entry e = targets.get(target);
		if (e != null) e.update = false;
		dropIfEmpty(target);
	}

	public void unscheduleAllSelectorsForTarget(Object target) { targets.remove(target); }

	/** Scales the time every target and action sees, e.g. 2 for fast forward. */
	public void setTimeScale(float scale) { timeScale_ = scale; }

	public void pauseTarget(Object target) {
		Entry e = targets.get(target);
		if (e != null) e.paused = true;
	}

	public void resumeTarget(Object target) {
		Entry e = targets.get(target);
		if (e != null) e.paused = false;
	}

	/** Actions first, then updates and timers; callbacks may unschedule anything. */
	public void tick(float dt) {
		dt *= timeScale_;
		CCActionManager.sharedManager().update(dt);
		for (Object target : new ArrayList<Object>(targets.keySet())) {
			Entry e = targets.get(target);
			if (e == null || e.paused) continue;
			if (e.update) ((CCNode) target).update(dt);
			for (Timer t : new ArrayList<Timer>(e.timers)) {
				if (targets.get(target) != e || e.paused || !e.timers.contains(t)) continue;
				t.elapsed += dt;
				if (t.elapsed >= t.interval) {
					float elapsed = t.elapsed;
					t.elapsed = 0;
					NSObject.invoke(t.method, target, elapsed);
				}
			}
		}
	}
}
