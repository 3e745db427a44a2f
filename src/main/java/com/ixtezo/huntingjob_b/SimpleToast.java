/*
 * Builds a short toast whose inflated simpletoast layout shows the given text in a box 80% as wide
 * as the screen.
 */
package com.ixtezo.huntingjob_b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi")
public class SimpleToast extends Toast {

	private Activity activity;
	public SimpleToast(Context context,String textStr) {
		super(context);
		// The cast means the context must be an Activity, or construction throws
		// ClassCastException.
		activity = (Activity)context;
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Example: a 1080-pixel-wide screen gives 864, truncated by the int cast; height wraps the
		// text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (width*0.8), LinearLayout.LayoutParams.WRAP_CONTENT);	
		View layout = activity.getLayoutInflater().inflate(R.layout.simpletoast,
				null);
		this.setView(layout);
		
		
		LinearLayout toastMain = (LinearLayout)layout.findViewById(R.id.toastMain);
		toastMain.setLayoutParams(params);
		
		TextView tView  = (TextView)layout.findViewById(R.id.tishi);
		tView.setText(textStr);
		this.setDuration(Toast.LENGTH_SHORT );
	}
}
