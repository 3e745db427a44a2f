// Stand-in for com.easemob.chat.CmdMessageBody of the Easemob chat SDK: the body of a command
// (pass-through) message.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	String text() {
		return action;
	}

	@Override
	public String toString() {
		return "cmd:" + action;
	}
}
