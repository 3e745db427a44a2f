/*
 * Displays the agreement layout as a static page. onCreate wires only the back image, whose click
 * finishes the activity and returns to the previous screen.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 软件许可及服务协议
 */
public class AgreementAct extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.agreement_layout);

		ImageView gobackimg = (ImageView) findViewById(R.id.goBackImage);
		gobackimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
