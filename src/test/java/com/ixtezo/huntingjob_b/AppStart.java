/*
 * Starts TestServer and prints its address, then launches the main screen, follows it to the
 * welcome screen and, after tapping enter and handing the result back, to the login screen,
 * printing the text shown on each screen. It asserts nothing; the output is for a reader.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动：服务器替身（示例数据）在本机启动，主页在 Robolectric 中运行，打印所打开页面上的文字
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start()
	{
		System.out.println("jobserver: " + TestServer.get().url());
		StoremainAct main = Robolectric.buildActivity(StoremainAct.class).setup().get();
		Screens.idle();
		WelcomeAct welcome = Screens.open(main, WelcomeAct.class);
		print(welcome);
		welcome.findViewById(R.id.bt_welcome_enter).performClick();
		Screens.returnResult(main, welcome);
		print(Screens.open(main, LoginAct.class));
	}

	private static void print(Activity act)
	{
		System.out.println("==== " + act.getClass().getSimpleName());
		System.out.print(Screens.texts(act));
	}
}
