// Stand-in for com.easemob.chat.EMGroup of the Easemob chat SDK: a chat group. No group is ever
// made here (EMGroupManager lists none), so it has no id.
package com.easemob.chat;

public class EMGroup {

	public String getGroupId() {
		return null;
	}
}
