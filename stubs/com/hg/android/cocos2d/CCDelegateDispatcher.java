// Plain stand-in for the maker's cocos2d port: input delegates kept in ascending priority, for the touch, key and joystick dispatchers.
package com.hg.android.cocos2d;

import java.util.ArrayList;

public class CCDelegateDispatcher<D> {
	public static class Handler<D> {
		public D delegate;
		public int priority;
		public boolean swallows, claimed;
	}

	protected final ArrayList<Handler<D>> handlers = new ArrayList<Handler<D>>();

	/** Replaces an earlier registration of the delegate; equal priorities keep their order. */
	protected void addHandler(D delegate, int priority, boolean swallows) {
		removeDelegate(delegate);
		Handler<D> h = new Handler<D>();
		h.delegate = delegate;
		h.priority = priority;
		h.swallows = swallows;
		int i = handlers.size();
		while (i > 0 && handlers.get(i - 1).priority > priority) i--;
		handlers.add(i, h);
	}

	public void removeDelegate(D delegate) {
		for (Handler<D> h : handlers)
			if (h.delegate == delegate) {
				handlers.remove(h);
				return;
			}
	}

	public void removeAllDelegates() { handlers.clear(); }

	/** The handlers still registered, in order, while callbacks may change the registrations. */
	protected ArrayList<Handler<D>> snapshot() { return new ArrayList<Handler<D>>(handlers); }
}
