// Plain stand-in for the maker's cocos2d port: actions that happen at once.
package com.hg.android.cocos2d;

import java.lang.reflect.Method;

public class CCActionInstant extends CCAction.CCFiniteTimeAction {
	@Override
	public void step(float dt) { update(1); }

	public static <T extends CCActionInstant> T action(Class<T> cls) { return alloc(cls); }

	public static class CCHide extends CCActionInstant {
		@Override
		public void update(float t) { ((CCNode) target).setVisible(false); }
	}

	public static class CCShow extends CCActionInstant {
		@Override
		public void update(float t) { ((CCNode) target).setVisible(true); }
	}

	/** Calls the target's public no-argument method of the given name. */
	public static class CCCallFunc extends CCActionInstant {
		protected Object callTarget;
		protected String selector;

		public static <T extends CCCallFunc> T actionWithTarget(Class<T> cls, Object target, String selector) {
			T a = alloc(cls);
			a.callTarget = target;
			a.selector = selector;
			return a;
		}

		protected int arity() { return 0; }

		@Override
		public void update(float t) {
			Method m = methodForSelector(callTarget.getClass(), selector, arity());
			if (m == null) throw new IllegalArgumentException("no method " + selector + " in " + callTarget.getClass());
			if (arity() == 0) invoke(m, callTarget);
			else invoke(m, callTarget, target);
		}
	}

	/** Calls the target's method of the given name with the node that runs the action. */
	public static class CCCallFuncN extends CCCallFunc {
		@Override
		protected int arity() { return 1; }
	}
}
