/*
 * One-to-one chat screen for the user named by the userId extra. onCreate records itself in
 * activityInstance, builds an inline adapter over messages, and registers a receiver for the chat
 * SDK's new-message broadcast. Both refresh paths, an incoming message and sendText, reload the
 * whole conversation from EMChatManager, reset its unread count and scroll to the last message.
 * onDestroy clears activityInstance and unregisters the receiver.
 */
package com.ixtezo.huntingjob_b.chatActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixtezo.huntingjob_b.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单聊页面
 */
public class ChatActivity extends Activity {

	/**
	 * 当前打开的聊天页，没有时为null（主页据此判断新消息是否由本页处理）
	 */
	public static ChatActivity activityInstance = null;

	private String toChatUsername;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private BaseAdapter adapter;
	private ListView lv_chat;
	private EditText et_input;
	private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			// 其他人的消息交给主页处理
			if (!toChatUsername.equals(from)) {
				return;
			}
			// Aborting stops lower-priority receivers of this ordered broadcast from also handling
			// a message from the open peer.
			abortBroadcast();
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_layout);
		activityInstance = this;
		toChatUsername = getIntent().getStringExtra("userId");

		TextView tv_title = (TextView) findViewById(R.id.tv_chat_title);
		tv_title.setText(toChatUsername);
		ImageView btn_return = (ImageView) findViewById(R.id.btn_chat_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_chat = (ListView) findViewById(R.id.lv_chat);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return messages.size();
			}

			@Override
			public Object getItem(int position) {
				return messages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.chat_row, parent, false);
				}
				EMMessage message = messages.get(position);
				// Sent messages align right and received ones align left, each with its own
				// background colour.
				boolean send = message.direct == EMMessage.Direct.SEND;
				LinearLayout ly_row = (LinearLayout) convertView.findViewById(R.id.ly_chat_row);
				ly_row.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
				TextView tv_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
				tv_time.setText((send ? "我" : message.getFrom()) + "  "
						+ format.format(new Date(message.getMsgTime())));
				TextView tv_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
				tv_content.setBackgroundColor(send ? 0xffd3effa : 0xffffffff);
				// Only text bodies are shown; any other body type leaves the bubble empty. Because
				// row views are reused, the text has to be reset in both cases.
				if (message.getBody() instanceof TextMessageBody) {
					tv_content.setText(((TextMessageBody) message.getBody()).getMessage());
				} else {
					tv_content.setText("");
				}
				return convertView;
			}
		};
		lv_chat.setAdapter(adapter);

		et_input = (EditText) findViewById(R.id.et_chat_input);
		Button bt_send = (Button) findViewById(R.id.bt_chat_send);
		bt_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = et_input.getText().toString().trim();
				// The input is trimmed first, so blank or whitespace-only text sends nothing.
				if (content.length() == 0) {
					return;
				}
				sendText(content);
			}
		});

		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// 优先于主页（3）收到
		intentFilter.setPriority(5);
		registerReceiver(newMessageReceiver, intentFilter);

		// The initial load shows the existing history and marks it read as soon as the page opens.
		refresh();
	}

	/**
	 * 发送文本消息
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// setReceipt names the peer who receives the message.
		message.setReceipt(toChatUsername);
		message.addBody(new TextMessageBody(content));
		EMChatManager.getInstance().sendMessage(message);
		et_input.setText("");
		// After sending, the list is rebuilt from the conversation rather than appended to
		// locally.
		refresh();
	}

	/**
	 * 重新读取会话，并标记为已读
	 */
	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Resetting here means every reload, including one triggered by an incoming message, marks
		// the conversation read.
		conversation.resetUnreadMsgCount();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		if (messages.size() > 0) {
			// Scrolls to the newest message; an empty conversation skips this step.
			lv_chat.setSelection(messages.size() - 1);
		}
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static is cleared only if it still points to this page, so an older page destroyed
		// after a newer one has opened does not wipe the newer reference.
		if (activityInstance == this) {
			activityInstance = null;
		}
		// This pairs with registerReceiver in onCreate, so the receiver stays active from creation
		// to destruction, not only while the page is visible.
		unregisterReceiver(newMessageReceiver);
	}
}
