/*
 * Robolectric tests of the employer main screen. Rows are added straight to the test server's
 * jobs, applications and browses tables, the screen is opened with Screens.main(), and each label
 * is compared with what those rows should give. The tests also cover refresh, the two-press back
 * exit, the redirect to the completion screen at 68%, and the busy toast when the server cannot be
 * reached.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixtezo.huntingjob_b.custom.MyImgScroll;

import jobserver.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 主页：招聘者信息、完成度、各项数量、广告栏，刷新，按两次返回退出，服务器不可用时的提示
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	private static void addJob(Store store, String buserid, String jobid, String status) throws Exception
	{
		// A minimal job row with only id, owner and status, enough for the on and off counts.
		store.table("jobs").add(new JSONObject().put("jobid", jobid).put("publisherid", buserid).put("status", status));
	}

	private static void apply(Store store, String jobid, int state) throws Exception
	{
		// An application by user 301 in the given resumestate; apply and check times are six hours
		// apart, matching the 6h asserted below.
		store.table("applications").add(new JSONObject().put("jobid", jobid).put("cuserid", "301")
				.put("resumestate", state).put("applytime", "2025-03-01 08:00:00").put("checktime", "2025-03-01 14:00:00"));
	}

	@Test
	public void mainShowsEmployerCountsAndBanner() throws Exception
	{
		String buserid = Screens.employer("13900080301").getString("buserid");
		Store store = TestServer.get().store();
		addJob(store, buserid, "j80301", "on");
		addJob(store, buserid, "j80302", "off");
		// Three applications in states 0, 4 and 7; the labels below expect 1 new resume, 1
		// interview, 1 confirm notice, 1 entry and 0 browsed.
		apply(store, "j80301", 0);
		apply(store, "j80301", 4);
		apply(store, "j80302", 7);
		// One browse row gives 1次.
		store.table("browses").add(new JSONObject().put("buserid", buserid));
		StoremainAct main = Screens.main();
		assertTrue(Screens.texts(main).contains("王经理\n测试餐饮13900080301•店长\n上海市黄浦区南京东路1号"));
		// 76% is not below 69, and no completion screen may start.
		assertEquals("资料完成度 76%", Screens.text(main, R.id.degreecomplettv));
		assertEquals("1次", Screens.text(main, R.id.accquantitytv));
		assertEquals("6h", Screens.text(main, R.id.tv_percent_hour));
		assertEquals("1个", Screens.text(main, R.id.tv_thejob));
		assertEquals("1个", Screens.text(main, R.id.tv_downjobcount));
		assertEquals("1份", Screens.text(main, R.id.tv_countnewresume));
		assertEquals("0份", Screens.text(main, R.id.tv_counbrowseresume));
		assertEquals("1人", Screens.text(main, R.id.tv_countinterview));
		assertEquals("1份", Screens.text(main, R.id.tv_countconfirmnotice));
		assertEquals("1份", Screens.text(main, R.id.tv_countisentry));
		// The banner adapter must hold two pages.
		assertEquals(2, ((MyImgScroll) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertNull(shadowOf(main).getNextStartedActivity());

		// 刷新后读到新数据
		addJob(store, buserid, "j80303", "on");
		Screens.click(main, "刷新");
		Screens.idle();
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2个", Screens.text(main, R.id.tv_thejob));

		// 返回键按两次退出
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast; the second one finishes.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void completionBelow69PercentOpensCompletion() throws Exception
	{
		JSONObject user = Screens.employer("13900080302");
		// Blanking the declaration drops completion to 68%, below 69.
		TestServer.get().store().first("companies", "companyid", user.getString("companyid")).put("comdeclaration", "");
		StoremainAct main = Screens.main();
		assertEquals("资料完成度 68%", Screens.text(main, R.id.degreecomplettv));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PerfectCompanyInfoAct.class.getName(), next.getComponent().getClassName());
		assertEquals(user.getString("companycode"), next.getStringExtra("companycode"));
		assertTrue(next.getBooleanExtra("degreecomplet", false));
	}

	@Test
	public void serverDownShowsBusy() throws Exception
	{
		Screens.employer("13900080303");
		// While the server cannot be reached, main must show the busy toast and leave the name
		// label empty.
		TestServer.restart(new Runnable()
		{
			public void run()
			{
				StoremainAct main = Screens.main();
				assertEquals("服务繁忙，请稍候再试", ShadowToast.getTextOfLatestToast());
				assertEquals("", Screens.text(main, R.id.realnametv));
			}
		});
	}
}
