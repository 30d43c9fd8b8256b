/*
 * Checks that a message queued on the shared event dispatcher reaches nobody at queue time and is
 * handed out on the director's next main-loop pass, and only to receivers registered for that
 * message number. The director is purged and given its type first, so the dispatcher and both
 * mainLoop calls run against a fresh director.
 */
package com.hg.gunsandglory2.messages;

import static org.junit.Assert.assertEquals;

import com.hg.android.cocos2d.CCDirector;
import com.hg.gunsandglory2.cocos2dextensions.Director;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameEventDispatcherTest {

	@Test
	public void queuedEventReachesOnlyItsReceiversOnTheNextFrame() {
		CCDirector.purgeSharedDirector();
		Director.setDirectorType();
		GameEventDispatcher dispatcher = GameEventDispatcher.sharedDispatcher();
		final ArrayList<Object> paused = new ArrayList<Object>(), resumed = new ArrayList<Object>();
		GameEventReceiver pauseReceiver = msg -> paused.add(msg.obj);
		GameEventReceiver resumeReceiver = msg -> resumed.add(msg.obj);
		// The pause receiver is registered for event 4 twice, yet paused ends with one entry, so
		// the doubled number still yields one delivery.
		dispatcher.registerEventReceiver(pauseReceiver, 4, 4);
		dispatcher.registerEventReceiver(resumeReceiver, 5);

		dispatcher.queueAsyncMessage(4, "paused");
		// Queueing alone delivers nothing; the list fills only during the next mainLoop.
		assertEquals(0, paused.size());
		CCDirector.sharedDirector().mainLoop();
		// Once the pause receiver is gone, the second event 4 has no listener; the resume
		// receiver, registered only for 5, must not get it, so resumed stays empty.
		dispatcher.unregisterEventReceiver(pauseReceiver);
		dispatcher.queueMessage(4);
		CCDirector.sharedDirector().mainLoop();
		dispatcher.unregisterEventReceiver(resumeReceiver);

		assertEquals(Arrays.asList("paused"), paused);
		assertEquals(0, resumed.size());
	}
}
