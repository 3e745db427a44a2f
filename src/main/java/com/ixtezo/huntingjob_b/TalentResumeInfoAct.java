/*
 * Shows one job seeker's resume to an employer account. onCreate binds the views, reads the seeker
 * id and talent-pool id from the launching Intent and the employer id from shared preferences,
 * then calls MyWebServiceHelper directly for the profile, the invite statistics and the head
 * image. getUserData fills the text views and sets cuserphone, which the chat, call and SMS
 * actions use later. It also writes the hidden head-image name that readuserheadimg reads, so it
 * must run first. Head images are cached as JPEG files in a folder on external storage and
 * downloaded only when missing, and the delete dialog removes the talent-pool entry and closes the
 * screen with result code 456.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

public class TalentResumeInfoAct extends Activity {
	private TextView tv_skill_tag,tv_percent_count,tv_total_count;
	private ImageView userhead_img;
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	private TextView tv_experience,tv_invite,tv_user_name;
	private TextView tv_phonenum,tv_cintroduction,tv_birthday,tv_ceducation,tv_cmaritalstatus;
	private TextView tv_userInfo;
	private TextView tv_username,tv_country;
    private TextView tv_jobstatus;
	private TextView tv_regist_date,tv_call,tv_IM;
	private Button btEmployment;
	private TextView tv_position,tv_tokenid;
	private TextView tv_declaration;
	private TextView tvuserheadimg;
	private ImageView gobackimg;
	private int mSaveMessage;
	private String juli=null;//距离
	private String position=null;
	private String addressHide="0";
	private String buserid;//企业userid
	private ImageView imgaddress;
	private Bitmap getStrimbtm;
	private Button btn_jb,btn_delete_talent;//举报按钮
	/**
	 * Sent to InviteAct as it stands; nothing in this class assigns it, so it stays "0".
	 */
	private String bcid="0";
	private String flag="";
	private String cuserid=null;
	/**
	 * Set only by getUserData; the chat id, the dialog text and the tel:/smsto: URIs all read it
	 * at click time.
	 */
	private String cuserphone;//用户电话号码
	private String jobid;
	/**
	 * Evaluated once when the class loads; both the cache lookup and saveFile build file paths by
	 * appending the image name to it.
	 */
	private final static String ALBUM_PATH
    =  Environment.getExternalStorageDirectory() + "/down_yuantou/";	
	/**
	 * The talent-pool entry id from the Intent; the delete confirmation does nothing but close
	 * unless it is non-empty.
	 */
	private String talentId=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This guard covers everything up to the complaint button; the hire and invite listeners
		// after the catch are attached whether or not something inside it threw.
		try {
		setContentView(R.layout.talent_resume_info);
		tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_country=(TextView)findViewById(R.id.tv_country);
		tv_experience=(TextView)findViewById(R.id.tv_experience);
		tv_regist_date=(TextView)findViewById(R.id.tv_regist_date);
		tv_invite=(TextView)findViewById(R.id.tv_invite);
		tv_position=(TextView)findViewById(R.id.tv_position);
		tv_jobstatus=(TextView)findViewById(R.id.tv_jobstatus);
		tv_user_name=(TextView)findViewById(R.id.tv_user_name);
		tv_phonenum=(TextView)findViewById(R.id.tv_phonenum);
		tv_declaration=(TextView)findViewById(R.id.tv_declaration);
		gobackimg=(ImageView)findViewById(R.id.gobackimg);
		btEmployment=(Button)findViewById(R.id.btn_employment);
		userhead_img=(ImageView)findViewById(R.id.userheadimg);
		tvuserheadimg=(TextView)findViewById(R.id.tv_userheadimg);
		tv_skill_tag=(TextView)findViewById(R.id.tv_skill_tag);
		tv_tokenid=(TextView)findViewById(R.id.tv_tokenid);
		tv_percent_count=(TextView)findViewById(R.id.tv_percent_count);
		tv_total_count=(TextView)findViewById(R.id.tv_total_count);
		cuserid=this.getIntent().getStringExtra("cuserid");
		talentId = this.getIntent().getStringExtra("talentId");
		// Falls back to an empty string when no employer id has been stored under "buserid".
		buserid = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE).getString("buserid", "");
		
		tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_country=(TextView)findViewById(R.id.tv_country);
		tv_experience=(TextView)findViewById(R.id.tv_experience);
		tv_regist_date=(TextView)findViewById(R.id.tv_regist_date);
		tv_user_name=(TextView)findViewById(R.id.tv_user_name);
		tv_phonenum=(TextView)findViewById(R.id.tv_phonenum);
		btn_jb = (Button) findViewById(R.id.btn_jb);
		btn_delete_talent = (Button) findViewById(R.id.btn_delete_talent);
	    tv_IM = (TextView) findViewById(R.id.tv_IM);
	    tv_call = (TextView) findViewById(R.id.tv_call);
	    tv_cintroduction = (TextView) findViewById(R.id.tv_cintroduction);
	    tv_birthday = (TextView) findViewById(R.id.tv_birthday);
	    tv_ceducation = (TextView) findViewById(R.id.tv_ceducation);
	    tv_cmaritalstatus = (TextView) findViewById(R.id.tv_cmaritalstatus);

	    gobackimg=(ImageView)findViewById(R.id.gobackimg);
	    gobackimg.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View arg0) {
	    		finish();
			}
	    });;
		// The profile load and the chat and call actions happen only when the Intent carried a
		// non-empty seeker id; otherwise those views keep their layout text and ignore taps.
		if(cuserid!=null&&!"".equals(cuserid)){
			getUserData(cuserid);
			tv_IM.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(TalentResumeInfoAct.this, ChatActivity.class);
					// The chat partner id is the letter "c" followed by the seeker's phone number,
					// so a phone of "123" gives "c123".
					intent.putExtra("userId",  "c"+cuserphone);
					intent.putExtra("chatType", 1);
					startActivity(intent);
				}
			});
			// 通话
			tv_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					call();
				}
			});	
		}
		

		// 删除
        btn_delete_talent.setOnClickListener(deleteTalentClick);
		// Must follow getUserData, because the image file name is read back from tvuserheadimg,
		// which getUserData fills.
		readuserheadimg();
		// Runs on every onCreate, so a recreated activity records another view for the same
		// employer and seeker pair.
		helper.saveCbrowseCount(buserid, cuserid);//记录人才被浏览
		setPercentText(cuserid);
		btn_jb.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// 投诉
				Intent intent = new Intent(TalentResumeInfoAct.this,ComplainAct.class);
				intent.putExtra("cuserid", cuserid);
				startActivity(intent);
			}
        });

		} catch (Exception e) {
			System.out.println(" error :"+e.getMessage());
		}
		
		//跳转雇佣页面
		btEmployment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalentResumeInfoAct.this,InviteWorkAct.class);
			    intent.putExtra("cuserid", cuserid);
				intent.putExtra("flag","Talent");
				startActivity(intent);
			}
        });
		
		//邀约操作
		tv_invite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalentResumeInfoAct.this,InviteAct.class);
			    intent.putExtra("bcid", bcid);
			    intent.putExtra("cuserid", cuserid);
				// These extras come from the text currently shown, so if the profile failed to
				// load they carry the layout's default text instead of server data.
				intent.putExtra("cname", tv_username.getText());
				intent.putExtra("cuserInfo", tv_userInfo.getText());
				intent.putExtra("tokenid",tv_tokenid.getText().toString());
				intent.putExtra("headimg",tvuserheadimg.getText().toString());
				intent.putExtra("flag","Talent");
				startActivity(intent);
			}
        });		
	}

	//拨打
		private void call() {
			// 底部动画效果
			final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
			dialog.setContentView(R.layout.contact_bterm_dialog);
			dialog.show();
			// 此处设置位置窗体大小
			Window mWindow = dialog.getWindow();
			// The animation, gravity and size are applied to the window after show(), and they
			// take effect on the dialog that is already visible.
			mWindow.setWindowAnimations(R.style.popWindow_animation);// 添加动画
			mWindow.setGravity(Gravity.BOTTOM);
			mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// Tapping outside does not close the sheet; only the cancel area dismisses it.
			dialog.setCanceledOnTouchOutside(false);

			//动态设置数据
			TextView tv_joblinkphone = (TextView) dialog.findViewById(R.id.tv_joblinkphone);
			tv_joblinkphone.setText(cuserphone);


			// 取消弹出框
			LinearLayout im_cancel = (LinearLayout) dialog.findViewById(R.id.ly_cancel);
			im_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			TextView tv_call = (TextView) dialog.findViewById(R.id.tv_call);
			TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// One listener serves both rows and branches on the clicked view's id.
					// ACTION_VIEW with a tel: URI opens the dialer with the number filled in
					// rather than placing the call.
					if (v.getId() == R.id.tv_call) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("tel:"+cuserphone)));
					} else if (v.getId() == R.id.tv_message) {
						startActivity(new Intent(Intent.ACTION_SENDTO,
								Uri.parse("smsto:"+cuserphone)));
					}
				}
			};

			tv_call.setOnClickListener(onClickListener);
			tv_message.setOnClickListener(onClickListener);
		}

	/**
	 * Fetches the seeker's profile as a JSON string, where a null result or "0" means no data.
	 * Optional fields read with optString become "" when the key is missing and "null" when the
	 * value is JSON null, and both cases are shown as "--". Fields read with getString throw when
	 * absent; the catch then stops the method, so views filled before that point keep their new
	 * text and later ones keep their old text.
	 */
	private void getUserData(String userid) {
		try {
			String result = helper.getCuserinfoById(userid);
			if (result != null && !"0".equals(result)) {
				JSONObject obj = new JSONObject(result);
				String cuname="";

				if (obj.optString("cname") != null && !obj.optString("cname").equals("") && !obj.optString("cname").equals("null")) {
					cuname = obj.optString("cname");
				}else {
					cuname="--";
				}
				tv_user_name.setText(cuname);
				tv_username.setText(cuname);
				String cexperience="";
				if (obj.optString("cexperience") != null && !obj.optString("cexperience").equals("") && !obj.optString("cexperience").equals("null")) {
					cexperience = obj.optString("cexperience");
				}else {
					cexperience="--";
				}

				tv_experience.setText(cexperience);
				tv_phonenum.setText(obj.getString("ctermobnum"));
				cuserphone=obj.getString("ctermobnum");
				String cheight="";
				String cweight = "";

				if(obj.optString("cheight")!=null&&!obj.optString("cheight").equals("null")&&!obj.optString("cheight").equals("")){
					cheight=obj.optString("cheight");
				}else {
					cheight="--";
				}
				if(obj.optString("cweight")!=null&&!obj.optString("cweight").equals("null")&&!obj.optString("cweight").equals("")){
					cweight=obj.optString("cweight");
				}else {
					cweight="--";
				}

				// For csex "男", cage "25", cheight "175" and a missing cweight, the text becomes
				// "男 25岁    身高175cm   体重--kg ".
				tv_userInfo.setText(obj.getString("csex") + " "+obj.getString("cage")+"岁"
						+"    "+"身高"+cheight+"cm"+"   体重"+cweight+"kg "
				);
				tvuserheadimg.setText(obj.getString("userheadimg"));
				String skillslabel="";
				if(obj.optString("skillslabel")!=null&&!obj.optString("skillslabel").equals("")&&!obj.optString("skillslabel").equals("null")){
					skillslabel= obj.optString("skillslabel");
					// Semicolon-separated labels are shown with "、", and everything after the last
					// "、" is cut, so "a;b;" becomes "a、b、" and then "a、b".
					skillslabel=skillslabel.replace(";", "、");
					// 去掉末尾的分隔符
					if(skillslabel.lastIndexOf("、")>=0){
						skillslabel=skillslabel.substring(0, skillslabel.lastIndexOf("、"));
					}
				}else {
					skillslabel="--";
				}
				tv_skill_tag.setText(skillslabel);
				tv_tokenid.setText(obj.getString("token_id"));

				String jobintention="";
				if(obj.optString("jobintention")!=null&&!obj.optString("jobintention").equals("")&&!obj.optString("jobintention").equals("null")){
					jobintention= obj.optString("jobintention");

				}else {
					jobintention="--";
				}
				tv_position.setText(jobintention);
				tv_country.setText(obj.getString("hometown"));
				String jobstatus="";
				if(obj.optString("jobstatus")!=null&&!obj.optString("jobstatus").equals("")&&!obj.optString("jobstatus").equals("null")){
					jobstatus= obj.optString("jobstatus");
				}else {
					jobstatus="--";
				}
				tv_jobstatus.setText(jobstatus);
				String declaration="";
				// Unlike the other optional fields, this one uses getString, so a missing
				// declaration key ends the method here.
				if(obj.getString("declaration")!=null&&!obj.getString("declaration").equals("")&&!obj.getString("declaration").equals("null")){
					declaration= obj.getString("declaration");
				}else {
					declaration="--";
				}
				tv_declaration.setText(declaration);
				tv_regist_date.setText(obj.getString("regestdate"));
				String bithday="";
				if(obj.optString("birthday")!=null&&!obj.optString("birthday").equals("")&&!obj.optString("birthday").equals("null")){
					bithday= obj.optString("birthday");
				}else {
					bithday="--";
				}
				tv_birthday.setText("出生年月:" + bithday);
				System.out.println(obj.optString("cintroduction"));
				String cintroduction="";
				if(obj.optString("cintroduction")!=null&&!obj.optString("cintroduction").equals("")&&!obj.optString("cintroduction").equals("null")){
					cintroduction= obj.optString("cintroduction");
				}else {
					cintroduction="--";
				}
				tv_cintroduction.setText(cintroduction);
				String ceducation="";
				if(obj.optString("ceducation")!=null&&!obj.optString("ceducation").equals("")&&!obj.optString("ceducation").equals("null")){
					ceducation= obj.optString("ceducation");
				}else {
					ceducation="--";
				}
				tv_ceducation.setText(ceducation);
				String cmaritalstatus="";
				if(obj.optString("cmaritalstatus")!=null&&!obj.optString("cmaritalstatus").equals("")&&!obj.optString("cmaritalstatus").equals("null")){
					cmaritalstatus= obj.optString("cmaritalstatus");
				}else {
					cmaritalstatus="--";
				}
				tv_cmaritalstatus.setText(cmaritalstatus);
			}
		} catch (Exception e) {
			System.out.println("JSONException  error :"+e.getMessage());
		}
	
	}	
	
	//设置百分比和次数
	public void setPercentText(String cuserid){
		try {			
			String result = helper.countInv(cuserid);
			if(result != null && !"1".equals(result)){
				JSONObject obj = new JSONObject(result);
				tv_percent_count.setText(obj.getString("percent")+"%");
				tv_total_count.setText(obj.getString("totalcount")+"次");
				
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Writes the bitmap as a JPEG at quality 80 to the cache folder under the given name. mkdir
	 * creates only the last directory level, and any IOException goes to the caller.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		/*把图片保存在照片专辑文件夹*/
		File dirFile = new File(ALBUM_PATH);   
	      if(!dirFile.exists()){              
	        dirFile.mkdir();           
	      }   
	      File myCaptureFile = new File(ALBUM_PATH + fileName);   
	      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));  
	      bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);   
	      bos.flush();   
	      bos.close();  
	}

	/**
	 * Loads the seeker's head image into userhead_img, downloading it first when the cache has no
	 * file with that name. The server reply is JSON whose "dowmhdbuffer" field holds the image as
	 * Base64, which is decoded to a bitmap and saved with saveFile. Nothing happens when the name
	 * is empty or the string "null".
	 */
	private void readuserheadimg() {
		String userheadname=null;	
		userheadname=tvuserheadimg.getText().toString();//获取保存名字	
		if(userheadname!=null&&!userheadname.equals("")&&!userheadname.equals("null")){
			File sdcardheadimg = new File(ALBUM_PATH+userheadname);
			if(!sdcardheadimg.exists()){
				 String headimgstr=null;		
				 try {
					 headimgstr= helper.downLoadHeadImg(userheadname);					
					JSONObject headjson=null;
					headjson=new JSONObject(headimgstr);
					String headmgbuf= headjson.getString("dowmhdbuffer");
						try {
							byte[] buffer=null;
							buffer = Base64.decode(headmgbuf);
							Bitmap bm=null;
							bm= BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
								saveFile(bm,userheadname);						
						} catch (Exception e) {
							e.printStackTrace();
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					}		 
		     }
			// exists() is checked again so that an image saved just above is shown in the same
			// pass. If the download or the save failed, the image view is left unchanged.
			if(sdcardheadimg.exists()){
				try {
					Bitmap sdcardbm=null;
					sdcardbm = BitmapFactory.decodeFile(ALBUM_PATH+userheadname);
					Drawable drawable = new BitmapDrawable(sdcardbm);
					userhead_img.setImageDrawable(drawable);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}
	}

	// 删除人才库
	View.OnClickListener deleteTalentClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// 删除信息的事件
			final Dialog addressDialog= new Dialog(TalentResumeInfoAct.this,R.style.ask_mess_dialog_style);  
			addressDialog.setContentView(R.layout.ask_mess_dialog);  
			TextView mj=(TextView)addressDialog.findViewById(R.id.messContent);
			mj.setText("确定删除该条数据？");
			addressDialog.show();
			DisplayMetrics dm = new DisplayMetrics(); 
			TalentResumeInfoAct.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width=dm.widthPixels;
			LinearLayout linertishi=(LinearLayout)addressDialog.findViewById(R.id.linertishi);
			// The dialog body is sized to 80% of the screen width, so a 1080-pixel-wide display
			// gives 864 pixels.
			LinearLayout.LayoutParams  para1 =new LinearLayout.LayoutParams((int) (width*0.8),
					LayoutParams.WRAP_CONTENT);

			//把组件的宽高赋值过去
			linertishi.setLayoutParams(para1);
			TextView yesBtn=(TextView)addressDialog.findViewById(R.id.yesBtn);
			yesBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					addressDialog.dismiss();
					if(talentId != null && !"".equals(talentId)) {
						// The success toast, result code 456 with an empty Intent and finish() all
						// follow this call directly.
						helper.deleteTalentPool(talentId);
						SimpleToast simpleToast = new SimpleToast(TalentResumeInfoAct.this, "删除成功");
						simpleToast.setGravity(Gravity.CENTER, 0, 0);
						simpleToast.show();
						Intent intent = new Intent();
						setResult(456, intent);
						finish();
					}
				}});
            // Cancel only closes the dialog and leaves the entry and the screen as they are.
            TextView noBtn = (TextView) addressDialog.findViewById(R.id.noBtn);
            noBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addressDialog.dismiss();
				}
			});
		}
	};
}
