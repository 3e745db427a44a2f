package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.baidu.frontia.api.FrontiaSocialShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 分享应用：每个分享目标都以应用的标题和链接分享，并提示分享成功；短信不带图片
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	@Test
	public void eachTargetSharesTheApp() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150401");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.setupiv).performClick();
		SetupAct setup = Screens.open(main, SetupAct.class);
		setup.findViewById(R.id.sharebtn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();

		int[] targets = { R.id.qqshare, R.id.qqzoneshare, R.id.weifriendshare, R.id.weicircleshare, R.id.shortmessageshare };
		String[] media = { "QQFRIEND", "QZONE", "WEIXIN_FRIEND", "WEIXIN_TIMELINE", "SMS" };
		for (int i = 0; i < targets.length; i++)
		{
			ShadowToast.reset();
			sheet.findViewById(targets[i]).performClick();
			Screens.idle();
			assertEquals(media[i], FrontiaSocialShare.lastMediaType);
			assertEquals("找工神器", FrontiaSocialShare.lastShared.getTitle());
			assertEquals("http://wap.jobapp.example/fenxiang_b.html", FrontiaSocialShare.lastShared.getLinkUrl());
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			if (i < 4)
			{
				assertNotNull(FrontiaSocialShare.lastShared.getImageUri());
			}
		}
		assertNull(FrontiaSocialShare.lastShared.getImageUri());

		sheet.findViewById(R.id.cancleBtn).performClick();
		assertFalse(sheet.isShowing());
	}
}
