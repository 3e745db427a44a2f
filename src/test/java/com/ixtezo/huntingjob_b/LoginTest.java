/*
 * Robolectric tests of login from the main screen. logIn() fills the phone and password fields and
 * submits them. Results are read from the login screen's finishing state, its toasts and the
 * "hunttingjobinfo" shared preferences. loggedOut() registers an employer and then drops the two
 * keys that record a login. Server failure and slowness are simulated through TestServer.restart
 * and Screens.whileServerBusy.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录：未登录时主页打开登录页；校验手机号和密码，保存登录信息，完成度低于69%时打开完善资料；审核未通过的账号被退出
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	private static SharedPreferences prefs()
	{
		// The preference file where login data is kept; the tests read and edit it directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE);
	}

	/** 已注册但未登录的招聘者 */
	private static JSONObject loggedOut(String phone) throws Exception
	{
		JSONObject user = Screens.employer(phone);
		// Only these two login keys are removed; the employer stays registered on the server.
		prefs().edit().remove("bmobexorno").remove("bmobilenum").commit();
		return user;
	}

	private static void logIn(LoginAct login, String phone, String pwd)
	{
		((EditText) login.findViewById(R.id.phonenumet)).setText(phone);
		((EditText) login.findViewById(R.id.passwordet)).setText(pwd);
		login.findViewById(R.id.loadbtn).performClick();
		// Lets the login work finish before the caller inspects the result.
		Screens.idle();
	}

	@Test
	public void loginSavesAccountAndOpensMain() throws Exception
	{
		JSONObject user = loggedOut("13900080201");
		// Creates the chat account "b" plus the phone, with the same password, before logging in.
		EMChatManager.getInstance().createAccountOnServer("b13900080201", "abc123");
		// Built through a controller so the test can pause and resume the main screen later.
		ActivityController<StoremainAct> c = Robolectric.buildActivity(StoremainAct.class).setup();
		Screens.idle();
		StoremainAct main = c.get();
		LoginAct login = Screens.open(main, LoginAct.class);
		logIn(login, "13900080201", "abc123");
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("exist", prefs().getString("bmobexorno", ""));
		assertEquals("13900080201", prefs().getString("bmobilenum", ""));
		assertEquals(user.getString("companyid"), prefs().getString("companyid", ""));
		// The saved token must equal the server's token_id, and the next line rules out both being
		// empty.
		assertEquals(prefs().getString("token", ""), user.getString("token_id"));
		assertFalse(user.getString("token_id").isEmpty());

		// Hands the login result to main; the pause and resume after it make main show the
		// employer's company and role.
		Screens.returnResult(main, login);
		c.pause().resume();
		Screens.idle();
		assertTrue(Screens.texts(main).contains("测试餐饮13900080201•店长"));
	}

	@Test
	public void wrongPasswordUnknownOrBadPhoneAreRefused() throws Exception
	{
		loggedOut("13900080202");
		final LoginAct login = Screens.open(Screens.main(), LoginAct.class);
		logIn(login, "13900080202", "wrong");
		assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
		logIn(login, "13900080203", "abc123");
		assertEquals("该手机号尚未注册，请立即注册！", ShadowToast.getTextOfLatestToast());
		// A ten-digit phone must fail the 11-digit check.
		logIn(login, "1390008020", "abc123");
		assertEquals("请输入11位正确的手机号码", ShadowToast.getTextOfLatestToast());
		// 连不上服务器：提示网络不可用
		TestServer.restart(new Runnable()
		{
			public void run()
			{
				logIn(login, "13900080202", "abc123");
			}
		});
		assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed login must save no login marker.
		assertNull(prefs().getString("bmobexorno", null));

		// 返回键：结果604，主页随之退出程序
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertEquals(604, shadowOf(login).getResultCode());
	}

	@Test
	public void loginDoesNotWaitForTheServerOnTheMainThread() throws Exception
	{
		loggedOut("13900080206");
		final LoginAct login = Screens.open(Screens.main(), LoginAct.class);
		// The click runs while the server is held busy; the login must still complete once the
		// looper is idled afterwards.
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				logIn(login, "13900080206", "abc123");
			}
		});
		Screens.idle();
		assertTrue(login.isFinishing());
		assertEquals("13900080206", prefs().getString("bmobilenum", ""));
	}

	@Test
	public void completionBelow69PercentOpensCompletion() throws Exception
	{
		JSONObject user = loggedOut("13900080204");
		// 少一项必填（宣言）：68%
		TestServer.get().store().first("companies", "companyid", user.getString("companyid")).put("comdeclaration", "");
		LoginAct login = Screens.open(Screens.main(), LoginAct.class);
		logIn(login, "13900080204", "abc123");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PerfectCompanyInfoAct.class.getName(), next.getComponent().getClassName());
		// The completion screen must receive the user id, the company id and the degreecomplet
		// flag.
		assertEquals(user.getString("buserid"), next.getStringExtra("buserid"));
		assertEquals(user.getString("companyid"), next.getStringExtra("companyid"));
		assertTrue(next.getBooleanExtra("degreecomplet", false));
		assertTrue(login.isFinishing());
	}

	@Test
	public void uncheckedAccountIsToldAndLoggedOut() throws Exception
	{
		// Marks the account as unchecked with "n" before the main screen loads; main then opens
		// PromptFriendly.
		Screens.employer("13900080205").put("bucheckstate", "n");
		ActivityController<StoremainAct> c = Robolectric.buildActivity(StoremainAct.class).setup();
		Screens.idle();
		PromptFriendly prompt = Screens.open(c.get(), PromptFriendly.class);
		prompt.findViewById(R.id.tv_exit).performClick();
		// Pauses before the result is delivered and resumes after it, the Android order in which
		// onActivityResult comes before onResume.
		c.pause();
		Screens.returnResult(c.get(), prompt);
		c.resume();
		assertNull(prefs().getString("bmobexorno", null));
		assertNull(prefs().getString("bmobilenum", null));
		Screens.open(c.get(), LoginAct.class);
	}
}
