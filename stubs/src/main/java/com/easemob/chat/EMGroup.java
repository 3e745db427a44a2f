// Stand-in for com.easemob.chat.EMGroup of the Easemob chat SDK: a chat group.
package com.easemob.chat;

public class EMGroup {
	private final String groupId;

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
