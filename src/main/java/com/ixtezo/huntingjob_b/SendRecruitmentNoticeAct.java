/*
 * Shows a fixed acceptance notice in the noticeText view and closes on the back image. It reads no
 * intent data, so every launch shows the same text.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 录用界面
 */
public class SendRecruitmentNoticeAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_recruitment_notice_layout);

		ImageView gobackimg = (ImageView)findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v){
				finish();
			}
		});


		// The notice text is hard-coded rather than built from any candidate or job data.
		String noticestr
				= "     感谢你应聘（优衣库）的营业员一职位！现在很高心的通知你，你已经被录用；请于2015年6月30号来报到，办理入职手续。相关手续和文件资料问题请联系（HR张先生）或者电话（021-00000000）";

		TextView noticeText = (TextView)findViewById(R.id.noticeText);
		noticeText.setText(noticestr);


	}

}
