// Plain stand-in for the maker's cocos2d port: runs the director's main loop on the main looper every animation interval.
package com.hg.android.cocos2d.support;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.hg.android.cocos2d.CCDirector;

public class GLRenderer {
	private static GLRenderer current;
	protected final IApplication app;
	protected final Rect rect;
	protected final GLSurfaceView view;
	protected final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable frame = new Runnable() {
		public void run() {
			if (current != GLRenderer.this) return;
			CCDirector d = CCDirector.sharedDirector();
			d.mainLoop();
			handler.postDelayed(this, Math.max(1, Math.round(d.animationInterval() * 1000)));
		}
	};

	/** Starts the engine afresh (a former renderer's loop ends): the application launches on the loop's first turn, then frames follow. */
	public GLRenderer(IApplication app, Rect rect, GLSurfaceView view) {
		this.app = app;
		this.rect = rect;
		this.view = view;
		current = this;
		CCDirector.purgeSharedDirector();
		handler.post(new Runnable() {
			public void run() {
				GLRenderer.this.app.applicationDidFinishLaunching();
				frame.run();
			}
		});
	}

	/** Runs the runnable on the engine loop. */
	public void queueEvent(Runnable r) { handler.post(r); }
}
