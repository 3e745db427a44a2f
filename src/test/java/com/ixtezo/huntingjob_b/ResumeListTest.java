/*
 * Robolectric tests for the eight status lists opened from the home tiles, with rows seeded
 * through employer and applicant. names reads the "cname" of each map item in the list adapter,
 * popup returns the latest filter popup, pick clicks one option in it, and waitRefresh advances
 * the main looper past the 1 s delay on refresh and load-more. The busy-server tests wrap actions
 * in Screens.whileServerBusy or whileServerBusyDelayed and then count rows, to show the main
 * thread does not block and the data still arrives.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.autoListView.XListView;

/**
 * 简历列表（主页八个入口）：按状态列出申请、筛选、分页、刷新、头像、点开简历后返回重新加载
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeListTest
{
	private jobserver.Store store;
	private String buserid;

	/** 招聘者和他的一个职位 */
	private void employer(String phone, String jobid) throws Exception
	{
		store = TestServer.get().store();
		// Sets the store and buserid fields that applicant relies on, so it must run first.
		buserid = Screens.employer(phone).getString("buserid");
		store.table("jobs").add(new JSONObject().put("jobid", jobid).put("publisherid", buserid).put("buserid", buserid)
				.put("jobname", "服务员").put("status", "on"));
	}

	/** 求职者及其对 jobid 的申请（状态 state） */
	private void applicant(String id, String name, String sex, int age, String edu, String exp, String jobid, int state)
			throws Exception
	{
		// The phone is built as in ResumeInfoTest: "913021" gives "13900133021".
		store.table("seekers").add(new JSONObject().put("cuserid", id).put("cname", name).put("ctermobnum", "1390013" + id.substring(2))
				.put("csex", sex).put("cage", "" + age).put("cheight", "160").put("cweight", "50").put("ceducation", edu)
				.put("cexperience", exp).put("userheadimg", "c" + id + ".jpg"));
		store.table("applications").add(new JSONObject().put("bcid", "8" + id).put("cuserid", id).put("jobid", jobid)
				.put("buserid", buserid).put("resumestate", "" + state).put("applytime", "2024-05-01 10:00:00"));
	}

	@Test
	public void eachTileListsItsStatesAndOpensTheResume() throws Exception
	{
		employer("13900130101", "9130101");
		// Ids 913010 to 913018, each named after its state 0 to 8.
		for (int st = 0; st <= 8; st++)
		{
			applicant("91301" + st, "状态" + st, "女", 22, "高中", "1-3年", "9130101", st);
		}
		// A confirmed invitation for the state-3 seeker with resultStatus "4", shown as the
		// no-show text on the confirmed-invitation list.
		store.table("invitations").add(new JSONObject().put("id", "9130190").put("cuserid", "913013").put("jobid", "9130101")
				.put("invitationdate", "2024年06月01日 10:00").put("address", "南京东路1号").put("resultStatus", "4"));
		StoremainAct main = Screens.main();
		int[] tiles = { R.id.rl_newresume, R.id.rl_browseresume, R.id.rl_waitinvitation, R.id.rl_confirminvitation,
				R.id.rl_interview, R.id.rl_waitnotice, R.id.rl_confirmnotice, R.id.rl_isentry };
		Class<?>[] screens = { NewResumeAct.class, BrowseResumeAct.class, WaitInvitationAct.class, ConfirmInvitationAct.class,
				InterviewAct.class, WaitNoticeAct.class, ConfirmNoticeAct.class, IsEntryAct.class };
		// The confirm-notice list shows states 7 and 6, in that order; state 8 appears in no list.
		String[] lists = { "[状态0]", "[状态1]", "[状态2]", "[状态3]", "[状态4]", "[状态5]", "[状态7, 状态6]", "[状态7]" };
		for (int i = 0; i < tiles.length; i++)
		{
			main.findViewById(tiles[i]).performClick();
			Activity list = Screens.open(main, screens[i].asSubclass(Activity.class));
			assertEquals(lists[i], names(list).toString());
			find(list.getWindow().getDecorView(), R.id.rl_userdetailed).performClick();
			Intent resume = shadowOf(list).getNextStartedActivity();
			assertEquals(ResumeInfoAct.class.getName(), resume.getComponent().getClassName());
			// Index 6's first row is state 7, so its bcid is "8913017"; the other rows use "8"
			// plus "91301" plus the index.
			assertEquals("8" + (i == 6 ? "913017" : "91301" + i), resume.getStringExtra("bcid"));
			assertEquals("服务员", resume.getStringExtra("position"));
			if (i == 3)
			{
				// 已确认的面试邀请：邀请时间、地点和结果（没来）
				String texts = Screens.texts(list);
				assertTrue(texts, texts.contains("2024年06月01日 10:00\n南京东路1号\n没来"));
			}
			else if (i == 6)
			{
				String texts = Screens.texts(list);
				assertTrue(texts, texts.contains("该员工已入职") && texts.contains("确认已入职"));
			}
		}
	}

	@Test
	public void rowShowsTheCandidateAndListReloadsOnReturn() throws Exception
	{
		employer("13900130102", "9130201");
		applicant("913021", "孙丽", "女", 23, "高中", "1-3年", "9130201", 0);
		Bitmap bm = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, png);
		store.saveImage(Base64.getEncoder().encodeToString(png.toByteArray()), "c913021.jpg");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_newresume).performClick();
		NewResumeAct list = Screens.open(main, NewResumeAct.class);
		assertTrue(Screens.texts(list).contains("孙丽\n服务员\n23岁·160CM·50公斤\n高中·1-3年经验"));
		ImageView head = (ImageView) find(list.getWindow().getDecorView(), R.id.userheadimg);
		// The head image loads off the main thread. This polls up to 50 times, 50 ms apart with an
		// idle in between, until a 4-wide bitmap is shown.
		for (int i = 0; i < 50 && !(head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 4); i++)
		{
			Thread.sleep(50);
			Screens.idle();
		}
		assertEquals(4, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());

		find(list.getWindow().getDecorView(), R.id.rl_userdetailed).performClick();
		ResumeInfoAct resume = Screens.open(list, ResumeInfoAct.class);
		assertEquals("913021", resume.getIntent().getStringExtra("userid"));
		assertEquals("9130201", resume.getIntent().getStringExtra("jobid"));
		resume.findViewById(R.id.gobackimg).performClick();
		Screens.returnResult(list, resume);
		// Opening the resume marked it read, so the new-resume list reloaded on return is empty.
		assertEquals("[]", names(list).toString());
	}

	/** 已面试、已确认录用通知、已入职：服务器忙时加载更多、下拉刷新、从简历返回，主线程都不等服务器，数据到后显示 */
	@Test
	public void interviewNoticeEntryListsDoNotWaitForTheServer() throws Exception
	{
		employer("13900130172", "9130172");
		// 21 seekers each in states 4 and 7, one more than the 20-row first page.
		for (int i = 10; i < 31; i++)
		{
			applicant("9172" + i, "面试" + i, "男", 25, "高中", "1-3年", "9130172", 4);
			applicant("9173" + i, "入职" + i, "男", 25, "高中", "1-3年", "9130172", 7);
		}
		StoremainAct main = Screens.main();
		int[] tiles = { R.id.rl_interview, R.id.rl_confirmnotice, R.id.rl_isentry };
		Class<?>[] screens = { InterviewAct.class, ConfirmNoticeAct.class, IsEntryAct.class };
		for (int i = 0; i < tiles.length; i++)
		{
			main.findViewById(tiles[i]).performClick();
			final Activity list = Screens.open(main, screens[i].asSubclass(Activity.class));
			assertEquals(20, names(list).size());
			final Runnable more = new Runnable()
			{
				public void run()
				{
					list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
					waitRefresh();
				}
			};
			// Expected sequence: load-more gives 21, refresh drops back to 20, load-more gives 21
			// again, and returning from a resume reloads the 20-row first page.
			withoutWaiting(list, 21, more);
			withoutWaiting(list, 20, new Runnable()
			{
				public void run()
				{
					((XListView.IXListViewListener) list).onRefresh();
					waitRefresh();
				}
			});
			withoutWaiting(list, 21, more);
			find(list.getWindow().getDecorView(), R.id.rl_userdetailed).performClick();
			final Intent resume = shadowOf(list).getNextStartedActivity();
			withoutWaiting(list, 20, new Runnable()
			{
				public void run()
				{
					shadowOf(list).receiveResult(resume, Activity.RESULT_CANCELED, null);
				}
			});
		}
	}

	/** 服务器忙时做 action：主线程不等服务器；之后列表有 rows 行 */
	private static void withoutWaiting(Activity list, int rows, Runnable action) throws InterruptedException
	{
		Screens.whileServerBusy(action);
		// Rows are counted only after whileServerBusy returns.
		assertEquals(rows, names(list).size());
	}

	@Test
	public void filtersNarrowTheListAndStay() throws Exception
	{
		employer("13900130103", "9130301");
		applicant("913031", "甲", "女", 19, "高中", "无经验", "9130301", 1);
		applicant("913032", "乙", "男", 22, "大专", "1-3年", "9130301", 1);
		applicant("913033", "丙", "女", 24, "本科", "3-5年", "9130301", 1);
		applicant("913034", "丁", "女", 25, "本科", "5年以上", "9130301", 1);
		applicant("913035", "戊", "女", 23, "大专", "3-5年", "9130301", 1);
		applicant("913036", "己", "男", 33, "初中", "5年以上", "9130301", 1);
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_browseresume).performClick();
		BrowseResumeAct list = Screens.open(main, BrowseResumeAct.class);
		// Rows come in the reverse of insertion order.
		assertEquals("[己, 戊, 丁, 丙, 乙, 甲]", names(list).toString());

		list.findViewById(R.id.ageSelect).performClick();
		ListView ages = (ListView) popup().findViewById(R.id.agelist);
		// Position 2 is the 20-25 band. It drops 甲 (19) and 己 (33) and keeps 25, so the upper
		// bound is inclusive.
		ages.performItemClick(ages.getChildAt(2), 2, 2); // 20-25岁
		waitRefresh();
		assertEquals("[戊, 丁, 丙, 乙]", names(list).toString());
		list.findViewById(R.id.sexSelect).performClick();
		pick(R.id.lv_sex_list, R.id.tv_peple_age_value, "女");
		assertEquals("[戊, 丁, 丙]", names(list).toString());
		list.findViewById(R.id.educationSelect).performClick();
		pick(R.id.lv_education_list, R.id.tv_people_education_value, "本科");
		assertEquals("[丁, 丙]", names(list).toString());
		list.findViewById(R.id.experienceSelect).performClick();
		pick(R.id.lv_work_list, R.id.tv_people_work_value, "3-5年");
		assertEquals("[丙]", names(list).toString());
		// The summary lists age, experience, education and sex in that fixed order, not the click
		// order, with this exact spacing.
		assertEquals("年龄 :20-25岁+工作经验 :3-5年+ 学历:本科+ 性别:女",
				((TextView) list.findViewById(R.id.searchParam)).getText().toString());
	}

	@Test
	public void loadMoreThenPullToRefresh() throws Exception
	{
		employer("13900130104", "9130401");
		for (int i = 10; i < 31; i++)
		{
			applicant("9134" + i, "候选" + i, "男", 25, "高中", "1-3年", "9130401", 5);
		}
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_waitnotice).performClick();
		WaitNoticeAct list = Screens.open(main, WaitNoticeAct.class);
		assertEquals(20, names(list).size());
		TextView more = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		waitRefresh();
		assertEquals(21, names(list).size());
		// After the 21st row there is nothing left, so the footer is hidden.
		assertEquals(View.GONE, more.getVisibility());

		// 有一份已不在此列表（求职者确认了录用通知），下拉刷新后重新取第一页
		store.first("applications", "bcid", "8913410").put("resumestate", "6");
		XListView lv = (XListView) list.findViewById(R.id.listuser);
		long t = SystemClock.uptimeMillis();
		// A synthetic drag: down at y 100, moves to 150, 300 and 500, then up at 500. This 400 px
		// pull triggers refresh, which reloads the first page.
		int[] ys = { 100, 150, 300, 500 };
		for (int i = 0; i < ys.length; i++)
		{
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
		waitRefresh();
		assertEquals(20, names(list).size());
		assertTrue(!names(list).contains("候选10"));
	}

	/** 筛选（即刷新）、加载更多、看完简历返回：服务器忙时主线程不等它，数据仍照常显示 */
	@Test
	public void newResumeReloadsWithoutWaitingForTheServer() throws Exception
	{
		reloadsWithoutWaiting(R.id.rl_newresume, NewResumeAct.class, 0);
	}

	@Test
	public void browsedResumeReloadsWithoutWaitingForTheServer() throws Exception
	{
		reloadsWithoutWaiting(R.id.rl_browseresume, BrowseResumeAct.class, 1);
	}

	@Test
	public void waitInvitationReloadsWithoutWaitingForTheServer() throws Exception
	{
		reloadsWithoutWaiting(R.id.rl_waitinvitation, WaitInvitationAct.class, 2);
	}

	@Test
	public void confirmInvitationReloadsWithoutWaitingForTheServer() throws Exception
	{
		reloadsWithoutWaiting(R.id.rl_confirminvitation, ConfirmInvitationAct.class, 3);
	}

	@Test
	public void waitNoticeReloadsWithoutWaitingForTheServer() throws Exception
	{
		reloadsWithoutWaiting(R.id.rl_waitnotice, WaitNoticeAct.class, 5);
	}

	/** 21 位状态为 state 的求职者；从主页 tile 打开列表，选性别“男”，点“加载更多”，点开一份简历再返回 */
	private void reloadsWithoutWaiting(int tile, Class<? extends Activity> cls, int state) throws Exception
	{
		// Phone and job id end in the state so each variant is distinct. Ids are "91" plus (60 +
		// state) plus i, so state 2 with i 10 gives "916210".
		employer("1390013060" + state, "913600" + state);
		for (int i = 10; i < 31; i++)
		{
			applicant("91" + (60 + state) + i, "候选" + i, "男", 25, "高中", "1-3年", "913600" + state, state);
		}
		StoremainAct main = Screens.main();
		main.findViewById(tile).performClick();
		final Activity list = Screens.open(main, cls);
		assertEquals(20, names(list).size());
		list.findViewById(R.id.sexSelect).performClick();
		// The method reference is bound before the busy phase, so the popup row is found first;
		// row 1's label is checked only through the summary.
		Screens.whileServerBusyDelayed(((ListView) popup().findViewById(R.id.lv_sex_list)).getChildAt(1).findViewById(R.id.tv_peple_age_value)::performClick);
		// All seekers are male, so the sex filter keeps 20 rows.
		assertEquals(20, names(list).size());
		assertTrue(Screens.text(list, R.id.searchParam).endsWith("性别:男"));
		Screens.whileServerBusyDelayed(list.findViewById(R.id.xlistview_footer_hint_textview)::performClick);
		assertEquals(21, names(list).size());
		find(list.getWindow().getDecorView(), R.id.rl_userdetailed).performClick();
		final Intent resume = shadowOf(list).getNextStartedActivity();
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				shadowOf(list).receiveResult(resume, Activity.RESULT_CANCELED, null);
			}
		});
		assertEquals(20, names(list).size());
	}

	/** 列表中各行的姓名 */
	private static List<String> names(Activity list)
	{
		ListView lv = (ListView) list.findViewById(R.id.listuser);
		List<String> names = new ArrayList<String>();
		// A null adapter gives an empty list, and non-map items are skipped.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
		{
			if (lv.getAdapter().getItem(i) instanceof Map)
			{
				names.add(String.valueOf(((Map<?, ?>) lv.getAdapter().getItem(i)).get("cname")));
			}
		}
		return names;
	}

	private static View popup()
	{
		// Idling first lets the popup appear before the latest one is looked up.
		Screens.idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** 在弹出的筛选列表中点选一项 */
	private static void pick(int listId, int valueId, String label)
	{
		ListView lv = (ListView) popup().findViewById(listId);
		for (int i = 0; i < lv.getChildCount(); i++)
		{
			TextView tv = (TextView) lv.getChildAt(i).findViewById(valueId);
			if (tv.getText().toString().equals(label))
			{
				tv.performClick();
				waitRefresh();
				return;
			}
		}
		// Thrown when no visible row has the label.
		throw new AssertionError("no " + label);
	}

	/** 刷新和加载更多都延后 1 秒执行 */
	private static void waitRefresh()
	{
		// 1100 ms covers the 1 s delay with margin, and the idle then runs what it posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Screens.idle();
	}

	private static View find(View v, int id)
	{
		// Same depth-first search as in ResumeInfoTest, by id only; returns null if nothing
		// matches.
		if (v.getId() == id)
		{
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View f = find(((ViewGroup) v).getChildAt(i), id);
			if (f != null)
			{
				return f;
			}
		}
		return null;
	}
}
