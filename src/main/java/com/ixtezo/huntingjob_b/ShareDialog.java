/*
 * Bottom share dialog for the app. The constructor binds the given FrontiaSocialShare to this
 * context and sets client ids for two media types. It then fills the given content object with
 * title, text, link and image before inflating the layout. Each icon calls share with that content
 * and its own media type, and a ShareListener reports the outcome. Because the content is filled
 * in place, the caller's object carries these values after construction.
 */
package com.ixtezo.huntingjob_b;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;

public class ShareDialog extends Dialog{
	
	private Context mContext;
	private FrontiaSocialShareContent shareContent;
	private FrontiaSocialShare mSocialShare;
	
	public ShareDialog(Context context,FrontiaSocialShareContent scontent,FrontiaSocialShare share) {
		super(context,R.style.Dialog_Fullscreen);
		this.mContext = context;
		this.shareContent = scontent;
		this.mSocialShare = share;
		// The share object is rebound to this dialog's context on every construction.
		this.mSocialShare.setContext(context);
		this.mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
		
		this.mSocialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
		
		// These setters overwrite whatever the caller had put in scontent.
		scontent.setTitle("找工神器");
		scontent.setContent("【找工神器】我用了觉得还行，你也可以试试！");
		scontent.setLinkUrl("http://wap.jobapp.example/fenxiang_b.html");
		
		scontent.setImageUri(Uri.parse("http://www.jobapp.example/images/zhaogonglogo_b.png"));
		
		// requestWindowFeature must come before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog_layout);
		
		//qq好友分享
		ImageView qqshare = (ImageView)findViewById(R.id.qqshare);
		qqshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click creates a fresh ShareListener, and the dialog stays open after
				// sharing.
				mSocialShare.share(shareContent, FrontiaAuthorization.MediaType.QQFRIEND.toString(), new ShareListener());
			}
		});
		
		
		//QQ空间分享
		ImageView qqzoneshare = (ImageView)findViewById(R.id.qqzoneshare);
		qqzoneshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocialShare.share(shareContent, FrontiaAuthorization.MediaType.QZONE.toString(), new ShareListener());
			}
		});
		
		
		//微信分享
		ImageView weifriendshare = (ImageView)findViewById(R.id.weifriendshare);
		weifriendshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocialShare.share(shareContent, FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(), new ShareListener());
			}
		});
		
		ImageView weicircleshare = (ImageView)findViewById(R.id.weicircleshare);
		weicircleshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSocialShare.share(shareContent, FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString(), new ShareListener());
			}
		});
		
		ImageView shortmessageshare = (ImageView)findViewById(R.id.shortmessageshare);
		shortmessageshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 短信分享不带图片，分享后恢复
				shareContent.setImageUri(null);
				mSocialShare.share(shareContent, FrontiaAuthorization.MediaType.SMS.toString(), new ShareListener());
				// Restoring the image keeps the logo for later shares through the other icons,
				// since all icons use one content object.
				shareContent.setImageUri(Uri.parse("http://www.jobapp.example/images/zhaogonglogo_b.png"));
			}
		});
		
		Button cancleBtn = (Button)findViewById(R.id.cancleBtn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
	}

	
	/**
	 * An inner class, so it can use mContext for the success toast. Failure and cancel are only
	 * logged with tag Test, so the user sees nothing for them.
	 */
	class ShareListener implements FrontiaSocialShareListener {

		@Override
		public void onSuccess() {
			Log.d("Test", "share success");
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			Log.d("Test", "share errCode " + errCode);
		}

		@Override
		public void onCancel() {
			Log.d("Test", "cancel ");
		}
	}

}
