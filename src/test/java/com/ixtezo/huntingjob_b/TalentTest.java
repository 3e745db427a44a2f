/*
 * Drives the employer's talent pool through the real screens against the shared test server.
 * seeker() inserts seekers straight into the store. Talent rows link an employer id (tpbuid) to a
 * seeker id (tpcuid), and talents() reads them back to check what the screens wrote. The tests
 * cover adding from a resume, with a confirm dialog and a refused duplicate, then browsing and
 * removing, and paging while server calls are held busy.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 人才库：从简历放入（已存在时不再放），浏览，打开，移出
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTest
{
	/**
	 * Location is passed through system properties, which outlive a test, so they are cleared and
	 * the next test starts with none.
	 */
	@After
	public void clearLocation()
	{
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	@Test
	public void addFromResumeOnlyOnce() throws Exception
	{
		TestServer.get();
		String buserid = Screens.employer("13900120006").getString("buserid");
		String cuserid = seeker("13900121201", "配送员");
		// The fix is 0.001 degrees of latitude south of the seeker inserted at 31.2234, 121.5577,
		// so the seeker is near the search point.
		System.setProperty("location.latitude", "31.2224");
		System.setProperty("location.longitude", "121.5577");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_searchpeople).performClick();
		SearchingPeoplenAct search = Screens.open(main, SearchingPeoplenAct.class);
		tag(search, "配送员");
		search.findViewById(R.id.btn_search).performClick();
		SearchResultAct result = Screens.open(search, SearchResultAct.class);
		ListView list = (ListView) result.findViewById(R.id.peopledetail);
		// The first data row sits after any header views, and its detail area opens the resume.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.rl_open_detail).performClick();
		ResumeInfoAct resume = Screens.open(result, ResumeInfoAct.class);

		// Declining first must leave the store unchanged; accepting then adds exactly one row
		// owned by this employer.
		Dialog ask = addTalent(resume);
		assertEquals("是否放入人才库？", ((TextView) ask.findViewById(R.id.messContent)).getText().toString());
		ask.findViewById(R.id.noBtn).performClick();
		assertEquals("取消添加", Screens.toast());
		assertEquals(0, talents(cuserid).size());

		addTalent(resume).findViewById(R.id.yesBtn).performClick();
		assertEquals("添加成功", Screens.toast());
		assertEquals(buserid, talents(cuserid).get(0).getString("tpbuid"));

		// Remembering the latest dialog proves the third tap only toasts and shows no new confirm
		// dialog.
		Dialog last = ShadowDialog.getLatestDialog();
		resume.findViewById(R.id.btn_add_talent).performClick();
		assertEquals("人才库里已存在", Screens.toast());
		assertSame(last, ShadowDialog.getLatestDialog());
		assertEquals(1, talents(cuserid).size());
	}

	@Test
	public void browseOpenAndRemove() throws Exception
	{
		TestServer.get();
		String buserid = Screens.employer("13900120007").getString("buserid");
		String cuserid = seeker("13900121202", "快递员");
		jobserver.Store store = TestServer.get().store();
		// Seeds the pool directly, so the test starts on the pool screen without going through a
		// resume.
		store.table("talents").add(new JSONObject().put("talentId", store.newId()).put("tpbuid", buserid).put("tpcuid", cuserid));
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_searchpeople).performClick();
		SearchingPeoplenAct search = Screens.open(main, SearchingPeoplenAct.class);
		search.findViewById(R.id.tv_open_talent).performClick();
		TalentAct talents = Screens.open(search, TalentAct.class);
		assertEquals("人才13900121202", name(talents));

		ListView list = (ListView) talents.findViewById(R.id.peopledetail);
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.rl_open_detail).performClick();
		TalentResumeInfoAct resume = Screens.open(talents, TalentResumeInfoAct.class);
		assertEquals("人才13900121202", ((TextView) resume.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("1次", ((TextView) resume.findViewById(R.id.tv_total_count)).getText().toString());
		// Opening the resume also records a browse of this seeker by this employer.
		assertEquals(buserid, store.first("browses", "cuserid", cuserid).getString("buserid"));
		resume.findViewById(R.id.btn_delete_talent).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定删除该条数据？", ((TextView) ask.findViewById(R.id.messContent)).getText().toString());
		ask.findViewById(R.id.yesBtn).performClick();
		assertEquals("删除成功", Screens.toast());
		assertEquals(0, talents(cuserid).size());

		// Returning the result and advancing the looper one second lets the pool reload. An empty
		// joined name and the visible no-data view show the removed seeker is gone.
		Screens.returnResult(talents, resume);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.idle();
		assertEquals("", name(talents));
		assertEquals(View.VISIBLE, talents.findViewById(R.id.noData).getVisibility());
	}

	@Test
	public void poolLoadsWhileTheServerIsBusy() throws Exception
	{
		TestServer.get();
		String buserid = Screens.employer("13900120012").getString("buserid");
		jobserver.Store store = TestServer.get().store();
		// Inserts 21 rows with phones 13900121410 to 13900121430. The assertions expect a first
		// page of 20, one more row after loading more, and 20 again after a refresh.
		for (int i = 0; i < 21; i++)
		{
			store.table("talents").add(new JSONObject().put("talentId", store.newId()).put("tpbuid", buserid)
					.put("tpcuid", seeker("139001214" + (10 + i), "客服")));
		}
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_searchpeople).performClick();
		final SearchingPeoplenAct search = Screens.open(main, SearchingPeoplenAct.class);
		// One-element holder, so the anonymous Runnable can hand the opened screen back.
		final TalentAct[] talents = new TalentAct[1];
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				search.findViewById(R.id.tv_open_talent).performClick();
				talents[0] = Screens.open(search, TalentAct.class);
			}
		});
		assertEquals(20, rows(talents[0]));

		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				ListView list = (ListView) talents[0].findViewById(R.id.peopledetail);
				// The footer is the adapter's last position, and clicking its hint text asks for
				// more rows.
				View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
				footer.findViewById(R.id.xlistview_footer_hint_textview).performClick();
				// Advances the main looper 1.1 seconds, so work posted with a delay runs inside
				// the busy block.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			}
		});
		assertEquals(21, rows(talents[0]));

		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				talents[0].onRefresh();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			}
		});
		assertEquals(20, rows(talents[0]));
	}

	/**
	 * Inserts a seeker named 人才<phone> with the given intention at a fixed point, and returns the
	 * new id that talent rows store as tpcuid.
	 */
	private static String seeker(String phone, String position) throws Exception
	{
		jobserver.Store store = TestServer.get().store();
		String id = store.newId();
		store.table("seekers").add(new JSONObject().put("cuserid", id).put("cname", "人才" + phone).put("ctermobnum", phone)
				.put("csex", "男").put("cage", "26").put("jobintention", position).put("latitude", 31.2234)
				.put("longitude", 121.5577));
		return id;
	}

	/**
	 * Clicks every tag whose text equals the position, and clicks nothing when none matches.
	 */
	private static void tag(SearchingPeoplenAct search, String position)
	{
		ViewGroup tags = (ViewGroup) search.findViewById(R.id.main_gridview);
		for (int i = 0; i < tags.getChildCount(); i++)
		{
			if (((TextView) tags.getChildAt(i)).getText().equals(position))
			{
				tags.getChildAt(i).performClick();
			}
		}
	}

	private static Dialog addTalent(ResumeInfoAct resume)
	{
		resume.findViewById(R.id.btn_add_talent).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static List<JSONObject> talents(String cuserid)
	{
		return TestServer.get().store().all("talents", "tpcuid", cuserid);
	}

	private static int rows(Activity talents)
	{
		ListView list = (ListView) talents.findViewById(R.id.peopledetail);
		// Counts data rows only, leaving out header and footer views.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String name(Activity talents)
	{
		ListView list = (ListView) talents.findViewById(R.id.peopledetail);
		StringBuilder sb = new StringBuilder();
		// Joins the cname of each data row, so an empty pool gives an empty string.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
		{
			sb.append(((Map<?, ?>) list.getItemAtPosition(i)).get("cname"));
		}
		return sb.toString();
	}
}
