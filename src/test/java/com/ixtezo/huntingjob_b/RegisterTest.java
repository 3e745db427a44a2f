/*
 * Robolectric tests that drive employer registration against the in-process TestServer, then read
 * its store to check what was saved. Each test starts at a logged-out home screen (loggedOut) and
 * goes on to the login screen (login). From there, open clicks the register link, getCode types a
 * phone and asks for a code, and submit taps the submit button and returns the latest toast. The
 * tests cover the full success path back to the completion screen, refused code requests, the
 * single SMS observer, the server-down message and the order of the submit checks.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 注册：登录页的"立即注册"，取验证码，按顺序校验后注册，建聊天账号，回登录页打开完善资料
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest
{
	/**
	 * The login screen must still be live. Screens.open returns the RegisterAct that the login
	 * screen started after the register link was clicked.
	 */
	private RegisterAct open(LoginAct login)
	{
		login.findViewById(R.id.registsoonvw).performClick();
		return Screens.open(login, RegisterAct.class);
	}

	/** 未登录时启动主页 */
	private static ActivityController<StoremainAct> loggedOut()
	{
		// The return value is dropped. The call only makes sure the server is in place before the
		// home screen is built.
		TestServer.get();
		Context ctx = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the home screen's setup already sees these values: one
		// key set in the first file, two keys removed from the second.
		ctx.getSharedPreferences("phoneshardinfo", Context.MODE_PRIVATE).edit().putInt("fircount", 1).commit();
		ctx.getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE).edit().remove("bmobexorno")
				.remove("bmobilenum").commit();
		// setup() runs the create, start and resume steps, and Screens.idle then lets queued work
		// such as loading finish before the controller is returned.
		ActivityController<StoremainAct> c = Robolectric.buildActivity(StoremainAct.class).setup();
		Screens.idle();
		return c;
	}

	/** 主页打开登录页 */
	private static LoginAct login()
	{
		return Screens.open(loggedOut().get(), LoginAct.class);
	}

	/** 填手机号并取验证码，返回短信里的验证码 */
	private static String getCode(RegisterAct reg, String phone)
	{
		Screens.type(reg, R.id.phonenumet, phone);
		reg.findViewById(R.id.getindentcodetv).performClick();
		// The code is read from the server store's first "codes" row for this phone rather than
		// from the screen, so the test can type it in as if the SMS had arrived.
		return TestServer.get().store().first("codes", "phone", phone).optString("identifycode");
	}

	private static String submit(RegisterAct reg)
	{
		reg.findViewById(R.id.submittv).performClick();
		Screens.idle();
		// If the click shows no new toast, this still returns the previous toast, so callers
		// compare against each step's expected text.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerCreatesAccountsAndOpensCompletion() throws Exception
	{
		// The controller is kept so the home screen can be paused, resumed and checked at the end.
		ActivityController<StoremainAct> c = loggedOut();
		LoginAct login = Screens.open(c.get(), LoginAct.class);
		RegisterAct reg = open(login);
		// getCode runs before the outer type call, so the phone is typed and the code requested
		// before the code field is filled; the toast checked next is therefore the send-success
		// one.
		Screens.type(reg, R.id.indenticodeet, getCode(reg, "13900080101"));
		assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
		Screens.type(reg, R.id.firinputpwdet, "abc123");
		Screens.type(reg, R.id.secinputpwdet, "abc123");
		Screens.type(reg, R.id.tuijianrenet, "13900080199");
		((CheckBox) reg.findViewById(R.id.agreechebox)).setChecked(true);
		submit(reg);
		assertTrue(reg.isFinishing());
		JSONObject user = TestServer.get().store().first("employers", "bregistnum", "13900080101");
		assertEquals("abc123", user.getString("password"));
		assertEquals("13900080199", user.getString("referphnum"));
		try
		{
			// Creating the chat account "b" plus the phone must now fail, because registration
			// already created it; if no exception is thrown, the test fails.
			EMChatManager.getInstance().createAccountOnServer("b13900080101", "x");
			fail("chat account not created");
		}
		catch (EaseMobException e)
		{
		}

		// Handing the register result back makes the login screen start the completion screen with
		// the new user's buserid, companycode and degreecomplet true, and finish itself.
		Screens.returnResult(login, reg);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PerfectCompanyInfoAct.class.getName(), next.getComponent().getClassName());
		assertEquals(user.getString("buserid"), next.getStringExtra("buserid"));
		assertEquals(user.getString("companycode"), next.getStringExtra("companycode"));
		assertTrue(next.getBooleanExtra("degreecomplet", false));
		assertTrue(login.isFinishing());

		// 完善资料页关闭后回到主页：按新招聘者的手机号加载他自己的资料
		Screens.returnResult(c.get(), login);
		// The pause and resume make the home screen reload for the new employer. A brand-new
		// account shows 0% completeness and starts the completion screen again with the same
		// buserid.
		c.pause().resume();
		Screens.idle();
		assertEquals("资料完成度 0%", ((TextView) c.get().findViewById(R.id.degreecomplettv)).getText().toString());
		next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(PerfectCompanyInfoAct.class.getName(), next.getComponent().getClassName());
		assertEquals(user.getString("buserid"), next.getStringExtra("buserid"));
	}

	@Test
	public void codeIsRefusedForBadOrRegisteredPhones() throws Exception
	{
		// Seeds an already registered employer so the second code request hits the duplicate
		// check.
		Screens.employer("13900080102");
		RegisterAct reg = open(login());
		// Ten digits fail the length check before any server call.
		Screens.type(reg, R.id.phonenumet, "1390008010");
		reg.findViewById(R.id.getindentcodetv).performClick();
		assertEquals("请输入11位正确的手机号码", ShadowToast.getTextOfLatestToast());
		Screens.type(reg, R.id.phonenumet, "13900080102");
		reg.findViewById(R.id.getindentcodetv).performClick();
		assertEquals("此手机号已注册！", ShadowToast.getTextOfLatestToast());
		// No code row proves no code was issued for an already registered phone.
		assertNull(TestServer.get().store().first("codes", "phone", "13900080102"));
	}

	@Test
	public void countdownListensForTheSmsWithOneObserver() throws Exception
	{
		RegisterAct reg = open(login());
		getCode(reg, "13900080104");
		// Advances the countdown by 3 seconds. Exactly one observer on the SMS URI means the
		// countdown ticks add no more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, shadowOf(reg.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size());
	}

	@Test
	public void serverDownIsTold() throws Exception
	{
		final RegisterAct reg = open(login());
		Screens.type(reg, R.id.indenticodeet, getCode(reg, "13900080105"));
		Screens.type(reg, R.id.firinputpwdet, "abc123");
		Screens.type(reg, R.id.secinputpwdet, "abc123");
		((CheckBox) reg.findViewById(R.id.agreechebox)).setChecked(true);
		// The checks run inside the Runnable. Both submit and the code request must show the
		// interface-error toast, dismiss the progress dialog and keep the screen open.
		TestServer.restart(new Runnable()
		{
			public void run()
			{
				assertEquals("接口异常，请重新登录", submit(reg));
				assertFalse(reg.progressdialog.isShowing());
				assertFalse(reg.isFinishing());
				reg.findViewById(R.id.getindentcodetv).performClick();
				assertEquals("接口异常，请重新登录", ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void submitChecksRunInOrder() throws Exception
	{
		RegisterAct reg = open(login());
		// With nothing typed, the phone/code match is checked first. Each later step fixes one
		// field, so the toasts give the check order: code, password set, passwords equal
		// (case-sensitive, so ABC123 fails), referrer format, agreement box.
		assertEquals("手机号与验证码不匹配", submit(reg));
		Screens.type(reg, R.id.indenticodeet, getCode(reg, "13900080103"));
		assertEquals("请设置密码!", submit(reg));
		Screens.type(reg, R.id.firinputpwdet, "abc123");
		assertEquals("两次输入的密码不一致！", submit(reg));
		Screens.type(reg, R.id.secinputpwdet, "ABC123");
		assertEquals("两次输入的密码不一致！", submit(reg));
		Screens.type(reg, R.id.secinputpwdet, "abc123");
		Screens.type(reg, R.id.tuijianrenet, "12345");
		assertEquals("请输入正确的推荐人手机号", submit(reg));
		// An empty referrer passes, since the next failure is the agreement check, and nothing has
		// been stored yet.
		Screens.type(reg, R.id.tuijianrenet, "");
		assertEquals("请勾选阅读并同意软件许可及服务协议", submit(reg));
		assertNull(TestServer.get().store().first("employers", "bregistnum", "13900080103"));

		// 取码之后被别人注册了
		Screens.employer("13900080103");
		((CheckBox) reg.findViewById(R.id.agreechebox)).setChecked(true);
		// The duplicate check runs on submit even though the code was issued before the phone was
		// taken, and the screen stays open.
		assertEquals("请不要重复注册！", submit(reg));
		assertFalse(reg.isFinishing());
	}
}
