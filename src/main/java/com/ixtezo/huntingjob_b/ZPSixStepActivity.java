/*
 * Shows the sixth recruiting step's layout and does nothing beyond inflating it.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;

/**
 * 招聘第六步
 */
public class ZPSixStepActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zpsix_layout);
		
	}
}
