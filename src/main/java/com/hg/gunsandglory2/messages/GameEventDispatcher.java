package com.hg.gunsandglory2.messages;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands game events to the receivers registered for their numbers. Queued messages are delivered
 * by dispatchMessages, which the Director runs once per frame on the game loop.
 */
public class GameEventDispatcher {

	private static GameEventDispatcher instance;

	private final HashMap<Integer, ArrayList<GameEventReceiver>> receivers = new HashMap<Integer, ArrayList<GameEventReceiver>>();
	private ArrayList<Message> queue = new ArrayList<Message>();

	public static synchronized GameEventDispatcher sharedDispatcher() {
		if (instance == null)
			instance = new GameEventDispatcher();
		return instance;
	}

	public synchronized void registerEventReceiver(GameEventReceiver receiver, int... events) {
		for (int what : events) {
			ArrayList<GameEventReceiver> list = receivers.get(what);
			if (list == null)
				receivers.put(what, list = new ArrayList<GameEventReceiver>());
			if (!list.contains(receiver))
				list.add(receiver);
		}
	}

	public synchronized void unregisterEventReceiver(GameEventReceiver receiver) {
		for (ArrayList<GameEventReceiver> list : receivers.values())
			list.remove(receiver);
	}

	/** Queues a message for the next frame. */
	public void queueMessage(int what) {
		queueAsyncMessage(what, null);
	}

	/** Queues a message from any thread for the next frame. */
	public synchronized void queueAsyncMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		queue.add(msg);
	}

	/** Delivers a message at once, e.g. to collect the objects of a savegame. */
	public void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		deliver(msg);
	}

	/** Delivers the queued messages; called once per frame. */
	public void dispatchMessages() {
		ArrayList<Message> messages;
		synchronized (this) {
			if (queue.isEmpty())
				return;
			messages = queue;
			queue = new ArrayList<Message>();
		}
		for (Message msg : messages)
			deliver(msg);
	}

	private void deliver(Message msg) {
		ArrayList<GameEventReceiver> list;
		synchronized (this) {
			list = receivers.get(msg.what);
			if (list == null)
				return;
			list = new ArrayList<GameEventReceiver>(list);
		}
		for (GameEventReceiver receiver : list)
			receiver.handleEvent(msg);
	}
}
