// Stand-in for com.easemob.chat.EMGroupManager of the Easemob chat SDK. No group is ever created
// here, so the list of groups stays empty and no group event comes; the listeners are kept.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private static final List<EMGroup> groups = new CopyOnWriteArrayList<EMGroup>();
	private static final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** The groups of the logged-in user; fails when nobody is logged in. */
	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		if (EMChatManager.currentUser() == null) {
			throw new EaseMobException("not logged in");
		}
		return getAllGroups();
	}

	public List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups);
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
}
