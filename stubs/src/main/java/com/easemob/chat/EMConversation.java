// Stand-in for com.easemob.chat.EMConversation of the Easemob chat SDK: the messages exchanged
// with one user (or in one group), oldest first, and how many received ones are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	/** A copy, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.msgId != null && m.msgId.equals(msgId)) {
				return m;
			}
		}
		return null;
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/** Marks every message of the conversation read. */
	public synchronized void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	synchronized int getMsgCount() {
		return messages.size();
	}

	synchronized void addMessage(EMMessage m) {
		messages.add(m);
		if (m.direct == EMMessage.Direct.RECEIVE) {
			unreadMsgCount++;
		}
	}
}
