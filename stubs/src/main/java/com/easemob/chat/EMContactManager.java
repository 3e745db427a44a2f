// Stand-in for com.easemob.chat.EMContactManager of the Easemob chat SDK. There is no roster here,
// so the listener is kept but no contact event ever comes.
package com.easemob.chat;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private static volatile EMContactListener contactListener;

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
	}
}
