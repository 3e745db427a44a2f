/*
 * Drives a three-page ViewFlipper form for creating or editing a job posting: the first page's
 * Next button checks the shop and job fields, the second builds a preview, and the preview's
 * submit button sends everything to the server through MyWebServiceHelper. On start, fillData
 * loads the poster's ids by the stored phone number and, when a jobId extra is present, the saved
 * job JSON on a worker thread; initHander then fills the form on the UI thread through setjobdata.
 * Each choice field opens a popup whose listener writes the chosen text into a TextView. Those
 * TextViews, with jianzhimap for the time grid and shopid/spcode/newSpcode for the shop, are the
 * state that onSubmitListener converts back into ";"-separated values when it builds the request.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ixtezo.huntingjob_b.dialog.AddressSuggesstionSearchDialog;
import com.ixtezo.huntingjob_b.populWindow.PositionPopulWindow;
import com.ixtezo.huntingjob_b.populWindow.RegionSelectPopulWindow;
import com.ixtezo.huntingjob_b.populWindow.WelfarePopulWindow;
import com.ixtezo.huntingjob_b.tools.ImageLoader;
import com.ixtezo.huntingjob_b.util.Changliang;
import com.ixtezo.huntingjob_b.util.ConstantData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布职位
 *
 */
public class ZPThirdStepActivity extends Activity implements OnPageChangeListener {
	/**
	 * Static reference to the most recently created instance, assigned in onCreate; it keeps
	 * pointing at this activity after it finishes until another instance overwrites it.
	 */
	public static Activity fabuActivity;
	private ViewFlipper viewFlipper;
	private TextView tv_publish_nature;
	private TextView positionNameText;
	private TextView tv_introduction;
	private TextView tv_benefit;
	private TextView tv_salary;
	private TextView tv_zprs;
	private TextView tv_age_range;
	private TextView tv_sex_value;
	private TextView tv_people_height;
	private TextView tv_people_weight;
	private TextView tv_people_education;
	private TextView tv_people_work;
	private TextView tv_people_marriage;
	public MyWebServiceHelper myWebServiceHelper = new MyWebServiceHelper();
	/**
	 * Taken from the "jobId" intent extra. Null or empty means a new posting, which makes submit
	 * call releaseInfo and lets choosing a position load defaults through fillDefault. After a
	 * submit reply it is replaced by the reply's "jobid".
	 */
	private String jobId = null;
	/**
	 * Display form of the benefits, joined with "、". setjobdata and fillDefault set it from server
	 * values joined with ";", and getResultItem also overwrites it.
	 */
	private String welfare = null;
	/**
	 * Display form of the salary, with the server's ";" separator shown as "-". onSubmitListener
	 * turns "-" back into ";".
	 */
	private String salary = null;
	/**
	 * Maps a salary grid position to the label selected there; setSalaryAdapter fills it and
	 * getResultItem joins its values.
	 */
	private Map salarymap = new HashMap();

	private Button btn_submitjob;
	private Button btn_return3;
	private TextView tv_job_introduce; // 工作职责
	private TextView tv_job_welfare; // 福利待遇
	private TextView tv_job_requirement; // 应聘要求
	private TextView tv_people_salary; // 薪资待遇
	private TextView tv_people_role; // 工作角色
	private TextView tv_people_count; // 招聘人数
	private TextView tv_address;
	private TextView tv_store_introduce;// 店铺介绍
	private TextView tv_store_name; // 店铺名
	private EditText et_joblinkphone;
	/**
	 * Preferences file "hunttingjobinfo"; fillData reads the poster's phone number from its
	 * "bmobilenum" key.
	 */
	private SharedPreferences settings;

	private WelfarePopulWindow welfarePupulWindow;// 福利菜单

	private PositionPopulWindow ageWindow;
	private PositionPopulWindow heightWindow;
	private PositionPopulWindow weightWindow;
	private PositionPopulWindow educationWindow;
	private PositionPopulWindow workWindow;
	private PositionPopulWindow marriageWindow;
	private PositionPopulWindow peopleNumWindow;
	private PositionPopulWindow positionWindow;
	private PositionPopulWindow sexWindow;
	private PositionPopulWindow propertyPopuWindow;

	private PositionPopulWindow.PopulListItemLisenter agePopulListener;
	private PositionPopulWindow.PopulListItemLisenter heightPopulListener;
	private PositionPopulWindow.PopulListItemLisenter weightPopulListener;
	private PositionPopulWindow.PopulListItemLisenter educationPopulListener;
	private PositionPopulWindow.PopulListItemLisenter workPopulListener;
	private PositionPopulWindow.PopulListItemLisenter marriagePopulListener;
	private PositionPopulWindow.PopulListItemLisenter peopleNumListener;
	private PositionPopulWindow.PopulListItemLisenter positionListener;
	private PositionPopulWindow.PopulListItemLisenter sexPopulListener;
	private PositionPopulWindow.PopulListItemLisenter propertyListener;

	// 各个标题的对应按钮
	private RelativeLayout rl_publish_nature;
	private RelativeLayout rl_people_num;
	private RelativeLayout rl_age_range;
	private RelativeLayout rl_people_height;
	private RelativeLayout rl_people_weight;
	private RelativeLayout rl_people_education;
	private RelativeLayout rl_people_work;
	private RelativeLayout rl_people_marriage;
	private RelativeLayout rl_introduction;
	private RelativeLayout rl_zw;

	private RelativeLayout rl_sex;

	private Button btn_next_step;
	/**
	 * Created in onCreate on the main thread; setShopinfo posts the pager and dot rebuild through
	 * it so they run after the current click handler returns.
	 */
	private Handler handler;
	private ImageView btn_return;
	private ImageView btn_return2;
	private TextView btn_next_step2;
	/**
	 * Hidden TextView that keeps the full introduction text while tv_introduction may show a
	 * shortened copy; submit and the preview read the full text from here.
	 */
	private TextView gone_store_introduction;
	/**
	 * ly_jianzhi holds the time grid and is visible only while the nature field reads "兼职";
	 * ly_jianzhiyulan is the matching block on the preview page.
	 */
	private LinearLayout ly_jianzhi, ly_jianzhiyulan;

	private GridView grid;
	private GridView jianzhi_gridview_yulan;
	private EditText et_introduction;
	private LinearLayout ll_salary, ll_benefit;
	Dialog progressdialog;
	private Dialog salarydialog;
	private GridView salarygrid;
	private SimpleAdapter salaryAdapter, newJianzhiAdapter;
	public ImageLoader imageLoader;

	private View parent;
	private ViewPager shopimgViewpage;
	private TextView shopnameinput;
	private RelativeLayout shopnamerlayout;
	/**
	 * Shop coordinates, set by the address dialog, by loaded shop data, or reset to 0 when no shop
	 * is chosen; both are sent on submit.
	 */
	private double longitude, latitude;
	private RegionSelectPopulWindow regionpupul;
	private TextView tv_region, tv_shopaddress, shopintrotv;

	/**
	 * imgArray holds shop image URLs for the pager, or null when the server returns none.
	 * timetable holds the slot numbers split from a saved job's "timetable" value, each a 1-based
	 * grid index.
	 */
	private String[] imgArray, timetable;
	/**
	 * Empty means no existing shop is selected; every request that sends a shop code then uses
	 * newSpcode instead of spcode.
	 */
	private String shopid = "";
	private String spcode = "";
	private String comcode = "";
	private String comid = "";
	private String buserid = "";
	/**
	 * Shop code generated once per activity instance as "sc" + Changliang.getSingleStr(); used for
	 * image requests and submit whenever shopid is empty.
	 */
	private String newSpcode = "";
	ImageView image, dot;
	private String city = "";
	ImageView[] dots;
	LinearLayout dotviewGroup;
	/**
	 * Pages of the shop image ViewPager; pageAdapter and initDot both size themselves from this
	 * list.
	 */
	List<View> items = new ArrayList<View>();
	int currentIndex = 0;
	private int selectedid = 0;
	private RegionSelectPopulWindow.RegionListener regionListener;
	private AddressSuggesstionSearchDialog addressDialog = null;
	private SalaryDialog.SalaryListener mySalaryListener;
	private WelfarePopulWindow.LableSelectListener lableSelectListener;
	private AddressSuggesstionSearchDialog.AddressSelectListener addressSelectListener;
	private ShopnameDialog.getShopnameListener getshopnamelistener;
	/**
	 * Ticked time-grid cells, keyed and valued by the same 1-based grid index. Tapping grid
	 * position 18 stores 19 -> 19; getTimestr joins the values for submit.
	 */
	private Map<Integer, Integer> jianzhimap = new HashMap<Integer, Integer>();
	private SimpleAdapter saItem;
	/**
	 * The 32 cell labels built by initTimeGride; both the input grid adapter and the preview grid
	 * adapter render from this same list.
	 */
	private ArrayList<HashMap<String, String>> grideviewList = new ArrayList<HashMap<String, String>>();
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * there. Message 1 carries the job JSON from fillData (empty for a new posting, which
	 * setjobdata ignores); message 0 comes after a failure. Both close the progress dialog that
	 * onCreate opened.
	 */
	private Handler initHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 获取到数据，去填写值
				String jobstr = msg.getData().getString("jobstr");
				setjobdata(jobstr);// 给数据填写数据值
				progressdialog.dismiss();
				break;
			case 0: // 关闭
			default:
				progressdialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Binds every view and listener, then starts the background load. showProgress must run before
	 * progressdialog.show() because it creates the dialog. The listeners getshopnamelistener,
	 * addressSelectListener and mySalaryListener are assigned after the handlers that use them are
	 * registered; this works because those handlers read the fields only when clicked, which
	 * happens after onCreate. fillData starts its thread before initTimeGride builds the grid
	 * adapters, so the saved timetable arrives later and is applied when saItem next renders
	 * cells.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaoping_third);

		Intent intent = getIntent();
		jobId = intent.getStringExtra("jobId");
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		// Fixed for the life of this instance, so image uploads from ZPSecondStepActivity and the
		// final submit for a new shop share the same code.
		newSpcode = "sc" + Changliang.getSingleStr();
		handler = new Handler();
		// showProgress only builds the dialog; the show call is separate, and initHander dismisses
		// it once loading ends.
		showProgress();
		progressdialog.show();

		fabuActivity = this;
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);// 步骤集合
		positionNameText = (TextView) findViewById(R.id.positionName);
		tv_publish_nature = (TextView) findViewById(R.id.tv_publish_nature);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		rl_publish_nature = (RelativeLayout) findViewById(R.id.rl_publish_nature);
		rl_introduction = (RelativeLayout) findViewById(R.id.rl_introduction);
		rl_people_num = (RelativeLayout) findViewById(R.id.rl_people_num);
		rl_age_range = (RelativeLayout) findViewById(R.id.rl_age_range);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		tv_sex_value = (TextView) findViewById(R.id.tv_sex_value);
		tv_zprs = (TextView) findViewById(R.id.tv_zprs);
		tv_age_range = (TextView) findViewById(R.id.tv_age_range);
		rl_people_height = (RelativeLayout) findViewById(R.id.rl_people_height);
		tv_people_height = (TextView) findViewById(R.id.tv_people_height);
		rl_people_weight = (RelativeLayout) findViewById(R.id.rl_people_weight);
		tv_people_weight = (TextView) findViewById(R.id.tv_people_weight);
		rl_people_education = (RelativeLayout) findViewById(R.id.rl_people_education);
		tv_people_education = (TextView) findViewById(R.id.tv_people_education);
		rl_people_work = (RelativeLayout) findViewById(R.id.rl_people_work);
		tv_people_work = (TextView) findViewById(R.id.tv_people_work);
		rl_people_marriage = (RelativeLayout) findViewById(R.id.rl_people_marriage);
		tv_people_marriage = (TextView) findViewById(R.id.tv_people_marriage);
		gone_store_introduction = (TextView) findViewById(R.id.gone_store_introduction);
		ly_jianzhi = (LinearLayout) findViewById(R.id.ly_jianzhi);
		ly_jianzhiyulan = (LinearLayout) findViewById(R.id.ly_jianzhiyulan);

		jianzhi_gridview_yulan = (GridView) findViewById(R.id.jianzhi_gridview_yulan);

		// ────────────────────────────兼职职位────────────────────────────
		grid = (GridView) findViewById(R.id.jianzhi_gridview);
		// 为GridView组件的列表项添加事件监听器
		grid.setOnItemClickListener(new OnItemClickListener() {
			// 为GridView添加列表项被选中事件监听器
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts to the 1-based index that jianzhimap and the server timetable use.
				// Positions 0-7 (index 1-8) are header cells and positions 8, 16 and 24 (index 9,
				// 17, 25) are row labels, as initTimeGride builds them, so only the remaining
				// cells toggle; for example, position 10 becomes index 11 and is tickable.
				int index = position + 1;
				if (index > 8 && index != 9 && index != 17 && index != 25) {
					TextView te = (TextView) view.findViewById(R.id.shijian);
					// Tag "0" means unticked and "1" ticked; the tag, the check mark and the map
					// entry change together so the three stay consistent.
					if (te.getTag().toString().equals("0")) {
						te.setTextColor(Color.parseColor("#ff35ae8f"));
						te.setText("√");
						te.setTextSize(20);
						te.setTag("1");
						jianzhimap.put(index, index);
					} else {
						te.setTag("0");
						te.setText("");
						jianzhimap.remove(index);
					}
				}
			}
		});

		// ───────用户各信息填写────────
		tv_region = (TextView) findViewById(R.id.tv_region);
		btn_next_step = (Button) findViewById(R.id.btn_next_step);

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		parent = findViewById(R.id.main);

		rl_zw = (RelativeLayout) findViewById(R.id.rl_zw);
		rl_zw.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The listener is created once and reused, but a new popup is built on each click
				// so it opens with the current text.
				if (positionListener == null) {
					positionListener = new PositionPopulWindow.PopulListItemLisenter() {
						@Override
						public void refreshText(String text) {
							positionNameText.setText(text);
							// Only a new posting loads a template for the chosen job name; when
							// editing, choosing a position changes only the name so the loaded job
							// values are kept.
							if (jobId == null || "".equals(jobId)) { // 首次发布来这里进行赋值
								fillDefault(text);
							}
						}
					};

				}
				positionWindow = new PositionPopulWindow(ZPThirdStepActivity.this, positionListener,
						Changliang.POSITION_NAME_LIST, positionNameText.getText().toString(), "position");
				positionWindow.setAnimationStyle(R.style.popWindow_animation);
				positionWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		});

		rl_publish_nature.setOnClickListener(natureListener);
		rl_introduction.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showCustomDialog(tv_introduction);
			}
		});
		rl_people_num.setOnClickListener(peoplenumListener);
		rl_sex.setOnClickListener(sexListener);
		rl_age_range.setOnClickListener(ageListener);
		rl_people_height.setOnClickListener(heightListener);
		rl_people_weight.setOnClickListener(weightListener);
		rl_people_education.setOnClickListener(educationListener);
		rl_people_work.setOnClickListener(workListener);
		rl_people_marriage.setOnClickListener(marriageListener);
		btn_next_step.setOnClickListener(btnSubmitListener);
		shopnameinput = (TextView) findViewById(R.id.shopnameinput);// 门点名称
		shopintrotv = (TextView) findViewById(R.id.shopintrotv);// 门店介绍
		tv_shopaddress = (TextView) findViewById(R.id.tv_shopaddress);// 门店地址
		et_joblinkphone = (EditText) findViewById(R.id.et_joblinkphone);
		shopnamerlayout = (RelativeLayout) findViewById(R.id.spnamerlayout);
		shopnamerlayout.setOnClickListener(new OnClickListener() {// 门点名称Dialog
					@Override
					public void onClick(View arg0) {
						// Passes comid and the current name to the dialog; its result reaches
						// getshopnamelistener, which is assigned further down in onCreate but
						// before any click can happen.
						ShopnameDialog comnamedlg = new ShopnameDialog(ZPThirdStepActivity.this, getshopnamelistener,
								shopnameinput.getText().toString(), comid);
						Window mWindow = comnamedlg.getWindow();
						WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
						mWindow.setAttributes(layoutParams);
						mWindow.setGravity(Gravity.CENTER);
						mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
						comnamedlg.show();
					}
				});

		getshopnamelistener = new ShopnameDialog.getShopnameListener() {
			@Override
			public void refreshActivity(String selectString) {
				// Expects "name`shopid"; for example "Store A`12" shows "Store A" and loads shop
				// 12 through setViewByShopid. A result without a backtick is ignored.
				if (selectString != null && selectString.indexOf("`") > -1) {
					String[] adds = selectString.split("`");
					shopnameinput.setText(adds[0]);
					setViewByShopid(adds[1]);
				}
			}
		};

		addressSelectListener = new AddressSuggesstionSearchDialog.AddressSelectListener() {
			@Override
			public void refreshActivity(String selectString) {
				// Expects "address`longitude`latitude"; the address is shown and the two numbers
				// are parsed with Double.parseDouble into the coordinates sent on submit.
				if (selectString != null && selectString.indexOf("`") > -1) {
					String[] adds = selectString.split("`");
					System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" + adds);
					tv_shopaddress.setText(adds[0]);
					longitude = Double.parseDouble(adds[1]);
					latitude = Double.parseDouble(adds[2]);
				}
			}
		};

		// ───────工作介绍────────
		btn_return2 = (ImageView) findViewById(R.id.btn_return2);
		btn_return2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPreviousView();
			}
		});
		btn_next_step2 = (TextView) findViewById(R.id.btn_next_step2);
		btn_next_step2.setOnClickListener(btnSubmitListener);
		// ────────薪资────────────
		tv_salary = (TextView) findViewById(R.id.tv_salary);
		tv_benefit = (TextView) findViewById(R.id.tv_benefit);
		// 福利待遇及小工资
		ll_benefit = (LinearLayout) findViewById(R.id.ll_benefit);
		ll_salary = (LinearLayout) findViewById(R.id.ll_salary);
		// Opens the salary dialog on touch-down instead of on click, and returns false so the
		// touch is not consumed; each touch-down builds a new dialog seeded with the current
		// salary text.
		ll_salary.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					SalaryDialog salDialog = new SalaryDialog(ZPThirdStepActivity.this, mySalaryListener, tv_salary
							.getText().toString());
					salDialog.show();
					Window mWindow = salDialog.getWindow();
					mWindow.setWindowAnimations(R.style.popWindow_animation);
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					salDialog.setCanceledOnTouchOutside(true);

					salDialog.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {

						}
					});
					break;
				}
				return false;
			}
		});

		// Shows the dialog's result exactly as returned; onSubmitListener later turns its "-" into
		// ";" for the server.
		mySalaryListener = new SalaryDialog.SalaryListener() {
			@Override
			public void refreshActivity(String selectString) {
				tv_salary.setText(selectString);
			}
		};

		ll_benefit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lazily created listener; the popup returns benefits joined with ";", which is
				// shown with "、" and turned back into ";" on submit. An empty or null result is
				// shown as it is.
				if (lableSelectListener == null) {
					lableSelectListener = new WelfarePopulWindow.LableSelectListener() {
						@Override
						public void refreshText(String text) {
							if (text != null && !text.equals("")) {// 默认值拆分成集合
								tv_benefit.setText(text.replace(";", "、"));
							} else {
								tv_benefit.setText(text);
							}
						}
					};
				}
				// The popup is seeded with the current display text, so earlier choices appear
				// preselected.
				welfarePupulWindow = new WelfarePopulWindow(ZPThirdStepActivity.this, lableSelectListener,
						Changliang.WELFARE_LIST, "welfare", tv_benefit.getText().toString());
				welfarePupulWindow.setAnimationStyle(R.style.popWindow_animation);
				welfarePupulWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		});

		imageLoader = new ImageLoader(getApplicationContext());
		// ────────预览────────────
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		tv_people_role = (TextView) findViewById(R.id.tv_people_role);
		tv_people_salary = (TextView) findViewById(R.id.tv_people_salary);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_job_introduce = (TextView) findViewById(R.id.tv_job_introduce);
		tv_job_welfare = (TextView) findViewById(R.id.tv_job_welfare);
		tv_job_requirement = (TextView) findViewById(R.id.tv_job_requirement);
		tv_people_count = (TextView) findViewById(R.id.tv_people_count);
		tv_store_introduce = (TextView) findViewById(R.id.tv_store_introduce);
		btn_submitjob = (Button) findViewById(R.id.btn_submitjob);
		btn_return3 = (Button) findViewById(R.id.btn_return3);
		btn_submitjob.setOnClickListener(onSubmitListener);
		btn_return3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPreviousView();
			}
		});
		// Starts the background load of poster ids and saved job data; the form fields it fills
		// are bound above.
		fillData(jobId);
		// Builds the time-grid adapters; the grid view must already be bound, which happens
		// earlier in onCreate.
		initTimeGride();
	}

	/**
	 * Opens the job nature popup with the two options "全职" and "兼职". The listener writes the
	 * choice and shows the time grid for "兼职" or hides it for "全职"; any other text leaves the
	 * grid's visibility unchanged.
	 */
	private void initPopupWindow(View parent) {
		if (propertyListener == null) {
			propertyListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_publish_nature.setText(text);
					if (text != null && text.equals("兼职")) {
						ly_jianzhi.setVisibility(View.VISIBLE);
					} else if (text != null && text.equals("全职")) {
						ly_jianzhi.setVisibility(View.GONE);
					}
				}
			};
		}
		propertyPopuWindow = new PositionPopulWindow(ZPThirdStepActivity.this, propertyListener, new String[] { "全职",
				"兼职" }, tv_publish_nature.getText().toString(), "jobproperty");

		propertyPopuWindow.setAnimationStyle(R.style.popWindow_animation);
		propertyPopuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void peopleNumWindow(View parent) {
		// Builds 21 options: index 0 is "若干名" and index i from 1 to 20 is i followed by "名", so
		// peoplenum[3] is "3名".
		String[] peoplenum = new String[21];
		peoplenum[0] = "若干名";
		for (int i = 1; i < 21; i++) {
			HashMap hold = new HashMap();
			peoplenum[i] = i + "名";
		}

		if (peopleNumListener == null) {
			peopleNumListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_zprs.setText(text);
				}
			};
		}
		peopleNumWindow = new PositionPopulWindow(this, peopleNumListener, peoplenum, tv_zprs.getText().toString(),
				"peopleNum");
		peopleNumWindow.setAnimationStyle(R.style.popWindow_animation);
		peopleNumWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * selectAge and the select methods below share one pattern: a listener created once that
	 * writes the choice into its TextView, then a new PositionPopulWindow seeded with the current
	 * text and shown at the bottom of the main layout. Only the option list and key string differ.
	 */
	public void selectAge(View parent) {
		if (agePopulListener == null) {
			agePopulListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_age_range.setText(text);
				}
			};
		}
		ageWindow = new PositionPopulWindow(this, agePopulListener, Changliang.AGE_LIST, tv_age_range.getText()
				.toString(), "age");
		ageWindow.setAnimationStyle(R.style.popWindow_animation);
		ageWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void selectHeight(View parent) {
		if (heightPopulListener == null) {
			heightPopulListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_people_height.setText(text);
				}
			};
		}
		heightWindow = new PositionPopulWindow(this, heightPopulListener, Changliang.HEIGHT_LIST, tv_people_height
				.getText().toString(), "heigth");
		heightWindow.setAnimationStyle(R.style.popWindow_animation);
		heightWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void selectWeight(View parent) {
		if (weightPopulListener == null) {
			weightPopulListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_people_weight.setText(text);
				}
			};
		}
		weightWindow = new PositionPopulWindow(this, weightPopulListener, Changliang.WEIGTH_LIST, tv_people_weight
				.getText().toString(), "weigth");
		weightWindow.setAnimationStyle(R.style.popWindow_animation);
		weightWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void selectEducation(View parent) {
		if (educationPopulListener == null) {
			educationPopulListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_people_education.setText(text);
				}
			};
		}
		educationWindow = new PositionPopulWindow(this, educationPopulListener, Changliang.EDUCATION_LIST,
				tv_people_education.getText().toString(), "education");
		educationWindow.setAnimationStyle(R.style.popWindow_animation);
		educationWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void selectWork(View parent) {
		if (workPopulListener == null) {
			workPopulListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_people_work.setText(text);
				}
			};
		}
		workWindow = new PositionPopulWindow(this, workPopulListener, Changliang.WORK_LIST, tv_people_work.getText()
				.toString(), "work");
		workWindow.setAnimationStyle(R.style.popWindow_animation);
		workWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void selectMarriage(View parent) {
		if (marriagePopulListener == null) {
			marriagePopulListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_people_marriage.setText(text);
				}
			};
		}
		// The marriage options are listed inline instead of coming from Changliang; "不限" is also
		// the value fillDefault resets this field to.
		marriageWindow = new PositionPopulWindow(this, marriagePopulListener, new String[] { "不限", "未婚", "已婚未育",
				"已婚已育" }, tv_people_marriage.getText().toString(), "marriage");
		marriageWindow.setAnimationStyle(R.style.popWindow_animation);
		marriageWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	// 设置性别数据
	public void selectSexWindow(View parent) {
		if (sexPopulListener == null) {
			sexPopulListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String text) {
					tv_sex_value.setText(text);
				}
			};
		}
		// Sex options are listed inline; fillDefault's reset value "不限" is the first option.
		sexWindow = new PositionPopulWindow(ZPThirdStepActivity.this, sexPopulListener,
				new String[] { "不限", "男", "女" }, tv_sex_value.getText().toString(), "sex");
		sexWindow.setAnimationStyle(R.style.popWindow_animation);
		sexWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * These listener fields are initialized when the instance is constructed, before onCreate
	 * runs, so they are non-null when onCreate registers them.
	 */
	View.OnClickListener natureListener = new OnClickListener() {
		public void onClick(View v) {
			initPopupWindow(v);
		}

	};
	View.OnClickListener peoplenumListener = new OnClickListener() {
		public void onClick(View v) {
			peopleNumWindow(v);
		}
	};

	View.OnClickListener sexListener = new OnClickListener() {
		public void onClick(View v) {
			selectSexWindow(v);
		}
	};

	View.OnClickListener ageListener = new OnClickListener() {
		public void onClick(View v) {
			selectAge(v);
		}
	};

	View.OnClickListener heightListener = new OnClickListener() {
		public void onClick(View v) {
			selectHeight(v);
		}
	};

	View.OnClickListener educationListener = new OnClickListener() {
		public void onClick(View v) {
			selectEducation(v);
		}
	};

	View.OnClickListener weightListener = new OnClickListener() {
		public void onClick(View v) {
			selectWeight(v);
		}
	};

	View.OnClickListener workListener = new OnClickListener() {
		public void onClick(View v) {
			selectWork(v);
		}
	};

	View.OnClickListener marriageListener = new OnClickListener() {
		public void onClick(View v) {
			selectMarriage(v);
		}
	};

	/**
	 * Introduction dialog kept across calls so it is built only once; showCustomDialog reattaches
	 * its confirm handler on each call.
	 */
	private Dialog dialog;

	/**
	 * Opens the introduction editor, prefilled from the hidden full text. On confirm the full text
	 * goes into gone_store_introduction and the target TextView gets a shortened copy: text longer
	 * than 20 characters becomes its first 15 characters plus "...", so 25 characters show as 15 +
	 * "...", while 18 characters show in full. Any exception is only printed.
	 */
	protected void showCustomDialog(final TextView _textDialog) {
		if (dialog == null) {
			dialog = new Dialog(ZPThirdStepActivity.this, R.style.comintroduce_dialog);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.job_initroduction_layout);
			dialog.setCanceledOnTouchOutside(true);
		}
		try {
			ImageView sure_img = (ImageView) dialog.findViewById(R.id.btn_intro_sure);
			et_introduction = (EditText) dialog.findViewById(R.id.et_introduction);
			String goneValue = gone_store_introduction.getText().toString();
			if (goneValue != null && !"".equals(goneValue)) {
				et_introduction.setText(goneValue);
			}
			sure_img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String introduce = et_introduction.getText().toString();
					gone_store_introduction.setText(introduce);
					if (introduce.length() > 20) {
						introduce = introduce.substring(0, 15) + "...";
					}
					_textDialog.setText(introduce);
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			System.out.println("error  : " + e.getMessage());
		}
	}

	/*
	 * 数据从后台填写过来
	 */
	public void fillData(final String jobId) {
		// Runs the network calls on a new thread and returns at once. getPublishInfoByPhone sets
		// buserid, comid and comcode from this thread and catches its own errors, so only a
		// failure in getJobInfoById or in building the message leads to message 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				String result = "";
				try {
					if (settings != null) {
						String phonenum = settings.getString("bmobilenum", "");
						getPublishInfoByPhone(phonenum);
					}
					if (jobId != null && !"".equals(jobId)) {// 新增过职位
						result = myWebServiceHelper.getJobInfoById(jobId);
					}

					Bundle bundle = new Bundle();
					bundle.putString("jobstr", result);
					message.what = 1;
					message.setData(bundle);

					initHander.sendMessage(message);

				} catch (Exception e) {
					message.what = 0;
					initHander.sendMessage(message);
				}

			}
		}).start();
	}

	/*
	 * 页面填写里的数据
	 */
	public void setjobdata(String jobstr) {
		// Expects a JSON object with "job", "shop" and "shopimg". Job fields are read with
		// getString, so a missing key throws JSONException, which is caught and printed; fields
		// after that key then keep their previous values. Empty input does nothing.
		if (jobstr != null && !"".equals(jobstr)) {
			JSONObject obj;
			try {
				obj = new JSONObject(jobstr);
				JSONObject jobinfo = obj.optJSONObject("job");
				JSONObject shopinfo = obj.optJSONObject("shop");
				String shopimg = obj.optString("shopimg");
				if (jobinfo != null) {
					positionNameText.setText(jobinfo.getString("jobName"));
					tv_publish_nature.setText(jobinfo.getString("jproperty"));
					// Switches the time grid's visibility to match the saved nature, the same way
					// the nature popup does.
					if (jobinfo.getString("jproperty").equals("兼职")) {
						ly_jianzhi.setVisibility(View.VISIBLE);
					} else {
						ly_jianzhi.setVisibility(View.GONE);
					}
					String introduction = jobinfo.getString("jintroduce");
					gone_store_introduction.setText(introduction);
					// Applies the same 20/15 shortening as showCustomDialog, while the hidden view
					// keeps the full text.
					if (introduction != null && !"".equals(introduction) && introduction.length() > 20) {
						introduction = introduction.substring(0, 15) + "...";
					}
					tv_introduction.setText(introduction);
					tv_zprs.setText(jobinfo.getString("recruitmentnum"));
					tv_sex_value.setText(jobinfo.getString("jsex"));

					// Ranges are stored as "low;high" and shown with "~" plus a unit. Example:
					// "18;35" is shown as "18~35岁". onSubmitListener strips the unit back off.
					String age = jobinfo.getString("jage");
					if (age != null && !"".equals(age)) {
						age = age.replace(";", "~") + "岁";
					}
					tv_age_range.setText(age);

					String height = jobinfo.getString("jheight");
					if (height != null && !"".equals(height)) {
						height = height.replace(";", "~") + "cm";
					}
					tv_people_height.setText(height);
					String weight = jobinfo.getString("jweight");
					// Unlike age and height, weight gets the "~" form and unit only when it holds
					// a ";", so a single value such as "不限" passes through unchanged.
					if (weight != null && !"".equals(weight) && weight.contains(";")) {
						weight = weight.replace(";", "~") + "公斤";
					}
					tv_people_weight.setText(weight);
					tv_people_education.setText(jobinfo.getString("jeducation"));
					tv_people_work.setText(jobinfo.getString("jexperience"));
					tv_people_marriage.setText(jobinfo.getString("jmaritalstatus"));
					// The literal "null" from the server is treated as empty; otherwise the ";"
					// separators become the display forms "、" and "-".
					welfare = (jobinfo.getString("welfare") == null || jobinfo.getString("welfare").equals("null")) ? ""
							: jobinfo.getString("welfare").replace(";", "、");
					salary = (jobinfo.getString("salary") == null || jobinfo.getString("salary").equals("null")) ? ""
							: jobinfo.getString("salary").replace(";", "-");
					String timestr = jobinfo.optString("timetable");
					// The split values are 1-based grid indexes; saItem reads timetable when it
					// renders cells and ticks the matching cells.
					if (timestr != null && !timestr.equals("") && !timestr.equals("null")) {
						timetable = timestr.split(";");
					}
					et_joblinkphone.setText(jobinfo.getString("linktel"));

					tv_salary.setText(salary);
					tv_benefit.setText(welfare);
				}
				// 门点相关
				if (shopinfo != null) {
					shopnameinput.setText(shopinfo.optString("shopname"));
					shopintrotv.setText(shopinfo.optString("shopintroduce"));
					tv_region.setText(shopinfo.optString("district") + "/" + shopinfo.optString("subdistrict"));
					tv_shopaddress.setText(shopinfo.optString("shopaddress"));
					latitude = shopinfo.optDouble("latitude");
					longitude = shopinfo.optDouble("longitude");
					spcode = shopinfo.optString("spcode");
					shopid = shopinfo.optString("id");
				}

				// optString returns "" rather than null for a missing key, so this call runs
				// whenever parsing gets this far; analyzeSmallimg shows the default icon for "".
				if (shopimg != null) {
					// analyzeSmallimg can throw, which the outer catch handles.
					this.analyzeSmallimg(shopimg);
				}

			} catch (JSONException e) {
				System.out.println(" JSONException  error :" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A first back press on page 1 or 2 steps back a page and on page 0 closes the activity; it is
	 * reported as handled in every case. Repeated back events and all other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (viewFlipper.getDisplayedChild() == 1 || viewFlipper.getDisplayedChild() == 2) {
				showPreviousView();
			} else if (viewFlipper.getDisplayedChild() == 0) {
				this.finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Called from the position popup's listener for new postings. It calls getJobInfoByName on the
	 * caller's thread and fills the form from the template. An empty or "0" reply resets the
	 * nature and count to empty, the requirement fields to "不限", and clears the introduction,
	 * salary and benefits. Unlike setjobdata, it does not change the time grid's visibility, the
	 * timetable or the shop fields, and it shows the introduction untruncated.
	 */
	public void fillDefault(String jobName) {
		String result = myWebServiceHelper.getJobInfoByName(jobName);

		if (result != null && !"".equals(result) && !"0".equals(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				positionNameText.setText(obj.getString("jobName"));
				tv_publish_nature.setText(obj.getString("jproperty"));
				tv_zprs.setText(obj.getString("recruitmentnum"));
				tv_sex_value.setText(obj.getString("jsex"));

				String age = obj.getString("jage");
				// "不限" is left without the "~" form and unit; for example "18;35" becomes "18~35岁"
				// while "不限" stays "不限".
				if (age != null && !"".equals(age) && !"不限".equals(age)) {
					age = age.replace(";", "~") + "岁";
				}
				tv_age_range.setText(age);

				String height = obj.getString("jheight");
				if (height != null && !"".equals(height) && !"不限".equals(height)) {
					height = height.replace(";", "~") + "cm";
				}
				tv_people_height.setText(height);
				String weight = obj.getString("jweight");
				if (weight != null && !"".equals(weight) && weight.contains(";")) {
					weight = weight.replace(";", "~") + "公斤";
				}
				tv_people_weight.setText(weight);
				tv_people_education.setText(obj.getString("jeducation"));
				tv_people_work.setText(obj.getString("jexperience"));
				tv_people_marriage.setText(obj.getString("jmaritalstatus"));
				String introduction = obj.getString("jintroduce");
				gone_store_introduction.setText(introduction);
				tv_introduction.setText(introduction == null || introduction.equals("null") ? "" : introduction);
				welfare = (obj.getString("welfare") == null || obj.getString("welfare").equals("null")) ? "" : obj
						.getString("welfare").replace(";", "、");
				salary = (obj.getString("salary") == null || obj.getString("salary").equals("null")) ? "" : obj
						.getString("salary").replace(";", "-");

				tv_salary.setText(salary);
				tv_benefit.setText(welfare);

			} catch (JSONException e) {
				System.out.println(" fillDefault  error :" + e.getMessage());
			}
		} else {

			// 如果招聘职位没有记录（默认值跟随动态变动）
			tv_publish_nature.setText("");
			tv_zprs.setText("");
			tv_sex_value.setText("不限");
			tv_age_range.setText("不限");
			tv_people_height.setText("不限");
			tv_people_weight.setText("不限");
			tv_people_education.setText("不限");
			tv_people_work.setText("不限");
			tv_people_marriage.setText("不限");
			gone_store_introduction.setText("");
			tv_introduction.setText("");
			welfare = "";
			salary = "";

			tv_salary.setText(salary);
			tv_benefit.setText(welfare);
		}
	}

	/**
	 * Steps the flipper back one page with left-to-right animations; onKeyDown and both return
	 * buttons use it.
	 */
	private void showPreviousView() {
		viewFlipper.setInAnimation(ZPThirdStepActivity.this, R.anim.in_leftright);
		viewFlipper.setOutAnimation(ZPThirdStepActivity.this, R.anim.out_leftright);
		viewFlipper.showPrevious();
	}

	/**
	 * Steps forward one page; btnSubmitListener calls it only after its checks pass.
	 */
	private void showNextView() {
		viewFlipper.setInAnimation(ZPThirdStepActivity.this, R.anim.in_rightleft);
		viewFlipper.setOutAnimation(ZPThirdStepActivity.this, R.anim.out_righ0tleft);
		viewFlipper.showNext();
	}

	public void BenefitDialog() {
	}

	/**
	 * Sets up a grid over ConstantData.getSalaryData(). When rendered, cells whose text matches
	 * one of the "、"-separated welfare entries are highlighted and recorded in salarymap. A click
	 * toggles a cell's tag, colours and salarymap entry, then getResultItem rebuilds the benefit
	 * text from the map.
	 */
	public void setSalaryAdapter(GridView grid) {
		salaryAdapter = new SimpleAdapter(this, ConstantData.getSalaryData(), R.layout.salary_gridview,
				new String[] { "salary" }, new int[] { R.id.tv_salary_value }) {
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				// 拿到GridView中子项的控件的值
				final TextView tv_salary = (TextView) view.findViewById(R.id.tv_salary_value);

				// 把默认值添加到集合中,
				if (welfare != null && !"".equals(welfare)) {
					String[] welfares = welfare.split("、");
					for (int i = 0; i < welfares.length; i++) {
						if (tv_salary.getText().equals(welfares[i])) {
							tv_salary.setBackgroundResource(R.drawable.b_publish_welfare_b);
							tv_salary.setTextColor(Color.parseColor("#FFFFFF"));
							tv_salary.setTag("1");
							salarymap.put(position, tv_salary.getText().toString());
						}
					}
					return view;
				} else {
					return view;
				}
			}
		};

		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView salary = (TextView) view.findViewById(R.id.tv_salary_value);
				if (salary.getTag().toString().equals("0")) {
					salary.setBackgroundResource(R.drawable.b_publish_welfare_b);
					salary.setTextColor(Color.parseColor("#FFFFFF"));
					salary.setTag("1");
					salarymap.put(position, salary.getText().toString());
				} else {
					salary.setBackgroundResource(R.drawable.b_publish_welfare_a);
					salary.setTag("0");
					salary.setTextColor(Color.parseColor("#000000"));
					salarymap.remove(position);
				}
				getResultItem(salarymap, "0");
				salaryAdapter.notifyDataSetChanged();
			}

		});
		grid.setAdapter(salaryAdapter);// 设置菜单Adapter
	}

	/**
	 * Joins the map's values with "," and drops the trailing comma, then stores the result in
	 * welfare and tv_benefit. For example, values "A" and "B" give "A,B", in the map's iteration
	 * order. An empty map clears tv_benefit but leaves welfare unchanged.
	 */
	public String getResultItem(Map map, String flag) {
		String result = "";
		if (map.size() != 0) {
			Set set = map.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry<Integer, Integer> entry1 = (Map.Entry) i.next();
				result += entry1.getValue() + ",";
			}
			result = result.substring(0, result.lastIndexOf(","));
			welfare = result;
			tv_benefit.setText(result);
			return result;
		} else {
			tv_benefit.setText(result);
			return result;
		}
	}

	/*
	 * 根据招聘人手机号码登录当前招聘人信息
	 */
	public void getPublishInfoByPhone(String phonenum) {
		// Runs on fillData's worker thread. The reply is a JSON array [buserid, comid, comcode];
		// the literal "null" for comcode becomes "". An empty or "0" reply, or any exception,
		// leaves the three fields at their previous values (initially "").
		try {
			String bteruserinfo = myWebServiceHelper.getPublishInfoByPhone(phonenum);
			if (bteruserinfo != null && !bteruserinfo.equals("") && !bteruserinfo.equals("0")) {
				JSONArray buserjson = new JSONArray(bteruserinfo);
				buserid = buserjson.getString(0);
				comid = buserjson.getString(1);
				comcode = (buserjson.getString(2) != null && !buserjson.getString(2).equals("null")) ? buserjson
						.getString(2) : "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called from the second Next click on the UI thread. It copies the shop fields into the
	 * preview, asks downLoadImg for the images of the current shop code (spcode for an existing
	 * shop, newSpcode otherwise), and stores their "shopimgpath" values in imgArray, or null when
	 * the reply is empty or "0". The pager and dots are rebuilt in a posted runnable.
	 */
	private void setShopinfo() {
		try {
			tv_address.setText(tv_shopaddress.getText().toString());
			tv_store_introduce.setText(shopintrotv.getText().toString());
			tv_store_name.setText(shopnameinput.getText().toString());
			JSONObject jsstr = new JSONObject();
			jsstr.put("comcode", comcode);
			if (shopid != null && !shopid.equals("")) {
				jsstr.put("shopcode", spcode);
			} else {
				jsstr.put("shopcode", newSpcode);
			}
			String shopimgstr = myWebServiceHelper.downLoadImg(jsstr.toString());
			if (shopimgstr != null && !shopimgstr.equals("") && !shopimgstr.equals("0")) {
				JSONArray shopimgjson = new JSONArray(shopimgstr);
				imgArray = new String[shopimgjson.length()];
				for (int i = 0; i < shopimgjson.length(); i++) {
					imgArray[i] = shopimgjson.getJSONObject(i).getString("shopimgpath");
				}
			} else {
				imgArray = null;
			}
			handler.post(new Runnable() {
				public void run() {
					initViewPager();
					initDot();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the pager pages: one ImageView per URL, loaded through imageLoader with the default
	 * shop image as placeholder, or a single default image when imgArray is null or empty. Items
	 * are cleared first so a repeated preview does not accumulate pages.
	 */
	private void initViewPager() {
		items.clear();
		if (imgArray != null && imgArray.length > 0) {
			for (int i = 0; i < imgArray.length; i++) {
				image = new ImageView(this);
				String urlString = imgArray[i];
				image.setScaleType(ScaleType.FIT_XY);
				imageLoader.DisplayImage(urlString, image, R.drawable.shop_bg_default);
				items.add(image);
			}
		} else {
			image = new ImageView(this);
			image.setImageResource(R.drawable.shop_bg_default);
			items.add(image);
		}

		pageAdapter.notifyDataSetChanged();
		shopimgViewpage = (ViewPager) findViewById(R.id.shopimgViewpage);// 获取围观图控件
		shopimgViewpage.setAdapter(pageAdapter);
		shopimgViewpage.setOnPageChangeListener(this);
	}

	/**
	 * Serves the prebuilt views in items instead of creating pages; instantiateItem attaches the
	 * stored view and returns that same view as the key, which is why isViewFromObject compares by
	 * identity.
	 */
	PagerAdapter pageAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(items.get(position), 0);
			return items.get(position);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	};

	/**
	 * Creates one dot per page and tags each with its index for docOnClick. Dots are added to the
	 * layout only when there is more than one page, with the first marked b_point_1 and the rest
	 * b_point_2; a single page shows no dots.
	 */
	private void initDot() {
		dotviewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		dotviewGroup.removeAllViews();
		dots = new ImageView[items.size()];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		params.leftMargin = 5;
		params.rightMargin = 5;

		for (int i = 0; i < items.size(); i++) {	
			dot = new ImageView(this);
			dot.setLayoutParams(params);
			dots[i] = dot;
			dots[i].setTag(i);
			dots[i].setOnClickListener(docOnClick);
			if (items.size() > 1) {
				if (i == 0) {
					dots[i].setBackgroundResource(R.drawable.b_point_1);
				} else {
					dots[i].setBackgroundResource(R.drawable.b_point_2);
				}
				dotviewGroup.addView(dots[i]);
			}
		}
	}

	/**
	 * The tag set in initDot is the page index, so tapping a dot jumps the pager to that page.
	 */
	View.OnClickListener docOnClick = new OnClickListener() {
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	};

	/**
	 * Ignores indexes outside the pages in items, then moves the pager and records the index in
	 * currentIndex.
	 */
	private void setCurView(int position) {
		if (position >= 0 && position < items.size()) {
			shopimgViewpage.setCurrentItem(position);
			currentIndex = position;
		}

	}

	private void setCurDot(int position) {
		if (position <= 0 && position <= items.size() - 1) {
			dots[position].setBackgroundResource(R.drawable.b_point_2);
			currentIndex = position;
		}
	}

	// 回调方法，滑动页面，如果只有一张图片，这里应该执行不了
	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Marks the selected page's dot with b_point_1 and every other dot with b_point_2; dots and
	 * pages are both sized from items, so the index is in range after initDot has run.
	 */
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[position].setBackgroundResource(R.drawable.b_point_1);
			if (position != i) {
				dots[i].setBackgroundResource(R.drawable.b_point_2);
			}
		}
	}

	/**
	 * Opens the region popup anchored to the main layout and seeded with the current region; the
	 * choice is written to tv_region, which the first Next click requires to be non-empty.
	 */
	public void regionSelectClick(View view) {
		if (regionListener == null) {
			regionListener = new RegionSelectPopulWindow.RegionListener() {
				@Override
				public void refreshRegion(String text) {
					tv_region.setText(text);
				}
			};
		}
		regionpupul = new RegionSelectPopulWindow(ZPThirdStepActivity.this, regionListener, tv_region.getText()
				.toString());
		regionpupul.setAnimationStyle(R.style.popWindow_animation);
		regionpupul.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds a new shop introduction dialog on each call, prefilled from shopintrotv with the
	 * cursor at the end; confirm copies the text back. It reassigns et_introduction, the same
	 * field showCustomDialog uses.
	 */
	public void showShopintrorlClick(View view) {
		final Dialog dialog = new Dialog(ZPThirdStepActivity.this, R.style.comintroduce_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ppact_layout);
		dialog.setCanceledOnTouchOutside(true);
		try {
			ImageView sure_img = (ImageView) dialog.findViewById(R.id.btn_intro_sure);
			et_introduction = (EditText) dialog.findViewById(R.id.et_introduction);
			et_introduction.setText(shopintrotv.getText().toString());
			et_introduction.setSelection(shopintrotv.getText().length());
			sure_img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					shopintrotv.setText(et_introduction.getText().toString());
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			System.out.println("error  : " + e.getMessage());
		}
	}

	/**
	 * Opens ZPSecondStepActivity with comcode and the current shop code (spcode for an existing
	 * shop, newSpcode otherwise). Request code 204 makes onActivityResult refresh the thumbnails
	 * when it returns.
	 */
	public void shopstyleimgrtOnclik(View view) {// 门店风格
		Intent neintent = new Intent(ZPThirdStepActivity.this, ZPSecondStepActivity.class);
		neintent.putExtra("comcodestr", comcode);
		if (shopid != null && !shopid.equals("")) {
			neintent.putExtra("shopcodestr", spcode);
		} else {
			neintent.putExtra("shopcodestr", newSpcode);
		}
		startActivityForResult(neintent, 204);
	}

	/**
	 * Opens the address search dialog full screen, seeded with the current address and the city
	 * field. Its result is handled by addressSelectListener, which sets the address text and
	 * coordinates.
	 */
	public void addressSelect(View view) {
		try {
			addressDialog = new AddressSuggesstionSearchDialog(ZPThirdStepActivity.this, city, addressSelectListener,
					tv_shopaddress.getText().toString());
			Window mWindow = addressDialog.getWindow();
			WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
			mWindow.setAttributes(layoutParams);
			mWindow.setGravity(Gravity.CENTER);
			mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			addressDialog.setCanceledOnTouchOutside(true);
			addressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
				}
			});
			addressDialog.show();
		} catch (Exception e) {
			System.out.println("error  : " + e.getMessage());
		}
	}

	/*
	 * 根据分配的ID，设置相关值
	 */
	public void setViewByShopid(String shopidd) {
		// A real id fetches the shop, fills its fields and coordinates, then sets shopid so later
		// requests use spcode; an empty or "0" reply leaves everything unchanged. getString and
		// getDouble throw on missing keys, and the catch then leaves shopid as it was. An empty or
		// "0" id resets the shop fields, sets spcode to "0" and clears shopid, so newSpcode is
		// used from then on.
		if (shopidd != null && !shopidd.equals("") && !shopidd.equals("0")) {
			String shopstr = myWebServiceHelper.getShopInfoById(shopidd);
			if (shopstr != null && !shopstr.equals("0") && !shopstr.equals("")) {
				try {
					JSONObject shopjson = new JSONObject(shopstr);
					spcode = shopjson.getString("spcode");
					shopintrotv.setText(shopjson.getString("shopintroduce"));
					if (shopjson.getString("district") != null && !shopjson.getString("district").equals("")
							&& !shopjson.getString("district").equals("null")) {
						// District and subdistrict are shown as "district/subdistrict"; an empty
						// or "null" district clears the region, which blocks the first Next click
						// until a region is chosen.
						tv_region.setText(shopjson.getString("district") + "/" + shopjson.getString("subdistrict"));
					} else {
						tv_region.setText("");
					}
					tv_shopaddress.setText(shopjson.getString("shopaddress"));
					longitude = shopjson.getDouble("longitude");
					latitude = shopjson.getDouble("latitude");
					shopid = shopidd;
					getSmallShopImg();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else { // 默认值
			spcode = "0";
			shopintrotv.setText("");
			tv_region.setText("");
			shopid = "";
			tv_shopaddress.setText("");
			longitude = 0;
			latitude = 0;
			getSmallShopImg();
		}

	}

	/*
	 * 获取企业缩略小门店
	 */
	private void getSmallShopImg() {

		// Requests the shop's image list with comcode and the current shop code, using the same
		// spcode/newSpcode rule as submit, then redraws the thumbnail row. Failures are only
		// printed.
		try {
			JSONObject jsstr = new JSONObject();
			jsstr.put("comcode", comcode);
			if (shopid != null && !shopid.equals("")) {
				jsstr.put("shopcode", spcode);
			} else {
				jsstr.put("shopcode", newSpcode);
			}
			String returnstr = myWebServiceHelper.downLoadImg(jsstr.toString());

			analyzeSmallimg(returnstr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 解析企业缩略图片
	 */
	private void analyzeSmallimg(String imgstr) throws Exception {
		// Clears the thumbnail row first so redraws do not stack. A non-empty reply other than "0"
		// is parsed as a JSON array and drawn, hiding the default icon; otherwise the row is
		// hidden and the icon shown. A parse failure throws to the caller.
		LinearLayout ly_smallcomimg = (LinearLayout) findViewById(R.id.ly_smallshopimg);
		TextView humbnail = (TextView) findViewById(R.id.shopico);// 默认值
		ly_smallcomimg.removeAllViews(); // 清空
		if (imgstr != null && !imgstr.equals("") && !imgstr.equals("0")) {
			ly_smallcomimg.setVisibility(View.VISIBLE);
			humbnail.setVisibility(View.GONE);
			JSONArray array = new JSONArray(imgstr);
			setSmallimg(ly_smallcomimg, array);
		} else { // 默认值
			ly_smallcomimg.setVisibility(View.GONE);
			humbnail.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 生成缩略图
	 */
	@SuppressWarnings("deprecation")
	private void setSmallimg(LinearLayout linear, JSONArray array) throws Exception {
		// Draws a 60x40 thumbnail, fetched through imageLoader.getBitmap, for each of the first
		// four entries only, then appends a count label. For example, 6 images give 4 thumbnails
		// and "等6张", while 2 images give 2 thumbnails and "共2张".
		Bitmap bitmap;
		int count = array.length();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = (JSONObject) array.get(i);
			if (i < 4) {
				String url = object.getString("shopimgpath");
				Bitmap bm = imageLoader.getBitmap(url);
				bitmap = ThumbnailUtils.extractThumbnail(bm, 60, 40);
				ImageView iv = new ImageView(this);
				iv.setImageBitmap(bitmap);
				android.widget.LinearLayout.LayoutParams ivlayout = new android.widget.LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				ivlayout.setMargins(5, 0, 5, 0);
				iv.setLayoutParams(ivlayout);
				linear.addView(iv);
			}
		}

		String strtext;
		if (count >= 4) {
			strtext = "等" + count + "张";
		} else {
			strtext = "共" + count + "张";
		}
		TextView tv = new TextView(this);
		tv.setText(strtext);
		android.widget.LinearLayout.LayoutParams tvlayout = new android.widget.LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tvlayout.setMargins(5, 0, 8, 0);
		tv.setLayoutParams(tvlayout);
		tv.setTextSize(12);
		tv.setTextColor(Color.parseColor("#9e9e9e"));
		linear.addView(tv);
	}

	/**
	 * 发布事件监听器部分
	 * */
	View.OnClickListener onSubmitListener = new OnClickListener() {
		// Builds the request from the displayed texts and converts the display forms back to the
		// server's ";" forms: "18~35岁" becomes "18;35", "3000-5000" becomes "3000;5000", and "A、B"
		// becomes "A;B". A value without those marks, such as "不限", passes through. The timetable
		// is sent only for "兼职". An existing jobId makes this an update carrying jobId; otherwise
		// it is a new release. The activity closes after any reply, including an empty one; an
		// exception instead shows its message in a toast and stays on the page.
		public void onClick(View v) {
			try {
				HashMap releaseinfo = new HashMap();
				releaseinfo.put("address", tv_shopaddress.getText().toString());
				releaseinfo.put("jobname", positionNameText.getText().toString());
				releaseinfo.put("jproperty", tv_publish_nature.getText().toString());
				if (tv_publish_nature.getText().toString().equals("兼职")) {
					releaseinfo.put("timetable", getTimestr(jianzhimap));
				} else {
					releaseinfo.put("timetable", "");
				}
				String sstr = gone_store_introduction.getText().toString();
				releaseinfo.put("jintroduce", sstr);
				releaseinfo.put("recruitmentnum", tv_zprs.getText().toString());
				releaseinfo.put("jsex", tv_sex_value.getText().toString());
				releaseinfo.put(
						"jage",
						tv_age_range.getText().length() > 0 ? tv_age_range.getText().toString().replace("~", ";")
								.replace("岁", "") : "");
				releaseinfo.put(
						"jheight",
						tv_people_height.getText().length() > 0 ? tv_people_height.getText().toString()
								.replace("~", ";")
								.replace("cm", "") : "");
				releaseinfo.put(
						"jweight",
						tv_people_weight.getText().length() > 0 ? tv_people_weight.getText().toString()
								.replace("~", ";")
								.replace("公斤", "") : "");
				releaseinfo.put("jeducation", tv_people_education.getText().toString());
				releaseinfo.put("jexperience", tv_people_work.getText().toString());
				releaseinfo.put("jmaritalstatus", tv_people_marriage.getText().toString());
				releaseinfo.put("salary", tv_salary.getText().length() > 0 ? tv_salary.getText().toString()
						.replace("-", ";") : "");// 工资
				releaseinfo.put("welfare", tv_benefit.getText().length() > 0 ? tv_benefit.getText().toString()
						.replace("、", ";") : "");
				releaseinfo.put("shopid", shopid);
				releaseinfo.put("shopname", shopnameinput.getText().toString());
				// Empty shopid means a new shop, so the generated newSpcode, the same code used
				// for its image uploads, is sent as its code.
				if (shopid == null || shopid.equals("")) {
					releaseinfo.put("spcode", newSpcode);// 门点编号
				} else {
					releaseinfo.put("spcode", spcode);// 门点编号
				}
				releaseinfo.put("shopintroduce", shopintrotv.getText().toString());
				releaseinfo.put("shopaddress", tv_shopaddress.getText().toString());
				releaseinfo.put("joblinkphone", et_joblinkphone.getText().toString());// 联系电话
				releaseinfo.put("longitude", longitude);
				releaseinfo.put("latitude", latitude);
				releaseinfo.put("regison", tv_region.getText().toString());
				releaseinfo.put("belongcomid", comid);
				releaseinfo.put("buserid", buserid);
				String retustr = "";

				if (jobId != null && !jobId.equals("")) {
					releaseinfo.put("jobId", jobId);
					JSONObject obj = new JSONObject(releaseinfo);
					retustr = myWebServiceHelper.upateJobInfo(obj.toString());
				} else {
					JSONObject obj = new JSONObject(releaseinfo);
					retustr = myWebServiceHelper.releaseInfo(obj.toString());
				}

				// A non-empty reply is read for the server's job and shop ids; optString gives ""
				// for a missing key.
				if (retustr != null && !retustr.equals("")) {
					JSONObject ob = new JSONObject(retustr);
					jobId = ob.optString("jobid");
					shopid = ob.optString("shopid");
				}
				finish();
			} catch (Exception e) {
				System.out.println("error info :" + e.getMessage());
				Toast.makeText(ZPThirdStepActivity.this, "error info :" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};

	View.OnClickListener btnSubmitListener = new OnClickListener() {
		// Shared by both Next buttons. For the first, the fields are checked in order and the
		// first empty one shows a centred toast and returns without changing page; for "兼职" at
		// least one time cell must be ticked. For the second, the preview texts are built and the
		// shop data loaded. Both paths end by moving to the next page.
		public void onClick(View v) {
			SimpleToast toast = null;// 提示框
			if (v.getId() == R.id.btn_next_step) {
				if (shopnameinput.getText().length() == 0) { // 店名称
					toast = new SimpleToast(ZPThirdStepActivity.this, "请输入店名");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				if (tv_region.getText().length() == 0) {
					toast = new SimpleToast(ZPThirdStepActivity.this, "请选择门店所属地域");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				if (tv_shopaddress.getText().length() == 0) {
					toast = new SimpleToast(ZPThirdStepActivity.this, "请输入门店地址");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				if (et_joblinkphone.getText().length() == 0) {
					toast = new SimpleToast(ZPThirdStepActivity.this, "请输入联系电话");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				if (positionNameText.getText().length() == 0) {
					toast = new SimpleToast(ZPThirdStepActivity.this, "请选择职位");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				if (tv_publish_nature.getText().length() == 0) {
					toast = new SimpleToast(ZPThirdStepActivity.this, "请选择职位性质");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				// getTimestr returns "" when no cell is ticked, so this blocks a "兼职" posting
				// without any time slot.
				if (tv_publish_nature.getText().equals("兼职")
						&& (getTimestr(jianzhimap) == null || getTimestr(jianzhimap).equals(""))) {
					toast = new SimpleToast(ZPThirdStepActivity.this, "请选择兼职时间");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				if (tv_zprs.getText().length() == 0) {
					toast = new SimpleToast(ZPThirdStepActivity.this, "请选择招聘人数");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

			} else if (v.getId() == R.id.btn_next_step2) { // 点击第二次提交

				if (tv_benefit.getText().length() > 0) {
					// The preview shows the benefits as chosen in WelfarePopulWindow, which does not
					// update the welfare field.
					tv_job_welfare.setText(tv_benefit.getText());
				}
				// Builds one sentence from the requirement fields, substituting a "不限" phrase for
				// each empty one. For example, sex "男", empty weight and height "160~175cm" start
				// the text as "性别 :男，体重不限，身高：160~175cm，"; the last part ends with "。".
				String requirement = "";
				if (tv_sex_value.getText().length() == 0) {
					requirement = requirement + "性别不限，";
				} else {
					requirement = requirement + "性别 :" + tv_sex_value.getText().toString() + "，";
				}
				if (tv_people_weight.getText().length() == 0) {
					requirement = requirement + "体重不限，";
				} else {
					requirement = requirement + tv_people_weight.getText().toString() + "，";
				}
				if (tv_people_height.getText().length() == 0) {
					requirement = requirement + "身高不限，";
				} else {
					requirement = requirement + "身高：" + tv_people_height.getText().toString() + "，";
				}
				if (tv_people_education.getText().length() == 0) {
					requirement = requirement + "学历不限，";
				} else {
					requirement = requirement + "学历：" + tv_people_education.getText().toString() + "，";
				}
				if (tv_people_work.getText().length() == 0) {
					requirement = requirement + "工作经验不限，";
				} else {
					requirement = requirement + "工作经验：" + tv_people_work.getText().toString() + "，";
				}
				if (tv_people_marriage.getText().length() == 0) {
					requirement = requirement + "婚姻状况不限。";
				} else {
					requirement = requirement + "婚姻状况：" + tv_people_marriage.getText().toString() + "。";
				}
				tv_job_requirement.setText(requirement);

				// The emptiness check reads the shortened text, but the preview shows the full
				// text kept in the hidden view.
				if (tv_introduction.getText().length() == 0) { // 选填信息
					tv_job_introduce.setText("还未填写，请完善信息");
				} else {
					tv_job_introduce.setText(gone_store_introduction.getText().toString());
				}
				tv_people_role.setText(positionNameText.getText().toString());
				// The "/" appears only when both parts are present: "全职" and "3名" give "全职/3名",
				// while "全职" alone gives "全职".
				String splitstr = "";
				if (tv_publish_nature.getText().length() != 0 && tv_zprs.getText().length() != 0) {
					splitstr = "/";
				}
				tv_people_count.setText(tv_publish_nature.getText().toString() + splitstr
						+ tv_zprs.getText().toString());
				// The monthly unit is appended only to a non-empty salary; an empty one leaves the
				// preview's previous text in place.
				if (tv_salary.getText().length() > 0) {
					tv_people_salary.setText(tv_salary.getText().toString() + "元/月");
				}

				// For anything other than "全职", the preview grid is shown and rendered by
				// newJianzhiAdapter, which marks cells from jianzhimap.
				if (tv_publish_nature.getText().toString().equals("全职")) { // 全职关闭
					ly_jianzhiyulan.setVisibility(LinearLayout.GONE);
				} else {
					ly_jianzhiyulan.setVisibility(LinearLayout.VISIBLE);
					jianzhi_gridview_yulan.setAdapter(newJianzhiAdapter);
					newJianzhiAdapter.notifyDataSetChanged();
				}

				// Fetches the shop images synchronously inside this click; the pager is rebuilt
				// afterwards through the posted runnable.
				setShopinfo();
			}
			showNextView();
		}
	};

	/**
	 * Builds 32 cells: 0 is "时间段", 1-7 are the weekdays, 8, 16 and 24 are the three row labels,
	 * and the rest are empty cells that can be ticked. Both adapters share this list and mark
	 * cells 0-7 with a grey background.
	 */
	private void initTimeGride() {
		for (int i = 0; i < 32; i++) {
			HashMap<String, String> aMap = new HashMap<String, String>();
			if (i == 0) {
				aMap.put("shijian", "时间段");
			} else if (i == 1) {
				aMap.put("shijian", "周一");
			} else if (i == 2) {
				aMap.put("shijian", "周二");
			} else if (i == 3) {
				aMap.put("shijian", "周三");
			} else if (i == 4) {
				aMap.put("shijian", "周四");
			} else if (i == 5) {
				aMap.put("shijian", "周五");
			} else if (i == 6) {
				aMap.put("shijian", "周六");
			} else if (i == 7) {
				aMap.put("shijian", "周日");
			} else if (i == 8) {
				aMap.put("shijian", "上午");
			} else if (i == 16) {
				aMap.put("shijian", "下午");
			} else if (i == 24) {
				aMap.put("shijian", "晚上");
			} else {
				aMap.put("shijian", "");
			}

			grideviewList.add(aMap);
		}

		saItem = new SimpleAdapter(this, grideviewList, R.layout.jianzhi_gridview, new String[] { "shijian" },
				new int[] { R.id.shijian }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View oneview = super.getView(position, convertView, parent);
				TextView shijian = (TextView) oneview.findViewById(R.id.shijian);
				if (position < 8) {
					shijian.setBackgroundColor(Color.parseColor("#f4f4f4"));
				}
				// Saved slots are 1-based, so value v ticks position v - 1 and is added to
				// jianzhimap; timetable ["11","19"] ticks positions 10 and 18 and adds 11 -> 11
				// and 19 -> 19. This keeps a loaded timetable in the next submit. Integer.valueOf
				// throws NumberFormatException on a non-numeric entry.
				if (timetable != null && timetable.length > 0) {
					for (int i = 0; i < timetable.length; i++) {
						if (position == (Integer.valueOf(timetable[i]).intValue() - 1)) {
							shijian.setTextColor(Color.parseColor("#ff35ae8f"));
							shijian.setText("√");
							shijian.setTextSize(20);
							shijian.setTag("1");
							jianzhimap.put(Integer.valueOf(timetable[i]), Integer.valueOf(timetable[i]));
						}

					}
					return oneview;
				} else {
					return oneview;
				}
			}
		};
		grid.setAdapter(saItem);
		// Read-only preview adapter over the same cell list; it ticks the cells whose map value
		// minus one equals the position.
		newJianzhiAdapter = new SimpleAdapter(this, grideviewList, R.layout.jianzhi_gridview,
				new String[] { "shijian" }, new int[] { R.id.shijian }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View oneview = super.getView(position, convertView, parent);
				TextView shijian = (TextView) oneview.findViewById(R.id.shijian);
				if (position < 8) {
					shijian.setBackgroundColor(Color.parseColor("#f4f4f4"));
				}
				Set set = jianzhimap.entrySet();
				Iterator i = set.iterator();
				while (i.hasNext()) {
					Map.Entry<Integer, Integer> entry1 = (Map.Entry) i.next();
					if (position == Integer.valueOf(entry1.getValue() - 1)) {
						shijian.setTextColor(Color.parseColor("#ff35ae8f"));
						shijian.setText("√");
						shijian.setTextSize(20);
						shijian.setTag("1");
					}
				}
				return oneview;
			}
		};
	}

	/**
	 * Joins every value with a trailing ";", in map iteration order; for example, {11, 19} gives
	 * "11;19;" and an empty map gives "".
	 */
	public String getTimestr(Map map) {
		String result = "";
		Set set = map.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry<Integer, Integer> entry1 = (Map.Entry) i.next();
			result += entry1.getValue() + ";";
		}
		return result;
	}

	/**
	 * Only request 204, from the shop image screen, is handled, and for any result code it redraws
	 * the thumbnails from the server.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 204) {
			getSmallShopImg();
		}
	}

	/*
	 * 读取赘述提示框
	 */
	private void showProgress() {

		// Creates the loading dialog once, with its title removed and outside touches not closing
		// it; showing and dismissing are left to onCreate and initHander.
		if (progressdialog == null) {
			progressdialog = new Dialog(ZPThirdStepActivity.this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}

	}

}
