/*
 * Robolectric tests for the hiring-now job list, which is opened from the main screen's hiring
 * entry. Each test first calls employer() to register a user and bind the shared store. It then
 * adds job rows straight into that store with job() and opens the list with open(), which also
 * keeps the main screen for later navigation. Actions are driven by ticking rows and clicking the
 * bottom buttons. Results are checked on screen, in toasts and in the store's jobs table, and some
 * steps run while the test server is held busy.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixtezo.huntingjob_b.autoListView.XListView;

/**
 * 在招职位（SearchConfirmationAct）：列表、分页、筛选、下架、复制及各操作入口
 */
@RunWith(RobolectricTestRunner.class)
public class JobsOnLineTest
{
	/**
	 * Shared test state: store and user are set by employer() and main by open(); job() reads both
	 * store and user, so employer() must run before it.
	 */
	private jobserver.Store store;
	private JSONObject user;
	private StoremainAct main;

	@Test
	public void takeDownAJob() throws Exception
	{
		employer("13900100201");
		// The waiter is added first, yet the list expects the cook first, with the newest job on
		// top, so row 0 is the cook.
		String waiter = job("服务员", "201", "on"), cook = job("厨师", "201", "on");
		SearchConfirmationAct on = open();
		XListView lv = (XListView) on.findViewById(R.id.zhaopingzhongdetail);
		assertEquals("厨师 服务员 ", Screens.names(lv));
		// Row 1 is the waiter; 全职 and 2名 come from job(), and the address is the one expected for
		// shop id "201".
		assertTrue(Screens.text(Screens.row(lv, 1)), Screens.text(Screens.row(lv, 1)).contains("南京东路88号全职  招聘2名  浏览0次"));
		// Ticks the cook, so only the cook's status must turn off while the waiter stays on.
		Screens.tick(lv, 0);
		on.findViewById(R.id.tv_off).performClick();
		Screens.idle();
		assertEquals("off", store.first("jobs", "jobid", cook).getString("status"));
		assertEquals("on", store.first("jobs", "jobid", waiter).getString("status"));
		assertEquals("服务员 ", Screens.names(lv));
	}

	@Test
	public void copyAJob() throws Exception
	{
		employer("13900100202");
		job("收银员", "201", "on");
		SearchConfirmationAct on = open();
		XListView lv = (XListView) on.findViewById(R.id.zhaopingzhongdetail);
		Screens.tick(lv, 0);
		on.findViewById(R.id.tv_copy).performClick();
		Screens.idle();
		// The copy lands among the taken-down jobs while the original stays on this list, so the
		// employer ends up with two job rows.
		assertEquals("该职位已经成功复制，您可以在已下架职位中进行编辑或是重新发布", Screens.toast());
		assertEquals("收银员 ", Screens.names(lv));
		// Uses the main screen kept by open() to reach the taken-down list.
		main.findViewById(R.id.rl_downjob).performClick();
		DownJobAct down = Screens.open(main, DownJobAct.class);
		assertEquals("收银员 ", Screens.names((XListView) down.findViewById(R.id.yixiajiadetail)));
		assertEquals(2, store.all("jobs", "publisherid", user.getString("buserid")).size());
	}

	/** 下架、复制、共享、编辑、推荐人：未选、多选时的提示，单选时打开的页面 */
	@Test
	public void actionsNeedTheirSelection() throws Exception
	{
		employer("13900100203");
		String first = job("服务员", "201", "on");
		job("厨师", "201", "on");
		SearchConfirmationAct on = open();
		int[] actions = { R.id.tv_off, R.id.tv_copy, R.id.tv_share, R.id.tv_edit, R.id.tv_recommend };
		// With nothing ticked, each action must answer with its own prompt; prompts are joined in
		// click order.
		String messages = "";
		for (int id : actions)
		{
			on.findViewById(id).performClick();
			messages += Screens.toast() + ";";
		}
		assertEquals("请选择要下架的职位;请选择要复制的职位;请选择要共享的职位;请选择要编辑的职位;请选择要添加推荐人的职位;", messages);
		XListView lv = (XListView) on.findViewById(R.id.zhaopingzhongdetail);
		Screens.tick(lv, 0);
		// Two rows are ticked, so share, edit and recommend must each refuse a multiple selection.
		Screens.tick(lv, 1);
		messages = "";
		for (int id : new int[] { R.id.tv_share, R.id.tv_edit, R.id.tv_recommend })
		{
			on.findViewById(id).performClick();
			messages += Screens.toast() + ";";
		}
		assertEquals("职位共享不能多选;职位编辑不能多选;添加职位推荐人不能多选;", messages);
		// Ticking row 0 again leaves only row 1 selected, the waiter created first, so every
		// opened screen must receive that job's id.
		Screens.tick(lv, 0);
		on.findViewById(R.id.tv_share).performClick();
		assertStarted(on, ZPSevenStepActivity.class, first);
		on.findViewById(R.id.tv_recommend).performClick();
		assertStarted(on, JobRecommendAct.class, first);
		on.findViewById(R.id.tv_edit).performClick();
		assertStarted(on, ZPThirdStepActivity.class, first);
	}

	/** 每页20条：加载更多、下拉刷新，按职位和门店筛选（"不限"取消筛选） */
	@Test
	public void pagesRefreshAndFilters() throws Exception
	{
		employer("13900100204");
		// The shop belongs to the user's company, so it appears in the shop filter, and only the
		// cook is placed in it.
		String shop = store.newId();
		store.table("shops").add(new JSONObject().put("shopid", shop).put("shopname", "人民广场204店")
				.put("shopaddress", "人民大道1号").put("belongcomid", user.getString("companyid")));
		job("厨师", shop, "on");
		// 21 jobs in all, one more than a page of 20.
		for (int i = 0; i < 20; i++)
		{
			job("服务员", "201", "on");
		}
		SearchConfirmationAct on = open();
		XListView lv = (XListView) on.findViewById(R.id.zhaopingzhongdetail);
		// The adapter count holds two entries besides the jobs; the last of them is the footer
		// used below.
		assertEquals(20, lv.getAdapter().getCount() - 2);
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		// Clicking the footer hint loads page two, which brings in the single remaining job.
		footer.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		Screens.later();
		assertEquals(21, lv.getAdapter().getCount() - 2);

		job("收银员", "201", "on");
		// The gesture goes down at 10, moves to 40, 100 and 400, then goes up at 400; the sign of
		// -400 only selects ACTION_UP, and Math.abs keeps the position.
		for (int y : new int[] { 10, 40, 100, 400, -400 }) // 手指下拉后松开
		{
			int action = y == 10 ? MotionEvent.ACTION_DOWN : y > 0 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, Math.abs(y), 0));
		}
		Screens.later();
		// A refresh reloads only the first page: 22 jobs, 20 shown, with the newest 收银员 on top.
		assertEquals(20, lv.getAdapter().getCount() - 2);
		assertTrue(Screens.names(lv).startsWith("收银员 "));

		filter(on, R.id.jobnameSelect, R.id.positionnamelist, "厨师");
		assertEquals("厨师 ", Screens.names(lv));
		filter(on, R.id.shopnameSelect, R.id.shopnamelistvw, "人民广场204店");
		// Both filters apply together, and the search label joins the job name and the shop with
		// +.
		assertEquals("厨师+人民广场204店", ((TextView) on.findViewById(R.id.searchParam)).getText().toString());
		filter(on, R.id.jobnameSelect, R.id.positionnamelist, "不限");
		// 不限 clears only the job-name filter; the shop filter remains, and the cook is still that
		// shop's only job.
		assertEquals("人民广场204店", ((TextView) on.findViewById(R.id.searchParam)).getText().toString());
		assertEquals("厨师 ", Screens.names(lv));
	}

	/**
	 * 翻到第二页后下架、复制：列表从第一页重新加载；加载更多、下架、复制、刷新、从职位详情返回时，
	 * 界面不在主线程上等服务器
	 */
	@Test
	public void serverWorkOffTheMainThreadAndReloadFromFirstPage() throws Exception
	{
		employer("13900100205");
		for (int i = 0; i < 22; i++)
		{
			job("服务员", "201", "on");
		}
		SearchConfirmationAct on = open();
		XListView lv = (XListView) on.findViewById(R.id.zhaopingzhongdetail);
		// With 22 jobs, page one has 20 and load more must bring in the last 2.
		Screens.whileServerBusyDelayed(on::onLoadMore);
		assertEquals(22, lv.getAdapter().getCount() - 2);
		Screens.tick(lv, 0);
		Screens.whileServerBusyDelayed(() -> on.findViewById(R.id.tv_off).performClick());
		// Taking one down leaves 21 on; the list restarts at page one and shows 20.
		assertEquals(20, lv.getAdapter().getCount() - 2);
		// Page two is loaded again so that the copy below also starts from a second page.
		on.onLoadMore();
		Screens.later();
		Screens.tick(lv, 0);
		Screens.whileServerBusyDelayed(() -> on.findViewById(R.id.tv_copy).performClick());
		// The copy is filed with the taken-down jobs, so 21 stay on and the reload shows 20.
		assertEquals(20, lv.getAdapter().getCount() - 2);
		Screens.whileServerBusyDelayed(on::onRefresh);
		Screens.row(lv, 0).findViewById(R.id.rl_jobdetail).performClick();
		ResumeInfoConfirm detail = Screens.open(on, ResumeInfoConfirm.class);
		Screens.whileServerBusyDelayed(() -> Screens.returnResult(on, detail));
		// After returning from the job detail, the list must still hold exactly one page.
		assertEquals(20, lv.getAdapter().getCount() - 2);
	}

	/** 服务器忙时下拉刷新：新数据到之前列表照旧显示原来的行，可滚动、可勾选后共享；数据到了才换上 */
	@Test
	public void rowsStayUntilTheReloadArrives() throws Exception
	{
		employer("13900100206");
		job("服务员", "201", "on");
		String cook = job("厨师", "201", "on");
		SearchConfirmationAct on = open();
		XListView lv = (XListView) on.findViewById(R.id.zhaopingzhongdetail);
		// Added after the list opened, so only the refresh can show this job.
		job("收银员", "201", "on");
		String[] during = new String[1];
		Screens.whileServerBusy(() -> {
			on.onRefresh();
			// Runs main-thread work due within 1.1 s while the server is still busy.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			lv.setSelection(1); // 用户滚动列表
			Screens.idle();
			during[0] = Screens.names(lv);
			// Row 0 is still the old top row, the cook, so sharing must carry the cook's id and
			// not the new job's.
			Screens.tick(lv, 0);
			on.findViewById(R.id.tv_share).performClick();
		});
		Screens.later();
		assertEquals("厨师 服务员 ", during[0]);
		assertStarted(on, ZPSevenStepActivity.class, cook);
		// Once the reload arrives, the new job is on top.
		assertEquals("收银员 厨师 服务员 ", Screens.names(lv));
	}


	private void employer(String phone) throws Exception
	{
		store = TestServer.get().store();
		user = Screens.employer(phone);
	}

	/**
	 * Opens the hiring list from a fresh main screen and keeps that main screen in main.
	 */
	private SearchConfirmationAct open()
	{
		main = Screens.main();
		main.findViewById(R.id.rl_hiring).performClick();
		return Screens.open(main, SearchConfirmationAct.class);
	}

	/**
	 * Adds a job row straight to the store with a fresh id, owned by the current user, full-time
	 * with 2 openings, and returns the id.
	 */
	private String job(String name, String shopid, String status) throws Exception
	{
		String id = store.newId();
		store.table("jobs").add(new JSONObject().put("jobid", id).put("publisherid", user.getString("buserid"))
				.put("jobname", name).put("status", status).put("jproperty", "全职").put("recruitmentnum", "2名")
				.put("shopid", shopid));
		return id;
	}

	private static void filter(Activity a, int menu, int list, String value)
	{
		// Opens a filter popup, clicks every row whose text equals value, then waits through
		// Screens.later() for the reload; a value that is absent clicks nothing, so only the
		// caller's assertions catch it.
		a.findViewById(menu).performClick();
		Screens.idle();
		ListView lv = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
		{
			View row = lv.getAdapter().getView(i, null, lv);
			if (Screens.text(row).equals(value))
			{
				lv.performItemClick(row, i, i);
			}
		}
		Screens.later();
	}

	private static void assertStarted(Activity a, Class<?> cls, String jobid)
	{
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// screen started in order.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		assertEquals(jobid, next.getStringExtra("jobId"));
	}

}
