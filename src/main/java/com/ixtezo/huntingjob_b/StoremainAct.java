package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMConnectionListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.ixtezo.huntingjob_b.adapter.MyPageviewAdapter;
import com.ixtezo.huntingjob_b.chatActivity.ChatActivity;
import com.ixtezo.huntingjob_b.chatActivity.ChatAllHistoryActivity;
import com.ixtezo.huntingjob_b.custom.MyImgScroll;
import com.ixtezo.huntingjob_b.dialog.UploadPicDialog;
import com.ixtezo.huntingjob_b.domain.InviteMessage;
import com.ixtezo.huntingjob_b.tools.CircularImage;
import com.ixtezo.huntingjob_b.tools.ImageLoader;
import com.ixtezo.huntingjob_b.util.Changliang;
import com.ixtezo.huntingjob_b.util.UpdateManager;
import com.ixtezo.huntingjob_b.util.UploadImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class StoremainAct extends Activity {
	/**
	 * The avatar cache directory. Every avatar file read or written must resolve inside it.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/down_yuantou/";
	/**
	 * Request codes for the avatar flow. Other literal codes (601, 603, 605, 608, 905, 910) are
	 * handled directly in onActivityResult.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int IMAGE_REQUEST_CODE = 3;

	public MyWebServiceHelper myWebServiceHelper = new MyWebServiceHelper();

	private Activity bumainactivity;

	private TextView tv_percent_hour;
	private TextView degreecomplettv, accquantitytv;
	private TextView realnametv, buinfotitletv, shopaddresstv;
	private LinearLayout modiftv, Linearpublish, Linearsearchpeople,
			LinearShareInfo;
	private ImageView setupiv;

	private ImageView userheadvw;
	private SharedPreferences settings;
	private SharedPreferences.Editor weleditor;

	private Matrix matrix = new Matrix();
	private int offSet;
	private int bmWidth;

	private List<View> chulipagerlists = new ArrayList<View>();

	private TextView daichulipageText, yichulipageText;
	private ViewPager chuliPager;
	private ImageView imageView;
	private Bitmap cursor;
	private int currentItem = 0;
	private MyPageviewAdapter chuliAdapter;
	private View yichuliView, daichuliView;
	/**
	 * 1 means the next onResume reloads main data. 0 means it runs checkLoadorNo instead.
	 */
	private int logrettype = 0;
	private boolean firstdownload = true;
	String imgPath = "/sdcard/zgsqmg/headimg.jpg";

	private UploadImage uploadimg = new UploadImage();
	private String bmobilenum = "";

	private RelativeLayout rlnewresume, rlwaitinvitation, rlwaitnotice,
			rl_hiring;
	private TextView tvcountnewresume, tvcountwaitinvitation, tvcountwaitnotice;
	private RelativeLayout rlbowseresume, rlconfirminvitation, rlinterview,
			rlconfirmnotice, rlisentry, rl_downjob;
	private TextView tvcountbrowseresume, tvcountconfirminvitation,
			tvcountinterview, tvcountconfirmnotice, tvcountisentry,
			tvdownjobcount, tvcountjob;

	private NewMessageBroadcastReceiver msgReceiver;

	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;

	Message pushMessage = null;

	private UploadPicDialog uploadPicDialog;

	private String buserid;
	private String companyid;
	private String companycode;
	private String companyname;

	private TextView inputitletv;
	private String brealname;
	private String bposition;
	private String userheadpath;
	private File sdcardheadimg;
	private String bucheckstate;
	private boolean degreecomplet = false;

	Dialog progressdialog;


	private static Toast mToast;

	private static Handler mHandler = new Handler();

	private TextView conversationsUnreadText;
	private String comaddress;

	public static ScrollView sv_main;

	private Animation animation;

	private static Runnable hideToastRunnable = new Runnable() {
		public void run() {
			mToast.cancel();
		}

	};

	/**
	 * One Toast is reused. Each call cancels the pending hide, so the hide happens duration ms
	 * after the latest call. Example: calls at 0 s and 1 s with 2000 hide the toast at 3 s. The
	 * Toast is created only on the first call, using that call's context.
	 */
	public static void showToast(Context mContext, String text, int duration) {

		mHandler.removeCallbacks(hideToastRunnable);

		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		}

		mHandler.postDelayed(hideToastRunnable, duration);
		mToast.show();
	}

	private long exitTime = 0;
	List<View> items;
	String[] ads;
	LinearLayout ovalLayout;
	MyImgScroll viewpager;
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

	private UpdateManager manager = new UpdateManager(StoremainAct.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State saved after an account removal or a login conflict restarts at MainActivity
		// without building this screen. Receivers are therefore never registered on this path,
		// which onDestroy tolerates.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean(
						"account_removed", false)) {
			HuntingjobApplication.getInstance().logout();
			finish();
			startActivity(new Intent(this, MainActivity.class));
			return;
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, MainActivity.class));
			return;
		}
		// The progress dialog is created before the layout and is dismissed by getdataHandler once
		// getData reports back.
		showProgress();
		progressdialog.show();
		setContentView(R.layout.storemain_layout);
		sv_main = (ScrollView) findViewById(R.id.sv_main);
		// Must run before initview, because the pager listener set there uses offSet and bmWidth
		// computed here.
		InitImageView();
		InitTextView();
		bumainactivity = this;
		settings = getSharedPreferences("hunttingjobinfo", Activity.MODE_PRIVATE);
		bmobilenum = settings.getString("bmobilenum", "0");
		viewpager = (MyImgScroll) findViewById(R.id.viewpager);
		ovalLayout = (LinearLayout) findViewById(R.id.viewGroup);

		initview();
		initEasemobchat();
		getActivityList();
		// ads is rebuilt from the filled listMap. Index i of ads must match entry i of listMap,
		// because initViewPager reads both by the same index.
		ads = new String[listMap.size()];
		for (int i = 0; i < listMap.size(); i++) {
			String imgname = listMap.get(i).get("webpath").toString();
			ads[i] = imgname;
		}

		initViewPager();
		viewpager.start(this, items, 4000, ovalLayout, R.layout.ad_bottom_item,
				R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
		final SharedPreferences.Editor editorn = settings.edit();
		// One message is obtained for the push registration result, and whichever callback runs
		// sends it.
		pushMessage = new HandlerExtension(this).obtainMessage();
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.w("TPush", "+++ register push sucess. token:" + data); 
						pushMessage.obj = "+++ register push sucess. token:"
								+ data; pushMessage.sendToTarget(); 
						// The push token is stored as "token" in hunttingjobinfo.
						editorn.putString("token", data.toString()); editorn.commit();
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.w("TPush",
								"+++ register push fail. token:" + data
										+ ", errCode:" + errCode + ",msg:"
										+ msg);
								pushMessage.obj = "+++ register push fail. token:"
										+ data
										+ ", errCode:"
										+ errCode
										+ ",msg:" + msg;
								pushMessage.sendToTarget();
							}
						});
        
		// Update-check failures are ignored so that they never stop the main screen from opening.
		try{
			manager.autoCheckUpdate();
		}catch(Exception e){
			
		}
		
		sv_main.smoothScrollTo(0, 0);
	}

	private void initview() {
		degreecomplettv = (TextView) findViewById(R.id.degreecomplettv);
		accquantitytv = (TextView) findViewById(R.id.accquantitytv);
		// Cleared so that running initview again does not add the two pages a second time.
		chulipagerlists.clear();
		settings = getSharedPreferences("hunttingjobinfo", Activity.MODE_PRIVATE);
		bmobilenum = settings.getString("bmobilenum", "0");
		realnametv = (TextView) findViewById(R.id.realnametv);
		buinfotitletv = (TextView) findViewById(R.id.buinfotitletv);
		shopaddresstv = (TextView) findViewById(R.id.shopaddresstv);
		userheadvw = (ImageView) findViewById(R.id.btuhead_img);
		tv_percent_hour = (TextView) findViewById(R.id.tv_percent_hour);
		imageLoader = new ImageLoader(getApplicationContext());
		btuhead_img = (ImageView) findViewById(R.id.btuhead_img);
		btuhead_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		modiftv = (LinearLayout) findViewById(R.id.modiftv);
		modiftv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(StoremainAct.this, "modify_event_id", "修改资料", 1);
				Intent intent = new Intent(bumainactivity,
						PerfectCompanyInfoAct.class);
				intent.putExtra("buserid", buserid);
				intent.putExtra("companyid", companyid);
				intent.putExtra("companycode", companycode);
				intent.putExtra("degreecomplet", degreecomplet);
				// Request code 701 has no branch of its own in onActivityResult; only the common
				// logrettype assignment applies.
				bumainactivity.startActivityForResult(intent, 701);
			}
		});

		chuliPager = (ViewPager) findViewById(R.id.contactviewPager);
		daichulipageText = (TextView) findViewById(R.id.daichulipageText);
		yichulipageText = (TextView) findViewById(R.id.yichulipageText);

		Linearpublish = (LinearLayout) findViewById(R.id.linear_publish);
		Linearpublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(StoremainAct.this, "publish_event_id", "发布新招聘", 1);
				Intent nintent = new Intent(bumainactivity,
						ZPThirdStepActivity.class);
				startActivityForResult(nintent, 0);
			}
		});

		setupiv = (ImageView) findViewById(R.id.setupiv);
		setupiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mintent = new Intent(bumainactivity, SetupAct.class);
				startActivityForResult(mintent, 601);
			}
		});

		LayoutInflater inflater = this.getLayoutInflater();
		yichuliView = inflater.inflate(R.layout.yichuli_layout, null);
		daichuliView = inflater.inflate(R.layout.daichuli_layout, null);
		// Page 0 is daichuliView and page 1 is yichuliView. The tab listeners and onPageSelected
		// rely on this order.
		chulipagerlists.add(daichuliView);
		chulipagerlists.add(yichuliView);

		chuliAdapter = new MyPageviewAdapter(chulipagerlists);
		chuliPager.setAdapter(chuliAdapter);
		chuliPager.setCurrentItem(currentItem);
		// The cursor slides by offSet * 2 + bmWidth, which is half the screen width. Example:
		// width 1080 and bmWidth 200 give offSet 170, so the slide is 540 px.
		chuliPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2
								+ bmWidth, 0, 0, 0);
						daichulipageText.setTextColor(Color
								.parseColor("#6fb4bc"));
						yichulipageText.setTextColor(Color.parseColor("#9e9e9e"));
					}
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2
								+ bmWidth, 0, 0);
						daichulipageText.setTextColor(Color
								.parseColor("#9e9e9e"));
						yichulipageText.setTextColor(Color.parseColor("#6fb4bc"));
					}
					break;
				default:
					break;
				}
				// Updated only after the switch, because the cases above compare against the
				// previous page.
				currentItem = arg0;
				animation.setDuration(300);
				animation.setFillAfter(true);
				imageView.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Replaces the listeners set in InitTextView. Both select the same page.
		daichulipageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chuliPager.setCurrentItem(0);
			}
		});

		yichulipageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chuliPager.setCurrentItem(1);
			}
		});

		Linearsearchpeople = (LinearLayout) findViewById(R.id.linear_searchpeople);
		Linearsearchpeople.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(StoremainAct.this, "search_people_event_id", "主动搜人", 1);
				Intent intent = new Intent(StoremainAct.this,
						SearchingPeoplenAct.class);
				intent.putExtra("buserid", buserid);
				startActivityForResult(intent, 0);
			}
		});

		LinearShareInfo = (LinearLayout) findViewById(R.id.linear_shareInfo);
		LinearShareInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(StoremainAct.this, "share_event_id", "共享信息", 1);
				Intent intent = new Intent(StoremainAct.this,
						ShareInfoAct.class);
				intent.putExtra("buserid", buserid);
				startActivityForResult(intent, 0);
			}
		});
		rl_hiring = (RelativeLayout) daichuliView.findViewById(R.id.rl_hiring);
		rl_hiring.setOnClickListener(hiringListener);

		rl_downjob = (RelativeLayout) yichuliView
				.findViewById(R.id.rl_downjob);
		rl_downjob.setOnClickListener(downjobListener);

		rlnewresume = (RelativeLayout) daichuliView
				.findViewById(R.id.rl_newresume);
		rlnewresume.setOnClickListener(newresumeListener);

		rlbowseresume = (RelativeLayout) yichuliView
				.findViewById(R.id.rl_browseresume);
		rlbowseresume.setOnClickListener(browseresumeListener);

		rlwaitinvitation = (RelativeLayout) daichuliView
				.findViewById(R.id.rl_waitinvitation);
		rlwaitinvitation.setOnClickListener(waitinvitationListener);

		rlconfirminvitation = (RelativeLayout) yichuliView
				.findViewById(R.id.rl_confirminvitation);
		rlconfirminvitation.setOnClickListener(confirminvitationListener);

		rlinterview = (RelativeLayout) yichuliView
				.findViewById(R.id.rl_interview);
		rlinterview.setOnClickListener(interviewListener);

		rlwaitnotice = (RelativeLayout) daichuliView
				.findViewById(R.id.rl_waitnotice);
		rlwaitnotice.setOnClickListener(waitnoticeListener);

		rlconfirmnotice = (RelativeLayout) yichuliView
				.findViewById(R.id.rl_confirmnotice);
		rlconfirmnotice.setOnClickListener(confirmnoticeListener);

		rlisentry = (RelativeLayout) yichuliView.findViewById(R.id.rl_isentry);
		rlisentry.setOnClickListener(isentryListener);

		tvcountjob = (TextView) daichuliView.findViewById(R.id.tv_thejob);
		tvdownjobcount = (TextView) yichuliView
				.findViewById(R.id.tv_downjobcount);

		tvcountnewresume = (TextView) daichuliView
				.findViewById(R.id.tv_countnewresume);

		tvcountbrowseresume = (TextView) yichuliView
				.findViewById(R.id.tv_counbrowseresume);

		tvcountwaitinvitation = (TextView) daichuliView
				.findViewById(R.id.tv_countwaitinvitation);
		tvcountconfirminvitation = (TextView) yichuliView
				.findViewById(R.id.tv_countconfirminvitation);
		tvcountinterview = (TextView) yichuliView
				.findViewById(R.id.tv_countinterview);

		tvcountwaitnotice = (TextView) daichuliView
				.findViewById(R.id.tv_countwaitnotice);
		tvcountconfirmnotice = (TextView) yichuliView
				.findViewById(R.id.tv_countconfirmnotice);
		tvcountisentry = (TextView) yichuliView
				.findViewById(R.id.tv_countisentry);

		RelativeLayout rl_unreadmess = (RelativeLayout) daichuliView
				.findViewById(R.id.rl_unreadmess);
		rl_unreadmess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(StoremainAct.this, "unreadmess_event_id", "待回复对话", 1);
				Intent intent = new Intent(StoremainAct.this,
						ChatAllHistoryActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		conversationsUnreadText = (TextView) daichuliView
				.findViewById(R.id.conversationsUnread);

		getData(null);
	}

	public ImageLoader imageLoader;

	public static ImageView btuhead_img;

	private void readuserheadimg() {
		if (userheadpath != null && (!userheadpath.equals(""))) {

			sdcardheadimg = new File(ALBUM_PATH + userheadpath);
			// userheadpath comes from the server response or from getImageToView. Names resolving
			// outside ALBUM_PATH are neither downloaded nor read.
			if (!isInAlbumDir(sdcardheadimg)) {
				return;
			}
			if (!sdcardheadimg.exists()) {
				try {
					String headimgstr = myWebServiceHelper
							.downLoadHeadImg(userheadpath);
					JSONObject jsonObject = new JSONObject(headimgstr);
					String headmgbuf = jsonObject.getString("dowmhdbuffer");
					try {
						byte[] buffer = Base64.decode(headmgbuf);
						Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0,
								buffer.length);
						this.saveFile(bm, userheadpath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Checked again because the download above may have created the file. If the download
			// or decode failed, the avatar view keeps its current image.
			if (sdcardheadimg.exists()) {
				try {
					Bitmap sdcardbm = BitmapFactory.decodeFile(ALBUM_PATH
							+ userheadpath);
					Drawable drawable = new BitmapDrawable(sdcardbm);
					btuhead_img.setImageDrawable(drawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads main data on a background thread and reports to getdataHandler. what 0 means failure
	 * and is posted after a one-second pause; 1 carries the data; 2 carries data for a manual
	 * refresh. With no stored mobile number ("0" or empty), nothing is posted.
	 */
	private void getData(final String type) {
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					if (bmobilenum != null && (!bmobilenum.equals("0"))
							&& (!bmobilenum.equals(""))) {
						JSONObject jsonObject = new JSONObject();

						jsonObject.put("phonenum", bmobilenum);
						String resultstr = myWebServiceHelper
								.getBtermMainData(jsonObject.toString());
						Bundle bundle = new Bundle();
						bundle.putString("resultstr", resultstr);
						if (resultstr == null || resultstr.equals("")
								|| resultstr.equals("0")) {

							SystemClock.sleep(1000);
							message.what = 0;
						} else {
							message.what = 1;
							if (type != null && type.equals("refresh")) {
								message.what = 2;
							}
							message.setData(bundle);
						}
						getdataHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SystemClock.sleep(1000);
					message.what = 0;
					getdataHandler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * An empty string, "0" or "null" is treated as no data. Only the first object of the
	 * "userinfo" array is used. A missing key throws, the catch below skips every field after it,
	 * and the labels already set keep their new values.
	 */
	private void setData(String datastr) {
		if (datastr != null) {
			try {
				if ((!datastr.equals("")) && (!datastr.equals("0"))
						&& (!datastr.equals("null"))) {
					JSONObject rsObject = new JSONObject(datastr);
					String userinfostr = rsObject.optString("userinfo");
					String percentHour = rsObject.optString("percentHour");
					String resumeCount = rsObject.optString("resumeCount");
					JSONArray jsonArray = new JSONArray(userinfostr);
					JSONObject jsobj = jsonArray.getJSONObject(0);
					buserid = jsobj.getString("buserid");
					companyid = jsobj.getString("companyid");
					companycode = jsobj.getString("companycode");
					companyname = jsobj.getString("companyname");
					brealname = jsobj.getString("brealname");
					bposition = jsobj.getString("bposition");
					userheadpath = jsobj.getString("headimgpath");
					bucheckstate = jsobj.getString("bucheckstate");
					comaddress = jsobj.getString("companyaddress");
					degreecomplettv.setText("资料完成度 "
							+ jsobj.getString("degreecomplet"));
					accquantitytv.setText(jsobj.getString("accquantity") + "次");
					shopaddresstv.setText(comaddress);
					realnametv.setText(brealname);
					buinfotitletv.setText(companyname + "•" + bposition);
					SharedPreferences.Editor logeditor=settings.edit();
					logeditor.putString("buserid",buserid);
					logeditor.putString("companyid",companyid);
					logeditor.putString("companycode",companycode);
					logeditor.commit();
					// Profiles below 69% completion are sent to the completion screen
					degreecomplet = Float.parseFloat(jsobj.getString(
							"degreecomplet").replaceAll("%", "")) < Float
							.parseFloat("69");
					System.out.println("uuuuuuuuuuuuuuuuuuuuu" + buserid
							+ "---*****" + companyid + "----*****" + companycode
							+ "-----------" + bucheckstate);
					// At most one screen opens. The completion screen wins over the check-state
					// prompt. Result 609 from 608 exits the app; result 906 from 905 clears the
					// stored login.
					if (degreecomplet) {
						Intent intent = new Intent(bumainactivity,
								PerfectCompanyInfoAct.class);
						intent.putExtra("buserid", buserid);
						intent.putExtra("companyid", companyid);
						intent.putExtra("companycode", companycode);
						intent.putExtra("degreecomplet", degreecomplet);
						bumainactivity
								.startActivityForResult(intent, 608);

					} else if (bucheckstate != null
							&& (bucheckstate.equals("n"))) {
						Intent intent = new Intent(bumainactivity,
								PromptFriendly.class);
						startActivityForResult(intent, 905);
					}
					// startActivityForResult returns at once, so the counters below are still
					// filled in.
					tv_percent_hour.setText(percentHour + "h");

					JSONObject jsonObject = new JSONObject(resumeCount);
					tvcountjob.setText(jsonObject.getString("thejobCount")
							+ "个");
					tvdownjobcount.setText(jsonObject
							.getString("downjobCount") + "个");
					tvcountnewresume.setText(jsonObject
							.getString("newresumeCount")
							+ "份");
					tvcountbrowseresume.setText(jsonObject
							.getString("browseresumeCount") + "份");
					tvcountwaitinvitation.setText(jsonObject
							.getString("waitinvitationCount")
							+ "份");
					tvcountconfirminvitation.setText(jsonObject
							.getString("confirminvitationCount")
							+ "份");
					tvcountinterview.setText(jsonObject
							.getString("interviewCount")
							+ "人");
					tvcountwaitnotice.setText(jsonObject
							.getString("waitnoticeCount")
							+ "份");
					tvcountconfirmnotice.setText(jsonObject
							.getString("confirmnoticeCount") + "份");
					tvcountisentry.setText(jsonObject.getString("isentryCount")
							+ "份");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The avatar is read even when parsing failed, using the userheadpath left from an earlier
		// parse or avatar pick.
		if (!bmobilenum.equals("0")) {
			readuserheadimg();
		}
	}

	private Handler updatemessstateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	/**
	 * Case 2 has no break, so it falls into default, which dismisses the dialog a second time.
	 * Returning false lets Handler.handleMessage run after this callback.
	 */
	private Handler getdataHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressdialog.dismiss();
				
				Toast.makeText(StoremainAct.this, "服务繁忙，请稍候再试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Bundle bundle = msg.getData();
				String resultstr = bundle.getString("resultstr");
				setData(resultstr);
				progressdialog.dismiss();
				break;
			case 2:
				Bundle bundle2 = msg.getData();
				String resultstr2 = bundle2.getString("resultstr");
				setData(resultstr2);
				progressdialog.dismiss();
				Toast.makeText(StoremainAct.this, "刷新成功", Toast.LENGTH_SHORT)
						.show();
			default:
				progressdialog.dismiss();
				break;
			}

			return false;
		}
	});

	/**
	 * The listeners below all use request code 0. On return, onActivityResult only sets
	 * logrettype, so onResume reloads the counters.
	 */
	public View.OnClickListener hiringListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "hiring_event_id", "在招职位", 1);
			Intent intent = new Intent(StoremainAct.this,
					SearchConfirmationAct.class);
			StoremainAct.this.startActivityForResult(intent, 0);
		}
	};

	public View.OnClickListener downjobListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatService.onEvent(StoremainAct.this, "downjob_event_id", "已下架职位", 1);
			Intent intent = new Intent(StoremainAct.this, DownJobAct.class);
			StoremainAct.this.startActivityForResult(intent, 0);
		}
	};


	public View.OnClickListener newresumeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "newresume_event_id", "收到新简历", 1);
			Intent intent = new Intent(StoremainAct.this, NewResumeAct.class);
			StoremainAct.this
					.startActivityForResult(intent, 0);
		}
	};


	public View.OnClickListener browseresumeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "browseresume_event_id", "已浏览简历", 1);
			Intent intent = new Intent(StoremainAct.this,
					BrowseResumeAct.class);
			StoremainAct.this
					.startActivityForResult(intent, 0);
		}
	};

	public View.OnClickListener waitinvitationListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "waitinvitation_event_id", "面试邀请等待确认", 1);
			Intent intent = new Intent(StoremainAct.this,
					WaitInvitationAct.class);
			StoremainAct.this.startActivityForResult(intent, 0);
		}
	};

	public View.OnClickListener confirminvitationListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "confirminvitation_event_id", "已确认的面试邀请", 1);
			Intent intent = new Intent(StoremainAct.this,
					ConfirmInvitationAct.class);
			StoremainAct.this
					.startActivityForResult(intent, 0);
		}
	};

	public View.OnClickListener interviewListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "interview_event_id", "已面试", 1);
			Intent intent = new Intent(StoremainAct.this,
					InterviewAct.class);
			StoremainAct.this.startActivityForResult(intent, 0);
		}
	};

	public View.OnClickListener waitnoticeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "waitnotice_event_id", "录用通知等待确认", 1);
			Intent intent = new Intent(StoremainAct.this, WaitNoticeAct.class);
			StoremainAct.this.startActivityForResult(intent, 0);
		}
	};

	public View.OnClickListener confirmnoticeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "confirmnotice_event_id", "已确认录用通知", 1);
			Intent intent = new Intent(StoremainAct.this,
					ConfirmNoticeAct.class);
			StoremainAct.this.startActivityForResult(intent, 0);
		}
	};

	public View.OnClickListener isentryListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StatService.onEvent(StoremainAct.this, "isentry_event_id", "已确定入职", 1);
			Intent intent = new Intent(StoremainAct.this, IsEntryAct.class);
			StoremainAct.this.startActivityForResult(intent, 0);
		}
	};

	/**
	 * These flags are read back in onCreate to skip rebuilding the screen after a conflict or
	 * account removal.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", isCurrentAccountRemoved);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Receives the chat SDK's ordered new-message broadcast. Messages for the conversation open in
	 * ChatActivity return before abortBroadcast, so lower-priority receivers still get them. All
	 * other messages update the unread label and stop the broadcast.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgId = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);

			System.out.println("11111111111111这里在接收消息");
			if (message != null) {
				System.out.println("消息接收：" + message.getBody());
			}
			// Messages for the chat currently open are left to ChatActivity
			if (ChatActivity.activityInstance != null) {
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					if (message.getTo().equals(
							ChatActivity.activityInstance.getToChatUsername()))
						return;
				} else {
					if (from.equals(ChatActivity.activityInstance
							.getToChatUsername()))
						return;
				}
			}


			updateUnreadLabel();
			abortBroadcast();
			System.out.println("aaaaaaaaaaaaaaaaaaaaaa11111111111111111111111111111111");
		}
	}
	/**
	 * All three receivers use priority 3. A broadcast aborted here never reaches receivers with a
	 * lower priority. setAppInited is called last, after every receiver and listener is attached.
	 */
	private void initEasemobchat() {
				msgReceiver = new NewMessageBroadcastReceiver();
				IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
						.getNewMessageBroadcastAction());
				intentFilter.setPriority(3);
				registerReceiver(msgReceiver, intentFilter);

				IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
						.getInstance().getAckMessageBroadcastAction());
				ackMessageIntentFilter.setPriority(3);
				registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

				IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager
						.getInstance().getCmdMessageBroadcastAction());
				cmdMessageIntentFilter.setPriority(3);
				registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);

				EMContactManager.getInstance().setContactListener(new MyContactListener());
				EMChatManager.getInstance().addConnectionListener(
						new MyConnectionListener());
				EMGroupManager.getInstance().addGroupChangeListener(
						new MyGroupChangeListener());

				EMChat.getInstance().setAppInited();
	}
	/**
	 * On the very first launch (fircount 0) the welcome screen opens and the login check is
	 * skipped for this pass. The welcome result (910) then opens LoginAct.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "主页");   
		int islogin = 0;
		// settings temporarily points at phoneshardinfo. Both branches below point it back at
		// hunttingjobinfo, which setData and the push callback write through.
		settings = getSharedPreferences("phoneshardinfo",Activity.MODE_PRIVATE);
		int count = settings.getInt("fircount", 0);
		if (count == 0) {
			weleditor = settings.edit();
			weleditor.putInt("fircount", ++count);
			weleditor.commit();
			Intent welintent = new Intent(this, WelcomeAct.class);
			startActivityForResult(welintent, 910);
			logrettype = 1;
		}
		if (logrettype != 1) {
			islogin = checkLoadorNo();
		} else {
			settings = getSharedPreferences("hunttingjobinfo",Activity.MODE_PRIVATE);
			bmobilenum = settings.getString("bmobilenum", "0");
			getData(null);
		}
		// The block is skipped only when both isConflict and isCurrentAccountRemoved are set.
		if (!this.isConflict || !isCurrentAccountRemoved) {
			if (islogin == 0) {
				updateUnreadLabel();
			}
			EMChatManager.getInstance().activityResumed();
		}
	}

	/**
	 * Each unregister is wrapped in its own try, because unregistering a receiver that was never
	 * registered throws IllegalArgumentException. That is the case when onCreate returned early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(msgReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(cmdMessageReceiver);
		} catch (Exception e) {
		}

	}

	/**
	 * Runs the removal handling on the UI thread because it shows a Toast and finishes
	 * ChatActivity. The open chat is closed only if its partner is in the deleted list.
	 */
	private class MyContactListener implements EMContactListener {
		@Override
		public void onContactAdded(List<String> usernameList) {
		}

		@Override
		public void onContactDeleted(final List<String> usernameList) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String st10 = getResources().getString(
							R.string.have_you_removed);
					if (ChatActivity.activityInstance != null
							&& usernameList.contains(ChatActivity.activityInstance
									.getToChatUsername())) {
						Toast.makeText(
								StoremainAct.this,
								ChatActivity.activityInstance
										.getToChatUsername() + st10, Toast.LENGTH_LONG).show();
						ChatActivity.activityInstance.finish();
					}
				}
			});
		}

		@Override
		public void onContactInvited(String username, String reason) {
		}

		@Override
		public void onContactAgreed(String username) {
		}

		@Override
		public void onContactRefused(String username) {
			Log.d(username, username + "拒绝了你的好友请求");
		}
	}

	/**
	 * onInvitationReceived ignores invitations for groups not in the local group list. It saves a
	 * synthetic received text message so that the invitation appears in the group conversation. A
	 * random UUID keeps each saved message id distinct.
	 */
	private class MyGroupChangeListener implements GroupChangeListener {


		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup)
				return;

			String st3 = getResources().getString(
					R.string.Invite_you_to_join_a_group_chat);
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(inviter + st3));
			EMChatManager.getInstance().saveMessage(msg);
			EMNotifier.getInstance(StoremainAct.this.getApplicationContext())
					.notifyOnNewMsg();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
			InviteMessage msg = new InviteMessage();

			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);

			System.out.println("申请加入群聊" + groupName);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
			String st4 = getResources().getString(
					R.string.Agreed_to_your_group_chat_application);
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + st4));
			EMChatManager.getInstance().saveMessage(msg);
			EMNotifier.getInstance(StoremainAct.this.getApplicationContext())
					.notifyOnNewMsg();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateUnreadLabel();
				}
			});

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateUnreadLabel();
				}
			});
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateUnreadLabel();
				}
			});

		}

	}


	/**
	 * Aborts first, so no lower-priority receiver sees the ack. The message is marked acked unless
	 * it belongs to the one-to-one chat currently open with the sender; that case is left to
	 * ChatActivity.
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					if (ChatActivity.activityInstance == null) {
						msg.isAcked = true;
					} else {
						if (msg.getChatType() != EMMessage.ChatType.Chat
								|| !from.equals(ChatActivity.activityInstance
										.getToChatUsername())) {
							msg.isAcked = true;
						}
					}
				}
			}

		}
	};

	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			System.out.println("收到透传消息");
			intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action = cmdMsgBody.action;

			System.out.println(String.format("透传消息：action:%s,message:%s", action,
					message.toString()));
			String st11 = getResources().getString(
					R.string.receive_the_passthrough);
			Toast.makeText(StoremainAct.this, st11 + action, Toast.LENGTH_SHORT)
					.show();

		}
	};

	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}

			});
		}

		@Override
		public void onDisconnected(final int error) {
			getResources().getString(
					R.string.Less_than_chat_server_connection);
			getResources().getString(
					R.string.the_current_network);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// -1023: the account was removed on the server
					if (error == -1023) {
						showAccountRemovedDialog();
					}
				}

			});
		}
	}

	private boolean isConflictDialogShow;

	private boolean isAccountRemovedDialogShow;
	private AlertDialog.Builder conflictBuilder;
	private AlertDialog.Builder accountRemovedBuilder;

	/**
	 * Logs out before the dialog appears. The dialog cannot be cancelled, so OK is the only way
	 * on, and OK restarts at MainActivity. isConflict is set so that onSaveInstanceState records
	 * it. Nothing is shown once the Activity is finishing.
	 */
	private void showConflictDialog() {
		isConflictDialogShow = true;
		HuntingjobApplication.getInstance().logout();
		String st = getResources().getString(R.string.Logoff_notification);
		if (!this.isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								conflictBuilder = null;
								finish();
								startActivity(new Intent(StoremainAct.this,
										MainActivity.class));
							}
						});
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Same flow as showConflictDialog. It sets isCurrentAccountRemoved, which onSaveInstanceState
	 * stores as "account_removed".
	 */
	private void showAccountRemovedDialog() {
		isAccountRemovedDialogShow = true;
		HuntingjobApplication.getInstance().logout();
		String st5 = getResources().getString(R.string.Remove_the_notification);
		if (!this.isFinishing()) {
			try {
				if (accountRemovedBuilder == null)
					accountRemovedBuilder = new AlertDialog.Builder(this);
				accountRemovedBuilder.setTitle(st5);
				accountRemovedBuilder.setMessage(R.string.em_user_remove);
				accountRemovedBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								accountRemovedBuilder = null;
								finish();
								startActivity(new Intent(StoremainAct.this,
										MainActivity.class));
							}
						});
				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.create().show();
				isCurrentAccountRemoved = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * getIntent() still returns the intent that started this Activity, because setIntent is not
	 * called here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (!getIntent().getBooleanExtra("conflict", false)
				|| isConflictDialogShow) {
			if (getIntent().getBooleanExtra("account_removed", false)
					&& !isAccountRemovedDialogShow) {
				showAccountRemovedDialog();
			}
		}
	}


	/**
	 * Touches a view, so it must run on the UI thread. The listener callbacks post it through
	 * runOnUiThread.
	 */
	public void updateUnreadLabel() {
		int count = getUnreadMsgCountTotal();
		System.out.println("aaaaaaaaaaaaaaaaaaaaaa"+count);
		conversationsUnreadText.setText(count+"条");
	}

	public void updateUnreadAddressLable() {
		runOnUiThread(new Runnable() {
			public void run() {
				getUnreadAddressCountTotal();
			}
		});

	}

	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		return unreadMsgCountTotal;
	}

	public int getUnreadAddressCountTotal() {
		int unreadAddressCountTotal = 0;
		return unreadAddressCountTotal;
	}

	/**
	 * The dialog is created once and reused. Its width is 80% of the screen, so 1080 px gives 864
	 * px.
	 */
	private void showDialog() {
		if (uploadPicDialog == null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;

			uploadPicDialog = new UploadPicDialog(bumainactivity, "选择头像");
			Window mWindow = uploadPicDialog.getWindow();
			WindowManager.LayoutParams params = mWindow.getAttributes();
			mWindow.setAttributes(params);
			mWindow.setGravity(Gravity.CENTER);
			mWindow.setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
		}
		uploadPicDialog.show();
	}

	/**
	 * Returns 1 and opens LoginAct (605) when "bmobexorno" is absent, otherwise 0. Login result
	 * 604 exits the app.
	 */
	public int checkLoadorNo() {
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyssss" + bucheckstate);
		settings = getSharedPreferences("hunttingjobinfo", Activity.MODE_PRIVATE);
		String loadtype = settings.getString("bmobexorno", "notexist");
		int jumptype = 0;
		if (loadtype.equalsIgnoreCase("notexist")) {
			jumptype = 1;
			Intent intent = new Intent(bumainactivity, LoginAct.class);
			startActivityForResult(intent, 605);
		}
		return jumptype;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Every result sets logrettype to 1, so the next onResume reloads data instead of running the
	 * login check. Only 905/906 puts it back to 0, after clearing the stored login, so the
	 * following onResume sends the user to LoginAct again. Results for request code 0, used by
	 * most child screens, stop after that assignment and never reach super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logrettype = 1;
		if (requestCode == 601 && resultCode == Activity.RESULT_OK) {
			Intent nintent = new Intent(bumainactivity, LoginAct.class);
			startActivityForResult(nintent, 603);
		} else if (requestCode == 603 && resultCode == 604) {
			// finish() followed by System.exit(0) ends the whole process, not just this screen.
			finish();
			System.exit(0);
		} else if (requestCode == 605 && resultCode == 604) {
			finish();
			System.exit(0);
		} else if (requestCode == 608 && resultCode == 609) {

			finish();
			System.exit(0);

		} else if (requestCode == 905 && resultCode == 906) {
			SharedPreferences settings = getSharedPreferences("hunttingjobinfo", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("bmobexorno");
			editor.remove("bmobilenum");
			editor.commit();
			logrettype = 0;
		} else if (requestCode == 910) {
			Intent nintent = new Intent(bumainactivity, LoginAct.class);
			startActivityForResult(nintent, 603);
		}

		// Avatar flow: gallery (3) or camera (1) leads to startPhotoZoom, whose crop result (2)
		// reaches getImageToView.
		if (requestCode != 0) {
			if (resultCode != RESULT_CANCELED) {
				switch (requestCode) {
				case IMAGE_REQUEST_CODE:
					System.out.println(data.getData()
							+ "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
					startPhotoZoom(data.getData());
					break;
				case CAMERA_REQUEST_CODE:
					if (Changliang.hasSdcard()) {
						System.out.println(Uri.fromFile(new File(imgPath))
								+ "vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
						startPhotoZoom(Uri.fromFile(new File(imgPath)));
					} else {
						Toast.makeText(bumainactivity, "未找到存储卡，无法存储照片！",
								Toast.LENGTH_LONG).show();
					}
					break;
				case RESULT_REQUEST_CODE:
					if (data != null) {
						getImageToView(data);
					}
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Requests a square 1:1 crop at 320 x 320. With return-data set, the bitmap comes back in the
	 * "data" extra that getImageToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * The file name is "b" + the mobile number + Changliang.getSingleStr() + ".jpg", saved under
	 * ALBUM_PATH. The upload runs even when saving threw.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		String headimgname = "b" + bmobilenum + Changliang.getSingleStr()
				+ ".jpg";
		userheadpath = headimgname;
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			try {
				this.saveFile(photo, headimgname);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Drawable drawable = new BitmapDrawable(photo);
			CircularImage cover_user_photo = (CircularImage) findViewById(R.id.btuhead_img);
			cover_user_photo.setImageDrawable(drawable);
			userheadvw.setImageDrawable(drawable);
			uploadimg.yuanHeadUpload(ALBUM_PATH, headimgname, bmobilenum);
		}
	}

	/**
	 * mkdir creates only the last directory level. The bitmap is written as JPEG at quality 80.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + fileName);
		// A file name that escapes the album directory is refused before any stream is opened, so
		// nothing is written outside ALBUM_PATH.
		if (!isInAlbumDir(myCaptureFile)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * Checks that a file resolves inside ALBUM_PATH. Canonical paths resolve ".." and symbolic
	 * links, so a name like "../x.jpg" lands outside the directory and is rejected. The separator
	 * is appended so that a sibling directory whose name merely starts with "down_yuantou" does
	 * not pass the prefix test. Any IOException while resolving also counts as outside.
	 */
	private static boolean isInAlbumDir(File file) {
		try {
			String base = new File(ALBUM_PATH).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Builds one WebView per ad. Each one gets a JavaScript object named "imagelistner" carrying
	 * the subtype and imgpath from the listMap entry at the same index. With no ads, a single
	 * default page is shown.
	 */
	private void initViewPager() {
		items = new ArrayList<View>();
		if (ads != null && ads.length > 0) {
			for (int i = 0; i < ads.length; i++) {
				WebView image = new WebView(this);
				String urlString = ads[i];

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				image.setLayoutParams(lp);
				Map<String, Object> obMap = listMap.get(i);
				image.getSettings().setJavaScriptEnabled(true);
				image.setFocusable(false);
				image.setFocusableInTouchMode(false);
				image.addJavascriptInterface(new JavascriptInterface(obMap.get("subtype").toString() , obMap.get("imgpath").toString()), "imagelistner");

				image.loadUrl(urlString);

				items.add(image); 
			}
		} else {
			WebView image = new WebView(this);
			image.loadUrl("http://www.adhost.example/default_b_banner.html");
			items.add(image);
		}

	}

	/**
	 * Exposed to banner pages. openImage opens AdWebViewAct with this entry's imgpath.
	 */
	public class JavascriptInterface  {
		
		private String subtype;
		 
		private String imgpath;

		public JavascriptInterface(String subtype, String imgpath) {
			this.subtype = subtype;
			this.imgpath = imgpath;
		}
		
		public void openImage() {
			Intent intent= new Intent(StoremainAct.this, AdWebViewAct.class);
			intent.putExtra("imgpath", imgpath);
			startActivity(intent);
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back must be pressed twice within two seconds to leave
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a second press 1.5 s after the first finishes the Activity. A press after
			// 2.5 s shows the hint again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast(getApplicationContext(), "再按一次退出程序", 2000);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showMessDialog() {
		final Dialog dialog = new Dialog(bumainactivity, R.style.comintroduce_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.enter_prompt_mess);

		final TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				bumainactivity.finish();
			}
		});

		dialog.dismiss();
		dialog.show();
	}

	/**
	 * Created once and reused. A touch outside does not close it; getdataHandler dismisses it.
	 */
	private void showProgress() {
		if (progressdialog == null) {
			progressdialog = new Dialog(this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Bound from the layout. The refresh result arrives as what 2, which also shows the success
	 * toast.
	 */
	public void refreshClick(View view) {

		progressdialog.show();
		getData("refresh");
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			chuliPager.setCurrentItem(index);
		}
	}

	/**
	 * offSet centres the cursor bitmap within the left half of the screen. Example: width 1080 and
	 * bmWidth 200 give (540 - 200) / 2 = 170.
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.donghuaimg);
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.b_switch_line_a);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		offSet = (dm.widthPixels / 2 - bmWidth) / 2;
		matrix.postTranslate(offSet, 0);

		imageView.setImageMatrix(matrix);
		currentItem = 0;
	}

	private void InitTextView() {
		daichulipageText = (TextView) findViewById(R.id.daichulipageText);
		yichulipageText = (TextView) findViewById(R.id.yichulipageText);
		daichulipageText.setOnClickListener(new MyOnClickListener(0));
		yichulipageText.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Runs on the calling thread. Each item must have id, webpath, imgpath and subtype. A missing
	 * key stops the loop, and the entries already added stay in listMap.
	 */
	public void getActivityList() {
		try {

		
			String jobStr = myWebServiceHelper.getActivityimg("b");
			if (jobStr != null && (!jobStr.equals(""))) {
				ads = new String[listMap.size()];
				JSONArray jsonArray = new JSONArray(jobStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					Map<String, Object> obMap = new HashMap<String, Object>();
					obMap.put("id", jsonObject.getString("id"));
					obMap.put("webpath", jsonObject.getString("webpath"));
					obMap.put("imgpath", jsonObject.getString("imgpath"));
					obMap.put("subtype", jsonObject.getString("subtype"));
					listMap.add(obMap);
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * The banner timer stops in onStop and restarts in onRestart, so it does not run while the
	 * screen is hidden.
	 */
	@Override
	protected void onRestart() {

		viewpager.startTimer();

		super.onRestart();
	}

	@Override
	protected void onStop() {

		viewpager.stopTimer();

		super.onStop();
	}

	public void stop(View v) {

		viewpager.stopTimer();

	}
	
	/**
	 * Holds the Activity weakly, so a pending push-result message does not keep it alive. It logs
	 * the push registration outcome and the current token.
	 */
	private static class HandlerExtension extends Handler {
		WeakReference<StoremainAct> mActivity;

		HandlerExtension(StoremainAct activity) {
			mActivity = new WeakReference<StoremainAct>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			StoremainAct theActivity = mActivity.get();
			if (theActivity == null) { 
				theActivity = new StoremainAct();
			}

			if (msg != null) {
				
			 
				// Both push callbacks set obj before sending, so it is non-null here.
				Log.w("TPush",msg.obj.toString());
				System.out.println("TOKEN  :  "+ XGPushConfig.getToken(theActivity));

			}

		}
   
	}
	
	
	/**
	 * onPageEnd pairs with the onPageStart call in onResume.
	 */
	@Override
    public void onPause() {

            Log.w ("Baidu Mobstat", "StoremainAct.onPause()");   

            super.onPause();

            StatService.onPageEnd(this, "主页");

    }

	
}
