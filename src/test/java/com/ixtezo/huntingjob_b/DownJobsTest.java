/*
 * Covers the off-shelf jobs screen. Jobs are seeded straight into the store, the screen is opened
 * from the main screen, and the list is compared with the store after republish, delete, filter,
 * paging and refresh. employer() must run before job(), because job() uses the store and user it
 * sets. open() should follow the seeding of any jobs the first load must show.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixtezo.huntingjob_b.autoListView.XListView;

/**
 * 已下架职位（DownJobAct）：列表、重新发布、删除、筛选
 */
@RunWith(RobolectricTestRunner.class)
public class DownJobsTest
{
	/**
	 * Both fields are set by employer() and read by job().
	 */
	private jobserver.Store store;
	private JSONObject user;

	@Test
	public void republishAndDelete() throws Exception
	{
		employer("13900100301");
		String waiter = job("服务员", "off"), cook = job("厨师", "off");
		job("收银员", "on");
		DownJobAct down = open();
		XListView lv = (XListView) down.findViewById(R.id.yixiajiadetail);
		// Only off jobs are listed, newest first: the cook was seeded after the waiter, and the on
		// cashier is absent.
		assertEquals("厨师 服务员 ", Screens.names(lv));
		// Row 1 is the waiter, given the order above.
		Screens.tick(lv, 1);
		Screens.click(down, "重新发布");
		Screens.idle();
		assertEquals("on", store.first("jobs", "jobid", waiter).getString("status"));
		assertEquals("厨师 ", Screens.names(lv));
		Screens.tick(lv, 0);
		Screens.click(down, "删除");
		Screens.idle();
		// Delete removes the store row outright, rather than changing its status.
		assertNull(store.first("jobs", "jobid", cook));
		assertEquals("", Screens.names(lv));
	}

	/** 未选职位时的提示；按职位筛选 */
	@Test
	public void messagesAndFilter() throws Exception
	{
		employer("13900100302");
		job("服务员", "off");
		job("厨师", "off");
		DownJobAct down = open();
		Screens.click(down, "删除");
		assertEquals("请选择要删除的职位", Screens.toast());
		Screens.click(down, "重新发布");
		assertEquals("请选择要重新发布的职位", Screens.toast());
		down.findViewById(R.id.jobnameSelect).performClick();
		ListView pl = (ListView) shadowOf(down.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.positionnamelist);
		pl.performItemClick(pl.getAdapter().getView(1, null, pl), 1, 1); // "不限"之后的第一项：服务员
		// Advances the main-looper clock one second so delayed work posted by the pick runs before
		// the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.idle();
		assertEquals("服务员 ", Screens.names((XListView) down.findViewById(R.id.yixiajiadetail)));
		assertEquals("服务员", ((TextView) down.findViewById(R.id.searchParam)).getText().toString());
	}

	/**
	 * 翻到第二页后删除、重新发布：列表从第一页重新加载；加载更多、删除、重新发布、刷新、从职位详情返回时，
	 * 界面不在主线程上等服务器
	 */
	@Test
	public void serverWorkOffTheMainThreadAndReloadFromFirstPage() throws Exception
	{
		employer("13900100303");
		// 22 jobs need a second page for onLoadMore to reach.
		for (int i = 0; i < 22; i++)
		{
			job("服务员", "off");
		}
		DownJobAct down = open();
		XListView lv = (XListView) down.findViewById(R.id.yixiajiadetail);
		Screens.whileServerBusyDelayed(down::onLoadMore);
		// The adapter holds two entries beyond the job rows, hence the minus 2. After loading
		// more, all 22 are shown.
		assertEquals(22, lv.getAdapter().getCount() - 2);
		Screens.tick(lv, 0);
		Screens.whileServerBusyDelayed(() -> Screens.click(down, "删除"));
		// 21 jobs remain but 20 are shown, so the list was reloaded from the first page rather
		// than keeping both pages.
		assertEquals(20, lv.getAdapter().getCount() - 2);
		// Loads the second page again so the republish below must also reset to page one.
		down.onLoadMore();
		Screens.later();
		Screens.tick(lv, 0);
		Screens.whileServerBusyDelayed(() -> Screens.click(down, "重新发布"));
		// After republish, 20 off jobs remain and the reloaded first page shows 20.
		assertEquals(20, lv.getAdapter().getCount() - 2);
		Screens.whileServerBusyDelayed(down::onRefresh);
		Screens.row(lv, 0).findViewById(R.id.rl_jobdetail).performClick();
		ResumeInfoConfirm detail = Screens.open(down, ResumeInfoConfirm.class);
		// Returning a result from the job detail also reloads, and the count stays 20.
		Screens.whileServerBusyDelayed(() -> Screens.returnResult(down, detail));
		assertEquals(20, lv.getAdapter().getCount() - 2);
	}



	/** 服务器忙时下拉刷新：新数据到之前列表照旧显示原来的行，可滚动；数据到了才换上 */
	@Test
	public void rowsStayUntilTheReloadArrives() throws Exception
	{
		employer("13900100304");
		job("服务员", "off");
		job("厨师", "off");
		DownJobAct down = open();
		XListView lv = (XListView) down.findViewById(R.id.yixiajiadetail);
		job("收银员", "off");
		// A one-slot array lets the lambda hand the mid-refresh snapshot out.
		String[] during = new String[1];
		Screens.whileServerBusy(() -> {
			down.onRefresh();
			// 1100 ms moves past the one-second mark so delayed refresh work starts while the
			// server is still busy.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			lv.setSelection(1); // 用户滚动列表
			Screens.idle();
			during[0] = Screens.names(lv);
		});
		Screens.later();
		// During the busy reload the old two rows stay. After later(), the cashier seeded after
		// opening appears first.
		assertEquals("厨师 服务员 ", during[0]);
		assertEquals("收银员 厨师 服务员 ", Screens.names(lv));
	}

	private void employer(String phone) throws Exception
	{
		store = TestServer.get().store();
		user = Screens.employer(phone);
	}

	private DownJobAct open()
	{
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_downjob).performClick();
		return Screens.open(main, DownJobAct.class);
	}

	/**
	 * Seeds an off or on job owned by the current employer, with fixed type and shop, and returns
	 * its id for store lookups.
	 */
	private String job(String name, String status) throws Exception
	{
		String id = store.newId();
		store.table("jobs").add(new JSONObject().put("jobid", id).put("publisherid", user.getString("buserid"))
				.put("jobname", name).put("status", status).put("jproperty", "全职").put("shopid", "201"));
		return id;
	}
}
