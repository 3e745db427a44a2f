/*
 * Shows a job seeker's resume to an employer account and offers hire, interview-invite,
 * talent-pool, chat, call and complaint actions. onCreate binds the views, shows a progress dialog
 * and starts a worker thread that runs getData. getData queries MyWebServiceHelper and stores the
 * replies in fields; the thread then posts to initHander, whose message 1 runs setUserView on the
 * UI thread to fill the views and wire the buttons. Every message dismisses the dialog. The hire
 * and invite screens are started with request code 101, and onActivityResult repeats the same load
 * so the button states reflect the new resume state.
 */
package com.ixtezo.huntingjob_b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.chatActivity.ChatActivity;
import com.ixtezo.huntingjob_b.tools.ImageLoader;

import org.json.JSONObject;

public class PersonalInformationAct extends Activity {
	private TextView tv_username,tv_user_name,
	tv_position,tv_jobstatus,tv_invite;
	private Button btEmployment,btn_add_talent,btn_jb;
	private TextView tv_country,tv_tokenid,tvuserheadimg,tv_skill_tag,
	tv_experience,tv_regist_date,tv_phonenum,tv_declaration,tv_userInfo,
	tv_total_count,tv_percent_count,tv_cintroduction,tv_birthday,tv_ceducation,
	tv_cmaritalstatus;
	private TextView tv_IM,tv_call;
	private ImageView gobackimg,userhead_img;
	private SharedPreferences settings;
	/**
	 * cuid, jobid and jobname come from the launching Intent; buid is read from preferences and
	 * defaults to "0" when no employer id is stored.
	 */
	private String jobid="",cuid="",buid="";
	/**
	 * Stays -1 until a server reply sets it; it is passed on as a string, so screens opened before
	 * a load receive "-1".
	 */
	private int bcid=-1;
	public ImageLoader imageLoader;
	private MyWebServiceHelper myhelper = new MyWebServiceHelper();
	/**
	 * Invitation statistics JSON from countInv; null or "1" means setUserView leaves the count
	 * views untouched.
	 */
	private String tjstr = "";
	/**
	 * Profile JSON text; "0" skips the profile section, while an empty value makes the JSONObject
	 * constructor in setUserView throw.
	 */
	String cuserinfostr = "";
	/**
	 * -1 means no server value yet; optInt turns a missing key into 0, which matches none of the
	 * visibility branches in setUserView.
	 */
	Integer resumestate = -1;
	boolean isaddTalentpool = false;
	private String jobname = "";
	Dialog progressdialog;
	/**
	 * Set only in setUserView, so the chat and call actions see null until the first successful
	 * load.
	 */
	private String cuserphone;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_info);
		
		// Must run before show() because it is what creates progressdialog.
		showProgress();
		
		progressdialog.show();
		
		ImageView imgaddress = (ImageView) findViewById(R.id.imgaddress);
		TextView tv_juli = (TextView) findViewById(R.id.tv_juli);
		
		imgaddress.setVisibility(View.GONE);
		tv_juli.setVisibility(View.GONE);

		
		settings = this.getSharedPreferences("hunttingjobinfo", android.content.Context.MODE_PRIVATE);
		buid = settings.getString("buserid", "0");
		cuid = this.getIntent().getStringExtra("cuid");
		jobid = this.getIntent().getStringExtra("jobid");
		jobname = this.getIntent().getStringExtra("jobname");
		
		imageLoader = new ImageLoader(this);
		
		tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_country  = (TextView) findViewById(R.id.tv_country);
		tv_experience = (TextView) findViewById(R.id.tv_experience);
		tv_regist_date = (TextView) findViewById(R.id.tv_regist_date);
		tv_invite = (TextView) findViewById(R.id.tv_invite);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_jobstatus = (TextView) findViewById(R.id.tv_jobstatus);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
		tv_declaration = (TextView) findViewById(R.id.tv_declaration);
		
		gobackimg=(ImageView) findViewById(R.id.gobackimg);
		btEmployment =(Button) findViewById(R.id.btn_employment);
		userhead_img = (ImageView) findViewById(R.id.userheadimg);
		tvuserheadimg = (TextView) findViewById(R.id.tv_userheadimg);
		tv_skill_tag = (TextView) findViewById(R.id.tv_skill_tag);
		tv_tokenid = (TextView) findViewById(R.id.tv_tokenid);
		tv_percent_count = (TextView) findViewById(R.id.tv_percent_count);
		tv_total_count = (TextView) findViewById(R.id.tv_total_count);
		tv_IM = (TextView) findViewById(R.id.tv_IM);
		tv_call = (TextView) findViewById(R.id.tv_call);
		btn_jb = (Button) findViewById(R.id.btn_jb);
		
		tv_cintroduction = (TextView) findViewById(R.id.tv_cintroduction);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_ceducation = (TextView) findViewById(R.id.tv_ceducation);
		tv_cmaritalstatus = (TextView) findViewById(R.id.tv_cmaritalstatus);
		
		btn_add_talent =(Button) findViewById(R.id.btn_add_talent);
		
		// The web service calls block, so they run off the main thread and hand the result back
		// through initHander.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					getData();
					// getData catches its own exceptions, so message 1 is sent even after a failed
					// load and setUserView runs with the previous field values.
					initHander.sendEmptyMessage(1);
				} catch (Exception e) {
					initHander.sendEmptyMessage(0);
				}
			}}).start();
		
		// Chat and call listeners are attached only for a non-empty cuid; otherwise those views
		// stay inert.
		if (cuid != null && !"".equals(cuid)) {
			
			tv_IM.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//可以进入聊天聊天页面
					Intent intent = new Intent(PersonalInformationAct.this,ChatActivity.class);
					// The chat peer id is "c" plus the phone; before the profile loads,
					// concatenation with null gives "cnull".
					intent.putExtra("userId", "c" + cuserphone);
					intent.putExtra("chatType",1);
					startActivity(intent);
				}
			});
			
			tv_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					call();
				}
			});
		}
		
		btn_jb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonalInformationAct.this,ComplainAct.class);
				intent.putExtra("cuserid", cuid);
				startActivity(intent);
			}});
		
	} //oncreate
	
	
	/**
	 * Runs on a worker thread. It first records a browse of this resume, then fetches profile and
	 * status, then invitation counts. Any exception is printed and swallowed, so calls after the
	 * failing one are skipped and fields keep their earlier values.
	 */
	private void getData() {
		
		try {
			myhelper.saveCbrowseCount(buid, cuid);//计算企业的浏览次数
			String rt = myhelper.getCuserdetailAndStatus(buid, cuid, jobid);
			tjstr = myhelper.countInv(cuid);
			// A null or empty reply keeps the previous values. On the first load resumestate
			// stays -1, so both action buttons are shown.
			if (rt != null && !rt.equals("")) {
				JSONObject jsob = new JSONObject(rt);
				cuserinfostr = jsob.optString("cuserinfo");
				// optInt and optBoolean give 0 and false when the keys are absent, so a reply
				// without them resets the state.
				resumestate = jsob.optInt("resumestate");
				isaddTalentpool = jsob.optBoolean("isaddTalentpool");
				bcid = jsob.optInt("bcid");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	/**
	 * Called only from initHander on the UI thread. getString throws for any missing required key,
	 * such as ctermobnum or token_id. The throw stops the method before the later views, the
	 * button visibility and every button listener are set, and the handler then just dismisses the
	 * dialog.
	 */
	private void setUserView() throws Exception {
		
		if (cuserinfostr != null && !"0".equals(cuserinfostr)) {
			JSONObject obj = new JSONObject(cuserinfostr);
			
			// optString never returns null, but a JSON null comes back as the text "null"; that
			// text and "" both fall back to "--". The same pattern repeats for the fields below.
			String cuname = obj.optString("cname")!=null&&!obj.optString("cname").equals("")&&!obj.optString("cname").equals("null")?obj.optString("cname"):"--";
			
			tv_user_name.setText(cuname);
			tv_username.setText(cuname);
			tv_experience.setText(obj.optString("cexperience")!=null&&!obj.optString("cexperience").equals("")&&!obj.optString("cexperience").equals("null")?obj.optString("cexperience"):"--");
			
			tv_phonenum.setText(obj.getString("ctermobnum"));
			cuserphone=obj.getString("ctermobnum");
			
			String cheight = obj.optString("cheight")!=null && !obj.optString("cheight").equals("null") && !obj.optString("cheight").equals("")?obj.optString("cheight"):"--";
			String cweight = obj.optString("cweight")!=null && !obj.optString("cweight").equals("null") && !obj.optString("cweight").equals("")?obj.optString("cweight"):"--";
			
			tv_userInfo.setText(obj.getString("csex") +" "+ obj.getString("cage") +"岁"+ "    身高"+cheight+"cm"+"   体重"+cweight+"kg"+" ");
			tvuserheadimg.setText(obj.getString("userheadimg"));
			 String skillslabel=obj.optString("skillslabel");
			 if(skillslabel!=null &&!skillslabel.equals("")&&!skillslabel.equals("null")){
				 // Example: "Java;SQL;" becomes "Java、SQL、" and then "Java、SQL" after the trailing
				 // separator is cut. A label with no ';' makes lastIndexOf return -1 and substring
				 // throw.
				 skillslabel=skillslabel.replace(";", "、");
				 skillslabel=skillslabel.substring(0,skillslabel.lastIndexOf("、"));
			 }
			 else{
				 skillslabel="--";
			 }	
			 tv_skill_tag.setText(skillslabel);
			 tv_tokenid.setText(obj.getString("token_id"));

			 tv_position.setText(obj.optString("jobintention")!=null && !obj.optString("jobintention").equals("") && !obj.optString("jobintention").equals("null")?obj.optString("jobintention"):"--");
			 tv_country.setText(obj.getString("hometown"));

			 tv_jobstatus.setText(obj.optString("jobstatus")!=null&&!obj.optString("jobstatus").equals("")&&!obj.optString("jobstatus").equals("null")?obj.optString("jobstatus"):"--");
			 tv_declaration.setText(obj.getString("declaration")!=null&&!obj.getString("declaration").equals("")&&!obj.getString("declaration").equals("null")?obj.getString("declaration"):"--");
			 tv_regist_date.setText(obj.getString("regestdate"));
			 
			 String bithday = obj.optString("birthday")!=null && !obj.optString("birthday").equals("") && !obj.optString("birthday").equals("null")?obj.optString("birthday"):"--";
			 
			 tv_birthday.setText("出生年月:"+bithday); 
			 System.out.println(obj.optString("cintroduction"));
			 tv_cintroduction.setText(obj.optString("cintroduction")!=null && !obj.optString("cintroduction").equals("") && !obj.optString("cintroduction").equals("null")?obj.optString("cintroduction"):"--" );
			 tv_ceducation.setText(obj.optString("ceducation")!=null && !obj.optString("ceducation").equals("") && !obj.optString("ceducation").equals("null")?obj.optString("ceducation"):"--");
			 tv_cmaritalstatus.setText(obj.optString("cmaritalstatus")!=null && !obj.optString("cmaritalstatus").equals("") && !obj.optString("cmaritalstatus").equals("null")?obj.optString("cmaritalstatus"):"--");
			 
			 // The avatar URL is the server base plus "headimgfile/" plus the stored file name;
			 // user_head is the placeholder image.
			 imageLoader.DisplayImage(MyWebServiceHelper.SERVER + "headimgfile/"+obj.getString("userheadimg"), userhead_img, R.drawable.user_head);
			 
		}
		
		//根据简历状态显示录用和邀请面试按钮
		if (resumestate != null) { 
			   
			// -1 (nothing loaded) shows both actions, 5 and above hides both, and 3 or 4 keeps
			// hiring but hides the invite. Other values keep the visibility set by the layout or
			// by an earlier call.
			if (resumestate == -1) {
				btEmployment.setVisibility(View.VISIBLE);
		    	tv_invite.setVisibility(View.VISIBLE);
			}else if(resumestate >= 5){
				btEmployment.setVisibility(View.GONE);
		    	tv_invite.setVisibility(View.GONE);
			}else if (resumestate >= 3){
				btEmployment.setVisibility(View.VISIBLE);
		    	tv_invite.setVisibility(View.GONE);
			}
			
		}
		
		// Listeners are set again on every reload; each call replaces the previous listener, so no
		// duplicates pile up.
		gobackimg.setOnClickListener(new  OnClickListener() {
			public void onClick(View arg0) {
				PersonalInformationAct.this.finish();		
			}
		});
		
		
		/*
		 * 录用
		 */
		btEmployment.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {

				Intent intent=new Intent(PersonalInformationAct.this,InviteWorkAct.class);
				intent.putExtra("cuserid", cuid);
				intent.putExtra("jobid", jobid);
				intent.putExtra("bcid", String.valueOf(bcid));
				intent.putExtra("jobname", jobname);
				// Request code 101 is what makes onActivityResult reload the resume when this
				// screen returns.
				startActivityForResult(intent, 101);
			}
		});
		
		/*
		 * 邀请面试
		 */
			tv_invite.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
			
				Intent intent=new Intent(PersonalInformationAct.this,InviteAct.class);
				intent.putExtra("bcid", String.valueOf(bcid));
				// Name, summary line, token id and avatar file are read back from the views, so
				// they carry whatever the last setUserView wrote.
				intent.putExtra("cname", tv_username.getText());
				intent.putExtra("cuserInfo", tv_userInfo.getText());
				intent.putExtra("position", jobname);
				intent.putExtra("cuserid", cuid);
				intent.putExtra("jobid", jobid);
				intent.putExtra("tokenid", tv_tokenid.getText().toString());
				intent.putExtra("headimg", tvuserheadimg.getText().toString());
				startActivityForResult(intent,101);
			}
		});
		
		// Example: {"percent":"40","totalcount":"12"} shows "40%" and "12次"; getString throws if
		// either key is missing.
		if (tjstr == null || "1".equals(tjstr)) {
			return;
		}
		JSONObject obj = new JSONObject(tjstr);
		tv_percent_count.setText(obj.getString("percent")+"%");
		tv_total_count.setText(obj.getString("totalcount")+"次");
		
	}
	
	
	/**
	 * Builds the dialog once and reuses it across reloads; the title feature is requested before
	 * setContentView, as Dialog requires.
	 */
	private void showProgress() {
		if (progressdialog == null) {
			progressdialog = new Dialog(PersonalInformationAct.this,R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);//点击外部不关闭对话框
		}
	}

	public void addtalentClick(View view) {
		
		if (cuid == null || cuid == null) {
			return;
		}
		
		// The flag comes from the server reply, or from an earlier confirmation on this screen, so
		// a second add is refused locally.
		if (isaddTalentpool) {
			SimpleToast simpleToast =new SimpleToast(PersonalInformationAct.this, "人才库里已存在");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		}else {
			final Dialog addressDialog = new Dialog(PersonalInformationAct.this, R.style.ask_mess_dialog_style);
			addressDialog.setContentView(R.layout.ask_mess_dialog);
			TextView messContent = (TextView) addressDialog.findViewById(R.id.messContent);
			messContent.setText("是否放入人才库？");
			addressDialog.show();
			DisplayMetrics dm = new DisplayMetrics(); 
			 getWindowManager().getDefaultDisplay().getMetrics(dm);  
			int width = dm.widthPixels;
			LinearLayout linertishi = (LinearLayout) addressDialog.findViewById(R.id.linertishi);
			// The prompt panel is 80% of the screen width, e.g. 1080 px gives 864 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(width*0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
			linertishi.setLayoutParams(params);
			TextView yesBtn = (TextView) addressDialog.findViewById(R.id.yesBtn);
			yesBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addressDialog.dismiss();
					// The add request runs on its own thread; the success toast and the flag below
					// are set without waiting for its result.
					new Thread() {
						@Override
						public void run() {
							myhelper.addTalentpool(buid, cuid);
						}
					}.start();
					SimpleToast simpleToast =new SimpleToast(PersonalInformationAct.this, "添加成功");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
					isaddTalentpool = true;
				}
			});
			TextView noBtn = (TextView) addressDialog.findViewById(R.id.noBtn);
			noBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addressDialog.dismiss();
					SimpleToast simpleToast =new SimpleToast(PersonalInformationAct.this, "取消添加");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any result code, including a cancelled child screen; the progress dialog is
		// not shown again for this reload.
		if (requestCode == 101) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						getData();	
						initHander.sendEmptyMessage(1);
					} catch (Exception e) {
						initHander.sendEmptyMessage(0);
					}
				}}).start();
		}
	}
	
	/**
	 * Created during field initialization on the main thread, so its messages are handled on the
	 * UI thread where views may be touched. Only what 1 fills the views; every other code just
	 * closes the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler initHander = new Handler(){

		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 0:

					progressdialog.dismiss();
					break;
				case 1:
					setUserView();
					progressdialog.dismiss();
					break;
				default:
					progressdialog.dismiss();
					break;
				}
			} catch (Exception e) {
				progressdialog.dismiss();
			}
		}

	};
	
	/**
	 * Opens a bottom-anchored, full-width sheet that shows the stored phone number and offers
	 * call, text and cancel.
	 */
	private void call() {
		 final Dialog dialog = new Dialog(PersonalInformationAct.this, R.style.Dialog_Fullscreen); // 创建自定义样式dialog
	        dialog.setContentView(R.layout.contact_bterm_dialog); // 设置布局
	        dialog.show();   
	        Window mWindow = dialog.getWindow();//获取对话框的窗口
			mWindow.setWindowAnimations(R.style.popWindow_animation);
			mWindow.setGravity(Gravity.BOTTOM);
			mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        dialog.setCanceledOnTouchOutside(false);//点击Dialog外部不消失
	        TextView tv_joblinkphone = (TextView) dialog.findViewById(R.id.tv_joblinkphone);
	        tv_joblinkphone.setText(cuserphone);
	        LinearLayout im_cancel = (LinearLayout) dialog.findViewById(R.id.ly_cancel);
	        im_cancel.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });
	        TextView tv_call = (TextView) dialog.findViewById(R.id.tv_call);
	        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
	        OnClickListener onClickListener = new OnClickListener(){
				@Override
				public void onClick(View v) {
					// One listener serves both entries and tells them apart by view id;
					// ACTION_VIEW with tel: opens the dialer with the number filled in, and smsto:
					// opens a message draft to that number.
					if (v.getId() == R.id.tv_call) {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("tel:" + cuserphone)));
					}else if (v.getId() == R.id.tv_message){
						startActivity(new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+cuserphone)));
					}
				}
	        };
	        tv_call.setOnClickListener(onClickListener);
	        tv_message.setOnClickListener(onClickListener);
	}
	
}
