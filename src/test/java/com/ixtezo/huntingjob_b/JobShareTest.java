/*
 * Robolectric tests of the job sharers, the job contact person, the recommenders and the
 * shared-job screen. Jobs are published through the app's own MyWebServiceHelper. Sharer and
 * recommender rows are added straight to the store, and the contact book is set with Contacts.set;
 * the screens are then driven from the hiring list or from the job detail. Checks read the store
 * through phones(), read sent SMS through the Robolectric SMS shadow, and read toasts. login()
 * switches the stored account so a colleague can view the shares they received, and several tests
 * hold the server busy to show that list loads and cancels wait for the server's data.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jobserver.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * 职位共享人、职位联系人、推荐人、共享信息
 */
@RunWith(RobolectricTestRunner.class)
public class JobShareTest
{
	/**
	 * Each test instance gets the shared test server's store once, when it is constructed.
	 */
	private final Store store = TestServer.get().store();

	/** 像招聘第三步那样发布一个职位，返回职位ID */
	private static String publish(JSONObject user) throws Exception
	{
		String phone = user.getString("bregistnum");
		JSONObject job = new JSONObject().put("jobname", "服务员").put("jproperty", "全职").put("recruitmentnum", "5名")
				.put("salary", "3000;5000").put("welfare", "包吃").put("shopid", "").put("shopname", "南京路店")
				.put("spcode", "sc" + phone).put("shopaddress", "上海市黄浦区南京东路1号").put("joblinkphone", phone)
				.put("regison", "黄浦区/南京东路街道").put("belongcomid", user.getString("companyid"))
				.put("buserid", user.getString("buserid"));
		// The job goes through releaseInfo as a JSON string, and the reply is parsed for the new
		// jobid; spcode is "sc" plus the phone, so each employer gets its own.
		return new JSONObject(new MyWebServiceHelper().releaseInfo(job.toString())).getString("jobid");
	}

	/** 职位的共享人（shares）或推荐人（recommends） */
	private void addRow(String table, String jobid, String name, String phone) throws Exception
	{
		// Column names share a prefix but the phone column does not follow it: shares use jsjobid,
		// jsname and jsphonenum, recommends use jcjobid, jcname and jcmobnum.
		String pre = table.equals("shares") ? "js" : "jc";
		store.table(table).add(new JSONObject().put("id", store.newId()).put(pre + "jobid", jobid).put(pre + "name", name)
				.put(table.equals("shares") ? "jsphonenum" : "jcmobnum", phone));
	}

	private List<String> phones(String table, String jobid)
	{
		List<String> list = new ArrayList<String>();
		// Phones come back in store order, and tests compare the list's toString, e.g.
		// "[13900110002, 13900110003]".
		for (JSONObject r : store.all(table, table.equals("shares") ? "jsjobid" : "jcjobid", jobid))
		{
			list.add(r.optString(table.equals("shares") ? "jsphonenum" : "jcmobnum"));
		}
		return list;
	}

	/** 以另一招聘者登录（已注册） */
	private static void login(JSONObject user) throws Exception
	{
		// Writes the account phone and company into the "hunttingjobinfo" preferences; home
		// screens opened after this act for that user.
		RuntimeEnvironment.getApplication().getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE).edit()
				.putString("bmobilenum", user.getString("bregistnum")).putString("companyid", user.getString("companyid"))
				.commit();
	}

	/** 主页 → 在招职位，勾选第一个职位 */
	private static SearchConfirmationAct onLineTicked()
	{
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_hiring).performClick();
		SearchConfirmationAct list = Screens.open(main, SearchConfirmationAct.class);
		// Ticks the first job row; the share and recommend buttons then act on the ticked job.
		list.findViewById(R.id.cb_check).performClick();
		return list;
	}

	/** 最近一条发给该号码的短信 */
	private static String sms(String phone)
	{
		// Only the last single-part and the last multipart message are checked; if neither went to
		// this number, null is returned.
		ShadowSmsManager sm = shadowOf(SmsManager.getDefault());
		if (sm.getLastSentTextMessageParams() != null && phone.equals(sm.getLastSentTextMessageParams().getDestinationAddress()))
		{
			return sm.getLastSentTextMessageParams().getText();
		}
		if (sm.getLastSentMultipartTextMessageParams() != null
				&& phone.equals(sm.getLastSentMultipartTextMessageParams().getDestinationAddress()))
		{
			return String.join("", sm.getLastSentMultipartTextMessageParams().getParts());
		}
		return null;
	}

	/** 手动输入弹窗：填姓名、手机号，点添加 */
	private static void input(String name, String phone)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.inputlinkname)).setText(name);
		((TextView) d.findViewById(R.id.inputlinkphone)).setText(phone);
		d.findViewById(R.id.add_submit).performClick();
		// Lets the add handler and any toast it posts run before the caller checks.
		Screens.idle();
	}

	private static void pick(Activity books, int position)
	{
		// Picks a contact by list position through the ListView shadow.
		shadowOf((ListView) books.findViewById(R.id.phonebookslistview)).performItemClick(position);
	}

	/** 点显示该文字的控件 */
	private static boolean tap(View v, String text)
	{
		// Depth-first search in child order; the first TextView whose text matches exactly is
		// clicked, and its performClick result is returned.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
		{
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			if (tap(((ViewGroup) v).getChildAt(i), text))
			{
				return true;
			}
		}
		return false;
	}

	private static void tap(Activity a, String text)
	{
		// The text doubles as the assertion message, so a missing control is named in the failure.
		assertTrue(text, tap(a.getWindow().getDecorView(), text));
		Screens.idle();
	}

	@Test
	public void shareJobWithColleagues() throws Exception
	{
		JSONObject colleague = Screens.employer("13900110002");
		JSONObject user = Screens.employer("13900110001");
		String jobid = publish(user);
		// Numbers are stored with spaces and a +86 prefix but must show as plain 11 digits. The
		// list groups names by initial letter, giving positions 李四 0, 王经理 1, 张三 2.
		Contacts.set(new String[] { "张三", "139 0011 0003" }, new String[] { "李四", "+86" + colleague.getString("bregistnum") },
				new String[] { "王经理", "13900110001" });
		SearchConfirmationAct list = onLineTicked();
		list.findViewById(R.id.tv_share).performClick();
		ZPSevenStepActivity seven = Screens.open(list, ZPSevenStepActivity.class);
		seven.findViewById(R.id.addSharejob).performClick();
		SharePhoneBooks books = Screens.open(seven, SharePhoneBooks.class);
		String names = Screens.texts(books);
		assertTrue(names, names.matches("(?s).*L\n李四\n13900110002\n.*W\n王经理\n.*Z\n张三\n13900110003\n.*"));
		// Position 1 is 王经理, whose number is the publisher's own, so it is refused.
		pick(books, 1);
		assertEquals("共享人手机号不能是自己的", Screens.toast());
		pick(books, 0);
		pick(books, 2);
		books.findViewById(R.id.addsubmit).performClick();
		AddJobShareActivity add = Screens.open(books, AddJobShareActivity.class);
		assertTrue(Screens.texts(add).contains("李四\n13900110002\n删除\n张三\n13900110003\n删除"));

		// Saving adds both sharers in pick order; only 张三's number has no account, and that sharer
		// gets the invitation SMS.
		add.findViewById(R.id.tv_submit).performClick();
		assertEquals("[13900110002, 13900110003]", phones("shares", jobid).toString());
		// 给没有账号的新共享人发邀请短信
		assertTrue(sms("13900110003").contains("店长王经理指定您为南京路店服务员职位的共享人"));
		// After the save, the contact-person screen opens.
		Screens.open(add, AddJobLinkmanAct.class);
	}

	@Test
	public void shareRulesOwnNumberAndDuplicates() throws Exception
	{
		JSONObject user = Screens.employer("13900110011");
		String jobid = publish(user);
		// 13900110013 is already a sharer before any screen opens.
		addRow("shares", jobid, "老赵", "13900110013");
		Contacts.set(new String[] { "赵", "13900110013" }, new String[] { "钱", "13900110014" }, new String[] { "孙", "13900110011" },
				new String[] { "周", "13900110015" });
		SearchConfirmationAct list = onLineTicked();
		list.findViewById(R.id.tv_share).performClick();
		ZPSevenStepActivity seven = Screens.open(list, ZPSevenStepActivity.class);
		seven.findViewById(R.id.addSharejob).performClick();
		SharePhoneBooks books = Screens.open(seven, SharePhoneBooks.class);
		// In letter order the contacts sit at 钱 0, 孙 1, 赵 2, 周 3; 赵 is already a sharer, so
		// picking it is refused.
		pick(books, 2);
		assertEquals("同一手机号码只能添加一次", Screens.toast());
		books.findViewById(R.id.addsubmit).performClick();
		AddJobShareActivity add = Screens.open(books, AddJobShareActivity.class);
		assertTrue(Screens.texts(add).contains("老赵\n13900110013"));

		add.findViewById(R.id.maualInput).performClick();
		// Each row is name, phone and expected toast, in the order the checks run: a name of only
		// a space counts as empty, then an empty phone, a phone shorter than 11 digits, the
		// publisher's own number, and an existing sharer.
		String[][] wrong = { { " ", "13900110015", "姓名不能为空" }, { "周", "", "手机号不能为空" },
				{ "周", "1390011", "请输入正确的11位手机号" }, { "周", "13900110011", "共享人手机号不能是自己的" },
				{ "周", "13900110013", "同一手机号码只能添加一次" } };
		for (String[] w : wrong)
		{
			input(w[0], w[1]);
			assertEquals(w[2], Screens.toast());
		}
		input("周", "13900110015");
		assertTrue(Screens.texts(add).contains("周\n13900110015"));

		// 从通讯录添加：已在列表里的号码不能再选，选中的回到列表
		add.findViewById(R.id.fromPhonebooks).performClick();
		SharePhoneBooks more = Screens.open(add, SharePhoneBooks.class);
		// 周 was just added by hand, so picking it from the contact book is refused; 钱 is then
		// taken.
		pick(more, 3);
		assertEquals("同一手机号码只能添加一次", Screens.toast());
		pick(more, 0);
		more.findViewById(R.id.addsubmit).performClick();
		Screens.returnResult(add, more);
		assertTrue(Screens.texts(add).contains("钱\n13900110014"));
		add.findViewById(R.id.tv_submit).performClick();
		// Rows are saved in list order: the existing sharer, the hand-entered one, then the
		// contact-book pick.
		assertEquals("[13900110013, 13900110015, 13900110014]", phones("shares", jobid).toString());
	}

	@Test
	public void chooseJobContactPerson() throws Exception
	{
		JSONObject user = Screens.employer("13900110021");
		String jobid = publish(user);
		addRow("shares", jobid, "张三", "13900110023");
		// 刚启动的应用：还没打开过共享人页面
		AddJobShareActivity.addJobShareActivity = null;
		ZPSevenStepActivity seven = sevenFromDetail();
		seven.findViewById(R.id.bt_yulan).performClick();
		AddJobLinkmanAct link = Screens.open(seven, AddJobLinkmanAct.class);
		assertTrue(Screens.texts(link).contains("王经理\n13900110021\n张三\n13900110023"));
		ListView rows = (ListView) link.findViewById(R.id.joblinkmanlistview);
		// Each row's radio button has the row position as its id, and the first row, the
		// publisher, is checked by default.
		assertTrue(((RadioButton) rows.getChildAt(0).findViewById(0)).isChecked());

		// Row 1 is the sharer 张三; choosing it and submitting makes 张三 the contact, with an SMS
		// sent to that number.
		rows.getChildAt(1).findViewById(1).performClick();
		tap(link, "提交");
		assertEquals("联系人添加成功", Screens.toast());
		JSONObject job = store.first("jobs", "jobid", jobid);
		assertEquals("张三 13900110023", job.getString("joblinkman") + " " + job.getString("joblinkphone"));
		assertTrue(sms("13900110023").contains("指定您为 南京路店服务员职位的联系人"));
		// On success, both the contact screen and the sharer screen close.
		assertTrue(link.isFinishing() && seven.isFinishing());
	}

	/** 联系人多到要滚动时换选：之前选中的一项取消，只有一项选中 */
	@Test
	public void contactChoiceAfterScrolling() throws Exception
	{
		JSONObject user = Screens.employer("13900110071");
		String jobid = publish(user);
		// Twenty sharers plus the publisher give 21 rows, enough to need scrolling; "139001170" +
		// i gives numbers 13900117010–13900117029.
		for (int i = 10; i < 30; i++)
		{
			addRow("shares", jobid, "共享人" + i, "139001170" + i);
		}
		ZPSevenStepActivity seven = sevenFromDetail();
		seven.findViewById(R.id.bt_yulan).performClick();
		ListView rows = (ListView) Screens.open(seven, AddJobLinkmanAct.class).findViewById(R.id.joblinkmanlistview);
		// With row 10 at the top, child 1 is position 11 and child 2 is position 12, which is why
		// ids 11 and 12 are clicked.
		rows.setSelection(10);
		Screens.idle();
		assertEquals(10, rows.getFirstVisiblePosition());
		rows.getChildAt(1).findViewById(11).performClick();
		rows.getChildAt(2).findViewById(12).performClick();
		String checked = "";
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			int position = rows.getFirstVisiblePosition() + i;
			// Positions of the checked visible rows are collected; only 12 may remain, since
			// choosing 12 must clear 11.
			checked += ((RadioButton) rows.getChildAt(i).findViewById(position)).isChecked() ? position + " " : "";
		}
		assertEquals("12 ", checked);
	}

	/** 保存时职位已在别处删除（服务器回复失败）：共享人、推荐人页都留在原处并提示，填好的人还在 */
	@Test
	public void failedSaveKeepsTheList() throws Exception
	{
		JSONObject user = Screens.employer("13900110081");
		String jobid = publish(user);
		SearchConfirmationAct list = onLineTicked();
		list.findViewById(R.id.tv_share).performClick();
		ZPSevenStepActivity seven = Screens.open(list, ZPSevenStepActivity.class);
		seven.findViewById(R.id.addSharejob).performClick();
		SharePhoneBooks books = Screens.open(seven, SharePhoneBooks.class);
		books.findViewById(R.id.addsubmit).performClick();
		AddJobShareActivity share = Screens.open(books, AddJobShareActivity.class);
		share.findViewById(R.id.maualInput).performClick();
		input("周", "13900110085");
		list.findViewById(R.id.tv_recommend).performClick();
		JobRecommendAct recommend = Screens.open(list, JobRecommendAct.class);
		recommend.findViewById(R.id.tv_recommend_manual).performClick();
		RecommendActivity add = Screens.open(recommend, RecommendActivity.class);
		add.findViewById(R.id.maualInput).performClick();
		input("冯", "13900110086");

		// The job is deleted after both lists are filled, so both saves get a failure reply.
		store.remove("jobs", "jobid", jobid);
		share.findViewById(R.id.tv_submit).performClick();
		assertEquals("添加失败", Screens.toast());
		// No next screen is started after a failed save.
		assertNull(shadowOf(share).getNextStartedActivity());
		assertTrue(Screens.texts(share).contains("周\n13900110085"));
		// Toasts are cleared so the next assertion cannot read the first screen's failure toast.
		ShadowToast.reset();
		add.findViewById(R.id.tv_submit).performClick();
		assertEquals("添加失败", Screens.toast());
		assertFalse(add.isFinishing() || recommend.isFinishing());
		assertTrue(Screens.texts(add).contains("冯\n13900110086"));
	}

	@Test
	public void addRecommenders() throws Exception
	{
		JSONObject user = Screens.employer("13900110031");
		String jobid = publish(user);
		Contacts.set(new String[] { "吴", "13900110033" });
		SearchConfirmationAct list = onLineTicked();
		list.findViewById(R.id.tv_recommend).performClick();
		JobRecommendAct recommend = Screens.open(list, JobRecommendAct.class);
		assertTrue(Screens.texts(recommend).contains("暂无推荐人"));
		recommend.findViewById(R.id.tv_recommend_phonebooks).performClick();
		RecommPhoneBooks books = Screens.open(recommend, RecommPhoneBooks.class);
		pick(books, 0);
		books.findViewById(R.id.addsubmit).performClick();
		RecommendActivity add = Screens.open(books, RecommendActivity.class);
		assertTrue(Screens.texts(add).contains("吴\n13900110033"));

		add.findViewById(R.id.tv_submit).performClick();
		assertEquals("[13900110033]", phones("recommends", jobid).toString());
		// Saving sends the invitation SMS to the new recommender and closes both recommender
		// screens.
		assertTrue(sms("13900110033").startsWith("【找工神器】南京路店店长王经理邀请您成为该店服务员职位的推荐人！"));
		assertTrue(add.isFinishing() && recommend.isFinishing());
	}

	@Test
	public void recommenderRulesManualInputAndDuplicates() throws Exception
	{
		JSONObject user = Screens.employer("13900110041");
		String jobid = publish(user);
		addRow("recommends", jobid, "郑", "13900110043");
		// The contact book holds only the existing recommender, so picking position 0 is refused
		// as a duplicate.
		Contacts.set(new String[] { "郑", "13900110043" });
		SearchConfirmationAct list = onLineTicked();
		list.findViewById(R.id.tv_recommend).performClick();
		JobRecommendAct recommend = Screens.open(list, JobRecommendAct.class);
		assertTrue(Screens.texts(recommend).contains("郑\n13900110043"));
		recommend.findViewById(R.id.tv_recommend_phonebooks).performClick();
		pick(Screens.open(recommend, RecommPhoneBooks.class), 0);
		assertEquals("同一手机号码只能添加一次", Screens.toast());

		recommend.findViewById(R.id.tv_recommend_manual).performClick();
		RecommendActivity add = Screens.open(recommend, RecommendActivity.class);
		add.findViewById(R.id.maualInput).performClick();
		// A phone of one space counts as empty, and "23900110044" has 11 digits but is still
		// rejected, so the phone check looks at more than the length.
		String[][] wrong = { { "", "13900110044", "姓名不能为空" }, { "冯", " ", "手机号不能为空" },
				{ "冯", "23900110044", "请输入正确的11位手机号" }, { "冯", "13900110043", "同一手机号码只能添加一次" } };
		for (String[] w : wrong)
		{
			input(w[0], w[1]);
			assertEquals(w[2], Screens.toast());
		}
		// 推荐人可以是自己
		input("冯", "13900110041");
		add.findViewById(R.id.tv_submit).performClick();
		assertEquals("[13900110043, 13900110041]", phones("recommends", jobid).toString());
	}

	@Test
	public void sharedJobInformation() throws Exception
	{
		JSONObject colleague = Screens.employer("13900110052");
		JSONObject user = Screens.employer("13900110051");
		String jobid = publish(user);
		addRow("shares", jobid, "李四", "13900110052");
		addRow("shares", jobid, "张三", "13900110053");
		addRow("recommends", jobid, "吴", "13900110054");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_shareInfo).performClick();
		ShareInfoAct mine = Screens.open(main, ShareInfoAct.class);
		// The publisher's own view lists the starter, both sharers, the recommender and a cancel
		// button.
		assertTrue(Screens.texts(mine).contains("服务员\n全职\n5名\n上海市黄浦区南京东路1号\n发起人\n王经理\n分享人\n李四\n13900110052\n"
				+ "张三\n13900110053\n推荐人\n吴\n13900110054\n取消分享"));

		// 同事在“我收到的”里看到并取消自己的那一份
		login(colleague);
		main = Screens.main();
		main.findViewById(R.id.linear_shareInfo).performClick();
		ShareInfoAct received = Screens.open(main, ShareInfoAct.class);
		// This switches to the received tab, whose rows sit in receiveSharedetail.
		received.findViewById(R.id.tv_accept).performClick();
		Screens.idle();
		View page = received.findViewById(R.id.receiveSharedetail);
		assertTrue(Screens.texts(received).contains("分享人\n李四\n13900110052\n张三\n13900110053"));
		page.findViewById(R.id.cancel_share).performClick();
		// Screens.later lets the background cancel finish before checking; only the colleague's
		// own share row is removed.
		Screens.later();
		assertEquals("[13900110053]", phones("shares", jobid).toString());
		assertEquals(View.VISIBLE, ((View) page.getParent()).findViewById(R.id.noData).getVisibility());

		// When the publisher cancels, every sharer row of the job goes away and the cancel button
		// disappears.
		mine.findViewById(R.id.cancel_share).performClick();
		Screens.later();
		assertTrue(phones("shares", jobid).isEmpty());
		assertFalse(Screens.texts(mine).contains("取消分享"));
	}

	/** 共享信息：加载更多、下拉刷新、取消我发起的和我收到的分享时，界面不在主线程上等服务器 */
	@Test
	public void sharedJobsServerWorkOffTheMainThread() throws Exception
	{
		JSONObject colleague = Screens.employer("13900110092");
		JSONObject user = Screens.employer("13900110091");
		// Twenty-one jobs with one share each make two pages, since a page holds 20.
		for (int i = 0; i < 21; i++)
		{
			addRow("shares", publish(user), "李四", "13900110092");
		}
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_shareInfo).performClick();
		ShareInfoAct mine = Screens.open(main, ShareInfoAct.class);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) ((ListView) mine.findViewById(R.id.sharedetail)).getAdapter();
		// Loading more with the server held busy brings the list from 20 to 21; refresh goes back
		// to 20.
		Screens.whileServerBusyDelayed(mine::onLoadMore);
		assertEquals(21, adapter.getWrappedAdapter().getCount());
		Screens.whileServerBusyDelayed(mine::onRefresh);
		assertEquals(20, adapter.getWrappedAdapter().getCount());
		Screens.whileServerBusyDelayed(() -> mine.findViewById(R.id.cancel_share).performClick());
		// Cancelling the first job's share while busy removes one row, leaving 20 of the original
		// 21.
		assertEquals(20, store.all("shares", "jsphonenum", "13900110092").size());

		login(colleague);
		main = Screens.main();
		main.findViewById(R.id.linear_shareInfo).performClick();
		ShareInfoAct received = Screens.open(main, ShareInfoAct.class);
		received.findViewById(R.id.tv_accept).performClick();
		Screens.idle();
		Screens.whileServerBusyDelayed(() -> received.findViewById(R.id.receiveSharedetail).findViewById(R.id.cancel_share).performClick());
		// The colleague's cancel removes one more row, leaving 19.
		assertEquals(19, store.all("shares", "jsphonenum", "13900110092").size());
	}

	/** 服务器忙时下拉刷新我发起的分享：新数据到之前列表照旧显示原来的行，可滚动；数据到了才换上 */
	@Test
	public void sharedRowsStayUntilTheReloadArrives() throws Exception
	{
		JSONObject user = Screens.employer("13900110093");
		addRow("shares", publish(user), "李四", "13900110094");
		addRow("shares", publish(user), "李四", "13900110094");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_shareInfo).performClick();
		ShareInfoAct mine = Screens.open(main, ShareInfoAct.class);
		ListView lv = (ListView) mine.findViewById(R.id.sharedetail);
		addRow("shares", publish(user), "李四", "13900110094");
		// A one-element array carries the count out of the lambda, which cannot assign a local
		// variable.
		int[] during = new int[1];
		Screens.whileServerBusy(() -> {
			mine.onRefresh();
			// Advancing the main looper 1100 ms runs any delayed tasks that are due while the
			// reload is still waiting on the server.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			lv.setSelection(1); // 用户滚动列表
			Screens.idle();
			during[0] = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
		});
		Screens.later();
		// While the server was busy the list still held the 2 old rows; once the reload arrives it
		// holds 3.
		assertEquals(2, during[0]);
		assertEquals(3, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
	}



	/** 在招职位 → 职位详情 → 添加协助人 */
	private static ZPSevenStepActivity sevenFromDetail()
	{
		SearchConfirmationAct list = onLineTicked();
		list.findViewById(R.id.rl_jobdetail).performClick();
		ResumeInfoConfirm detail = Screens.open(list, ResumeInfoConfirm.class);
		tap(detail, "添加协助人");
		return Screens.open(detail, ZPSevenStepActivity.class);
	}

	@Test
	public void sharedJobsLoadByPages() throws Exception
	{
		JSONObject user = Screens.employer("13900110061");
		for (int i = 0; i < 21; i++)
		{
			addRow("shares", publish(user), "张三", "13900110063");
		}
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_shareInfo).performClick();
		ShareInfoAct info = Screens.open(main, ShareInfoAct.class);
		ListView lv = (ListView) info.findViewById(R.id.sharedetail);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
		assertEquals(20, adapter.getWrappedAdapter().getCount());
		// The footer is the last adapter row, and its hint view acts as the load-more button.
		TextView more = (TextView) adapter.getView(adapter.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		Screens.later();
		assertEquals(21, adapter.getWrappedAdapter().getCount());
		// All 21 rows are loaded after the second page, so the load-more hint is hidden.
		assertEquals(View.GONE, more.getVisibility());
	}
}
