/*
 * Shows one candidate's résumé to the employer-side user and offers actions on it. onCreate reads
 * the candidate id and context extras from the launching Intent, then calls MyWebServiceHelper
 * directly, using each return value on the next line. These calls record the view, load the
 * profile JSON and acceptance counts, and read the application state that decides which action
 * views are visible. getUserData fills the text views and stores the phone number and head-image
 * file name, which call(), the chat listener, inviteClick and readuserheadimg read later, so it
 * has to run before them. readuserheadimg caches the head image under ALBUM_PATH, downloading and
 * decoding it only when no cached file exists. onActivityResult rechecks the state when the
 * employment screen returns.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class ResumeInfoAct extends Activity {
	private Button btn_add_talent;
	/**
	 * tv_tokenid and tvuserheadimg also hold values from the profile JSON that inviteClick and
	 * readuserheadimg read back, so their text is data as well as display.
	 */
	private TextView tv_juli, tv_userInfo, tv_username, tv_country,tv_experience,
					tv_regist_date,tv_invite,tv_position,tv_jobstatus,tv_user_name,
					tv_phonenum,tv_declaration,tv_percent_count,tv_total_count,tvuserheadimg
					,tv_skill_tag,tv_tokenid,tv_IM,tv_call,tv_cintroduction,tv_birthday,tv_ceducation,tv_cmaritalstatus;
	private ImageView gobackimg,imgaddress;
	private Button btEmployment,btn_jb;
	private String jobid;
	
	private Bitmap getStrimbtm;
	private int mSaveMessage;
	/**
	 * Directory on external storage where head images are cached under their server file names;
	 * the path is built once when the class loads.
	 */
	private static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/down_yuantou/";
	/**
	 * One helper instance serves every web-service call in this activity.
	 */
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	private ImageView userhead_img;
	private SharedPreferences settings;
	private String cuserid = null;
	private String buserid, juli = null;
	private String position = null;
	/**
	 * These initial values are replaced in onCreate by getStringExtra, which returns null when the
	 * extra is absent, so they only apply before onCreate runs.
	 */
	private String addressHide = "0";
	private String bcid = "0";
	private String flag = "";
	/**
	 * Set by getUserData from "ctermobnum"; null until then, and read by the chat listener and
	 * both actions of the call dialog.
	 */
	private String cuserphone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_info);

		// The candidate id arrives under "userid" but is passed on to other screens under
		// "cuserid".
		cuserid = getIntent().getStringExtra("userid");
		settings=getSharedPreferences("hunttingjobinfo",MODE_PRIVATE);
		// The logged-in employer id; "" if it was never stored in the preferences.
		buserid = settings.getString("buserid", "");
		juli = getIntent().getStringExtra("juli");
		position = getIntent().getStringExtra("position");
		addressHide = getIntent().getStringExtra("addressHide");
		bcid = getIntent().getStringExtra("bcid");
		flag=getIntent().getStringExtra("flag");
		jobid =getIntent().getStringExtra("jobid");
		
		// Only when opened from NewResumeAct is the application state set to "1" and the check
		// date updated, and both happen before any view is bound.
		if(flag.equals("NewResumeAct")){
			helper.updateResumestate(bcid,"1");
			helper.updateCheckDate(jobid,buserid);
		}
		btn_add_talent=(Button)findViewById(R.id.btn_add_talent);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_country = (TextView) findViewById(R.id.tv_country);
		tv_experience = (TextView) findViewById(R.id.tv_experience);
		tv_regist_date = (TextView) findViewById(R.id.tv_regist_date);
		tv_invite = (TextView) findViewById(R.id.tv_invite);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_jobstatus = (TextView) findViewById(R.id.tv_jobstatus);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
		tv_declaration = (TextView) findViewById(R.id.tv_declaration);
		gobackimg = (ImageView) findViewById(R.id.gobackimg);
		btEmployment = (Button) findViewById(R.id.btn_employment);
		userhead_img = (ImageView) findViewById(R.id.userheadimg);
		tvuserheadimg = (TextView) findViewById(R.id.tv_userheadimg);
		tv_skill_tag = (TextView) findViewById(R.id.tv_skill_tag);
		tv_tokenid=(TextView) findViewById(R.id.tv_tokenid);
		tv_percent_count =(TextView) findViewById(R.id.tv_percent_count);//接受度百分比
		tv_total_count=(TextView) findViewById(R.id.tv_total_count);//总阅读数
		tv_IM=(TextView) findViewById(R.id.tv_IM);
		tv_call=(TextView) findViewById(R.id.tv_call);
				btn_jb=(Button) findViewById(R.id.btn_jb);
				
				tv_cintroduction=(TextView) findViewById(R.id.tv_cintroduction);
				tv_birthday=(TextView) findViewById(R.id.tv_birthday);
				tv_ceducation=(TextView) findViewById(R.id.tv_ceducation);
				tv_cmaritalstatus=(TextView) findViewById(R.id.tv_cmaritalstatus);
			
			// With addressHide "1" the address icon is hidden and the invite and employment
			// actions are shown.
			if(addressHide.equals("1")){
			imgaddress=(ImageView)findViewById(R.id.imgaddress);
			imgaddress.setVisibility(View.INVISIBLE);
			tv_invite.setVisibility(View.VISIBLE);
			btEmployment.setVisibility(View.VISIBLE);
		}
		if(flag.equals("SearchResultAct")){
				btEmployment.setVisibility(View.VISIBLE);
				tv_invite.setVisibility(View.VISIBLE);
		}
		
		// Runs after the addressHide and flag branches, so it overrides them: state 6 hides both
		// actions, state 4 shows employment but hides invite, and state 2 leaves whatever the
		// earlier branches set.
		String resultState = helper.findStateByid(bcid);
		int state = Integer.valueOf(resultState);
		if (state >= 5) { // 录用状态
			btEmployment.setVisibility(View.GONE);
			tv_invite.setVisibility(View.GONE);
		} else if (state >= 3) {// 面试状态
			btEmployment.setVisibility(View.VISIBLE);
			tv_invite.setVisibility(View.GONE);
		}
		// Checked last, so for IsEntryAct every contact and hiring action is hidden whatever the
		// state is.
		if(flag.equals("IsEntryAct")){
			btEmployment.setVisibility(View.GONE); // 录用
			 btn_add_talent.setVisibility(View.GONE);
			tv_IM.setVisibility(View.GONE);
			 tv_call.setVisibility(View.GONE);
			 tv_invite.setVisibility(View.GONE);
		}
		
		btEmployment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ResumeInfoAct.this, InviteWorkAct.class);
				i.putExtra("cuserid", cuserid);
				i.putExtra("jobid", jobid);
				i.putExtra("bcid", bcid);
				i.putExtra("jobname", position);
				i.putExtra("flag", flag);
				// Request code 101 is the one onActivityResult reacts to.
				startActivityForResult(i,101);
							}
		});
		
		// Profile loading and the chat and call listeners are set up only for a non-empty
		// candidate id; otherwise tv_IM and tv_call stay without listeners.
		if (cuserid != null && !"".equals(cuserid)) {
			getUserData(cuserid);// 获取所有用户数据
	
			tv_IM.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentAsk = new Intent(ResumeInfoAct.this, ChatActivity.class);
					// The chat peer id is "c" followed by the phone number that getUserData
					// stored.
					intentAsk.putExtra("userId", "c"+cuserphone);
					intentAsk.putExtra("chatType", 1);
					startActivity(intentAsk);
				}
			});
			
			tv_call.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					call();
				}
			});
		}

		tv_invite.setOnClickListener(inviteClick);
		
		// Must follow getUserData, because it reads the head-image name from tvuserheadimg.
		readuserheadimg();
		
		// Recorded on every onCreate, so an activity recreation counts as another view.
		helper.saveCbrowseCount(buserid, cuserid);  //存储该人才的浏览数
		
		setPercentText(cuserid);
		gobackimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		
		btn_jb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ResumeInfoAct.this, ComplainAct.class);
				intent.putExtra("cuserid", cuserid);
				startActivity(intent);
			}
		});
	}
	
	// 拨打电话
	private void call() {

		// Full-screen-styled dialog anchored at the bottom and stretched to full width; it is
		// shown before its window is configured.
		final Dialog dialog = new Dialog(ResumeInfoAct.this, R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.contact_bterm_dialog);
		dialog.show();
		
		Window mWindow = dialog.getWindow();
		mWindow.setWindowAnimations(R.style.popWindow_animation);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		
		TextView tv_joblinkphone=(TextView)dialog.findViewById(R.id.tv_joblinkphone);
		tv_joblinkphone.setText(cuserphone);
		
		LinearLayout im_cancel=(LinearLayout)dialog.findViewById(R.id.ly_cancel);
		im_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// A single listener serves both dialog actions and tells them apart by view id.
		OnClickListener onClickListener=new OnClickListener() {
			public void onClick(View v) {
				if(v.getId()==R.id.tv_call){
					// ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it
					// does not place the call.
					Intent iCall=new Intent(Intent.ACTION_VIEW,Uri.parse("tel:"+cuserphone));
					startActivity(iCall);
				}else if(v.getId()==R.id.tv_message){
					Intent iMessage=new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:"+cuserphone));
					startActivity(iMessage);
				}
			}
		};
		// This local tv_call shares its id with the activity field, but it is looked up in the
		// dialog's layout, not the activity's.
		TextView tv_call=(TextView)dialog.findViewById(R.id.tv_call);
		TextView tv_message=(TextView)dialog.findViewById(R.id.tv_message);
		
		tv_call.setOnClickListener(onClickListener);
		tv_message.setOnClickListener(onClickListener);
	}
	

	private void getUserData(String userid) {
		try {
			String result = helper.getCuserinfoById(userid);
			// A null or "0" result leaves every profile view as laid out.
			if (result != null && !"0".equals(result)) {
				JSONObject obj = new JSONObject(result);
				tv_juli.setText(juli);
			
				String cuname=null;
				// optString returns "" for a missing key and "null" for a JSON null, so both of
				// these, as well as an empty value, display as "--".
				if ((obj.optString("cname") == null)
						|| obj.optString("cname").equals("")
						|| obj.optString("cname").equals("null")) {
					cuname="--";
				}else
					cuname=obj.optString("cname");
				tv_user_name.setText(cuname);
				tv_username.setText(cuname);
				
				String cexperience = null;
				if ((obj.optString("cexperience") == null)
						|| (obj.optString("cexperience").equals(""))||(obj.optString("cexperience").equals("null"))) {
					
					cexperience="--";
					}else
						cexperience=obj.optString("cexperience");
				
				tv_experience.setText(cexperience);
				// getString throws JSONException when the key is missing, which jumps to the catch
				// and leaves all later views unfilled.
				tv_phonenum.setText(obj.getString("ctermobnum"));
				cuserphone=obj.getString("ctermobnum");
				String cheight = null;
				if ((obj.optString("cheight") == null)
						|| obj.optString("cheight").equals("null")
						|| obj.optString("cheight").equals("")) {
					cheight = "--";
				} else {
					cheight = obj.optString("cheight");
				}
				String cweight = null;
				if ((obj.optString("cweight") == null)
						|| obj.optString("cweight").equals("null")
						|| obj.optString("cweight").equals("")) {
					cweight = "--";
				} else {
					cweight = obj.optString("cweight");
				}
				// Example: csex "男", cage "25", cheight "" and cweight "60" give "男 25岁    身高--cm
				// 体重60kg ".
				tv_userInfo.setText(obj.getString("csex") + " "
						+ obj.getString("cage")
						+ "岁    身高" + cheight
						+ "cm   体重" +cweight+"kg ");

				// The head-image file name is kept in a hidden text view for readuserheadimg and
				// inviteClick.
				tvuserheadimg.setText(obj.getString("userheadimg"));
				
				String skillslabel = obj.optString("skillslabel");
				if (skillslabel == null||skillslabel.equals("")||skillslabel.equals("null")) {
					skillslabel="--";
				} else {
					// Example: "java;sql;" becomes "java、sql、", and cutting at the last "、" gives
					// "java、sql"; a value with no ";" is left unchanged.
					String regex = ";";
					skillslabel = skillslabel.replace(regex, "、");
					int indexOfFU = skillslabel.lastIndexOf("、");
					// 去掉末尾的分隔符
					if (indexOfFU >= 0) {
						skillslabel = skillslabel.substring(0, indexOfFU);
					}
				}
				tv_skill_tag.setText(skillslabel);
				tv_tokenid.setText(obj.getString("token_id"));

				String jobintention = null;
				if ((obj.optString("jobintention") == null)
						|| (obj.optString("jobintention").equals(""))||obj.optString("jobintention").equals("null")) {
					jobintention="--";
				} else {
					jobintention=obj.optString("jobintention");
				}
				tv_position.setText(jobintention);
				tv_country.setText(obj.getString("hometown"));
				String jobstatus = null;
				if ((obj.optString("jobstatus") == null)
						|| (obj.optString("jobstatus").equals(""))||obj.optString("jobstatus").equals("null")) {
					jobstatus="--";
				} else {
					jobstatus=obj.optString("jobstatus");
				}
				tv_jobstatus.setText(jobstatus);
				String declaration = null;
				// Unlike the fields around it, this one uses getString, so a missing declaration
				// goes to the catch instead of showing "--".
				if ((obj.getString("declaration") == null)
						|| (obj.getString("declaration").equals(""))||obj.getString("declaration").equals("null")) {
					declaration = "--";
				} else {
					declaration=obj.getString("declaration");
				}
				tv_declaration.setText(declaration);
				tv_regist_date.setText(obj.getString("regestdate"));
				
				String bithday = null;
				if ((obj.optString("birthday") == null)
						|| (obj.optString("birthday").equals(""))||obj.optString("birthday").equals("null")) {
					bithday="--";
				} else {
					bithday=obj.optString("birthday");
				}
				tv_birthday.setText("出生年月:"+bithday);
				
				System.out.println( obj.optString("cintroduction"));
				tv_cintroduction.setText(obj.optString("cintroduction") == null
						|| obj.optString("cintroduction").equals("") || obj.optString("cintroduction").equals("null")
						? "--" :obj.optString("cintroduction"));
				
				
				tv_ceducation.setText(obj.optString("ceducation") == null
						|| obj.optString("ceducation").equals("") || obj.optString("ceducation").equals("null")
						? "--" : obj.optString("ceducation"));
				
				tv_cmaritalstatus.setText(obj.optString("cmaritalstatus") == null
						|| obj.optString("cmaritalstatus").equals("") || obj.optString("cmaritalstatus").equals("null")
						? "--" : obj.optString("cmaritalstatus"));
			}
		} catch (Exception ex) {
			// Any failure while parsing is printed and swallowed; views filled before the failing
			// field keep their values.
			System.out.println("JSONException  error :" + ex.getMessage());
		}

	}
	/**
	 * Sends the texts currently displayed, so a click before getUserData has filled them sends the
	 * layout defaults.
	 */
	OnClickListener inviteClick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(ResumeInfoAct.this, InviteAct.class);
			intent.putExtra("bcid", bcid);
			intent.putExtra("cname", tv_username.getText());
			intent.putExtra("cuserInfo", tv_userInfo.getText());
			intent.putExtra("juli", tv_juli.getText());
			intent.putExtra("position", position);
			intent.putExtra("cuserid", cuserid);
			intent.putExtra("jobid", jobid);
			intent.putExtra("tokenid",tv_tokenid.getText().toString());
			intent.putExtra("headimg",tvuserheadimg.getText().toString());
			intent.putExtra("flag",flag);
			startActivity(intent);
		}
		
	};
	
	
	//获取用户接受度
	public void setPercentText(String cuserid){
		try{
			String result = helper.countInv(cuserid);
			
			// A null or "1" result leaves the two count views unchanged, and any exception from
			// parsing is swallowed.
			if(result == null || "1".equals(result)){}
			else{
				JSONObject obj = new JSONObject(result);
				tv_percent_count.setText(obj.getString("percent")+"%");
				tv_total_count.setText(obj.getString("totalcount")+"次");
			}
			
		}catch(Exception ex){
			
		}
		
	}

	/**
	 * 点击实现添加人才库的功能
	 */
	public void addtalentClick(View view) {
		// Both ids must be non-null; buserid is at least "" because of the preference default.
		if (cuserid != null && buserid != null) {
			boolean msg = helper.getCtuserByBid(buserid, cuserid);// 通过buserid和cuserid查询是否存在人才库
			// True means the candidate is already in the pool, so only a toast is shown and no
			// dialog opens.
			if (msg) {
				SimpleToast simpleToast = new SimpleToast(ResumeInfoAct.this,
						"人才库里已存在");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			} else {
				 final  Dialog addressDialog = new Dialog(ResumeInfoAct.this,
                     R.style.ask_mess_dialog_style);
				 addressDialog.setContentView(R.layout.ask_mess_dialog);
				 TextView message=(TextView)addressDialog.findViewById(R.id.messContent);
				 message.setText("是否放入人才库？");
				 addressDialog.show();
				 // The dialog body width is set to 80% of the screen width, so a 1080 px screen
				 // gives 864 px.
				 DisplayMetrics dm = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels;
					LinearLayout linertishi=(LinearLayout)addressDialog.findViewById(R.id.linertishi);
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) (width*0.8),LayoutParams.WRAP_CONTENT);
					linertishi.setLayoutParams(params);
				 TextView yesTv=(TextView)addressDialog.findViewById(R.id.yesBtn);
				 yesTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						addressDialog.dismiss();
						 // The dialog closes first, then the add request runs and the success
						 // toast appears.
						 helper.addTalentpool(buserid, cuserid);
						 SimpleToast simpleToast = new SimpleToast(ResumeInfoAct.this,
						 "添加成功");
						 simpleToast.setGravity(Gravity.CENTER, 0, 0);
						 simpleToast.show();
					}
				});
				 TextView noTv=(TextView)addressDialog.findViewById(R.id.noBtn);
				 noTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						addressDialog.dismiss();
						 SimpleToast simpleToast = new SimpleToast(ResumeInfoAct.this,
						 "取消添加");
						 simpleToast.setGravity(Gravity.CENTER, 0, 0);
						 simpleToast.show();
					}
				});
				 
			}
		}
	}

	/**
	 * 保存文件
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory level, so the parent storage directory has to
			// exist already.
			dirFile.mkdir();
		}
		// The target is resolved through resolveInAlbum, so a name that escapes ALBUM_PATH throws
		// before any file is opened.
		File myCaptureFile = resolveInAlbum(fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// Written as JPEG at quality 80; the stream is flushed and then closed, but it is not
		// closed if compress throws.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	private static File resolveInAlbum(String fileName) throws IOException {
		// Both paths are canonicalised before comparing: "a.jpg" resolves inside the directory and
		// is accepted, while "../a.jpg" resolves to the parent and throws. Because the check needs
		// the trailing separator, a name that resolves to the directory itself is rejected too.
		File base = new File(ALBUM_PATH).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return target;
	}

	private void readuserheadimg() {

		// The name comes from the hidden view that getUserData filled; an empty or "null" name
		// skips loading entirely.
		String userheadname = tvuserheadimg.getText().toString();// 获取头像名字
		if (userheadname == null || userheadname.equals("")
				|| userheadname.equals("null")) {
		} else {
			File sdcardheadimg;
			try {
				sdcardheadimg = resolveInAlbum(userheadname);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// A cached file is used without contacting the server; downloading happens only when
			// no file with this name exists.
			if (!(sdcardheadimg.exists())) {
				String headimgstr;
				try {
					headimgstr = helper.downLoadHeadImg(userheadname);// 根据头像获取字符个
					JSONObject json = new JSONObject(headimgstr);
					// The response holds the image as a Base64 string under this key; it is
					// decoded to bytes, then to a Bitmap, then saved through saveFile.
					String headmgbuf = json.getString("dowmhdbuffer");
					try {
						byte[] buffer = Base64.decode(headmgbuf);
						// 将字符流转换为Bitmap
						Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0,
								buffer.length);
						saveFile(bm, userheadname);
					} catch (Exception e) {

						e.printStackTrace();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			// Checked again because saveFile may have just created the file; if the download
			// failed, the image view keeps its layout default.
			if (sdcardheadimg.exists()) {
				Bitmap sdcardbm;
				try {
					sdcardbm = BitmapFactory.decodeFile(sdcardheadimg.getPath());
					Drawable drawable = new BitmapDrawable(sdcardbm);
					userhead_img.setImageDrawable(drawable);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 101 is handled, and resultCode and data are ignored. Unlike onCreate, a
		// state below 3 shows both actions again.
		if (requestCode == 101) {
			String resultState = helper.findStateByid(bcid);
			int state = Integer.valueOf(resultState);
			if (state >= 5) { // 录用状态
				btEmployment.setVisibility(View.GONE);
				tv_invite.setVisibility(View.GONE);
			} else if (state >= 3) {// 面试状态
				btEmployment.setVisibility(View.VISIBLE);
				tv_invite.setVisibility(View.GONE);
			}else{
				btEmployment.setVisibility(View.VISIBLE);
				tv_invite.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
}
