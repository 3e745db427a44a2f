// Stand-in for com.easemob.chat.EMChatManager of the Easemob chat SDK: an in-process chat service
// with no network. Accounts are created with createAccountOnServer; login checks the password and
// answers on a background thread; each account has its own conversations. A message sent to
// another account here is also stored, unread, in that account's conversation with the sender.
// deliverMessage plays a peer: it stores what the service would
// and sends the ordered broadcast the app registers for (only once EMChat.init gave a context).
// State lives in static fields: one process is one service.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final Object lock = new Object();
	/** user name -> password */
	private static final Map<String, String> accounts = new HashMap<String, String>();
	/** user name -> (peer or group id -> conversation); "" while nobody is logged in */
	private static final Map<String, Hashtable<String, EMConversation>> boxes = new HashMap<String, Hashtable<String, EMConversation>>();
	private static final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private static String currentUser;
	private static final LinkedList<Intent> pending = new LinkedList<Intent>();
	private static final int SEND_NEXT = 1;
	private static Handler sender;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	static String currentUser() {
		synchronized (lock) {
			return currentUser;
		}
	}

	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new EaseMobException("username and password must not be empty");
		}
		synchronized (lock) {
			if (accounts.containsKey(username)) {
				throw new EaseMobException("user already exists: " + username);
			}
			accounts.put(username, password);
		}
	}

	/** Error codes: 1 no such user, 2 wrong password. */
	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String stored;
				synchronized (lock) {
					stored = accounts.get(username);
					if (stored != null && stored.equals(password)) {
						currentUser = username;
					}
				}
				if (stored == null) {
					callback.onError(1, "user not found: " + username);
				} else if (!stored.equals(password)) {
					callback.onError(2, "invalid password");
				} else {
					callback.onSuccess();
					for (EMConnectionListener l : connectionListeners) {
						l.onConnected();
					}
				}
			}
		}, "EMChat-login").start();
	}

	public void logout() {
		synchronized (lock) {
			currentUser = null;
		}
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (listener != null) {
			connectionListeners.add(listener);
		}
	}

	/** A hint that an activity of the app is in front; nothing to do here. */
	public void activityResumed() {
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	public String getAckMessageBroadcastAction() {
		return "com.easemob.chat.ACK_MESSAGE";
	}

	public String getCmdMessageBroadcastAction() {
		return "com.easemob.chat.CMD_MESSAGE";
	}

	/** The conversation with a user (or group) of the logged-in account; made empty if new. */
	public EMConversation getConversation(String username) {
		synchronized (lock) {
			return conversation(box(currentUser), username);
		}
	}

	/** The conversations of the logged-in account that hold messages. */
	public Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
		synchronized (lock) {
			for (EMConversation c : box(currentUser).values()) {
				if (c.getMsgCount() > 0) {
					all.put(c.getUserName(), c);
				}
			}
		}
		return all;
	}

	public EMMessage getMessage(String msgId) {
		synchronized (lock) {
			for (EMConversation c : box(currentUser).values()) {
				EMMessage m = c.getMessage(msgId);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	/** Unread messages over all conversations of the logged-in account. */
	public int getUnreadMsgsCount() {
		int count = 0;
		synchronized (lock) {
			for (EMConversation c : box(currentUser).values()) {
				count += c.getUnreadMsgCount();
			}
		}
		return count;
	}

	/** Stores a message in its conversation (a received one counts as unread). */
	public void saveMessage(EMMessage msg) {
		if (msg.msgId == null) {
			msg.msgId = UUID.randomUUID().toString();
		}
		synchronized (lock) {
			conversation(box(currentUser), msg.conversationKey()).addMessage(msg);
		}
	}

	/** Sends as the logged-in user: stored in the conversation with the receiver, and, for a
	 * one-to-one message to an account of this service, delivered into that account's conversation
	 * with the sender. */
	public void sendMessage(EMMessage msg) {
		synchronized (lock) {
			msg.direct = EMMessage.Direct.SEND;
			msg.from = currentUser;
			msg.msgTime = System.currentTimeMillis();
			saveMessage(msg);
			if (msg.chatType == EMMessage.ChatType.Chat && currentUser != null
					&& accounts.containsKey(msg.to) && !msg.to.equals(currentUser)) {
				EMMessage copy = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				copy.msgId = msg.msgId;
				copy.from = msg.from;
				copy.to = msg.to;
				copy.body = msg.body;
				copy.msgTime = msg.msgTime;
				conversation(box(msg.to), msg.from).addMessage(copy);
			}
		}
	}

	/** A text message from a peer to the logged-in user, as the service delivers it: stored
	 * unread, then the new-message broadcast with "msgid" and "from". */
	public static EMMessage deliverMessage(String from, String text) {
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.from = from;
		msg.to = currentUser();
		msg.msgId = UUID.randomUUID().toString();
		msg.addBody(new TextMessageBody(text));
		instance.saveMessage(msg);
		Intent intent = new Intent(instance.getNewMessageBroadcastAction());
		intent.putExtra("msgid", msg.msgId);
		intent.putExtra("from", from);
		broadcast(intent);
		return msg;
	}

	/** Ordered broadcasts go out one per turn of the main loop, so a receiver never gets one while
	 * the previous one is still on its way to it. */
	private static void broadcast(Intent intent) {
		if (EMChat.appContext == null) {
			return;
		}
		synchronized (pending) {
			pending.add(intent);
		}
		Handler h = sender();
		if (!h.hasMessages(SEND_NEXT)) {
			h.sendEmptyMessage(SEND_NEXT);
		}
	}

	private static synchronized Handler sender() {
		if (sender == null || sender.getLooper() != Looper.getMainLooper()) {
			sender = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				@Override
				public boolean handleMessage(Message m) {
					Intent next;
					synchronized (pending) {
						next = pending.poll();
					}
					Context context = EMChat.appContext;
					if (next != null && context != null) {
						next.setPackage(context.getPackageName());
						context.sendOrderedBroadcast(next, null);
					}
					synchronized (pending) {
						if (!pending.isEmpty()) {
							sender().sendEmptyMessage(SEND_NEXT);
						}
					}
					return true;
				}
			});
		}
		return sender;
	}

	private static Hashtable<String, EMConversation> box(String user) {
		String key = user == null ? "" : user;
		Hashtable<String, EMConversation> box = boxes.get(key);
		if (box == null) {
			box = new Hashtable<String, EMConversation>();
			boxes.put(key, box);
		}
		return box;
	}

	private static EMConversation conversation(Hashtable<String, EMConversation> box, String name) {
		String key = name == null ? "" : name;
		EMConversation c = box.get(key);
		if (c == null) {
			c = new EMConversation(key);
			box.put(key, c);
		}
		return c;
	}
}
