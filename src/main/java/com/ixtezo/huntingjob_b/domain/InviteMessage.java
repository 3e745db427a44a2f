/*
 * Plain holder for a group invitation or application: sender, time, group id and name, reason and
 * status. Only setters are provided.
 */
package com.ixtezo.huntingjob_b.domain;

/**
 * 群聊申请/邀请消息
 */
public class InviteMessage {

	private String from;
	private long time;
	private String groupId;
	private String groupName;
	private String reason;
	private InviteMesageStatus status;

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	/**
	 * BEAPPLYED is the only status value.
	 */
	public enum InviteMesageStatus {
		// 收到入群申请
		BEAPPLYED
	}
}
