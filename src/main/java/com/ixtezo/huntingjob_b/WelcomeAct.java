/*
 * Shows the welcome layout. Its enter button does nothing but finish this activity, which hands
 * control back to the activity that launched it.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 首次运行的欢迎页
 */
public class WelcomeAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);

		Button bt_enter = (Button) findViewById(R.id.bt_welcome_enter);
		// 进入：回到主页，主页收到910后打开登录页
		bt_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
