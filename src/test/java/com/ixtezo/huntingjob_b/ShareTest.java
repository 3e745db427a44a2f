/*
 * Opens the share sheet from settings, checks that the QQ and SMS targets each show a 分享成功 toast,
 * and that cancel closes the sheet.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 分享应用：分享后提示分享成功
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	@Test
	public void shareTheApp() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150401");
		SetupAct setup = Screens.setup();
		setup.findViewById(R.id.sharebtn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();

		// QQ好友与另三个分享目标同一处理；短信先去掉图片
		for (int target : new int[] { R.id.qqshare, R.id.shortmessageshare })
		{
			// Resetting per target makes the assertion see only the toast from this click.
			ShadowToast.reset();
			sheet.findViewById(target).performClick();
			Screens.idle();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}

		sheet.findViewById(R.id.cancleBtn).performClick();
		assertFalse(sheet.isShowing());
	}
}
