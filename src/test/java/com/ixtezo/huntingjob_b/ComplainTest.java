/*
 * Runs a seeker complaint end to end on Robolectric against the test server. It seeds a seeker and
 * a talent-pool link to the signed-in employer, then goes from the talent resume screen to the
 * complaint screen. Submitting with no reason must store nothing. After a reason is chosen,
 * exactly one complaint must hold the employer id and the reason text.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 举报求职者：不选原因不能提交；选了原因提交后服务器记下
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest
{
	@Test
	public void complainAboutASeeker() throws Exception
	{
		jobserver.Store store = TestServer.get().store();
		String buserid = Screens.employer("13900120008").getString("buserid");
		String cuserid = store.newId();
		// The talents row links this employer (tpbuid) to the seeker (tpcuid), which the talent
		// resume screen needs in order to open.
		store.table("seekers").add(new JSONObject().put("cuserid", cuserid).put("cname", "被举报").put("ctermobnum", "13900121301"));
		store.table("talents").add(new JSONObject().put("talentId", store.newId()).put("tpbuid", buserid).put("tpcuid", cuserid));
		TalentResumeInfoAct resume = Screens.talentResume();
		resume.findViewById(R.id.btn_jb).performClick();
		ComplainAct complain = Screens.open(resume, ComplainAct.class);

		complain.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择举报原因", Screens.toast());
		// Checking the store, not only the toast, catches a refused submit that still sent a
		// request.
		assertTrue(store.all("complaints", "cuserid", cuserid).isEmpty());

		complain.findViewById(R.id.rl_complain_value0).performClick();
		// Two options are tapped in turn, and option 0's marker must be hidden afterwards, so only
		// one reason stays selected.
		complain.findViewById(R.id.rl_complain_value4).performClick();
		assertEquals(View.GONE, complain.findViewById(R.id.tv_complainid0).getVisibility());
		complain.findViewById(R.id.tv_submit).performClick();
		assertEquals("投诉成功", Screens.toast());
		assertTrue(complain.isFinishing());
		List<JSONObject> stored = store.all("complaints", "cuserid", cuserid);
		// One row shows that the earlier refused submit added nothing.
		assertEquals(1, stored.size());
		assertEquals(buserid, stored.get(0).getString("buserid"));
		assertEquals("冒用他人身份", stored.get(0).getString("complain"));
	}
}
