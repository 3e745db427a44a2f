/*
 * Activity that only sets the perfect_info layout as its content, with no further setup.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;

public class PerfectinfoAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_info);
	}
}
