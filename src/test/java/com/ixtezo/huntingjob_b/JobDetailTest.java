/*
 * Robolectric tests of the job detail screen ResumeInfoConfirm. detail() seeds a job with
 * applications, interactions, a sharer and a recommender, then opens the job from one of the
 * home-screen job lists. It leaves the shared fields store, buserid, jobid and list set, and the
 * tests read these afterwards. The tests cover the statistics, publishing and taking the job down,
 * the buttons that start other screens, a job deleted underneath the screen, and loading while the
 * server is busy or down.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ixtezo.huntingjob_b.autoListView.XListView;

/**
 * 职位详情（ResumeInfoConfirm）：统计、下架/重新发布、各类应聘者列表和简历
 */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest
{
	private jobserver.Store store;
	private String buserid, jobid;
	private Activity list;

	@Test
	public void detailApplicantsAndResume() throws Exception
	{
		ResumeInfoConfirm d = detail("13900100401", "on", R.id.rl_hiring, SearchConfirmationAct.class);
		String page = Screens.texts(d);
		// Screens.texts joins the visible texts with newlines. The stored salary "3000;4000" shows
		// as ￥3000-4000 and welfare "包吃;包住" as "包吃、包住". The one liulan interaction gives "有(1)".
		assertTrue(page, page.contains("服务员\n全职\n2名\n南京东路88号\n￥3000-4000\n包吃、包住\n王经理\n13900100401\n有(1)求职者看过"));
		assertTrue(page, page.contains("李店长\n13900100411") && page.contains("赵推荐\n13900100412"));
		// Seven counters are joined by counts(). The three seeded applications, at states 4, 0 and
		// 7, give the applied count of 3; the single tuisong and shoucang interactions give the
		// first two 1s.
		assertEquals("1 1 3 2 2 1 1", counts(d));

		d.findViewById(R.id.rl_yimianshi).performClick();
		JobApplyDetailListActiviy list = Screens.open(d, JobApplyDetailListActiviy.class);
		XListView lv = (XListView) list.findViewById(R.id.listuser);
		// The adapter holds extra rows besides the data, as the 20 + 2 count below shows, so
		// position 2 is not the first row; here it is the seeker 301 whose resume shows phone
		// 13800000301.
		View row = lv.getAdapter().getView(2, null, lv);
		assertTrue(Screens.text(row), Screens.text(row).contains("张晓梅服务员22岁·162CM·50公斤高中·1-3年经验"));
		lv.performItemClick(row, 2, 1);
		PersonalInformationAct resume = Screens.open(list, PersonalInformationAct.class);
		assertTrue(Screens.texts(resume).contains("张晓梅\n13800000301"));
	}

	/** 从已下架职位打开详情：重新发布、再下架；返回后列表重新加载 */
	@Test
	public void putUpAndTakeDown() throws Exception
	{
		ResumeInfoConfirm d = detail("13900100403", "off", R.id.rl_downjob, DownJobAct.class);
		TextView toggle = (TextView) d.findViewById(R.id.btn_updateStatus);
		// A job opened from the taken-down list starts with the republish label, and the label
		// flips after each successful click.
		assertEquals("重新发布", toggle.getText().toString());
		toggle.performClick();
		assertEquals("发布成功", Screens.toast());
		assertEquals("on", store.first("jobs", "jobid", jobid).getString("status"));
		assertEquals("下架职位", toggle.getText().toString());
		toggle.performClick();
		assertEquals("下架成功", Screens.toast());
		assertEquals("off", store.first("jobs", "jobid", jobid).getString("status"));
		// The third click publishes the job again before returning; the list must reload on the
		// result and holds 2 adapter rows.
		toggle.performClick();
		Screens.returnResult(list, d);
		assertEquals(2, ((XListView) list.findViewById(R.id.yixiajiadetail)).getAdapter().getCount());
	}

	/** 编辑、添加协助人（发布人）、添加推荐人、返回 */
	@Test
	public void detailActions() throws Exception
	{
		ResumeInfoConfirm d = detail("13900100404", "on", R.id.rl_hiring, SearchConfirmationAct.class);
		String started = "";
		for (String text : new String[] { "编辑", "添加协助人", "添加推荐人" })
		{
			Screens.click(d, text);
			Intent next = shadowOf(d).getNextStartedActivity();
			// For each button, the started screen's short class name is recorded together with
			// whether its jobId extra equals this job.
			started += next.getComponent().getShortClassName() + ":" + next.getStringExtra("jobId").equals(jobid) + " ";
		}
		assertEquals(".ZPThirdStepActivity:true .ZPSevenStepActivity:true .JobRecommendAct:true ", started);
		Screens.click(d, "返回");
		assertTrue(d.isFinishing());
	}

	/** 职位已被删去时打开详情：读不到职位，点添加协助人提示没有权限 */
	@Test
	public void addHelperWhenTheJobIsGone() throws Exception
	{
		detail("13900100471", "on", R.id.rl_hiring, SearchConfirmationAct.class);
		// The job is deleted after the list has loaded, so the detail screen opens on a job the
		// server no longer has.
		store.remove("jobs", "jobid", jobid);
		XListView lv = (XListView) list.findViewById(R.id.zhaopingzhongdetail);
		// Position 1 is used for the first job row in both lists opened by detail().
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_jobdetail).performClick();
		ResumeInfoConfirm d = Screens.open(list, ResumeInfoConfirm.class);
		Screens.click(d, "添加协助人");
		assertEquals("对不起，您没有权限", Screens.toast());
	}

	/** 服务器忙时应聘者列表加载更多、下拉刷新，主线程不等服务器，数据到后显示 */
	@Test
	public void applicantsDoNotWaitForTheServer() throws Exception
	{
		ResumeInfoConfirm d = detail("13900100472", "on", R.id.rl_hiring, SearchConfirmationAct.class);
		// Twenty more state-0 applications are added, for 23 in all with the three seeded ones.
		for (int i = 10; i < 30; i++)
		{
			store.table("seekers").add(new JSONObject().put("cuserid", "910472" + i).put("cname", "应聘" + i));
			store.table("applications").add(new JSONObject().put("bcid", store.newId()).put("jobid", jobid)
					.put("cuserid", "910472" + i).put("resumestate", "0").put("buserid", buserid));
		}
		d.findViewById(R.id.rl_yingpin).performClick();
		final JobApplyDetailListActiviy applicants = Screens.open(d, JobApplyDetailListActiviy.class);
		final XListView lv = (XListView) applicants.findViewById(R.id.listuser);
		// The first page shows 20 applications; the 2 accounts for the list's extra rows.
		assertEquals(20 + 2, lv.getAdapter().getCount());
		Screens.whileServerBusyDelayed(applicants.findViewById(R.id.xlistview_footer_hint_textview)::performClick);
		// Loading more while the server is held busy must still end with all 23 rows.
		assertEquals(23 + 2, lv.getAdapter().getCount());
		Screens.whileServerBusyDelayed(applicants::onRefresh);
		// Refresh goes back to the first page of 20.
		assertEquals(20 + 2, lv.getAdapter().getCount());
	}

	/** 简历：服务器忙时放入人才库不让主线程等；服务器连不上时也关掉进度框 */
	@Test
	public void resumeWhenTheServerIsBusyOrDown() throws Exception
	{
		ResumeInfoConfirm d = detail("13900100473", "on", R.id.rl_hiring, SearchConfirmationAct.class);
		d.findViewById(R.id.rl_yimianshi).performClick();
		final JobApplyDetailListActiviy applicants = Screens.open(d, JobApplyDetailListActiviy.class);
		final XListView lv = (XListView) applicants.findViewById(R.id.listuser);
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 1);
		PersonalInformationAct resume = Screens.open(applicants, PersonalInformationAct.class);
		Screens.click(resume, "放入人才库");
		Screens.whileServerBusy(new Runnable()
		{
			public void run()
			{
				ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
			}
		});
		assertEquals("添加成功", Screens.toast());
		// The resume at position 2 belongs to seeker 301, so exactly one talents row links this
		// employer to "301".
		assertEquals(1, store.all("talents", "tpbuid", buserid, "tpcuid", "301").size());

		// The block runs while the server restarts and cannot be reached; the resume screen must
		// already have closed its progress dialog.
		TestServer.restart(new Runnable()
		{
			public void run()
			{
				lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 1);
				Screens.open(applicants, PersonalInformationAct.class);
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		});
	}

	/** 招聘者、一个职位及求职者一方的数据（应聘、收藏、浏览、推送），协助人和推荐人；从主页的列表打开职位详情 */
	private ResumeInfoConfirm detail(String phone, String status, int tile, Class<? extends Activity> listCls)
			throws Exception
	{
		store = TestServer.get().store();
		buserid = Screens.employer(phone).getString("buserid");
		jobid = store.newId();
		store.table("jobs").add(new JSONObject().put("jobid", jobid).put("publisherid", buserid).put("jobname", "服务员")
				.put("status", status).put("jproperty", "全职").put("recruitmentnum", "2名").put("shopid", "201")
				.put("salary", "3000;4000").put("welfare", "包吃;包住").put("joblinkman", "王经理").put("joblinkphone", phone));
		// Each entry is "cuserid:resumestate", split on the colon.
		String[] states = { "301:4", "302:0", "304:7" };
		for (String s : states)
		{
			store.table("applications").add(new JSONObject().put("bcid", store.newId()).put("jobid", jobid)
					.put("cuserid", s.split(":")[0]).put("resumestate", s.split(":")[1]).put("buserid", buserid));
		}
		// Each entry is "cuserid:type"; 303 both viewed and saved the job, and 305 got it as a
		// push.
		for (String s : new String[] { "303:liulan", "303:shoucang", "305:tuisong" })
		{
			store.table("interactions").add(new JSONObject().put("id", store.newId()).put("jobid", jobid)
					.put("cuserid", s.split(":")[0]).put("type", s.split(":")[1]));
		}
		store.table("shares").add(new JSONObject().put("id", store.newId()).put("jsjobid", jobid).put("jsname", "李店长")
				.put("jsphonenum", "13900100411"));
		store.table("recommends").add(new JSONObject().put("id", store.newId()).put("jcjobid", jobid)
				.put("jcname", "赵推荐").put("jcmobnum", "13900100412"));
		StoremainAct main = Screens.main();
		main.findViewById(tile).performClick();
		list = Screens.open(main, listCls);
		// The taken-down list uses a different list view id from the hiring list.
		XListView lv = (XListView) list.findViewById(listCls == DownJobAct.class ? R.id.yixiajiadetail : R.id.zhaopingzhongdetail);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_jobdetail).performClick();
		return Screens.open(list, ResumeInfoConfirm.class);
	}

	/** 统计：潜在、收藏、应聘、邀请、已面试、录用、入职 */
	private static String counts(Activity d)
	{
		String s = "";
		for (int id : new int[] { R.id.tv_tuisong, R.id.tv_shoucang, R.id.tv_jianli, R.id.tv_mianshiyaoqing,
				R.id.tv_yimianshi, R.id.tv_luyongtongzhi, R.id.tv_ruzhi })
		{
			// Texts are joined with single spaces and no leading space, e.g. "1 1 3 2 2 1 1".
			s += (s.isEmpty() ? "" : " ") + ((TextView) d.findViewById(id)).getText();
		}
		return s;
	}
}
