/*
 * Shows a notice for users who lack permission to view something. The back image, the exit text
 * and the hardware back key all close it with result code 906, so a caller that started it for a
 * result sees the same code whichever way the user leaves.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 友好提示,用户没有权限查看用
 * 
 */
public class PromptFriendly extends Activity {
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promptfriendly_layout);
		ImageView gobackimg = (ImageView) this.findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is set before finish so it is delivered with the closing activity.
				setResult(906);
				finish();
				
			}
		});
		
		TextView tv_exit=(TextView) findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(906);
				finish();
				
			}
		});
		
	}
	/**
	 * 监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断手机按下的是否为返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Handles back itself so the result code is set. Returning true stops the default back
			// handling from also running.
			setResult(906);
			finish();
			return true;
		} else {
			// Every other key falls through to the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
}
