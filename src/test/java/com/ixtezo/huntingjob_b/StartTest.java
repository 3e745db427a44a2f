/*
 * Runs the first-launch flow: the main screen opens the welcome screen, and login follows once its
 * result returns; a second main screen goes straight to login.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 首次运行：主页打开欢迎页，之后打开登录页；第二次启动不再显示欢迎页
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void firstRunShowsWelcomeThenLogin()
	{
		TestServer.get();
		StoremainAct main = Screens.main();
		WelcomeAct welcome = Screens.open(main, WelcomeAct.class);
		welcome.findViewById(R.id.bt_welcome_enter).performClick();
		Screens.returnResult(main, welcome);
		Screens.open(main, LoginAct.class);

		StoremainAct again = Screens.main();
		Screens.open(again, LoginAct.class);
		// Nothing else is started after login, so the welcome screen is not shown again.
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
