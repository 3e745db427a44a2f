/*
 * Robolectric tests for the resume detail screen, with rows written straight into the TestServer
 * store tables. data must run first in each test: it sets the store and buserid fields that later
 * assertions use. Screens are reached either through home, then the new-resume list, then the
 * resume, or directly with the extras a list would send (open). Buttons sums up the visible bottom
 * actions as one string, started checks and takes the next started activity, and find searches the
 * view tree.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.chatActivity.ChatActivity;

/**
 * 求职者简历（ResumeInfoAct）：从收到新简历打开即标为已读、头像、接受度和阅读数、按状态显示的按钮、电话短信及各操作
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeInfoTest
{
	private jobserver.Store store;
	private String buserid;

	/** 招聘者、他的职位 jobid 和一位求职者 cuserid（申请号为 "8"+cuserid，状态 state） */
	private void data(String phone, String jobid, String cuserid, int state) throws Exception
	{
		store = TestServer.get().store();
		// Screens.employer returns the seeded employer JSON; its buserid is also stored in prefs,
		// as home would do after loading.
		buserid = Screens.employer(phone).getString("buserid");
		// 主页加载后存下的招聘者ID
		RuntimeEnvironment.getApplication().getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE).edit()
				.putString("buserid", buserid).commit();
		store.table("jobs").add(new JSONObject().put("jobid", jobid).put("publisherid", buserid).put("buserid", buserid)
				.put("jobname", "收银员").put("status", "on"));
		// The seeker phone is "1390013" plus the id without its first two characters: "913053"
		// gives "13900133053", the number the tests expect on screen.
		store.table("seekers").add(new JSONObject().put("cuserid", cuserid).put("cname", "何敏")
				.put("ctermobnum", "1390013" + cuserid.substring(2)).put("csex", "女").put("cage", "22").put("cheight", "160")
				.put("cweight", "48").put("ceducation", "高中").put("cexperience", "1-3年").put("userheadimg", "c" + cuserid + ".jpg")
				.put("token_id", "t" + cuserid).put("hometown", "安徽合肥").put("declaration", "勤快肯干").put("regestdate", "2024-03-01"));
		// The application id is "8" plus cuserid, such as "8913053", and the state is stored as a
		// string.
		store.table("applications").add(new JSONObject().put("bcid", "8" + cuserid).put("cuserid", cuserid).put("jobid", jobid)
				.put("buserid", buserid).put("resumestate", "" + state).put("applytime", "2024-05-01 10:00:00"));
	}

	/** 像简历列表那样打开简历 */
	private static ResumeInfoAct open(String flag, String cuserid, String jobid)
	{
		// The extras match those a resume list sends, including the bcid built the same way as in
		// data.
		Intent intent = new Intent().putExtra("userid", cuserid).putExtra("flag", flag).putExtra("addressHide", "1")
				.putExtra("bcid", "8" + cuserid).putExtra("position", "收银员").putExtra("jobid", jobid);
		ResumeInfoAct act = Robolectric.buildActivity(ResumeInfoAct.class, intent).setup().get();
		Screens.idle();
		return act;
	}

	@Test
	public void newResumeIsMarkedReadAndTheCountsFollow() throws Exception
	{
		data("13900130501", "9130501", "913051", 0);
		// 接受度：两次邀请中一次已确认
		store.table("invitations").add(new JSONObject().put("id", "9130591").put("cuserid", "913051").put("jobid", "9130501"));
		store.table("invitations").add(new JSONObject().put("id", "9130592").put("cuserid", "913051").put("jobid", "9130599"));
		store.table("applications").add(new JSONObject().put("bcid", "8913059").put("cuserid", "913051").put("jobid", "9130599")
				.put("resumestate", "3"));
		// A 4x4 PNG, Base64-encoded and saved under the seeker's head-image name; a 4-wide bitmap
		// on screen later proves the image came from the store.
		Bitmap bm = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, png);
		store.saveImage(Base64.getEncoder().encodeToString(png.toByteArray()), "c913051.jpg");
		ActivityController<StoremainAct> controller = Robolectric.buildActivity(StoremainAct.class).setup();
		Screens.idle();
		StoremainAct main = controller.get();
		assertEquals("1份", ((TextView) main.findViewById(R.id.tv_countnewresume)).getText().toString());

		main.findViewById(R.id.rl_newresume).performClick();
		// Stopping home lets restart().resume() later trigger the reload a real return would.
		controller.pause().stop();
		NewResumeAct list = Screens.open(main, NewResumeAct.class);
		find(list.getWindow().getDecorView(), R.id.rl_userdetailed, null).performClick();
		ResumeInfoAct resume = Screens.open(list, ResumeInfoAct.class);
		assertEquals("何敏", Screens.text(resume, R.id.tv_username));
		// Compared exactly, including the fixed spacing and the trailing space.
		assertEquals("女 22岁    身高160cm   体重48kg ", Screens.text(resume, R.id.tv_userInfo));
		assertEquals("13900133051", Screens.text(resume, R.id.tv_phonenum));
		assertEquals("50%", Screens.text(resume, R.id.tv_percent_count));
		assertEquals("1次", Screens.text(resume, R.id.tv_total_count));
		assertEquals(4, ((BitmapDrawable) ((ImageView) resume.findViewById(R.id.userheadimg)).getDrawable()).getBitmap().getWidth());
		JSONObject app = store.first("applications", "bcid", "8913051");
		// Opening from the new-resume list moves the application to state "1", sets checktime, and
		// records a browse row for this employer.
		assertEquals("1", app.getString("resumestate"));
		assertFalse(app.optString("checktime").isEmpty());
		assertEquals(buserid, store.first("browses", "cuserid", "913051").getString("buserid"));

		resume.findViewById(R.id.gobackimg).performClick();
		Screens.returnResult(list, resume);
		// Id 0 makes find search by text, here the list's back label.
		find(list.getWindow().getDecorView(), 0, "返回").performClick();
		Screens.returnResult(main, list);
		controller.restart().resume();
		Screens.idle();
		// After the reload, the new count drops to 0 and the browsed count rises to 1.
		assertEquals("0份", ((TextView) main.findViewById(R.id.tv_countnewresume)).getText().toString());
		assertEquals("1份", ((TextView) main.findViewById(R.id.tv_counbrowseresume)).getText().toString());
	}

	@Test
	public void buttonsFollowTheState() throws Exception
	{
		data("13900130502", "9130502", "913052", 2);
		assertEquals("在线沟通 拨打电话 邀请面试 录用 放入人才库 ", buttons(open("WaitInvitationAct", "913052", "9130502")));
		// Changes the stored row in place; the test relies on the next open reading it. States 2,
		// 3, 5 and 7 each remove more buttons, down to none.
		store.first("applications", "bcid", "8913052").put("resumestate", "3");
		assertEquals("在线沟通 拨打电话 录用 放入人才库 ", buttons(open("ConfirmInvitationAct", "913052", "9130502")));
		store.first("applications", "bcid", "8913052").put("resumestate", "5");
		assertEquals("在线沟通 拨打电话 放入人才库 ", buttons(open("WaitNoticeAct", "913052", "9130502")));
		store.first("applications", "bcid", "8913052").put("resumestate", "7");
		assertEquals("", buttons(open("IsEntryAct", "913052", null)));
	}

	@Test
	public void callSmsChatComplaintInviteAndHire() throws Exception
	{
		data("13900130503", "9130503", "913053", 2);
		ResumeInfoAct resume = open("WaitInvitationAct", "913053", "9130503");
		// The call dialog shows the seeker phone. Its call button starts ACTION_VIEW on tel: and
		// its message button starts ACTION_SENDTO on smsto:.
		resume.findViewById(R.id.tv_call).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("13900133053", ((TextView) dialog.findViewById(R.id.tv_joblinkphone)).getText().toString());
		dialog.findViewById(R.id.tv_call).performClick();
		Intent call = shadowOf(resume).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " tel:13900133053", call.getAction() + " " + call.getData());
		dialog.findViewById(R.id.tv_message).performClick();
		Intent sms = shadowOf(resume).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:13900133053", sms.getAction() + " " + sms.getData());

		resume.findViewById(R.id.tv_IM).performClick();
		// The chat target is "c" plus the seeker phone.
		assertEquals("c13900133053", started(resume, ChatActivity.class).getStringExtra("userId"));
		resume.findViewById(R.id.btn_jb).performClick();
		assertEquals("913053", started(resume, ComplainAct.class).getStringExtra("cuserid"));
		resume.findViewById(R.id.tv_invite).performClick();
		Intent invite = started(resume, InviteAct.class);
		// Five extras are joined with spaces into one comparison; cname is read as a CharSequence.
		assertEquals("8913053 913053 9130503 何敏 t913053", invite.getStringExtra("bcid") + " " + invite.getStringExtra("cuserid")
				+ " " + invite.getStringExtra("jobid") + " " + invite.getCharSequenceExtra("cname") + " "
				+ invite.getStringExtra("tokenid"));

		// 录用页发出录用通知（状态 5）后返回：不再显示邀请和录用
		resume.findViewById(R.id.btn_employment).performClick();
		Intent hire = started(resume, InviteWorkAct.class);
		assertEquals("8913053 913053 9130503", hire.getStringExtra("bcid") + " " + hire.getStringExtra("cuserid") + " "
				+ hire.getStringExtra("jobid"));
		// The state is set to 5 before the RESULT_OK is delivered, so the screen's reload hides
		// invite and hire.
		store.first("applications", "bcid", "8913053").put("resumestate", "5");
		shadowOf(resume).receiveResult(hire, Activity.RESULT_OK, null);
		assertEquals("在线沟通 拨打电话 放入人才库 ", buttons(resume));
	}

	/** 底部显示的按钮 */
	private static String buttons(ResumeInfoAct act)
	{
		String shown = "";
		// Fixed order with a trailing space after each visible label; the result is empty when
		// none are visible.
		for (int id : new int[] { R.id.tv_IM, R.id.tv_call, R.id.tv_invite, R.id.btn_employment, R.id.btn_add_talent })
		{
			if (act.findViewById(id).getVisibility() == View.VISIBLE)
			{
				shown += Screens.text(act, id) + " ";
			}
		}
		return shown;
	}

	private static Intent started(Activity from, Class<?> cls)
	{
		// getNextStartedActivity takes the intent off the queue, so repeated calls check launches
		// in the order they happened.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 按 id（非 0 时）或文字找控件 */
	private static View find(View v, int id, String text)
	{
		// A nonzero id matches by id, otherwise only a TextView with exactly that text matches.
		// The search is depth-first, returns the first match in child order, and returns null if
		// none.
		if (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().equals(text))
		{
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View f = find(((ViewGroup) v).getChildAt(i), id, text);
			if (f != null)
			{
				return f;
			}
		}
		return null;
	}
}
