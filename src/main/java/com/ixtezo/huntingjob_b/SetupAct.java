/*
 * Settings screen that shows the cache size and app version and wires rows to clear the cache,
 * open feedback, share the app, check for updates, show About Us and log out. Sharing passes a
 * Frontia social share object, obtained in onCreate, to ShareDialog together with a content object
 * that the dialog fills in. Logging out clears two stored login keys, returns RESULT_OK to the
 * caller, finishes the screen and signs out of the Easemob chat manager.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.easemob.chat.EMChatManager;
import com.ixtezo.huntingjob_b.util.DataCleanManager;
import com.ixtezo.huntingjob_b.util.UpdateManager;

public class SetupAct extends Activity{
	
	private RelativeLayout checkupdate;
	private RelativeLayout sharebtn;
	private RelativeLayout feedbacktext;
	private TextView logouttv;

	private FrontiaSocialShareContent mImageContent  = new FrontiaSocialShareContent();
	private FrontiaSocialShare mSocialShare = null;
	
	private SharedPreferences settings;
	
	
	/**
	 * Created at field initialization with this activity; the checkupdate row's click calls
	 * checkUpdate on it.
	 */
	private UpdateManager manager = new UpdateManager(this);
	
	/* 缓存清理部分 */
	private RelativeLayout rl_cache;
	private TextView tv_cache;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.setup_layout);
			
			//初始化缓存数据
			tv_cache = (TextView)findViewById(R.id.tv_cache);
			rl_cache = (RelativeLayout)findViewById(R.id.rl_cache);
			
			 try {
				 // Size of getCacheDir as text from DataCleanManager; if this throws, the view
				 // keeps the text from its layout.
				 String cachevalue = DataCleanManager.getCacheSize(getCacheDir());
				 tv_cache.setText(cachevalue);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			rl_cache.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the application data, then shows "0KB" directly instead of measuring
					// the cache again.
					DataCleanManager.cleanApplicationData(getApplicationContext());
					tv_cache.setText("0KB");
					SimpleToast toast = new SimpleToast(SetupAct.this,"清除成功");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});
		 
			
			//初始化页面上的版本号
			String version = getVersionName(this);
			TextView versiontext = (TextView)findViewById(R.id.versiontext);
			versiontext.setText("version" + version);
			
			
			// Must be obtained before the share row is clicked, because ShareDialog configures
			// this object.
			mSocialShare = Frontia.getSocialShare();
			
			feedbacktext = (RelativeLayout)findViewById(R.id.feedbacktext);
			feedbacktext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SetupAct.this,FeedbackAct.class);
					startActivity(intent);
				}
			});
			
			
			sharebtn = (RelativeLayout)findViewById(R.id.sharebtn);
			sharebtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog sits at the bottom, fills the width with content height, closes
					// on an outside touch and uses the popWindow animation.
					ShareDialog shareDialog = new ShareDialog(SetupAct.this,mImageContent,mSocialShare);
					Window mWindow = shareDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
					shareDialog.show();
					shareDialog.setCanceledOnTouchOutside(true);
					mWindow.setWindowAnimations(R.style.popWindow_animation);
				}
			});
			
			checkupdate = (RelativeLayout)findViewById(R.id.checkupdate);
			checkupdate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						manager.checkUpdate();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			ImageView gobackimg = (ImageView)findViewById(R.id.gobackimg);
			gobackimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick (View v){
					finish();
				}
			});
			
			logouttv = (TextView)findViewById(R.id.logouttv);
			logouttv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Removes only the two login keys from the hunttingjobinfo preferences; commit
					// writes them synchronously before the screen closes.
					settings = getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor infoeditor = settings.edit();
					infoeditor.remove("bmobexorno");
					infoeditor.remove("bmobilenum");
					infoeditor.commit();
					
					// RESULT_OK tells a caller that started this screen for a result that the user
					// logged out.
					setResult(RESULT_OK);
					finish();
					EMChatManager.getInstance().logout();
				}
			});
	 }
	 

		
		/**
		 * 获取应用程序版本名称信息
		 */
		private String getVersionName(Context context) {
			// Looks up the fixed package name; if that package is not found, the default "1.0" is
			// returned and the view shows "version1.0".
			String versionName="1.0";
			try {
				versionName = context.getPackageManager().getPackageInfo("com.ixtezo.huntingjob_b",0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionName;
		}
		
		public void aboutusClick(View view) {

			// Click handler that takes a View and opens AboutUs.
			Intent intent = new Intent(this, AboutUs.class);
			startActivity(intent);
		}

}
