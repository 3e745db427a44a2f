/*
 * Shows the recruitment message layout and does nothing else.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;

public class RecruitmentMsgAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruitmentmsg);
	}

}
