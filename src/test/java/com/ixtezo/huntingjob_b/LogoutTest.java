/*
 * Registers an employer, taps logout in settings and hands the settings result back to the main
 * screen. It then checks that the login screen opens and that both login keys are gone from
 * "hunttingjobinfo".
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 退出登录：设置页"退出登录"清除登录信息，主页回到登录页
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest
{
	@Test
	public void logoutClearsLoginAndOpensLogin() throws Exception
	{
		Screens.employer("13900080501");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.setupiv).performClick();
		SetupAct setup = Screens.open(main, SetupAct.class);
		setup.findViewById(R.id.logouttv).performClick();
		Screens.returnResult(main, setup);
		// Expects main to start the login screen next, once it has the settings result.
		Screens.open(main, LoginAct.class);
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("hunttingjobinfo",
				Context.MODE_PRIVATE);
		assertNull(sp.getString("bmobexorno", null));
		assertNull(sp.getString("bmobilenum", null));
	}
}
