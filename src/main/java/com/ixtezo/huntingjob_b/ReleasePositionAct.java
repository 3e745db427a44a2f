/*
 * Shows the position-release layout; its only behaviour is a back image that closes the screen
 * when tapped.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class ReleasePositionAct extends Activity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_position_layout);
		
		ImageView gobackimg =(ImageView) findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReleasePositionAct.this.finish();
			}
		});
	}
}
