/*
 * Drives the map picker opened from the people-search screen, with the location fix supplied
 * through system properties. A fix centers the map and names the center, and moving the map
 * renames it. Confirming returns the address to the search screen, whose next search carries the
 * moved point's coordinates. Without a fix, the picker says it failed, and confirming returns
 * nothing.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 地图选点：定位的位置居中，移动地图后取中心点地址，确定后带回搜人页面
 */
@RunWith(RobolectricTestRunner.class)
public class WorkMapTest
{
	/**
	 * The properties outlive a test, so they are cleared after each one.
	 */
	@After
	public void clearLocation()
	{
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	@Test
	public void moveMapAndConfirmReturnsThePlace() throws Exception
	{
		System.setProperty("location.latitude", "31.2363");
		System.setProperty("location.longitude", "121.4800");
		SearchingPeoplenAct search = openSearch("13900120004");
		WorkMapActivity map = openMap(search);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Coordinates are compared to within 1e-9 degrees.
		assertEquals(31.2363, baidu.getMapStatus().target.latitude, 1e-9);
		assertEquals("中心位置:上海市黄浦区人民广场", text(map, R.id.centerpointText));

		// Moves the center to 31.2003, 121.4434, and the label follows after idling.
		baidu.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2003, 121.4434)));
		Screens.idle();
		assertEquals("中心位置:上海市徐汇区徐家汇", text(map, R.id.centerpointText));

		map.findViewById(R.id.btn_sure).performClick();
		Screens.returnResult(search, map);
		assertEquals("上海市徐汇区徐家汇", text(search, R.id.et_address));
		search.findViewById(R.id.btn_search).performClick();
		Intent find = shadowOf(search).getNextStartedActivity();
		// The search uses the confirmed point, not the original fix.
		assertEquals(31.2003, find.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(121.4434, find.getDoubleExtra("longitude", 0), 1e-9);
	}

	@Test
	public void noFixSaysLocationFailed() throws Exception
	{
		// Clears any property left by another test, so there is no fix.
		clearLocation();
		WorkMapActivity map = openMap(openSearch("13900120005"));
		assertEquals("获取您当前的位置失败", text(map, R.id.centerpointText));
	}

	@Test
	public void noFixConfirmReturnsNoAddress() throws Exception
	{
		clearLocation();
		WorkMapActivity map = openMap(openSearch("13900120013"));
		// Neither confirming nor tapping the label finishes the screen or sets a result.
		map.findViewById(R.id.btn_sure).performClick();
		map.findViewById(R.id.centerpointText).performClick();
		assertFalse(map.isFinishing());
		assertNull(shadowOf(map).getResultIntent());
	}

	private static SearchingPeoplenAct openSearch(String phone) throws Exception
	{
		TestServer.get();
		Screens.employer(phone);
		StoremainAct main = Screens.main();
		main.findViewById(R.id.linear_searchpeople).performClick();
		return Screens.open(main, SearchingPeoplenAct.class);
	}

	/**
	 * The spot button opens the picker from the search screen.
	 */
	private static WorkMapActivity openMap(SearchingPeoplenAct search)
	{
		search.findViewById(R.id.btn_select_spot).performClick();
		return Screens.open(search, WorkMapActivity.class);
	}

	private static String text(android.app.Activity act, int id)
	{
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
