// Stand-in for com.easemob.chat.EMGroupManager of the Easemob chat SDK. No group is ever created
// here, so the list of groups is empty and no group event comes; the listeners are not kept.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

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
		return new ArrayList<EMGroup>();
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
	}
}
