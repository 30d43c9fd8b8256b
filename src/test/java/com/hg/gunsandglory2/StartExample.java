/*
 * Starts the launcher and prints the running scene's class name and every label's text at 0 and 3
 * seconds, moving the main looper on by 3 seconds after each print. It prints output only and
 * asserts nothing.
 */
package com.hg.gunsandglory2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The README's start example: starts the launcher, lets the game run and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	private static void printTexts(CCNode node) {
		// A label is printed without visiting its children; any other node is searched
		// depth-first.
		if (node instanceof CCLabelTTF) System.out.println("  \"" + ((CCLabelTTF) node).string() + "\"");
		else for (CCNode child : node.children()) printTexts(child);
	}

	@Test
	public void start() {
		Robolectric.buildActivity(Main.class).setup();
		// Runs for second 0 and second 3; each pass idles 3 seconds, so 6 seconds pass in all.
		for (int second = 0; second <= 3; second += 3) {
			System.out.println(second + " s: " + CCDirector.sharedDirector().runningScene().getClass().getSimpleName());
			printTexts(CCDirector.sharedDirector().runningScene());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}
}
