/*
 * Collects the details of an interview invitation (address, contact name, phone, date-time) for
 * one candidate and submits them through MyWebServiceHelper. The ids and display fields come from
 * Intent extras, and buserid comes from shared preferences. When the flag is a search or talent
 * origin, the user must pick a job in JobListSelectDailog, whose callback replaces bcid,
 * resumestate and jobid. When isupdate is set, an existing invitation is loaded into the fields
 * and its id is kept. Submitting runs checkInput, shows a preview dialog, and on confirmation
 * updates or creates the relation, saves the invitation, pushes a message and closes.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixtezo.huntingjob_b.dialog.JobListSelectDailog;
import com.ixtezo.huntingjob_b.video.util.Conf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteAct extends Activity {
	private EditText et_address;
	private EditText content_telephone;
	private EditText content_name;
	private ImageView iv_open_date;
	private TextView tv_username;
	private TextView tv_userInfo;
	private TextView tv_juli;
	private TextView tv_position;
	private EditText showDate;
	private ImageView gobackimg;
	private Button btn_submit;
	private int mYear;
	private int mMonth;
	private int mDay;
	private String bcid;
	private String buserid;
	private String cuserid;
	private String cname;
	private String cuserInfo;
	/**
	 * Starts as "0" but is overwritten by the "jobid" extra in onCreate, which may be null, and
	 * later by the job-selection callback.
	 */
	private String jobid="0";
	private String flag = "";
	private String juli;
	private String position;
	private boolean isupdate;
	private String inviteid;
	private String tokenid;
	private int mMinute;
	private int mHour;
	private Dialog dialog;
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 3;
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	private JobListSelectDailog jobdialog;
	private JobListSelectDailog.JobselectListener jobselectListener;
	private ImageView userhead_img;
	private String headimg;
	/**
	 * Built once at class load from the external storage root; readuserheadimg looks up head
	 * images in this folder.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/down_yuantou/";
	/**
	 * Changed only by the job-selection callback; checkInput refuses to submit once it is 3 or
	 * more.
	 */
	private Integer resumestate=0;
	
	/**
	 * Evaluated when the activity object is constructed, so initEndDateTime holds the creation
	 * time and is both the field's default text and the picker's starting value.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");  
	private String initEndDateTime = format.format(new Date());
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup runs inside this try, so an exception stops the remaining setup and is only
		// printed.
		try {
			final Calendar c = Calendar.getInstance();
			setContentView(R.layout.invite_info);
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			SharedPreferences userInfoshare = this.getSharedPreferences("hunttingjobinfo",
			                MODE_PRIVATE);
			this.buserid = userInfoshare.getString("buserid", "");
			this.bcid = this.getIntent().getStringExtra("bcid");
			this.cname = this.getIntent().getStringExtra("cname");
			this.cuserid = this.getIntent().getStringExtra("cuserid");
			this.cuserInfo = this.getIntent().getStringExtra("cuserInfo");
			this.jobid = this.getIntent().getStringExtra("jobid");
			this.juli = this.getIntent().getStringExtra("juli");
			this.flag = this.getIntent().getStringExtra("flag");
			this.tokenid = this.getIntent().getStringExtra("tokenid");
			this.position = this.getIntent().getStringExtra("position");
			this.headimg = this.getIntent().getStringExtra("headimg");
			this.isupdate = this.getIntent().getBooleanExtra("isupdate", false);
			et_address=(EditText) findViewById(R.id.et_address);
			content_telephone=(EditText) findViewById(R.id.content_telephone);
			content_name=(EditText) findViewById(R.id.content_name);
			this.userhead_img=(ImageView)this.findViewById(R.id.userheadimg);
			this.tv_username = (TextView) findViewById(R.id.tv_username);
			tv_username.setText(cname);

			this.tv_userInfo=(TextView) findViewById(R.id.tv_userInfo);
			tv_userInfo.setText(cuserInfo);

			this.tv_juli=(TextView) findViewById(R.id.tv_juli);
			// A missing or empty distance hides both the distance text and its icon.
			if(juli!=null && !juli.equals("")){
				tv_juli.setText(juli);
			}else{
				tv_juli.setVisibility(View.GONE);
				findViewById(R.id.juliimg).setVisibility(View.GONE);
			}

			this.tv_position = (TextView) findViewById(R.id.tv_position);
			// In these two flows the position shows a prompt text that checkInput treats as "no
			// job chosen" until the dialog callback writes a job name.
			if(flag !=null && (flag.equals("SearchResultAct") || flag.equals("Talent"))){
				tv_position.setText("请选择职位");
				if(jobselectListener == null){
					jobselectListener = new JobListSelectDailog.JobselectListener() {
						@Override
						public void refreshActivity(String relParm) {
							// relParm: bcid;resumestate;jobid;job name
							String[] rt = relParm.split(";");
							// These parsed values replace the ones from the Intent; at submit,
							// bcid decides between updating and creating the relation.
							// Integer.valueOf throws if the second field is not numeric.
							bcid = rt[0];
							resumestate =Integer.valueOf(rt[1]);
							jobid = rt[2];
							tv_position.setText(rt[3]);
						}
					};
				}
				tv_position.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
				// The dialog is created lazily once and reused on later clicks; it is anchored to
				// the bottom, full width and 600 px tall.
				if(jobdialog==null){
					jobdialog=new JobListSelectDailog(InviteAct.this,jobselectListener,buserid,cuserid);
					Window mWindow = jobdialog.getWindow();
					WindowManager.LayoutParams p = mWindow.getAttributes();
					mWindow.setAttributes(p);
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, 600);
					mWindow.setWindowAnimations(R.style.popWindow_animation);
					jobdialog.setCanceledOnTouchOutside(true);
					jobdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							
						}
					});
				}
				jobdialog.show();			
				}			
				});
			}else{
				tv_position.setText(position);
			}
			

			iv_open_date = (ImageView)findViewById(R.id.iv_open_date);
			this.showDate = (EditText) findViewById(R.id.tv_select_date);
			this.showDate.setText(initEndDateTime);	
			this.showDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each click builds a new picker seeded with initEndDateTime (activity
					// creation time), not with the field's current text; the picker writes its
					// result into showDate.
					DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(InviteAct.this,initEndDateTime);
					dateTimePicKDialog.dateTimePicKDialog(showDate);
				}
			});	
			
			btn_submit=(Button) findViewById(R.id.btn_submit);
			btn_submit.setOnClickListener(inviteSubmit);
			
			readuserheadimg();
			
			gobackimg=(ImageView)findViewById(R.id.gobackimg);
			gobackimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			// Looks up an existing invitation by candidate and job; a null, empty or "0" reply
			// leaves the defaults. inviteid is assigned only here.
			if(isupdate){
				String invitationstr = helper.getInvitaByCon(cuserid, jobid);
				if(invitationstr!=null && !invitationstr.equals("") && !invitationstr.equals("0")){
					try{
						JSONObject obj = new JSONObject(invitationstr);
						et_address.setText(obj.optString("address"));
						// Moves the caret to the end of the prefilled address.
						et_address.setSelection(et_address.getText().length());
						content_name.setText(obj.optString("bname"));
						content_telephone.setText(obj.optString("phonenum"));
						showDate.setText(obj.optString("invitationdate"));
						inviteid=obj.optString("id");
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("invite error  :" + e.getMessage());
		}
	}

	/**
	 * Resets the date fields to today and writes them to showDate in yyyy-MM-dd form.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
	}

	private void updateDateDisplay() {
		// Calendar months are zero-based: March 5 gives mMonth 2, written as "03", and day 5 is
		// padded to "05".
		this.showDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * Captures the current hour and minute, which onCreateDialog and onPrepareDialog use as the
	 * time picker's values.
	 */
	private void setTimeOfDay() {
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		updateTimeDisplay();
	}

	private void updateTimeDisplay() {
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;

			updateTimeDisplay();
		}
	};

	/**
	 * Translates message codes into managed dialog ids: SHOW_DATAPICK (0) opens DATE_DIALOG_ID (1)
	 * and SHOW_TIMEPICK (2) opens TIME_DIALOG_ID (3). The constants are compile-time constants, so
	 * they can be used as case labels before their declaration.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			case SHOW_TIMEPICK:
				showDialog(TIME_DIALOG_ID);
				break;
			}
		}
	};
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_TIMEPICK = 2;

	/**
	 * The managed-dialog framework calls this once per id; later shows go only through
	 * onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);

		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					true);

		}
		// Any other id yields no dialog.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;

		}
	}
	View.OnClickListener inviteSubmit = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		if (checkInput()){
			
			
			// A new preview dialog is built on each valid click, showing the same sentence that
			// pushSingleDevieceMessage later sends.
			final Dialog addressDialog = new Dialog(InviteAct.this,R.style.ask_mess_dialog_style);
			addressDialog.setContentView(R.layout.invite_mess_dialog);
			TextView username=(TextView) addressDialog.findViewById(R.id.username);
			username.setText(cname+"你好");
			TextView messContent=(TextView) addressDialog.findViewById(R.id.messContent);
			String content="很高兴联系到你,基于你的信息 邀请你"+showDate.getText()+",到"+et_address.getText()+" 参加面试。";
			messContent.setText(content);
			addressDialog.show();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			LinearLayout linertishi=(LinearLayout) addressDialog.findViewById(R.id.linertishi);
			// The message panel takes 80% of the screen width, for example 1080 px gives 864 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
			linertishi.setLayoutParams(params);
			
			ImageView img_close = (ImageView) addressDialog.findViewById(R.id.img_close);
			
			img_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					addressDialog.dismiss();
				}
			});
			
			TextView yesBtn=(TextView) addressDialog.findViewById(R.id.yesBtn);
			yesBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The relation step comes before the invitation fields are added. A known bcid
					// (non-null and not "-1") only has its resume state set to "2". Otherwise the
					// relation JSON holds just buserid, cuserid, jobid, applytype and resumestate.
					addressDialog.dismiss();
					Map<String, String> map = new HashMap<String, String>();
					map.put("buserid", buserid);
					map.put("cuserid", cuserid);
					map.put("jobid", jobid);
					if(bcid != null && !bcid.equals("-1")){
						helper.updateResumestate(bcid, "2");
					}else{
						map.put("applytype", "manual");
						map.put("resumestate", "2");
						JSONObject ob = new JSONObject(map);
						helper.addBcRelation(ob.toString());
					}
					map.put("cname", tv_username.getText().toString());
					map.put("bname", content_name.getText().toString());
					map.put("invitationdate", showDate.getText().toString());
					map.put("phonenum", content_telephone.getText().toString());
					map.put("address", et_address.getText().toString());
					map.put("status", "Y");
					// For a new invitation inviteid is still null, because only the isupdate
					// lookup assigns it.
					map.put("inviteid", inviteid);
					JSONObject obj = new JSONObject(map);
					helper.saveInvitation(obj.toString());
					SimpleToast simpleToast = new SimpleToast(
							InviteAct.this,"邀请成功");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
					// Uses the device token passed in as the "tokenid" extra.
					pushSingleDevieceMessage();
					finish();
					// When editing, the ComeYesorNoAct instance held in its static field is closed
					// as well.
					if(isupdate){
						ComeYesorNoAct.activity.finish();
					}
				}
			});
			
			
		}
	}
};
	
	/**
	 * Checks, in order, job, date, address, contact name, phone and resumestate. The first failure
	 * shows one centred toast and returns false. The literal "请输入" counts as empty, and a
	 * resumestate of 3 or more is rejected, for example 3 from the job dialog.
	 */
	public boolean checkInput(){
		String jobname = this.tv_position.getText().toString();
		String bname = content_name.getText().toString();
		String datetime = showDate.getText().toString();
		String address = et_address.getText().toString();
		String phone = content_telephone.getText().toString();
		boolean isTrue=false;
		if(jobname!=null && !"".equals(jobname) && !"请选择职位".equals(jobname)){
			if(datetime!=null && !"".equals(datetime)){
				if(!"请输入".equals(address) && !"".equals(address)){
					if(!"".equals(bname) && !"请输入".equals(bname)){
						if(!"".equals(phone) && !"请输入".equals(phone)){
							if(resumestate==null ||resumestate<3){
								isTrue=true;
							}else{
								SimpleToast simpleToast = new SimpleToast(
										InviteAct.this, "已经对该应聘者发送过面试邀请");
								simpleToast.setGravity(Gravity.CENTER, 0, 0);
								simpleToast.show();
							}
						}else{
							SimpleToast simpleToast = new SimpleToast(
									InviteAct.this, "联系人电话不能为空");
							simpleToast.setGravity(Gravity.CENTER, 0, 0);
							simpleToast.show();
						}
					}else{
						SimpleToast simpleToast = new SimpleToast(
								InviteAct.this, "联系人不能为空");
						simpleToast.setGravity(Gravity.CENTER, 0, 0);
						simpleToast.show();
					}
				}else{
					SimpleToast simpleToast = new SimpleToast(
							InviteAct.this, "面试地点不能为空");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
				}				
			}else{
				SimpleToast simpleToast = new SimpleToast(
						InviteAct.this, "面试时间不能为空");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			}		
		}else{
			SimpleToast simpleToast = new SimpleToast(
					InviteAct.this, "职位不能为空");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		}
		return isTrue ;		
	}
	
	/**
	 * Builds the push payload with the access id from Conf, the token from the Intent, and the
	 * same invitation sentence that the preview dialog shows.
	 */
	public void pushSingleDevieceMessage(){
		String content = "很高兴联系到你,基于你的信息 邀请你"+showDate.getText().toString()+",到"+et_address.getText().toString()+" 参加面试。";
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_id", String.valueOf(Conf.ACCESS_ID));
		map.put("secret_key", "YOUR_SECRET_KEY");
		map.put("token", this.tokenid);
		map.put("content", content);
		map.put("title", "找工神器");
		JSONObject obj = new JSONObject(map);
		helper.pushSingleDeviceMessage(obj.toString());
		
	}
	/**
	 * Loads the head image from ALBUM_PATH only when a name is given (not empty and not the
	 * literal "null") and the file exists; otherwise the layout's default image stays.
	 */
	private void readuserheadimg(){
		if(headimg!=null && !headimg.equals("") && !headimg.equals("null")){
			File sdcardheadimg = new File(ALBUM_PATH + headimg);	
			if (sdcardheadimg.exists()) {
				try {
					Bitmap sdcardbm = BitmapFactory.decodeFile(ALBUM_PATH+ headimg);
					
					Drawable drawable = new BitmapDrawable(sdcardbm);
					this.userhead_img.setImageDrawable(drawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
	}
}
