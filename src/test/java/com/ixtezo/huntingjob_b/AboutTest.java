/*
 * Checks that the about row on the settings screen opens the about screen, that its web view loads
 * the about page address, and that the back image then finishes that screen, all for a signed-in
 * employer created through TestServer and Screens.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 关于我们：从设置页打开，显示介绍页，返回关闭
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest
{
	@Test
	public void aboutOpensFromSettingsAndBackCloses() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150601");
		SetupAct setup = Screens.setup();
		setup.findViewById(R.id.rl_aboutus).performClick();
		AboutUs about = Screens.open(setup, AboutUs.class);
		assertEquals("http://wap.company.example/aboutus_b.html",
				shadowOf((WebView) about.findViewById(R.id.aboutusWeb)).getLastLoadedUrl());

		about.findViewById(R.id.goBackImage).performClick();
		assertTrue(about.isFinishing());
	}
}
