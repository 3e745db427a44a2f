/*
 * Tests the entered-job button on the confirmed offer notice list. The first test cancels the
 * dialog, leaving the application at state 6, then confirms it, moving it to 7. The button text
 * and the two main-screen counters must change to match. The second test confirms one row while
 * the server is busy and must still see the update. It then confirms another row while the server
 * is unreachable, and that row must stay unconfirmed with a busy toast.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixtezo.huntingjob_b.autoListView.XListView;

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
		// Later checks read resumestate from this returned object after the server acts, so they
		// rely on it tracking the stored application.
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
		// Runs pending main-looper work so the dismissal has taken effect before isShowing is
		// checked.
		Screens.idle();
		assertFalse(ask.isShowing());
		assertEquals("6", app.getString("resumestate"));
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
		Screens.idle();
		assertEquals("7", app.getString("resumestate"));
		assertEquals("该员工已入职", ((TextView) list.findViewById(R.id.btn_sureentry)).getText().toString());
		StoremainAct again = Screens.main();
		// Both counters are joined in one assert: one confirmed notice and one entered employee.
		assertEquals("1份 1份", ((TextView) again.findViewById(R.id.tv_countconfirmnotice)).getText() + " "
				+ ((TextView) again.findViewById(R.id.tv_countisentry)).getText());
	}

	/** 服务器忙时确定入职不让主线程等；服务器连不上时不标为已入职，提示服务繁忙 */
	@Test
	public void confirmEntryWhenTheServerIsBusyOrDown() throws Exception
	{
		Store store = TestServer.get().store();
		JSONObject employer = Screens.employer("13900144071");
		// Two applications let each half of the test use its own row without interference.
		Screens.apply(employer, "13900144072", "6");
		Screens.apply(employer, "13900144073", "6");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_confirmnotice).performClick();
		ConfirmNoticeAct list = Screens.open(main, ConfirmNoticeAct.class);
		XListView lv = (XListView) list.findViewById(R.id.listuser);
		View row = Screens.row(lv, 0);
		row.findViewById(R.id.btn_sureentry).performClick();
		// The yes click runs while the server is busy, so a handler that blocked the main thread
		// on the reply would stall here.
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
			}
		});
		assertEquals("该员工已入职", ((TextView) row.findViewById(R.id.btn_sureentry)).getText().toString());
		// The row's hidden bcid text is the key used to find the same application in the store.
		String bcid = ((TextView) row.findViewById(R.id.bcid)).getText().toString();
		assertEquals("7", store.first("applications", "bcid", bcid).getString("resumestate"));

		View other = Screens.row(lv, 1);
		other.findViewById(R.id.btn_sureentry).performClick();
		// Idling inside the restart lets the failed request report its toast before the server is
		// back.
		TestServer.restart(new Runnable()
		{
			public void run()
			{
				ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
				Screens.idle();
			}
		});
		// The unchanged label shows that a failed request did not mark the row as entered.
		assertEquals("确认已入职", ((TextView) other.findViewById(R.id.btn_sureentry)).getText().toString());
		assertEquals("服务繁忙，请稍候再试", ShadowToast.getTextOfLatestToast());
	}
}
