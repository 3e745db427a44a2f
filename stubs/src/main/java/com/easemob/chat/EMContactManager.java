// Stand-in for com.easemob.chat.EMContactManager of the Easemob chat SDK. There is no roster here,
// so no contact event ever comes and the listener is not kept.
package com.easemob.chat;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
	}
}
