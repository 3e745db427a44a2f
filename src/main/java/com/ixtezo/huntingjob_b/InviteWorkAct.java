/*
 * Collects the details of an interview or hiring invitation for one candidate and passes them on
 * to EmployActivity as intent extras. onCreate reads the employer ids from the "hunttingjobinfo"
 * preferences and the candidate and job ids from the intent, binds the views, loads the candidate
 * profile through MyWebServiceHelper, and then tries to show a cached avatar file. When the launch
 * flag is "SearchResultAct" or "Talent", the position is picked in a JobListSelectDailog whose
 * callback rewrites bcid, resumestate and jobid; otherwise the intent's jobname is shown. The
 * store is chosen from a PositionPopulWindow filled with the company's shop names, and submit runs
 * checkInput before forwarding every field.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixtezo.huntingjob_b.dialog.JobListSelectDailog;
import com.ixtezo.huntingjob_b.populWindow.PositionPopulWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 邀约面试
public class InviteWorkAct extends Activity {
	/**
	 * Web-service client used here for the candidate profile lookup and for the company's shop
	 * list.
	 */
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	/**
	 * Avatar cache folder; headimg is appended with no separator, so it must be a bare file name.
	 */
	private final static String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/down_yuantou/";
	// 获得传递过来的参数
	private ImageView gobackimg;
	private String buserid;
	private String cname;
	private String companyid;
	/**
	 * The "0" defaults are overwritten in onCreate by getStringExtra, which yields null when the
	 * extra is absent.
	 */
	private String jobid = "0";
	private String cuserid;
	private String jobname;
	private String headimg;
	private String bcid = "0";
	/**
	 * Selects the position mode: "SearchResultAct" or "Talent" enables the job picker, any other
	 * value shows the passed jobname.
	 */
	private String flag = "";
	private JobListSelectDailog jobdialog;
	private String position;
	private Dialog dialog;
	private ImageView userhead_img;
	private TextView tv_username;
	private TextView tv_userInfo;
	private TextView tv_position;
	private TextView tv_juli;
	private RelativeLayout rl_store;
	/**
	 * Changed only by the job picker callback; a value of 5 or more makes checkInput refuse
	 * submission.
	 */
	private Integer resumestate = 0;
	private TextView tv_userheadimg;
	private String inviteid;
	private boolean isupdate;

	/**
	 * Pattern gives year, month and day followed by Chinese unit characters, then a 24-hour HH:mm
	 * time.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Evaluated once, when the activity instance is constructed, so it holds the creation time and
	 * not the time of a later click.
	 */
	private String initEndDateTime = format.format(new Date()); // 显示当前时间

	// 初始化控件
	private EditText et_address;
	private EditText content_telephone;
	private EditText content_name;
	private ImageView iv_open_date; // 选择日期
	private EditText showDate; // 显示入职日期
	private TextView content_store; // 入职门店
	private Button btn_submit; // 确认按钮

	/**
	 * Ids for the managed showDialog, onCreateDialog and onPrepareDialog dialogs.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 3;

	/**
	 * Message codes handled by dateandtimeHandler, which maps them to the dialog ids above.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_TIMEPICK = 2;
	private int mYear;
	/**
	 * Zero-based month as returned by Calendar.MONTH; display code adds 1.
	 */
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private PositionPopulWindow shopPopuWindow; // 职位PopupWindow

	private PositionPopulWindow.PopulListItemLisenter shopListener;

	private JobListSelectDailog.JobselectListener jobselectListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup shares one try block, so an exception prints a message and skips every later
		// step, leaving those listeners unattached.
		try {
			final Calendar c = Calendar.getInstance();
			setContentView(R.layout.invite_work_info);
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			// 读取缓存数据
			SharedPreferences settings = getSharedPreferences("hunttingjobinfo",
					MODE_PRIVATE);
			// Empty strings are stored when the preferences have no saved ids.
			buserid = settings.getString("buserid", "");
			companyid = settings.getString("companyid", "");

			cuserid = getIntent().getStringExtra("cuserid");
			jobid = getIntent().getStringExtra("jobid");
			jobname = getIntent().getStringExtra("jobname");
			bcid = getIntent().getStringExtra("bcid");
			flag = getIntent().getStringExtra("flag");

			// 控件初始化
			et_address = (EditText) findViewById(R.id.et_address);
			content_store = (TextView) findViewById(R.id.content_store);
			content_telephone = (EditText) findViewById(R.id.content_telephone);
			content_name = (EditText) findViewById(R.id.content_name);
			userhead_img = (ImageView) findViewById(R.id.userheadimg);
			tv_username = (TextView) findViewById(R.id.tv_username);
			rl_store = (RelativeLayout) findViewById(R.id.rl_store);
			tv_username.setText(cname);
			tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
			tv_userheadimg = (TextView) findViewById(R.id.tv_userheadimg);
			tv_position = (TextView) findViewById(R.id.tv_position);

			// 如果是从简历库中进来的
			if ((flag != null)
					&& (flag.equals("SearchResultAct") || flag
							.equals("Talent"))) {
				if (jobselectListener == null) {
					jobselectListener = new JobListSelectDailog.JobselectListener() {

						@Override
						public void refreshActivity(String relParm) {
							// 格式: bcid;resumestate;jobid;职位名称
							String[] rt = relParm.split(";");
							bcid = rt[0];
							resumestate = Integer.valueOf(rt[1]);
							jobid = rt[2];
							tv_position.setText(rt[3]);
						}

					};
				}

				// Placeholder text that checkInput treats the same as an empty position.
				tv_position.setText("请选择职位");
				tv_position.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Created lazily on the first click and then reused, so the dialog keeps
						// the buserid and cuserid it was built with.
						if (jobdialog == null) {
							jobdialog = new JobListSelectDailog(
									InviteWorkAct.this, jobselectListener,
									buserid, cuserid);
							Window mWindow = jobdialog.getWindow();
							// Attributes are read and written back unchanged; the window is then
							// docked at the bottom at full width and 600 pixels high.
							WindowManager.LayoutParams p = mWindow
									.getAttributes(); // 获取对话框当前的参数值
							mWindow.setAttributes(p);
							mWindow.setGravity(Gravity.BOTTOM);
							mWindow.setLayout(LayoutParams.MATCH_PARENT, 600);
							mWindow.setWindowAnimations(R.style.popWindow_animation);
							jobdialog.setCanceledOnTouchOutside(true);
							jobdialog
									.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {

										}
									});
						}
						jobdialog.show();
					}
				});

			} else {
				tv_position.setText(jobname);
			}

			// 选择时间的ImageButton
			iv_open_date = (ImageView) findViewById(R.id.iv_open_date);

			// 初始化View
			showDate = (EditText) findViewById(R.id.tv_select_date);
			showDate.setText(initEndDateTime);
			showDate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each click builds a new picker seeded with initEndDateTime, not with the
					// text currently in the field.
					DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
							InviteWorkAct.this, initEndDateTime);
					dateTimePicKDialog.dateTimePicKDialog(showDate);

				}
			});

			btn_submit = (Button) findViewById(R.id.btn_submit);
			btn_submit.setOnClickListener(inviteSubmit);

			gobackimg = (ImageView) findViewById(R.id.gobackimg);
			gobackimg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

			// 根据userid获取用户信息
			if (cuserid != null && !"".equals(cuserid)) {
				getUserData(cuserid);
			}

			// 查看个人头像图片是否存在
			readuserheadimg();

			// 点击选择店铺
			rl_store.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					initPopupWindow(v);
				}
			});

		} catch (Exception e) {
			System.out.println("invite error  :" + e.getMessage());
		}

	}

	// 用户信息
	private void getUserData(String userid) {
		JSONObject obj;
		try {
			// A null result or the string "0" is treated as no profile, leaving the name and info
			// views as they were.
			String result = helper.getCuserinfoById(userid);
			if (result != null && !"0".equals(result)) {
				obj = new JSONObject(result);
				tv_username.setText(obj.getString("cname"));
				// For an age of 25, a height of 170 and a weight of 60, the line reads sex, then
				// 25 with the years unit, height 170cm and weight 60kg, separated by runs of
				// spaces.
				tv_userInfo.setText(obj.getString("csex") + " "
						+ obj.getString("cage") + "岁    " + "身高"
						+ obj.getString("cheight") + "cm   " + "体重"
						+ obj.getString("cweight") + "kg ");

				// getString throws when a key is missing; the catch then keeps whatever views were
				// already set and leaves headimg null.
				headimg = obj.getString("userheadimg");

			}
		} catch (Exception e) {
			System.out.println("JSONException  error :" + e.getMessage());
		}
	}

	// 用来初始化时间
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
	}

	private void updateDateDisplay() {
		// Builds year-MM-dd with zero padding: mMonth 2 and mDay 5 give "-03-05", since Calendar
		// months start at 0.
		showDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked values so that onPrepareDialog reopens the picker at the same
			// date.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	// 选择时间start
	private void setTimeOfDay() {
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		updateTimeDisplay();
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Keeps the chosen time so that onPrepareDialog can restore it the next time the
			// dialog is shown.
			mHour = hourOfDay;
			mMinute = minute;
			updateTimeDisplay();
		}
	};

	private void updateTimeDisplay() {
	}

	// 选择时间end

	Handler dateandtimeHandler = new Handler() {
		// Message codes other than SHOW_DATAPICK and SHOW_TIMEPICK are ignored.
		public void handleMessage(android.os.Message msg) {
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

	// 显示日期对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		// The framework calls this once per id and caches the result; an unknown id returns null.
		AlertDialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(InviteWorkAct.this, mTimeSetListener,
					mHour, mMinute, true);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every display of a cached dialog, so it pushes the latest stored date or
		// time into it.
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		}
	}

	// 邀约面试提交(确定事件)
	OnClickListener inviteSubmit = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Navigation happens only after every field passes checkInput; all values are sent as
			// strings.
			if (checkInput()) {
				Intent intent = new Intent(InviteWorkAct.this,
						EmployActivity.class);
				intent.putExtra("jobid", jobid);
				intent.putExtra("cuserid", cuserid);
				// The date is forwarded as the text shown in the field, in whatever format that
				// text currently has.
				intent.putExtra("entry_sysdate", showDate.getText().toString());
				intent.putExtra("entry_address", et_address.getText()
						.toString());
				intent.putExtra("entry_phone", content_telephone.getText()
						.toString());
				intent.putExtra("entry_contact", content_name.getText()
						.toString());
				intent.putExtra("content_store", content_store.getText()
						.toString());
				intent.putExtra("bcid", bcid);
				startActivity(intent);
			}

		}
	};

	/**
	 * 检查输入内容
	 */
	public boolean checkInput() {
		// This local flag shadows the launch-mode field of the same name.
		boolean flag = false;
		SimpleToast simpleToast;

		String jobname = tv_position.getText().toString();
		String bname = content_name.getText().toString();
		String datetime = showDate.getText().toString();
		String address = et_address.getText().toString();
		String phone = content_telephone.getText().toString();

		// Checks run in a fixed order and only the first failure shows a centered toast, so an
		// empty address together with an empty phone reports only the address.
		if ((jobname == null || "".equals(jobname)||"请选择职位".equals(jobname))) {
			simpleToast = new SimpleToast(this, "职位不能为空");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		} else if (datetime == null || "".equals(datetime)) {
			simpleToast = new SimpleToast(this, "入职时间不能为空");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		} else if (("请输入".equals(address) || "".equals(address))) {
			simpleToast = new SimpleToast(this, "入职地点不能为空");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		} else if ("".equals(bname) || "请输入".equals(bname)) {
			simpleToast = new SimpleToast(this, "联系人不能为空");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		} else if (("".equals(phone) || "请输入".equals(phone))) {
			simpleToast = new SimpleToast(this, "联系人电话不能为空");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		} else if (resumestate != null && resumestate >= 5) {
			simpleToast = new SimpleToast(this, "已经对该应聘者发送过录用通知");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		} else {
			flag = true;
		}

		return flag;
	}

	// 初始化popupWindow
	private void initPopupWindow(View parent) {
		if (shopListener == null) {
			shopListener = new PositionPopulWindow.PopulListItemLisenter() {

				@Override
				public void refreshText(String str) {
					content_store.setText(str);
				}
			};
		}

		// A new popup is built on every click and the shop list is fetched again; the current
		// store text is passed so the popup can mark it, and "shopname" is the key it uses.
		shopPopuWindow = new PositionPopulWindow(InviteWorkAct.this,
				shopListener, getShopInfo(companyid), content_store.getText()
						.toString(), "shopname");
		shopPopuWindow.setAnimationStyle(R.style.popWindow_animation);
		shopPopuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public String[] getShopInfo(String companyid) {
		List<String> list = new ArrayList<String>();
		String shopstr;
		try {
			// The empty first argument is passed unchanged; the reply is parsed as a JSON array of
			// objects, each carrying a "shopname".
			shopstr = helper.getListShopByStr("", companyid);
			if (shopstr != null && !shopstr.equals("")) {
				JSONArray jsonArray = new JSONArray(shopstr);
				for (int j = 0; j < jsonArray.length(); j++) {
					list.add(jsonArray.getJSONObject(j).getString("shopname"));
				}
			}
		} catch (Exception e) {
			// On a parse or network failure the names collected so far are still returned, and a
			// null or empty reply gives an empty array.
			System.out.println(" error  :" + e.getMessage());
		}

		return list.toArray(new String[0]);

	}

	private void readuserheadimg() {
		// The literal "null" is excluded because a JSON null read through getString comes back as
		// that text.
		if (headimg != null && !headimg.equals("") && !headimg.equals("null")) {
			File sdcardheadimg = new File(ALBUM_PATH + headimg);
			// Only an already cached file is shown; nothing is downloaded, so the default image
			// stays when the file is absent.
			if (sdcardheadimg.exists()) {
				try {
					Bitmap sdcardbm = BitmapFactory.decodeFile(ALBUM_PATH
							+ headimg);
					Drawable drawable = new BitmapDrawable(sdcardbm);
					userhead_img.setImageDrawable(drawable);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}
}
