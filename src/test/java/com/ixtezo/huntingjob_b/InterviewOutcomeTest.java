/*
 * Robolectric tests that walk the employer app from the home screen to the confirmed-invitation
 * list and its detail screen, click an interview outcome, and then check the rows in the test
 * server's store. Each test first calls open(), which seeds an employer, an application at state 3
 * and an undecided invitation, then navigates main → ConfirmInvitationAct → ComeYesorNoAct. open()
 * also sets the fields app, inv and list. The assertions read app and inv directly after the
 * clicks, so they see the server's changes on those same row objects.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jobserver.Store;

/**
 * 记录面试结果：已确认的面试邀请点“查看”；来了、没来、录用、不录用（放不放入人才库）、直接入职
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewOutcomeTest
{
	private Store store;
	private JSONObject app, inv;
	private ConfirmInvitationAct list;

	/** 来了：状态 4、邀请结果 3；录用后回来，状态为 5 则本页关闭 */
	@Test
	public void cameThenHired() throws Exception
	{
		ComeYesorNoAct come = open("13900143001");
		assertEquals("赵明", ((TextView) come.findViewById(R.id.cusernametext)).getText().toString());
		come.findViewById(R.id.laileText).performClick();
		// State and invitation result are joined into one string, so a failure shows both values
		// at once.
		assertEquals("4 3", app.getString("resumestate") + " " + inv.getString("resultStatus"));
		assertEquals(View.VISIBLE, come.findViewById(R.id.mianshipinglun).getVisibility());
		come.findViewById(R.id.luyongText).performClick();
		// The hire button opens InviteWorkAct, whose address, contact and phone fields must be
		// filled before submitting.
		InviteWorkAct work = Screens.open(come, InviteWorkAct.class);
		((TextView) work.findViewById(R.id.et_address)).setText("南京东路2号");
		((TextView) work.findViewById(R.id.content_name)).setText("李店长");
		((TextView) work.findViewById(R.id.content_telephone)).setText("13900143009");
		work.findViewById(R.id.btn_submit).performClick();
		// Submitting opens EmployActivity, and its send button dispatches the work notice; idle()
		// then drains the main looper so that work finishes.
		Screens.open(work, EmployActivity.class).findViewById(R.id.btn_send).performClick();
		Screens.idle();
		work.findViewById(R.id.gobackimg).performClick();
		// Going back delivers InviteWorkAct's result to the outcome screen, which closes itself
		// once the application's state reads 5.
		Screens.returnResult(come, work);
		assertEquals("5", app.getString("resumestate"));
		assertTrue(come.isFinishing());
	}

	/** 没来：邀请结果 4，本页关闭，列表上这一行显示“没来” */
	@Test
	public void didNotCome() throws Exception
	{
		ComeYesorNoAct come = open("13900143011");
		come.findViewById(R.id.meilaiText).performClick();
		// Marking a no-show leaves the application at state 3 and sets only the invitation result
		// to 4.
		assertEquals("3 4", app.getString("resumestate") + " " + inv.getString("resultStatus"));
		assertTrue(come.isFinishing());
		// The row label in the list changes only after the closed screen's result reaches the
		// list.
		Screens.returnResult(list, come);
		assertEquals("没来", ((TextView) list.findViewById(R.id.tv_look)).getText().toString());
	}

	/** 不录用：状态 8，可放入人才库（重复放入提示已存在），或不放入（从人才库删去） */
	@Test
	public void notHiredTalentPoolOrNot() throws Exception
	{
		ComeYesorNoAct come = open("13900143021");
		come.findViewById(R.id.laileText).performClick();
		come.findViewById(R.id.buluyongText).performClick();
		assertEquals("8", app.getString("resumestate"));
		assertEquals(View.VISIBLE, come.findViewById(R.id.ly_rck).getVisibility());
		Screens.click(come, "放入人才库");
		assertEquals("放入人才库成功", Screens.toast());
		// Adding the same applicant a second time must only show a toast, so exactly one talents
		// row exists afterwards.
		Screens.click(come, "放入人才库");
		assertEquals("已经存在人才库", Screens.toast());
		assertEquals(1, store.all("talents", "tpcuid", app.getString("cuserid")).size());
		// Choosing not to keep the applicant deletes the talents row added above and closes the
		// screen.
		Screens.click(come, "不放入人才库");
		assertNull(store.first("talents", "tpcuid", app.getString("cuserid")));
		assertTrue(come.isFinishing());
	}

	/** 直接入职：以门店的联系人和地址保存录用，状态 7 */
	@Test
	public void directEntry() throws Exception
	{
		ComeYesorNoAct come = open("13900143031");
		come.findViewById(R.id.laileText).performClick();
		come.findViewById(R.id.luzhiText).performClick();
		assertEquals("7", app.getString("resumestate"));
		JSONObject notice = store.first("employs", "cuserid", app.getString("cuserid"));
		// The four entry fields are joined with "|" and compared in one assertion.
		assertEquals("南京东路2号|李店长|13900143032|南京东路店", notice.getString("entry_address") + "|"
				+ notice.getString("entry_contact") + "|" + notice.getString("entry_phone") + "|" + notice.getString("entry_store"));
		assertTrue(come.isFinishing());
		// The entry time is set by the save itself, so the test checks only that it is filled.
		assertFalse(notice.getString("entry_sysdate").isEmpty());
	}

	/** 主页 → 已确认的面试邀请 → 查看；求职者已确认邀请（状态 3） */
	private ComeYesorNoAct open(String phone) throws Exception
	{
		TestServer.get();
		store = TestServer.get().store();
		// The applicant's phone is the employer's first ten digits plus "2", for example
		// 13900143001 → 13900143002, so no two tests share a seeker.
		app = Screens.apply(Screens.employer(phone), phone.substring(0, 10) + "2", "3");
		// resultStatus starts empty; the outcome tests later expect it to become 3 or 4.
		inv = new JSONObject().put("id", store.newId()).put("cuserid", app.getString("cuserid"))
				.put("jobid", app.getString("jobid")).put("address", "南京东路2号").put("invitationdate", "2030年05月06日 10:30")
				.put("resultStatus", "");
		store.table("invitations").add(inv);
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_confirminvitation).performClick();
		list = Screens.open(main, ConfirmInvitationAct.class);
		// Clicks the view button of the first row, which is the invitation just added.
		list.findViewById(R.id.tv_look).performClick();
		return Screens.open(list, ComeYesorNoAct.class);
	}
}
