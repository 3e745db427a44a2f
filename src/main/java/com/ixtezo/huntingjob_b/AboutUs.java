/*
 * Shows a fixed web page in a WebView, and closes the screen when the back image is tapped.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * 关于我们
 */
public class AboutUs extends Activity {

	WebView wView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aboutus_layout);

		wView = (WebView) findViewById(R.id.aboutusWeb);
		// The page loads once, when the activity is created; nothing here reloads it.
		wView.loadUrl("http://wap.company.example/aboutus_b.html");
		
		ImageView gobackimg = (ImageView) findViewById(R.id.goBackImage);
		gobackimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() ends only this activity, so the user goes back to the screen that
				// opened it.
				finish();
				
			}
		});
		
		


	}

}
