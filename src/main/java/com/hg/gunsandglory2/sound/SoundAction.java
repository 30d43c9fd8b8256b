package com.hg.gunsandglory2.sound;

import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.gunsandglory2.cocos2dextensions.RandomDelayTime;

/**
 * Holds a sequence variant that resets its RandomDelayTime steps inside startWithTarget before the
 * parent sequence starts.
 */
public class SoundAction {

	/**
	 * A sequence that draws its random delays anew and recomputes its timing on every start.
	 */
	public static class CCSequenceEx extends CCActionInterval.CCSequence {

		public static CCSequenceEx actions(CCFiniteTimeAction... actions) {
			CCSequenceEx sequence = new CCSequenceEx();
			sequence.initWithActions(actions);
			return sequence;
		}

		@Override
		public void startWithTarget(Object target) {
			for (CCFiniteTimeAction action : actions)
				if (action instanceof RandomDelayTime)
					((RandomDelayTime) action).randomize();
			// Rebuilding from the same actions recomputes the total duration and split from the
			// new delays; otherwise the timing of the first draw would stay.
			initWithActions(actions);
			super.startWithTarget(target);
		}
	}
}
