// Stand-in for com.easemob.chat.EMChat of the Easemob chat SDK: start-up. init() gives the chat
// stand-in the application context it sends its broadcasts with.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	static volatile Context appContext;

	private EMChat() {
	}

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The app's receivers and listeners are registered; nothing here waits for that. */
	public void setAppInited() {
	}
}
