/*
 * Callback for events GameEventDispatcher delivers to registered receivers.
 */
package com.hg.gunsandglory2.messages;

import android.os.Message;

public interface GameEventReceiver {
	void handleEvent(Message msg);
}
