/*
 * Walks the employer's people search end to end against the test server. seeker places a job
 * seeker some degrees of latitude north of a base point, and the device location comes from the
 * location.latitude and location.longitude system properties. openSearch, find and choose step
 * from the main page to the search page, the result list and its filter popups; results are read
 * through the adapter (names) or through laid-out rows (row, click). The tests cover distance
 * order and range, a place picked from address suggestions, stacked filters, paging, a busy server
 * and the empty view.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 主动搜人：选职位和地点，按距离列出附近的求职者，筛选，打开简历
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPeopleTest
{
	/**
	 * System properties outlive a test, so they are cleared after each one for tests that expect
	 * no location.
	 */
	@After
	public void clearLocation()
	{
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	@Test
	public void searchNearMyLocationNearestFirstWithinScope() throws Exception
	{
		TestServer.get();
		Screens.employer("13900120001");
		// One degree of latitude is about 111 km, so 0.004 is about 445 m and 0.02 about 2.22 km;
		// 0.04, about 4.4 km, must fall outside the range, and the 司机 seeker is left out by
		// position although nearest.
		seeker("13900121101", "远一点", "保安", 0.02, "男", "30", "高中", "1-3年");
		seeker("13900121102", "最近的", "保安", 0.004, "男", "28", "初中", "3-5年");
		seeker("13900121103", "太远了", "保安", 0.04, "男", "28", "初中", "3-5年");
		seeker("13900121104", "不对口", "司机", 0.001, "男", "28", "初中", "3-5年");
		System.setProperty("location.latitude", "31.2224");
		System.setProperty("location.longitude", "121.5577");
		SearchingPeoplenAct search = openSearch();
		assertEquals("上海市浦东新区世纪公园", Screens.text(search, R.id.et_address));

		SearchResultAct result = find(search, "保安");
		String rows = Screens.texts(result);
		assertTrue(rows, rows.matches("(?s).*最近的.*距离44\\d\\.\\d\\dm.*远一点.*距离2\\.2\\dkm.*"));
		assertTrue(rows, !rows.contains("太远了") && !rows.contains("不对口"));

		// row clicks the matched row's rl_open_detail; the resume must show the list's distance,
		// 0.004 degrees rendered as 445.00 m.
		row(result, "最近的").performClick();
		ResumeInfoAct resume = Screens.open(result, ResumeInfoAct.class);
		assertEquals("最近的", Screens.text(resume, R.id.tv_username));
		assertEquals("距离445.00m", Screens.text(resume, R.id.tv_juli));
	}

	@Test
	public void placeFromAddressSuggestions() throws Exception
	{
		TestServer.get();
		Screens.employer("13900120002");
		// With no location the address starts empty, so the place must come from the suggestion
		// dialog.
		clearLocation();
		// This seeker sits near the given coordinates instead of the base point, so only it is
		// near the chosen suggestion.
		seeker("13900121105", "外滩的", "美发师", 0.002, "女", "25", "高中", "1-3年", 31.2457, 121.4966);
		seeker("13900121106", "公园的", "美发师", 0.002, "女", "25", "高中", "1-3年");
		SearchingPeoplenAct search = openSearch();
		assertEquals("", Screens.text(search, R.id.et_address));

		search.findViewById(R.id.et_address).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_address_input)).setText("外滩");
		Screens.idle();
		click((ListView) dialog.findViewById(R.id.lv_address_suggestion), "外滩");
		assertEquals("外滩", Screens.text(search, R.id.et_address));

		String rows = Screens.texts(find(search, "美发师"));
		assertTrue(rows, rows.contains("外滩的") && !rows.contains("公园的"));
	}

	@Test
	public void filtersNarrowTheList() throws Exception
	{
		TestServer.get();
		Screens.employer("13900120003");
		// Filters stack: age 20-25 drops 丙 (38), 高中 drops 丁 (本科), 1-3年 drops 戊 (3-5年), 女 drops 乙;
		// switching age to 16-20 then drops 甲 (22) too.
		seeker("13900121111", "甲", "美容师", 0.001, "女", "22", "高中", "1-3年");
		seeker("13900121112", "乙", "美容师", 0.002, "男", "22", "高中", "1-3年");
		seeker("13900121113", "丙", "美容师", 0.003, "女", "38", "高中", "1-3年");
		seeker("13900121114", "丁", "美容师", 0.004, "女", "23", "本科", "1-3年");
		seeker("13900121115", "戊", "美容师", 0.005, "女", "24", "高中", "3-5年");
		System.setProperty("location.latitude", "31.2224");
		System.setProperty("location.longitude", "121.5577");
		SearchResultAct result = find(openSearch(), "美容师");
		assertEquals("甲乙丙丁戊", names(result));

		choose(result, R.id.ageSelect, "20-25岁");
		assertEquals("甲乙丁戊", names(result));
		choose(result, R.id.educationSelect, "高中");
		assertEquals("甲乙戊", names(result));
		choose(result, R.id.experienceSelect, "1-3年");
		assertEquals("甲乙", names(result));
		choose(result, R.id.sexSelect, "女");
		assertEquals("甲", names(result));
		assertEquals("年龄 :20-25岁+工作经验 :1-3年+ 学历:高中+ 性别:女", Screens.text(result, R.id.searchParam));

		choose(result, R.id.ageSelect, "16-20岁");
		assertEquals("", names(result));
	}

	@Test
	public void loadMoreFetchesTheNextPage() throws Exception
	{
		TestServer.get();
		Screens.employer("13900120009");
		// 21 seekers 0.0001 degrees (about 11 m) apart, so nearest-first order is 第0 to 第20; the
		// first page ends at 第19 and 第20 needs a second page.
		for (int i = 0; i < 21; i++)
		{
			seeker("139001212" + (10 + i), "第" + i, "面点师", 0.0001 * i, "女", "30", "高中", "1-3年");
		}
		System.setProperty("location.latitude", "31.2224");
		System.setProperty("location.longitude", "121.5577");
		SearchResultAct result = find(openSearch(), "面点师");
		assertTrue(names(result), names(result).matches("第0第1.*第19"));

		ListView list = (ListView) result.findViewById(R.id.peopledetail);
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		// The footer hint starts a delayed load, so the looper is advanced 1 s before the reply is
		// drained.
		footer.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.idle();
		assertTrue(names(result), names(result).matches("第0第1.*第19第20"));
	}

	@Test
	public void searchFilterAndMoreLoadWhileTheServerIsBusy() throws Exception
	{
		TestServer.get();
		Screens.employer("13900120010");
		for (int i = 0; i < 21; i++)
		{
			seeker("139001213" + (10 + i), "号" + i, "保洁", 0.0001 * i, "女", "30", "高中", "1-3年");
		}
		System.setProperty("location.latitude", "31.2224");
		System.setProperty("location.longitude", "121.5577");
		final SearchingPeoplenAct search = openSearch();
		final SearchResultAct[] result = new SearchResultAct[1];
		// Each step runs while another thread holds the store for 2.5 s and must finish within 2
		// s; the lists are checked after the store is released.
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				result[0] = find(search, "保洁");
			}
		});
		assertTrue(names(result[0]), names(result[0]).matches("号0号1.*号19"));

		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				choose(result[0], R.id.sexSelect, "女");
			}
		});
		assertEquals("年龄:不限+工作经验 : 不限+ 学历: 不限+ 性别:女", Screens.text(result[0], R.id.searchParam));
		assertTrue(names(result[0]), names(result[0]).matches("号0号1.*号19"));

		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				ListView list = (ListView) result[0].findViewById(R.id.peopledetail);
				View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
				footer.findViewById(R.id.xlistview_footer_hint_textview).performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			}
		});
		assertTrue(names(result[0]), names(result[0]).matches("号0号1.*号19号20"));
	}

	@Test
	public void listShowsAgainWhenALaterSearchFindsRows() throws Exception
	{
		TestServer.get();
		Screens.employer("13900120011");
		System.setProperty("location.latitude", "31.2224");
		System.setProperty("location.longitude", "121.5577");
		// No seeker has 前台 yet, so the empty view shows and the list is hidden.
		SearchResultAct result = find(openSearch(), "前台");
		assertEquals(View.VISIBLE, result.findViewById(R.id.noData).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.peopledetail).getVisibility());

		// Added after the first search; the filter click searches again, and the list must return
		// and the empty view hide.
		seeker("13900121331", "己", "前台", 0.001, "女", "22", "高中", "1-3年");
		choose(result, R.id.sexSelect, "女");
		assertEquals("己", names(result));
		assertEquals(View.GONE, result.findViewById(R.id.noData).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.peopledetail).getVisibility());

		choose(result, R.id.sexSelect, "男");
		assertEquals(View.VISIBLE, result.findViewById(R.id.noData).getVisibility());
	}

	/** 世纪公园以北 dLat 度（或给定坐标以北）的求职者 */
	private static void seeker(String phone, String name, String position, double dLat, String sex, String age,
			String education, String experience, double... at) throws Exception
	{
		// at, when given, is a latitude and longitude replacing the base point; dLat shifts
		// latitude only.
		jobserver.Store store = TestServer.get().store();
		store.table("seekers").add(new JSONObject().put("cuserid", store.newId()).put("cname", name)
				.put("ctermobnum", phone).put("csex", sex).put("cage", age).put("ceducation", education)
				.put("cexperience", experience).put("jobintention", position)
				.put("latitude", (at.length > 0 ? at[0] : 31.2224) + dLat).put("longitude", at.length > 0 ? at[1] : 121.5577));
	}

	private static SearchingPeoplenAct openSearch()
	{
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_searchpeople).performClick();
		return Screens.open(main, SearchingPeoplenAct.class);
	}

	/** 点选职位标签，搜索 */
	private static SearchResultAct find(SearchingPeoplenAct search, String position)
	{
		// Clicks every tag whose text equals position, then searches; open fails if another screen
		// is started.
		ViewGroup tags = (ViewGroup) search.findViewById(R.id.main_gridview);
		for (int i = 0; i < tags.getChildCount(); i++)
		{
			if (((TextView) tags.getChildAt(i)).getText().equals(position))
			{
				tags.getChildAt(i).performClick();
			}
		}
		search.findViewById(R.id.btn_search).performClick();
		return Screens.open(search, SearchResultAct.class);
	}

	/** 打开筛选窗口，点选一项 */
	private static void choose(SearchResultAct result, int menu, String value)
	{
		result.findViewById(menu).performClick();
		Screens.idle();
		// The latest popup window is the filter just opened; whichever of the four option lists it
		// holds gets the click, and the 1 s idle covers the delayed re-search.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int id : new int[] { R.id.agelist, R.id.lv_education_list, R.id.lv_work_list, R.id.lv_sex_list })
		{
			if (pop.findViewById(id) != null)
			{
				click((ListView) pop.findViewById(id), value);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.idle();
	}

	/** 点列表里写着 value 的一行（行内文字有点击事件时点文字） */
	private static void click(ListView list, String value)
	{
		// Only laid-out rows are checked, each a TextView or a group whose first child is one; a
		// listener on the text takes the click, otherwise the list item click uses position
		// getFirstVisiblePosition() + i.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			TextView tv = (TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0));
			if (tv.getText().toString().equals(value))
			{
				if (tv.hasOnClickListeners())
				{
					tv.performClick();
				}
				else
				{
					list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
				}
				return;
			}
		}
		throw new AssertionError("no " + value + " in " + list.getChildCount() + " rows");
	}

	/** 列表里（含滚动才看得到的）各行的姓名 */
	private static String names(Activity result)
	{
		ListView list = (ListView) result.findViewById(R.id.peopledetail);
		StringBuilder sb = new StringBuilder();
		// Reads adapter items between header and footer rows, so rows not yet laid out count too;
		// each item is a Map and its cname is appended with no separator, e.g. "甲乙".
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
		{
			sb.append(((Map<?, ?>) list.getItemAtPosition(i)).get("cname"));
		}
		return sb.toString();
	}

	private static View row(Activity result, String name)
	{
		ListView list = (ListView) result.findViewById(R.id.peopledetail);
		// Matches tv_username among laid-out rows and returns that row's rl_open_detail, the view
		// whose click opens the resume.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_username);
			if (tv != null && tv.getText().equals(name))
			{
				return list.getChildAt(i).findViewById(R.id.rl_open_detail);
			}
		}
		throw new AssertionError("no row " + name);
	}
}
