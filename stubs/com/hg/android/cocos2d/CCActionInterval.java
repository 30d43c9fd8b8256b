// Plain stand-in for the maker's cocos2d port: actions that run for a duration.
package com.hg.android.cocos2d;


public class CCActionInterval extends CCAction.CCFiniteTimeAction {
	protected float elapsed;
	protected boolean firstTick = true;

	public static <T extends CCActionInterval> T actionWithDuration(Class<T> cls, float d) {
		T a = alloc(cls);
		a.initWithDuration(d);
		return a;
	}

	public void initWithDuration(float d) { duration = d; }
	public float elapsed() { return elapsed; }

	@Override
	public void startWithTarget(Object t) {
		super.startWithTarget(t);
		elapsed = 0;
		firstTick = true;
	}

	@Override
	public boolean isDone() { return elapsed >= duration; }

	/** The first step after the start counts no time. */
	@Override
	public void step(float dt) {
		if (firstTick) firstTick = false;
		else elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	static float fraction(float now, float d) { return d <= 0 ? 1 : Math.max(0, Math.min(1, now / d)); }

	public static class CCDelayTime extends CCActionInterval {
	}

	public static class CCSequence extends CCActionInterval {
		protected CCFiniteTimeAction[] actions;
		protected float[] starts;
		protected int index;
		protected boolean started;

		public static CCSequence actions(CCFiniteTimeAction... actions) {
			CCSequence s = new CCSequence();
			s.initWithActions(actions);
			return s;
		}

		/** Null entries are left out. */
		public void initWithActions(CCFiniteTimeAction... list) {
			java.util.ArrayList<CCFiniteTimeAction> l = new java.util.ArrayList<CCFiniteTimeAction>();
			for (CCFiniteTimeAction a : list) if (a != null) l.add(a);
			actions = l.toArray(new CCFiniteTimeAction[0]);
			starts = new float[actions.length];
			float d = 0;
			for (int i = 0; i < actions.length; i++) {
				starts[i] = d;
				d += actions[i].duration;
			}
			initWithDuration(d);
		}

		@Override
		public void startWithTarget(Object t) {
			super.startWithTarget(t);
			index = 0;
			started = false;
		}

		@Override
		public void update(float t) {
			float now = t * duration;
			while (index < actions.length && target != null) {
				CCFiniteTimeAction a = actions[index];
				if (!started) {
					a.startWithTarget(target);
					started = true;
				}
				a.update(fraction(now - starts[index], a.duration));
				if (target == null || now < starts[index] + a.duration) return;
				a.stop();
				index++;
				started = false;
			}
		}

		@Override
		public void stop() {
			if (started && index < actions.length) actions[index].stop();
			started = false;
			super.stop();
		}

		@Override
		public CCAction copy() {
			CCSequence s = (CCSequence) super.copy();
			s.actions = s.actions.clone();
			for (int i = 0; i < actions.length; i++) s.actions[i] = (CCFiniteTimeAction) actions[i].copy();
			return s;
		}
	}

	public static class CCRepeat extends CCActionInterval {
		protected CCFiniteTimeAction other;
		protected int times, total;

		public static <T extends CCRepeat> T actionWithAction(Class<T> cls, CCFiniteTimeAction action, int times) {
			T a = alloc(cls);
			a.other = action;
			a.times = times;
			a.initWithDuration(action.duration * times);
			return a;
		}

		@Override
		public void startWithTarget(Object t) {
			super.startWithTarget(t);
			total = 0;
			other.startWithTarget(t);
		}

		@Override
		public void update(float t) {
			float f = t * times;
			while (total < times && f >= total + 1) {
				other.update(1);
				other.stop();
				if (target == null) return;
				if (++total < times) other.startWithTarget(target);
			}
			if (total < times) other.update(f - total);
		}

		@Override
		public void stop() {
			if (total < times) other.stop();
			super.stop();
		}

		@Override
		public CCAction copy() {
			CCRepeat a = (CCRepeat) super.copy();
			a.other = (CCFiniteTimeAction) other.copy();
			return a;
		}
	}

	public static class CCScaleTo extends CCActionInterval {
		protected float endX, endY, startX, startY, dX, dY;

		public static <T extends CCScaleTo> T actionWithDuration(Class<T> cls, float d, float s) { return actionWithDuration(cls, d, s, s); }

		public static <T extends CCScaleTo> T actionWithDuration(Class<T> cls, float d, float sx, float sy) {
			T a = actionWithDuration(cls, d);
			a.endX = sx;
			a.endY = sy;
			return a;
		}

		@Override
		public void startWithTarget(Object t) {
			super.startWithTarget(t);
			CCNode n = (CCNode) t;
			startX = n.scaleX_;
			startY = n.scaleY_;
			dX = endX - startX;
			dY = endY - startY;
		}

		@Override
		public void update(float t) {
			CCNode n = (CCNode) target;
			if (dX == dY && startX == startY) n.setScale(startX + dX * t);
			else {
				n.setScaleX(startX + dX * t);
				n.setScaleY(startY + dY * t);
			}
		}
	}

	public static class CCFadeTo extends CCActionInterval {
		protected int from, to, fixedFrom = -1;

		public static <T extends CCFadeTo> T actionWithDuration(Class<T> cls, float d, int opacity) {
			T a = actionWithDuration(cls, d);
			a.to = opacity;
			return a;
		}

		@Override
		public void startWithTarget(Object t) {
			super.startWithTarget(t);
			// A target that is not a CCNode starts from 255 here, whereas cocos2d reads the
			// starting opacity from any target through its opacity.
			from = fixedFrom >= 0 ? fixedFrom : t instanceof CCNode ? ((CCNode) t).opacity_ : 255;
		}

		@Override
		public void update(float t) { ((CCProtocols.CCRGBAProtocol) target).setOpacity((int) (from + (to - from) * t)); }
	}

	public static class CCFadeIn extends CCFadeTo {
		{
			fixedFrom = 0;
			to = 255;
		}
	}

	/** Shows each frame of the animation for its delay on the target sprite. */
	public static class CCAnimate extends CCActionInterval {
		protected CCAnimation animation;
		protected boolean restoreOriginalFrame;
		protected CCSpriteFrame origFrame;
		protected int lastIndex;

		public static <T extends CCAnimate> T actionWithAnimation(Class<T> cls, CCAnimation animation) { return actionWithAnimation(cls, animation, true); }

		public static <T extends CCAnimate> T actionWithAnimation(Class<T> cls, CCAnimation animation, boolean restore) {
			T a = alloc(cls);
			a.initWithAnimation(animation, restore);
			return a;
		}

		public void initWithAnimation(CCAnimation animation, boolean restore) {
			this.animation = animation;
			restoreOriginalFrame = restore;
			initWithDuration(animation.frames.size() * animation.delay);
		}

		public CCAnimation animation() { return animation; }

		@Override
		public void startWithTarget(Object t) {
			duration = animation.frames.size() * animation.delay;
			super.startWithTarget(t);
			origFrame = ((CCSprite) t).displayFrame_;
			lastIndex = -1;
		}

		@Override
		public void update(float t) {
			int n = animation.frames.size();
			int i = Math.min(n - 1, (int) (t * n));
			if (i >= 0 && i != lastIndex) {
				lastIndex = i;
				((CCSprite) target).setDisplayFrame(animation.frames.get(i));
			}
		}

		@Override
		public void stop() {
			if (restoreOriginalFrame && target != null && origFrame != null) ((CCSprite) target).setDisplayFrame(origFrame);
			super.stop();
		}
	}
}
