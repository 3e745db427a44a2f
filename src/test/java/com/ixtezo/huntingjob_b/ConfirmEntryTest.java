package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jobserver.Store;

/**
 * 确认已入职：已确认录用通知列表上点“确认已入职”，确定后状态 7；返回则什么也不发
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmEntryTest
{
	@Test
	public void confirmEntry() throws Exception
	{
		TestServer.get();
		JSONObject app = Screens.apply(Screens.employer("13900144001"), "13900144002", "6");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_confirmnotice).performClick();
		ConfirmNoticeAct list = Screens.open(main, ConfirmNoticeAct.class);
		TextView button = (TextView) list.findViewById(R.id.btn_sureentry);
		assertEquals("确认已入职", button.getText().toString());
		button.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("应聘者已入职？", ((TextView) ask.findViewById(R.id.messContent)).getText().toString());
		ask.findViewById(R.id.noBtn).performClick();
		Screens.idle();
		assertFalse(ask.isShowing());
		assertEquals("6", app.getString("resumestate"));
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
		Screens.idle();
		assertEquals("7", app.getString("resumestate"));
		assertEquals("该员工已入职", ((TextView) list.findViewById(R.id.btn_sureentry)).getText().toString());
		StoremainAct again = Screens.main();
		assertEquals("1份 1份", ((TextView) again.findViewById(R.id.tv_countconfirmnotice)).getText() + " "
				+ ((TextView) again.findViewById(R.id.tv_countisentry)).getText());
	}
}
