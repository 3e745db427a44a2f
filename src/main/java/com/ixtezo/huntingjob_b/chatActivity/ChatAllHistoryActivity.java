/*
 * Lists every chat conversation with its unread count and opens ChatActivity for the tapped one.
 * onCreate sets up the list and click handling over conversationList. onResume rebuilds
 * conversationList from EMChatManager each time and toggles the empty hint.
 */
package com.ixtezo.huntingjob_b.chatActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.ixtezo.huntingjob_b.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待回复对话（全部会话）
 */
public class ChatAllHistoryActivity extends Activity {

	private List<Map<String, String>> conversationList = new ArrayList<Map<String, String>>();
	private SimpleAdapter simpleAdapter;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_all_history_layout);

		tv_empty = (TextView) findViewById(R.id.tv_history_empty);
		ImageView btn_return = (ImageView) findViewById(R.id.btn_history_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView lv_history = (ListView) findViewById(R.id.lv_history);
		// Both keys map into the stock two-line row, with the username on top and the unread line
		// below.
		simpleAdapter = new SimpleAdapter(this, conversationList, android.R.layout.simple_list_item_2,
				new String[] { "username", "unread" }, new int[] { android.R.id.text1, android.R.id.text2 });
		lv_history.setAdapter(simpleAdapter);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChatAllHistoryActivity.this, ChatActivity.class);
				// The username shown in the row is passed as userId, which is the extra
				// ChatActivity reads as its peer.
				intent.putExtra("userId", conversationList.get(position).get("username"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从聊天页返回后未读数会变化，每次都重新读取
		conversationList.clear();
		// Rows follow the iteration order of the values returned by getAllConversations. A
		// conversation with 3 unread messages shows 未读 3 条.
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", conversation.getUserName());
			map.put("unread", "未读 " + conversation.getUnreadMsgCount() + " 条");
			conversationList.add(map);
		}
		simpleAdapter.notifyDataSetChanged();
		// The empty hint shows only when there are no conversations at all; conversations with
		// zero unread messages still count.
		tv_empty.setVisibility(conversationList.size() > 0 ? View.GONE : View.VISIBLE);
	}
}
