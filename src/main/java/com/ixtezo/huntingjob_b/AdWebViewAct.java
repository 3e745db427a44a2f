/*
 * Shows a web page full-screen. onCreate loads the URL passed in the string extra imgpath into the
 * WebView. The back image finishes the activity, which returns the user to the previous screen.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * 首页广告详情
 */
public class AdWebViewAct extends Activity {

	WebView wView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.adwebview_layout);

		wView = (WebView) findViewById(R.id.adWeb);
		wView.loadUrl(getIntent().getStringExtra("imgpath"));

		ImageView gobackimg = (ImageView) findViewById(R.id.goBackImage);
		gobackimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
