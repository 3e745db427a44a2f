// Stand-in for com.easemob.chat.CmdMessageBody of the Easemob chat SDK: the body of a command
// (pass-through) message.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public String action;
}
