/*
 * Drives the chat screens with EMChatManager: a text sent from a résumé, an incoming message
 * counted as unread on the main screen until its conversation is opened from the history list, and
 * messages arriving while a chat is open. Each test first registers and logs in the employer's
 * chat account through login, then checks both the screen text and the conversations EMChatManager
 * keeps.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixtezo.huntingjob_b.chatActivity.ChatActivity;
import com.ixtezo.huntingjob_b.chatActivity.ChatAllHistoryActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 聊天：从简历打开聊天页发消息；收到的消息计入主页未读数，在会话列表中显示，打开会话后已读
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest
{
	/** 测试里打开的聊天页不经 onDestroy，别让它留给后面的测试 */
	@After
	public void forgetOpenChat()
	{
		ChatActivity.activityInstance = null;
	}

	@Test
	public void chatFromResumeSendsText() throws Exception
	{
		TestServer.get();
		JSONObject user = Screens.employer("13900150101");
		Screens.apply(user, "13900150102", "0");
		login("13900150101");

		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_newresume).performClick();
		NewResumeAct list = Screens.open(main, NewResumeAct.class);
		row((ListView) list.findViewById(R.id.listuser), R.id.rl_userdetailed).performClick();
		ResumeInfoAct resume = Screens.open(list, ResumeInfoAct.class);
		resume.findViewById(R.id.tv_IM).performClick();
		ChatActivity chat = Screens.open(resume, ChatActivity.class);
		((EditText) chat.findViewById(R.id.et_chat_input)).setText("明天来面试");
		chat.findViewById(R.id.bt_chat_send).performClick();
		Screens.idle();

		assertTrue(Screens.texts(chat).contains("明天来面试"));
		// The conversation id is "c" plus the applicant's phone passed to Screens.apply, and it
		// must hold exactly the one sent text.
		List<EMMessage> sent = EMChatManager.getInstance().getConversation("c13900150102").getAllMessages();
		assertEquals(1, sent.size());
		assertEquals("明天来面试", ((TextMessageBody) sent.get(0).getBody()).getMessage());
	}

	@Test
	public void receivedMessageCountsUnreadUntilOpened() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150103");
		login("13900150103");
		ActivityController<StoremainAct> controller = Robolectric.buildActivity(StoremainAct.class).setup();
		Screens.idle();
		StoremainAct main = controller.get();
		TextView unread = (TextView) main.findViewById(R.id.conversationsUnread);
		// The unread label on the main screen shows the count followed by "条".
		assertEquals("0条", unread.getText().toString());

		// deliverMessage brings in a message from the given peer id; Screens.idle lets the main
		// screen update its count.
		EMChatManager.deliverMessage("c13900150104", "请问还招人吗");
		Screens.idle();
		assertEquals("1条", unread.getText().toString());

		main.findViewById(R.id.rl_unreadmess).performClick();
		ChatAllHistoryActivity history = Screens.open(main, ChatAllHistoryActivity.class);
		// Each history row shows the peer id and its unread count.
		assertTrue(Screens.texts(history).contains("c13900150104\n未读 1 条"));
		ListView lv = (ListView) history.findViewById(R.id.lv_history);
		// performItemClick needs a row view, which row finds after forcing a layout of the list.
		lv.performItemClick(row(lv, android.R.id.text1), 0, 0);
		ChatActivity chat = Screens.open(history, ChatActivity.class);
		assertTrue(Screens.texts(chat).contains("请问还招人吗"));

		chat.findViewById(R.id.btn_chat_return).performClick();
		history.findViewById(R.id.btn_history_return).performClick();
		// Returning the history result and then pausing and resuming main makes it recount; the
		// conversation was read, so the label is back to 0.
		Screens.returnResult(main, history);
		controller.pause().resume();
		assertEquals("0条", unread.getText().toString());
	}

	@Test
	public void openChatTakesItsPeersMessagesOthersCountOnMain() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150105");
		login("13900150105");
		StoremainAct main = Screens.main();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(main, ChatActivity.class).putExtra("userId", "c13900150106").putExtra("chatType", 1)).setup().get();

		// Sending with an empty input adds nothing: the conversation below holds only the
		// delivered message.
		chat.findViewById(R.id.bt_chat_send).performClick();
		EMChatManager.deliverMessage("c13900150106", "我到门口了");
		Screens.idle();
		assertTrue(Screens.texts(chat).contains("我到门口了"));
		assertEquals(1, EMChatManager.getInstance().getConversation("c13900150106").getAllMessages().size());
		// A message from the peer of the open chat is shown there and not counted on main; the
		// message from another peer below is.
		assertEquals("0条", ((TextView) main.findViewById(R.id.conversationsUnread)).getText().toString());

		EMChatManager.deliverMessage("c13900150107", "工资怎么算");
		Screens.idle();
		assertEquals("1条", ((TextView) main.findViewById(R.id.conversationsUnread)).getText().toString());
	}

	/** 聊天账号 "b"+手机号 登录（登录页所做的） */
	private static void login(String phone) throws Exception
	{
		// The chat account is "b" plus the phone with a fixed password; it is created first so a
		// new number can log in.
		EMChatManager.getInstance().createAccountOnServer("b" + phone, "abc123");
		// login is asynchronous; onError leaves the latch untouched, so a failed login shows up as
		// the assertion failing after 5 seconds.
		final CountDownLatch done = new CountDownLatch(1);
		EMChatManager.getInstance().login("b" + phone, "abc123", new EMCallBack()
		{
			public void onSuccess()
			{
				done.countDown();
			}

			public void onError(int code, String message)
			{
			}

			public void onProgress(int progress, String status)
			{
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	private static View row(ListView lv, int id)
	{
		// measure(0, 0) is UNSPECIFIED both ways, and the 480×2000 layout makes the list create
		// row views; only rows that fit in that height are searched.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		for (int i = 0; i < lv.getChildCount(); i++)
		{
			View v = lv.getChildAt(i).findViewById(id);
			if (v != null)
			{
				return v;
			}
		}
		throw new AssertionError("no row");
	}
}
