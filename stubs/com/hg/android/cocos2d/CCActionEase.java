// Plain stand-in for the maker's cocos2d port: actions that run another action on an eased time line.
package com.hg.android.cocos2d;

public class CCActionEase extends CCActionInterval {
	protected CCActionInterval other;

	public static <T extends CCActionEase> T actionWithAction(Class<T> cls, CCActionInterval action) {
		T a = alloc(cls);
		a.other = action;
		a.initWithDuration(action.duration);
		return a;
	}

	protected float ease(float t) { return t; }

	@Override
	public void startWithTarget(Object t) {
		super.startWithTarget(t);
		other.startWithTarget(t);
	}

	@Override
	public void update(float t) { other.update(ease(t)); }

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}

	@Override
	public CCAction copy() {
		CCActionEase a = (CCActionEase) super.copy();
		a.other = (CCActionInterval) other.copy();
		return a;
	}

	public static class CCEaseSineIn extends CCActionEase {
		@Override
		protected float ease(float t) { return 1 - (float) Math.cos(t * Math.PI / 2); }
	}

	public static class CCEaseSineOut extends CCActionEase {
		@Override
		protected float ease(float t) { return (float) Math.sin(t * Math.PI / 2); }
	}
}
