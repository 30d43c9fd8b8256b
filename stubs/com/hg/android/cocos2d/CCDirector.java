// Plain stand-in for the maker's cocos2d port: the scene stack and the main loop; the window is a fixed size and nothing is drawn.
package com.hg.android.cocos2d;

import android.os.SystemClock;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.support.GLRenderer;

import java.util.ArrayList;

public class CCDirector {
	public enum ccDirectorProjection { kCCDirectorProjection2D, kCCDirectorProjection3D }

	public static final float WIN_WIDTH = 800, WIN_HEIGHT = 480;

	/** A game subclass installs itself here. */
	protected static CCDirector sharedDirector_;

	protected final ArrayList<CCScene> scenesStack_ = new ArrayList<CCScene>();
	protected CCScene runningScene_, nextScene_;
	protected boolean sendCleanupToScene_, isPaused_;
	protected CCNode notificationNode_;
	protected GLRenderer openGLView_;
	protected float animationInterval_ = 1 / 60f;
	/** Seconds between the last two ticks. */
	protected float dt;
	protected long lastTick_ = -1;
	protected CGSize winSize_ = new CGSize(WIN_WIDTH, WIN_HEIGHT);

	public static CCDirector sharedDirector() {
		if (sharedDirector_ == null) sharedDirector_ = new CCDirector();
		return sharedDirector_;
	}

	/** Drops the director and the engine's scheduler, actions and input delegates, for a fresh start. */
	public static void purgeSharedDirector() {
		sharedDirector_ = null;
		CCScheduler.shared = null;
		CCActionManager.shared = null;
		CCTouchDispatcher.shared = null;
		com.hg.android.cocos2d.platforms.android.CCKeyDispatcher.sharedDispatcher().removeAllDelegates();
		com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher.sharedDispatcher().removeAllDelegates();
	}

	public void setOpenGLView(GLRenderer view) { openGLView_ = view; }
	public void setAnimationInterval(double interval) { animationInterval_ = (float) interval; }
	public float animationInterval() { return animationInterval_; }
	public void setDisplayFPS(boolean b) {}
	public void setDepthTest(boolean b) {}
	public void setProjection(ccDirectorProjection p) {}
	public void reloadTextures() {}
	public CGSize winSize() { return new CGSize(winSize_.width, winSize_.height); }
	public CGPoint convertToGL(CGPoint p) { return new CGPoint(p.x, winSize_.height - p.y); }
	public CCNode notificationNode() { return notificationNode_; }
	public void setNotificatonNode(CCNode node) { notificationNode_ = node; }
	public CCScene runningScene() { return runningScene_; }
	public boolean isPaused() { return isPaused_; }

	public void pause() { isPaused_ = true; }

	public void resume() {
		isPaused_ = false;
		lastTick_ = -1;
	}

	/** Shows the first scene at once. */
	public void runWithScene(CCScene scene) {
		pushScene(scene);
		setNextScene();
	}

	public void pushScene(CCScene scene) {
		sendCleanupToScene_ = false;
		scenesStack_.add(scene);
		nextScene_ = scene;
	}

	public void replaceScene(CCScene scene) {
		sendCleanupToScene_ = true;
		if (scenesStack_.isEmpty()) scenesStack_.add(scene);
		else scenesStack_.set(scenesStack_.size() - 1, scene);
		nextScene_ = scene;
	}

	public void end() {
		if (runningScene_ != null) {
			runningScene_.onExit();
			runningScene_.cleanup();
		}
		runningScene_ = nextScene_ = null;
		scenesStack_.clear();
	}

	/** Switches to the requested scene; a transition enters and leaves its scenes itself. */
	protected void setNextScene() {
		boolean runningIsTransition = runningScene_ instanceof CCTransition;
		if (runningScene_ != null && !(nextScene_ instanceof CCTransition)) {
			runningScene_.onExit();
			if (sendCleanupToScene_) runningScene_.cleanup();
		}
		runningScene_ = nextScene_;
		nextScene_ = null;
		if (!runningIsTransition) {
			runningScene_.onEnter();
			runningScene_.onEnterTransitionDidFinish();
		}
	}

	/** One frame: ticks the scheduler unless paused, then makes a requested scene switch. */
	public void mainLoop() {
		long now = SystemClock.uptimeMillis();
		dt = lastTick_ < 0 ? 0 : (now - lastTick_) / 1000f;
		lastTick_ = now;
		if (!isPaused_) CCScheduler.sharedScheduler().tick(dt);
		if (nextScene_ != null) setNextScene();
	}
}
