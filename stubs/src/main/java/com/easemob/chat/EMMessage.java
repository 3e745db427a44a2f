// Stand-in for com.easemob.chat.EMMessage of the Easemob chat SDK: one chat message, sent (SEND)
// or received (RECEIVE). Parcelable, as the app reads it with getParcelableExtra.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMMessage implements Parcelable {

	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	public boolean isAcked;
	ChatType chatType = ChatType.Chat;
	String msgId;
	String from;
	String to;
	MessageBody body;
	long msgTime;

	EMMessage(Direct direct) {
		this.direct = direct;
		this.msgTime = System.currentTimeMillis();
	}

	/**
	 * The type is ignored here, while the SDK stores it in the message.
	 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(Direct.SEND);
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(Direct.RECEIVE);
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** The receiver of a message to send: a user name, or a group id for a group chat. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	/** The user or group the message belongs to, as the key of its conversation. */
	String conversationKey() {
		return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", body:" + body + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Nothing here sends a message in a parcel. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
