// Plain stand-in for the maker's cocos2d port: actions change their target over time, stepped by the action manager.
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

public class CCAction extends NSObject implements Cloneable {
	public static final int kCCActionTagInvalid = -1;
	protected Object target, originalTarget;
	protected int tag = kCCActionTagInvalid;

	public void startWithTarget(Object t) { originalTarget = target = t; }
	public void stop() { target = null; }
	public boolean isDone() { return true; }
	public void step(float dt) {}
	/** t runs from 0 to 1. */
	public void update(float t) {}
	public Object target() { return target; }
	public Object originalTarget() { return originalTarget; }
	public int tag() { return tag; }
	public void setTag(int tag) { this.tag = tag; }

	/** An independent, not yet started action with the same parameters. */
	public CCAction copy() {
		try {
			CCAction a = (CCAction) clone();
			a.target = a.originalTarget = null;
			return a;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public static class CCFiniteTimeAction extends CCAction {
		protected float duration;
		public float duration() { return duration; }
	}

	public static class CCRepeatForever extends CCAction {
		protected CCActionInterval other;

		public static <T extends CCRepeatForever> T actionWithAction(Class<T> cls, CCActionInterval action) {
			T a = alloc(cls);
			a.initWithAction(action);
			return a;
		}

		public void initWithAction(CCActionInterval action) { other = action; }

		@Override
		public void startWithTarget(Object t) {
			super.startWithTarget(t);
			other.startWithTarget(t);
		}

		@Override
		public void step(float dt) {
			other.step(dt);
			if (target != null && other.isDone()) {
				float diff = other.elapsed - other.duration;
				other.startWithTarget(target);
				other.step(0);
				other.step(diff);
			}
		}

		@Override
		public void stop() {
			other.stop();
			super.stop();
		}

		@Override
		public boolean isDone() { return false; }

		@Override
		public CCAction copy() {
			CCRepeatForever a = (CCRepeatForever) super.copy();
			a.other = (CCActionInterval) other.copy();
			return a;
		}
	}
}
