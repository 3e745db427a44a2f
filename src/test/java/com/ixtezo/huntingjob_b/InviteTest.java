/*
 * Robolectric tests of the interview-invitation form, reached from a browsed resume, from a
 * talent-pool resume or by rescheduling from the outcome screen. Each test seeds its own employer
 * and application with Screens helpers, fills InviteAct, confirms the dialog, and then checks the
 * toast, the application state and the rows in the server store. The talent-pool test submits the
 * form repeatedly to show that the checks run in a fixed order. The reschedule test shows that an
 * existing invitation is edited rather than duplicated.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jobserver.Store;

/**
 * 邀请面试：从简历、人才库（选职位）或面试结果页的改期进入；检查依次进行，确认后改状态、保存邀请并推送
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest
{
	@Test
	public void inviteFromResume() throws Exception
	{
		TestServer.get();
		// The application starts at state 1; a successful invite moves it to 2.
		JSONObject app = Screens.apply(Screens.employer("13900141001"), "13900141002", "1");
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_browseresume).performClick();
		BrowseResumeAct list = Screens.open(main, BrowseResumeAct.class);
		list.findViewById(R.id.rl_userdetailed).performClick();
		ResumeInfoAct resume = Screens.open(list, ResumeInfoAct.class);
		resume.findViewById(R.id.tv_invite).performClick();
		InviteAct invite = Screens.open(resume, InviteAct.class);
		invite.findViewById(R.id.tv_select_date).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2030, 4, 6);
		((TimePicker) picker.findViewById(R.id.timepicker)).setHour(10);
		((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// Screens.fill takes the address, the contact name and the phone in that order, as the
		// stored invitation later shows.
		Screens.fill(invite, "南京东路2号", "李店长", "13900141003");
		invite.findViewById(R.id.btn_submit).performClick();
		// Submitting shows a confirmation dialog with the full invitation text; the invite is sent
		// only when yes is pressed.
		Dialog ask = ShadowDialog.getLatestDialog();
		String content = "很高兴联系到你,基于你的信息 邀请你2030年05月06日 10:30,到南京东路2号 参加面试。";
		assertEquals(content, ((TextView) ask.findViewById(R.id.messContent)).getText().toString());
		ask.findViewById(R.id.yesBtn).performClick();
		Screens.idle();
		assertEquals("邀请成功", Screens.toast());
		assertTrue(invite.isFinishing());
		Store store = TestServer.get().store();
		assertEquals("2", app.getString("resumestate"));
		JSONObject inv = store.first("invitations", "cuserid", app.getString("cuserid"));
		assertEquals("2030年05月06日 10:30|南京东路2号|李店长|13900141003", inv.getString("invitationdate") + "|"
				+ inv.getString("address") + "|" + inv.getString("bname") + "|" + inv.getString("phonenum"));
		// The push is looked up by "tok" plus the applicant's phone and must carry the same text
		// as the dialog.
		assertEquals(content, store.first("pushes", "token", "tok13900141002").getString("content"));
		// A fresh home screen counts this applicant under waiting invitations.
		assertEquals("1份", ((TextView) Screens.main().findViewById(R.id.tv_countwaitinvitation)).getText().toString());
	}

	/** 从人才库进入：先选职位；检查依次为职位、时间、地点、联系人、电话、是否已邀请；无申请的职位新建申请 */
	@Test
	public void fromTalentPoolChecksInOrder() throws Exception
	{
		TestServer.get();
		JSONObject employer = Screens.employer("13900141011");
		// The existing application, at state 3, belongs to a job seeded by Screens.apply, not to
		// the cashier job added below.
		JSONObject app = Screens.apply(employer, "13900141012", "3");
		Store store = TestServer.get().store();
		String jobid = store.newId();
		store.table("jobs").add(new JSONObject().put("jobid", jobid).put("jobname", "收银员")
				.put("publisherid", employer.getString("buserid")).put("status", "on"));
		// The talents row links this employer to the applicant, so the talent-pool resume screen
		// can open for them.
		store.table("talents").add(new JSONObject().put("talentId", store.newId()).put("tpbuid", employer.getString("buserid"))
				.put("tpcuid", app.getString("cuserid")));
		TalentResumeInfoAct resume = Screens.talentResume();
		resume.findViewById(R.id.tv_invite).performClick();
		InviteAct invite = Screens.open(resume, InviteAct.class);
		// Every field is cleared, including the date, so the first submit fails on the first
		// check.
		Screens.fill(invite, "", "", "");
		((TextView) invite.findViewById(R.id.tv_select_date)).setText("");
		String[] says = { "职位不能为空", "面试时间不能为空", "面试地点不能为空", "联系人不能为空", "联系人电话不能为空",
				"已经对该应聘者发送过面试邀请" };
		int[] fields = { R.id.tv_position, R.id.tv_select_date, R.id.et_address, R.id.content_name, R.id.content_telephone };
		// Each submit must produce the next message in says; after it, only the field that message
		// names is filled. Trace: i=0 gives the missing-job message, then 服务员 is picked; i=1–4
		// fill the date, address, contact and phone; at i=5 all fields are filled and the
		// duplicate-invitation message appears.
		for (int i = 0; i < says.length; i++)
		{
			invite.findViewById(R.id.btn_submit).performClick();
			assertEquals(says[i], Screens.toast());
			if (i == 0)
			{
				Screens.pickJob(invite, "服务员");
			}
			else if (i < fields.length)
			{
				((TextView) invite.findViewById(fields[i])).setText("2030年05月06日 10:30");
			}
		}
		// Switching to the cashier job, which has no application yet, gets past the duplicate
		// check.
		Screens.pickJob(invite, "收银员");
		invite.findViewById(R.id.btn_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
		Screens.idle();
		assertEquals("邀请成功", Screens.toast());
		JSONObject made = store.first("applications", "jobid", jobid);
		// The new application is built for the same seeker at state 2 with applytype "manual",
		// while the original application stays at 3.
		assertEquals(app.getString("cuserid") + " 2 manual", made.getString("cuserid") + " " + made.getString("resumestate")
				+ " " + made.getString("applytype"));
		assertEquals("3", app.getString("resumestate"));
	}

	/** 改期：表单取自已存的邀请，保存后改的是这条邀请，面试结果页一并关闭 */
	@Test
	public void rescheduleChangesSavedInvitation() throws Exception
	{
		TestServer.get();
		JSONObject app = Screens.apply(Screens.employer("13900141021"), "13900141022", "3");
		Store store = TestServer.get().store();
		// The invitation is seeded with every field, so the form's prefilled values can be
		// checked.
		JSONObject inv = new JSONObject().put("id", store.newId()).put("cuserid", app.getString("cuserid"))
				.put("jobid", app.getString("jobid")).put("address", "南京东路2号").put("bname", "李店长")
				.put("phonenum", "13900141023").put("invitationdate", "2030年05月06日 10:30").put("resultStatus", "");
		store.table("invitations").add(inv);
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_confirminvitation).performClick();
		ConfirmInvitationAct list = Screens.open(main, ConfirmInvitationAct.class);
		list.findViewById(R.id.tv_look).performClick();
		ComeYesorNoAct come = Screens.open(list, ComeYesorNoAct.class);
		come.findViewById(R.id.gaiqiText).performClick();
		InviteAct invite = Screens.open(come, InviteAct.class);
		assertEquals("李店长 13900141023 2030年05月06日 10:30", Screens.text(invite, R.id.content_name) + " "
				+ Screens.text(invite, R.id.content_telephone) + " " + Screens.text(invite, R.id.tv_select_date));
		((TextView) invite.findViewById(R.id.et_address)).setText("人民广场3号");
		invite.findViewById(R.id.btn_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
		Screens.idle();
		assertEquals("邀请成功", Screens.toast());
		// One row for this seeker means the save updated the existing invitation rather than
		// adding a new one.
		assertEquals(1, store.all("invitations", "cuserid", app.getString("cuserid")).size());
		// The seeded object itself shows the new address, so the store changed that row in place.
		assertEquals("人民广场3号", inv.getString("address"));
		assertTrue(come.isFinishing());
	}
}
