/*
 * Collects free-text feedback and submits it together with the stored mobile number. onCreate
 * reads "bmobilenum" from the "hunttingjobinfo" preferences once. The submit handler rejects blank
 * input, builds a JSON object, calls addFeedBack, shows a toast and clears the field.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

public class FeedbackAct extends Activity {
	private TextView feedbackContent,feedbackCommit;
	private SharedPreferences settings;
	 String bmobilenum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		settings =getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		// Falls back to "0" when no number has been stored.
		bmobilenum=settings.getString("bmobilenum", "0");
		feedbackContent=(TextView)findViewById(R.id.feedbackContent);
		
		feedbackCommit=(TextView)findViewById(R.id.feedbackCommit);
		feedbackCommit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// The trimmed check rejects whitespace-only input, but the untrimmed text is
					// what gets sent.
					if(TextUtils.isEmpty(feedbackContent.getText().toString().trim()))
					{
						SimpleToast toast=new SimpleToast(FeedbackAct.this, "意见不能为空");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return ;
					}
					JSONObject feedbackjson=new JSONObject();
					feedbackjson.put("usertelno", bmobilenum);
					feedbackjson.put("fbackcontent", feedbackContent.getText().toString());
					MyWebServiceHelper myweb= new MyWebServiceHelper();
					// The return value is not read; the success toast and clearing follow whenever
					// no exception is thrown.
					myweb.addFeedBack(feedbackjson.toString());
					SimpleToast toast=new SimpleToast(FeedbackAct.this, "意见提交成功");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Clearing the field means a repeated tap stops at the empty-input check
					// instead of resending.
					feedbackContent.setText("");
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		ImageView gobackimg=(ImageView)findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	

}
