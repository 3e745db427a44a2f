/*
 * Opens feedback from settings. Whitespace-only text must be refused with a toast. Real text must
 * be stored under the employer's phone and clear the input box.
 */
package com.ixtezo.huntingjob_b;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 意见反馈：空内容不提交；提交后服务器存下意见，输入框清空
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest
{
	@Test
	public void feedbackIsCheckedAndStored() throws Exception
	{
		TestServer.get();
		Screens.employer("13900150301");
		SetupAct setup = Screens.setup();
		setup.findViewById(R.id.feedbacktext).performClick();
		FeedbackAct feedback = Screens.open(setup, FeedbackAct.class);
		EditText content = (EditText) feedback.findViewById(R.id.feedbackContent);

		// Spaces rather than an empty string, so the check must ignore surrounding whitespace.
		content.setText("  ");
		feedback.findViewById(R.id.feedbackCommit).performClick();
		assertEquals("意见不能为空", Screens.toast());

		content.setText("希望能按区域筛选简历");
		feedback.findViewById(R.id.feedbackCommit).performClick();
		assertEquals("意见提交成功", Screens.toast());
		assertEquals("", content.getText().toString());
		// A single stored row proves the whitespace submit sent nothing.
		List<JSONObject> stored = TestServer.get().store().all("feedbacks", "usertelno", "13900150301");
		assertEquals(1, stored.size());
		assertEquals("希望能按区域筛选简历", stored.get(0).getString("fbackcontent"));
	}
}
