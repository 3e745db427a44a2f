// Stand-in for com.easemob.chat.EMMessage of the Easemob chat SDK: one chat message, sent (SEND)
// or received (RECEIVE). Parcelable, so it can travel in the cmd-message broadcast.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMMessage implements Parcelable {

	public enum Type {
		TXT, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	public boolean isAcked;
	Type type;
	ChatType chatType = ChatType.Chat;
	String msgId;
	String from;
	String to;
	MessageBody body;
	long msgTime;

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgTime = System.currentTimeMillis();
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE);
	}

	public Type getType() {
		return type;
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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type.name());
		dest.writeString(direct.name());
		dest.writeString(chatType.name());
		dest.writeString(msgId);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeLong(msgTime);
		dest.writeInt(isAcked ? 1 : 0);
		dest.writeString(body == null ? null : body instanceof CmdMessageBody ? "cmd" : "txt");
		dest.writeString(body == null ? null : body.text());
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			EMMessage m = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
			m.chatType = ChatType.valueOf(in.readString());
			m.msgId = in.readString();
			m.from = in.readString();
			m.to = in.readString();
			m.msgTime = in.readLong();
			m.isAcked = in.readInt() == 1;
			String kind = in.readString();
			String text = in.readString();
			if (kind != null) {
				m.body = "cmd".equals(kind) ? new CmdMessageBody(text) : new TextMessageBody(text);
			}
			return m;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
