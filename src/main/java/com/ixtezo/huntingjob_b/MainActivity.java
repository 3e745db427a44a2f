/*
 * Shows a single text view whose click asks the web service helper for the user name of id "1",
 * and shows a toast when no network is available.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

	private TextView hellotext;
	
	public MyWebServiceHelper msh = new MyWebServiceHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		hellotext = (TextView)this.findViewById(R.id.hellotxtview);
		hellotext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs on the UI thread, and the returned value is discarded.
				msh.getUsernameById("1");
			}
		});
		
		// 加判断网络是否可用
		if (!msh.isConnectNetWork(this)) {
			// 弹出Toast消息
			Toast simto = Toast.makeText(this, R.string.the_current_network,
					Toast.LENGTH_LONG);
			simto.show();
		}
	}
}
