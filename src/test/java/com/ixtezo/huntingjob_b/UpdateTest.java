/*
 * Checks update prompts against the version row in the shared test server's store. A manual check
 * from settings toasts when the app is current, offers a download when a newer version is out, and
 * toasts a failure when none is published. The main screen prompts only when a newer version is
 * out. publish() edits that row, and restoreVersion() puts back code 1, name 1.0 after every test,
 * since the store outlives tests.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 检查更新：与服务器公布的版本比较；同版本提示已是最新，新版本提供下载；主页启动时只在有新版本时提示
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
	@After
	public void restoreVersion() throws Exception
	{
		List<JSONObject> rows = TestServer.get().store().table("version");
		rows.clear();
		rows.add(new JSONObject().put("versionCode", 1).put("versionName", "1.0"));
	}

	@Test
	public void checkFromSettingsAgainstPublishedVersion() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150501");
		SetupAct setup = Screens.setup();
		// No prompt or toast exists before the check, so any found later come from the tap.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());

		setup.findViewById(R.id.checkupdate).performClick();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		// Code 2 with name 1.1 is treated as newer than the app, unlike the restored code 1.
		publish(2, "1.1");
		setup.findViewById(R.id.checkupdate).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本1.1", shadowOf(offer).getTitle());
		// Accepting starts a view of the published apk url.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Intent download = shadowOf(setup).getNextStartedActivity();
		assertEquals("http://127.0.0.1/huntingjob_b-1.1.apk", download.getDataString());
	}

	@Test
	public void mainScreenOffersNewerVersionQuietly() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150502");
		publish(3, "1.2");
		Screens.main();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本1.2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void noPublishedVersionFailsOnlyTheManualCheckAloud() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150503");
		// With the table empty, there is nothing to compare against.
		TestServer.get().store().table("version").clear();
		SetupAct setup = Screens.setup();
		assertNull(ShadowToast.getLatestToast());
		setup.findViewById(R.id.checkupdate).performClick();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
	}

	/** 检查更新在后台线程里进行：等到有结果 */
	private static void idleUntil(BooleanSupplier shown)
	{
		// Stops after 30 idle rounds even if nothing has shown, and the next assertion then fails.
		for (int i = 0; i < 30 && !shown.getAsBoolean(); i++)
		{
			Screens.idle();
		}
	}

	/** 服务器公布新版本及其下载地址 */
	private static void publish(int code, String name) throws Exception
	{
		// Edits the first row in place, and the download url embeds the name, as in
		// huntingjob_b-1.1.apk.
		TestServer.get().store().table("version").get(0).put("versionCode", code).put("versionName", name)
				.put("apkurl", "http://127.0.0.1/huntingjob_b-" + name + ".apk");
	}
}
