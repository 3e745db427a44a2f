// Stand-in for com.baidu.frontia.activity.share.FrontiaWeixinShareActivity of the Baidu Frontia
// SDK: the activity WeChat calls back after a share; it handles the intent and closes.
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	/** True when there was a callback intent to handle. */
	protected boolean handleIntent() {
		return getIntent() != null;
	}
}
