// Plain stand-in for the maker's cocos2d port: a transition shows nothing and switches to its scene after its duration.
package com.hg.android.cocos2d;

public class CCTransition extends CCScene {
	protected CCScene inScene_, outScene_;
	protected float duration_;
	protected boolean sendCleanupToScene_;

	public static <T extends CCTransition> T transitionWithDuration(Class<T> cls, float duration, CCScene scene) {
		T t = alloc(cls);
		t.initWithDuration(duration, scene);
		return t;
	}

	public void initWithDuration(float duration, CCScene scene) {
		init();
		duration_ = duration;
		inScene_ = scene;
		outScene_ = CCDirector.sharedDirector().runningScene();
		if (outScene_ == null) outScene_ = new CCScene();
	}

	public CCScene inScene() { return inScene_; }

	/**
	 * Draws neither scene, whereas cocos2d transitions animate the outgoing and incoming scenes
	 * over the duration.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		inScene_.onEnter();
		schedule("finish", duration_);
	}

	public void finish(float dt) {
		unschedule("finish");
		CCDirector d = CCDirector.sharedDirector();
		sendCleanupToScene_ = d.sendCleanupToScene_;
		d.replaceScene(inScene_);
	}

	@Override
	public void onExit() {
		super.onExit();
		outScene_.onExit();
		inScene_.onEnterTransitionDidFinish();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if (sendCleanupToScene_) outScene_.cleanup();
	}

	public static class CCTransitionFade extends CCTransition {
	}
}
