/*
 * Final recruiting step screen with a back button and two actions that both forward the jobId
 * extra it was started with: sharing through the phone book with addtype "1", and opening the
 * contact screen for preview. One listener serves all three views by checking the clicked view's
 * id. Each creation stores the instance in a public static field.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 招聘第七步
 */
public class ZPSevenStepActivity extends Activity{
	
	public static Activity zpsevenstepActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zpseven_layout);
		zpsevenstepActivity = this;
		
		View.OnClickListener onClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.addSharejob){    //通过通讯录分享
					Intent intent = new Intent(ZPSevenStepActivity.this, SharePhoneBooks.class);  
					// jobId is read from this activity's own intent at click time and is null when
					// that extra was not supplied.
					intent.putExtra("jobId", getIntent().getStringExtra("jobId"));  
					intent.putExtra("addtype", "1");
					startActivity(intent);  
				}else if (v.getId() == R.id.btn_return_img) { //返回按钮
					ZPSevenStepActivity.this.finish();
				}else if( v.getId() ==  R.id.bt_yulan ){ //预览
					Intent intent = new Intent(ZPSevenStepActivity.this, AddJobLinkmanAct.class);  
					intent.putExtra("jobId", getIntent().getStringExtra("jobId"));
					startActivity(intent); 
				}
			}
		};
		TextView addSharejob = (TextView)findViewById(R.id.addSharejob);
		Button tv_yulan = (Button)findViewById(R.id.bt_yulan);
		ImageView btn_return_img = (ImageView)findViewById(R.id.btn_return_img);
		addSharejob.setOnClickListener(onClickListener);
		tv_yulan.setOnClickListener(onClickListener);
		btn_return_img.setOnClickListener(onClickListener);
	}
}
