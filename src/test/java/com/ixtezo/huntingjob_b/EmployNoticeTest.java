/*
 * Tests sending an offer notice. The first path goes from the interview list to the resume, then
 * to the invite form. There a shop seeded for the employer's company is picked and the fields are
 * filled. Sending from the preview must set the application to 5, save an employs row with all
 * entry fields, and show 1 on the main counter. The second path starts from the talent pool. An
 * empty form must fail each check in a fixed order, and sending for a job with no application
 * creates one marked manual.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jobserver.Store;

/**
 * 发送录用通知：填写入职信息（门店可选），检查依次进行，预览后发送，改状态并保存通知
 */
@RunWith(RobolectricTestRunner.class)
public class EmployNoticeTest
{
	@Test
	public void sendNoticeFromResume() throws Exception
	{
		TestServer.get();
		JSONObject employer = Screens.employer("13900142001");
		// The application starts at 4 so sending can be seen to move it to 5.
		JSONObject app = Screens.apply(employer, "13900142002", "4");
		Store store = TestServer.get().store();
		// belongcomid ties the shop to the employer's company, which is what puts it in the store
		// picker.
		store.table("shops").add(new JSONObject().put("shopid", store.newId()).put("shopname", "人民广场店")
				.put("belongcomid", employer.getString("companyid")));
		StoremainAct main = Screens.main();
		main.findViewById(R.id.rl_interview).performClick();
		InterviewAct list = Screens.open(main, InterviewAct.class);
		list.findViewById(R.id.rl_userdetailed).performClick();
		ResumeInfoAct resume = Screens.open(list, ResumeInfoAct.class);
		resume.findViewById(R.id.btn_employment).performClick();
		InviteWorkAct work = Screens.open(resume, InviteWorkAct.class);
		assertEquals("赵明 男 25岁    身高175cm   体重65kg ", Screens.text(work, R.id.tv_username) + " " + Screens.text(work, R.id.tv_userInfo));
		work.findViewById(R.id.rl_store).performClick();
		Screens.idle();
		PopupWindow shops = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.pick((ListView) shops.getContentView().findViewById(R.id.positionnamelist), "人民广场店");
		((TextView) work.findViewById(R.id.tv_select_date)).setText("2030年05月06日 09:00");
		Screens.fill(work, "人民广场3号", "李店长", "13900142003");
		work.findViewById(R.id.btn_submit).performClick();
		EmployActivity employ = Screens.open(work, EmployActivity.class);
		assertEquals("感谢你应聘 (测试餐饮13900142001)的(服务员)职位!", Screens.text(employ, R.id.tv_shop_jobname));
		assertEquals("现在很高兴通知你,你已经被录用;请于2030年05月06日 09:00来人民广场3号报到,办理入职手续。", Screens.text(employ, R.id.tv_entry));
		assertEquals("人民广场店", Screens.text(employ, R.id.tv_storename));
		employ.findViewById(R.id.btn_send).performClick();
		Screens.idle();
		assertEquals("发送成功", Screens.toast());
		assertTrue(employ.isFinishing());
		assertEquals("5", app.getString("resumestate"));
		JSONObject notice = store.first("employs", "cuserid", app.getString("cuserid"));
		// Joining with | checks all five saved entry fields in one assert.
		assertEquals("2030年05月06日 09:00|人民广场3号|李店长|13900142003|人民广场店", notice.getString("entry_sysdate") + "|"
				+ notice.getString("entry_address") + "|" + notice.getString("entry_contact") + "|"
				+ notice.getString("entry_phone") + "|" + notice.getString("entry_store"));
		assertEquals("1份", ((TextView) Screens.main().findViewById(R.id.tv_countwaitnotice)).getText().toString());
	}

	/** 从人才库进入：先选职位；检查依次为职位、时间、地点、联系人、电话、是否已发通知；无申请的职位新建申请 */
	@Test
	public void fromTalentPoolChecksInOrder() throws Exception
	{
		TestServer.get();
		JSONObject employer = Screens.employer("13900142011");
		// This state-5 application is what the last check hits once 服务员 is picked, giving the
		// already-sent message.
		JSONObject app = Screens.apply(employer, "13900142012", "5");
		Store store = TestServer.get().store();
		String jobid = store.newId();
		// A job with no application, used at the end to show that one is created.
		store.table("jobs").add(new JSONObject().put("jobid", jobid).put("jobname", "收银员")
				.put("publisherid", employer.getString("buserid")).put("status", "on"));
		store.table("talents").add(new JSONObject().put("talentId", store.newId()).put("tpbuid", employer.getString("buserid"))
				.put("tpcuid", app.getString("cuserid")));
		TalentResumeInfoAct resume = Screens.talentResume();
		resume.findViewById(R.id.btn_employment).performClick();
		InviteWorkAct work = Screens.open(resume, InviteWorkAct.class);
		// Blanks every field so each check fails in turn.
		Screens.fill(work, "", "", "");
		((TextView) work.findViewById(R.id.tv_select_date)).setText("");
		String[] says = { "职位不能为空", "入职时间不能为空", "入职地点不能为空", "联系人不能为空", "联系人电话不能为空",
				"已经对该应聘者发送过录用通知" };
		int[] fields = { R.id.tv_position, R.id.tv_select_date, R.id.et_address, R.id.content_name, R.id.content_telephone };
		// Each submit must show the next message, and the field it names is then filled so the
		// next submit reaches the following check. i=0 picks 服务员; i=1..4 put the date text into
		// fields[i], since any non-empty text is expected to pass. i=5 is the duplicate-notice
		// message, and nothing is filled after it.
		for (int i = 0; i < says.length; i++)
		{
			work.findViewById(R.id.btn_submit).performClick();
			assertEquals(says[i], Screens.toast());
			if (i == 0)
			{
				Screens.pickJob(work, "服务员");
			}
			else if (i < fields.length)
			{
				((TextView) work.findViewById(fields[i])).setText("2030年05月06日 09:00");
			}
		}
		// Switching to 收银员 clears the duplicate check, because that job has no application for
		// this seeker.
		Screens.pickJob(work, "收银员");
		work.findViewById(R.id.btn_submit).performClick();
		Screens.open(work, EmployActivity.class).findViewById(R.id.btn_send).performClick();
		Screens.idle();
		assertEquals("发送成功", Screens.toast());
		JSONObject made = store.first("applications", "jobid", jobid);
		// The new application belongs to the seeker, is at state 5 and has applytype manual.
		assertEquals(app.getString("cuserid") + " 5 manual", made.getString("cuserid") + " " + made.getString("resumestate")
				+ " " + made.getString("applytype"));
		assertEquals(jobid, store.first("employs", "cuserid", app.getString("cuserid")).getString("jobid"));
	}
}
