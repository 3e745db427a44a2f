/*
 * Tests password reset from the login screen. login() registers an employer and then clears saved
 * sign-in keys so that main opens login. code() reads the verification code the test server
 * stored. One test resets the password and logs in with the new one. The other checks the
 * validation messages in order and the toast shown when the server is unreachable.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import jobserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 找回密码：登录页"忘记密码"，取验证码，设新密码；之后用新密码登录
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest
{
	/** 已注册但未登录：主页打开登录页 */
	private static LoginAct login(String phone) throws Exception
	{
		Screens.employer(phone);
		// Clearing these two keys makes the app treat the user as signed out. commit() writes them
		// at once, before main opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE).edit()
				.remove("bmobexorno").remove("bmobilenum").commit();
		return Screens.open(Screens.main(), LoginAct.class);
	}

	private static ForgotpasswordAct forgot(LoginAct login)
	{
		login.findViewById(R.id.forgetpasswordtv).performClick();
		return Screens.open(login, ForgotpasswordAct.class);
	}

	/**
	 * Idles first so toasts from server replies are caught. If a click shows no toast, the result
	 * is an earlier one.
	 */
	private static String click(Activity act, int id)
	{
		act.findViewById(id).performClick();
		Screens.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String code(String phone) throws Exception
	{
		// Throws if no code row exists for the phone, so a code must have been requested first.
		return TestServer.get().store().first("codes", "phone", phone).getString("identifycode");
	}

	@Test
	public void resetPasswordThenLogInWithIt() throws Exception
	{
		LoginAct login = login("13900080601");
		ForgotpasswordAct forgot = forgot(login);
		Screens.type(forgot, R.id.phonenumet, "13900080601");
		assertEquals("验证码发送成功", click(forgot, R.id.getindentcdtv));
		Screens.type(forgot, R.id.indendcodet, code("13900080601"));
		Screens.type(forgot, R.id.inputpass, "new456");
		// The result toast is not checked here. Success is judged by the screen finishing and the
		// stored password.
		click(forgot, R.id.sureupdatepdtv);
		assertTrue(forgot.isFinishing());
		Store store = TestServer.get().store();
		assertEquals("new456", store.first("employers", "bregistnum", "13900080601").getString("password"));

		Screens.type(login, R.id.phonenumet, "13900080601");
		Screens.type(login, R.id.passwordet, "new456");
		click(login, R.id.loadbtn);
		assertTrue(login.isFinishing());
	}

	@Test
	public void codeAndPasswordChecks() throws Exception
	{
		final ForgotpasswordAct forgot = forgot(login("13900080602"));
		// Nine digits fail the length check.
		Screens.type(forgot, R.id.phonenumet, "139000806");
		assertEquals("请输入11位正确的手机号码", click(forgot, R.id.getindentcdtv));
		Screens.type(forgot, R.id.phonenumet, "13900080603");
		// An 11-digit number that is not registered gets its own message.
		assertEquals("此手机号尚未注册！", click(forgot, R.id.getindentcdtv));
		Screens.type(forgot, R.id.phonenumet, "13900080602");
		click(forgot, R.id.getindentcdtv);
		Screens.type(forgot, R.id.indendcodet, "x");
		// A wrong code is rejected before the empty new password is checked; the right code then
		// reaches the password check.
		assertEquals("手机号与验证码不匹配", click(forgot, R.id.sureupdatepdtv));
		Screens.type(forgot, R.id.indendcodet, code("13900080602"));
		assertEquals("请输入新密码", click(forgot, R.id.sureupdatepdtv));
		// The screen stays open after every failed attempt.
		assertFalse(forgot.isFinishing());

		// 连不上服务器：提示接口异常
		TestServer.restart(new Runnable()
		{
			public void run()
			{
				assertEquals("接口异常，请重新登录", click(forgot, R.id.getindentcdtv));
			}
		});
	}
}
