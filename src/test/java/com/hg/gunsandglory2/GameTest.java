package com.hg.gunsandglory2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.scenes.FactionSelection;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.scenes.PackSelection;
import com.hg.gunsandglory2.sound.Sound;
import com.drateno.gunsandglory2.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

/** Plays the game from its launcher: time, touches and keys go in as on a device. */
public abstract class GameTest {
	protected Main main;

	/** Starts the launcher and plays until the faction choice shows. */
	protected void start() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		play(3);
	}

	/** Lets the music play as on a device, from a fresh start of the sound. */
	public static void withMusic() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Sound.dispose();
		Sound.onSystemResume();
	}

	/** Ends the running scene as the game's exit does, so no level outlives its test. */
	@After
	public void endGame() {
		CCDirector.sharedDirector().end();
	}

	public static void play(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public static CCScene scene() {
		return CCDirector.sharedDirector().runningScene();
	}

	/** Touches the middle of the node on the screen. */
	public static void touch(CCNode node, int action) {
		CGPoint p = node.convertToWorldSpace(new CGPoint(node.contentSize().width / 2, node.contentSize().height / 2));
		MainActivity.instance.onTouchEvent(MotionEvent.obtain(0, 0, action, p.x, CCDirector.sharedDirector().winSize().height - p.y, 0));
	}

	public static void tap(CCNode node) {
		touch(node, MotionEvent.ACTION_DOWN);
		touch(node, MotionEvent.ACTION_UP);
		play(0.1f);
	}

	public static void key(int code) {
		View view = MainActivity.instance.findViewById(R.id.GLSurface);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		play(0.1f);
	}

	/** From the faction choice: the American side, then the level selection. */
	protected PackSelection chooseFaction() {
		tap(((FactionSelection) scene()).selectMenu.getChildByTag(1));
		play(1);
		return (PackSelection) scene();
	}

	protected static CCNode fastForwardButton() {
		ArrayList<CCNode> items = HudLayer.sharedInstance().menu.children();
		return items.get(items.size() - 1);
	}

	protected GameScene openLevel(int level) {
		tap(((PackSelection) scene()).levelMenu.getChildByTag(level));
		play(1.5f);
		return (GameScene) scene();
	}
}
