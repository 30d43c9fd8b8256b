// Plain stand-in for the maker's cocos2d port: hands a touch to targeted delegates by ascending priority.
package com.hg.android.cocos2d;

import android.view.MotionEvent;

import java.util.ArrayList;

public class CCTouchDispatcher extends CCDelegateDispatcher<CCTouchDispatcher.CCTargetedTouchDelegate> {
	static CCTouchDispatcher shared;

	/** A delegate that claims a touch by returning true from ccTouchBegan gets its moves and end. */
	public interface CCTargetedTouchDelegate {
		boolean ccTouchBegan(ArrayList<MotionEvent> touches);
		default void ccTouchMoved(ArrayList<MotionEvent> touches) {}
		default void ccTouchEnded(ArrayList<MotionEvent> touches) {}
		default void ccTouchCancelled(ArrayList<MotionEvent> touches) {}
	}

	public static CCTouchDispatcher sharedDispatcher() {
		if (shared == null) shared = new CCTouchDispatcher();
		return shared;
	}

	public void addTargetedDelegate(CCTargetedTouchDelegate delegate, int priority, boolean swallowsTouches) { addHandler(delegate, priority, swallowsTouches); }

	/** The touch entry: true when a delegate took the event. */
	public static boolean handleActivityEvent(MotionEvent event) { return sharedDispatcher().dispatch(event); }

	private boolean dispatch(MotionEvent event) {
		ArrayList<MotionEvent> touches = new ArrayList<MotionEvent>();
		touches.add(event);
		int action = event.getActionMasked();
		boolean consumed = false;
		if (action == MotionEvent.ACTION_DOWN) for (Handler<CCTargetedTouchDelegate> h : handlers) h.claimed = false;
		for (Handler<CCTargetedTouchDelegate> h : snapshot()) {
			if (!handlers.contains(h)) continue;
			if (action == MotionEvent.ACTION_DOWN) {
				h.claimed = h.delegate.ccTouchBegan(touches);
				if (h.claimed) {
					consumed = true;
					if (h.swallows) break;
				}
			} else if (h.claimed) {
				consumed = true;
				if (action == MotionEvent.ACTION_MOVE) h.delegate.ccTouchMoved(touches);
				else if (action == MotionEvent.ACTION_UP) h.delegate.ccTouchEnded(touches);
				else if (action == MotionEvent.ACTION_CANCEL) h.delegate.ccTouchCancelled(touches);
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) h.claimed = false;
			}
		}
		return consumed;
	}
}
