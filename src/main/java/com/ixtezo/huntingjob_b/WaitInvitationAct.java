/*
 * Shows the members this account has sent interview invitations to. It fetches them page by page
 * from a web service and lets the user filter by age, work experience, education and sex. onCreate
 * starts a worker thread that calls getData, then a message to initHander attaches the
 * SimpleAdapter on the main thread. Pull-to-refresh, load-more, filter picks and a return from the
 * resume screen all re-run getData on a worker thread. getData sends the filter map with buserid
 * as JSON, appends parsed rows to listMap and updates total and the no-more flag; onLoad then sets
 * the list, empty-text and load-more state by comparing listMap.size() with total.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.autoListView.XListView;
import com.ixtezo.huntingjob_b.dialog.AgeSelectedDialog;
import com.ixtezo.huntingjob_b.populWindow.AgePopulWindow;
import com.ixtezo.huntingjob_b.tools.ImageLoader;
import com.ixtezo.huntingjob_b.util.ConstantData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发出面试邀请的会员
 */
public class WaitInvitationAct extends Activity implements XListView.IXListViewListener {
	/**
	 * Web service client: getApplyInfoListPager supplies each page, and SERVER is the base for
	 * head image URLs.
	 */
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	/**
	 * Rows shown by the adapter, one map per member keyed by the adapter's from-names. The adapter
	 * holds the list object assigned here, so every reload must end with this same object back in
	 * the field.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private XListView cuserList;// 会员列表
	private SharedPreferences settings;
	/*---识别用户身份字段---*/
	private String buserid = "0";
	private SimpleAdapter adapter;
	public ImageLoader imageLoader;
	/**
	 * Zero-based page index; getData asks for rows starting at 20 * offset. It is reset to 0 on
	 * refresh and on return from the resume screen, and only onLoadMore increments it.
	 */
	private int offset;/* 页码 */
	/**
	 * Total row count the server reports for the current filters. It keeps its previous value when
	 * a reply is empty or "0".
	 */
	private int total = 0;
	public TextView noData;// 假如数据库返回值为空，给用户提示没有更多结果
	/**
	 * Passed to cuserList.noMore; it is true once the page fetched reaches total.
	 */
	private boolean isnone = false;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it from worker threads run on
	 * the main thread.
	 */
	private Handler dataHandler;
	/**
	 * Built lazily by showProgress and dismissed by initHander.
	 */
	Dialog progressdialog;// 遮罩层
	private RelativeLayout rl_userdetailed;
	/**
	 * Query sent to the server as JSON: buserid, type, and any of age, experience, education and
	 * sex chosen in the filter popups. Choices stay in it across reloads, since nothing here
	 * removes a key.
	 */
	private Map map = new HashMap();
	private PopupWindow educationWindow;
	private PopupWindow workWindow;
	private PopupWindow sexWindow;
	private AgePopulWindow agePopulWindow;
	/**
	 * Content view of the most recently opened education, work or sex popup; it is overwritten
	 * each time one opens.
	 */
	private View popView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, which can leave the screen partly
		// initialised.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.wait_invitation_layout);

			settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
			imageLoader = new ImageLoader(this.getApplicationContext());

			// buserid becomes an empty string when the preference has never been stored.
			settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
			buserid = settings.getString("buserid", "");

			cuserList = (XListView) findViewById(R.id.listuser);
			// 刚进来隐藏其下滑更多
			cuserList.setPullLoadEnable(false);
			cuserList.setXListViewListener(this);

			// The first page is fetched off the main thread. The message queues behind the main
			// thread's current work, so it is handled only after onCreate returns, when adapter
			// has already been assigned.
			new Thread() {
				@Override
				public void run() {
					getData();
					initHander.sendEmptyMessage(1);
				}
			}.start();
			noData = (TextView) findViewById(R.id.noData);
			// listMap is normally still empty here because the fetch thread has only just started.
			// Every branch keeps load-more disabled, and onLoad sets the real state after the
			// first page arrives.
			if (listMap.size() == 0) {
				noData.setVisibility(View.INVISIBLE);
				cuserList.setPullLoadEnable(false);
			} else if (listMap.size() >= total) {
				noData.setVisibility(View.GONE);
				cuserList.setPullLoadEnable(false);
			} else {
				noData.setVisibility(View.GONE);
				cuserList.setPullLoadEnable(false);
			}

			// 遮罩层
			showProgress();
			// The mask stays up until initHander handles the first-load message.
			progressdialog.show();

			// Must exist before any refresh, load-more or result callback posts to it.
			dataHandler = new Handler();
			initPopulWindow();
		
			// Binds each row map to the interview_confirmed_layout views by position in the two
			// arrays, e.g. "cname" to R.id.cusername. The id, bcid and jobid values are bound into
			// TextViews so getView can read them back when it builds the click intent.
			adapter = new SimpleAdapter(this, listMap,
					R.layout.interview_confirmed_layout, // 显示布局
					new String[] { "id", "cname", "cintroduction", "ceducation", "bcid", "jobname",
					"userheadimg", "invitationdate","address","jobid"}, // 绑定的字段
					new int[] { R.id.cuserid, R.id.cusername, R.id.cintroduction, R.id.ceducation,
					R.id.bcid, R.id.jobname, R.id.userheadimg,R.id.invitationdate,R.id.address,R.id.jobid}) { // 资源ID
				@Override
				public void setViewImage(ImageView imageView, String imgPath) {
					 // SimpleAdapter sends string values bound to ImageViews here. Only the head
					 // image is loaded, from server base + "headimgfile/" + the stored name, with
					 // user_head as placeholder; other ImageViews are left untouched because super
					 // is not called.
					 if (imageView.getId() == R.id.userheadimg) {
							String urlheadimg = MyWebServiceHelper.SERVER + "headimgfile/" + imgPath;
		
							imageLoader.DisplayImage(urlheadimg, imageView,
									R.drawable.user_head);
						}
				}
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// super.getView binds the row's data first, so the TextViews read below
					// already hold this position's values.
					View view = super.getView(position, convertView, parent);
					rl_userdetailed = (RelativeLayout) view
							.findViewById(R.id.rl_userdetailed);
					 TextView tvcuserid = (TextView) view
							.findViewById(R.id.cuserid);
					TextView tvjobid = (TextView) view
							.findViewById(R.id.jobid);
					TextView tvbcid = (TextView) view
							.findViewById(R.id.bcid);
					TextView tvjobname = (TextView) view
							.findViewById(R.id.jobname);
					TextView tv_look = (TextView) view
							.findViewById(R.id.tv_look);
					// The look link in the shared row layout is always hidden on this screen.
					tv_look.setVisibility(View.GONE);
					// Values are captured now because the row view may be recycled for another
					// position before it is clicked.
					final String jobname=tvjobname.getText().toString();
					final String cuserid = tvcuserid.getText().toString();
					final String bcid = tvbcid.getText().toString();
					final String jobid = tvjobid.getText().toString();

					// Each bind sets a new listener, replacing the one left from the row's
					// previous position.
					rl_userdetailed.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(
									WaitInvitationAct.this,
									ResumeInfoAct.class);
							intent.putExtra("userid", cuserid);
							intent.putExtra("addressHide", "1");
							intent.putExtra("flag", "WaitInvitationAct");
							intent.putExtra("bcid", bcid);
							intent.putExtra("position", jobname);
							intent.putExtra("jobid", jobid);
							// Request code 100 makes onActivityResult reload from page 0 when the
							// resume screen closes, whatever the result code.
							startActivityForResult(intent, 100);
						}
					});

					return view;
				}
			};
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches page offset for the current filters, appends its rows to listMap and returns that
	 * list. It runs on worker threads and sets UI text through runOnUiThread. On an empty or "0"
	 * reply no rows are added; on a parse failure the exception is only printed, so rows parsed
	 * before the failure stay in the list.
	 */
	public List<Map<String, Object>> getData() {
		try {

			JSONObject obj = new JSONObject();
			/* 页码 和偏移值，以及用户身份 buserid 为后台 */
			
			map.put("buserid", buserid);
			// Put again on every call; buserid and type select whose invitations and which list
			// the server returns.
			map.put("type", "waitinvitation");
			// Builds the summary shown above the list, joining the four filters with "+", e.g.
			// with age set to A and nothing else: "年龄 :A+工作经验 : 不限+ 学历: 不限+ 性别: 不限".
			String searchParam ="";
			if(map.get("age")==null){
				searchParam = "年龄:不限";
			}else{
				searchParam = "年龄 :"+map.get("age").toString();
			}
			if(map.get("experience")==null){
				searchParam += "+"+"工作经验 : "+ "不限";
			}else{
				searchParam += "+"+"工作经验 :"+map.get("experience").toString();
			}
			if(map.get("education")==null){
				searchParam += "+"+" 学历"+": 不限";
			}else{
				searchParam += "+"+" 学历:"+map.get("education").toString();
			}
			if(map.get("sex")==null){
				searchParam += "+"+" 性别"+": 不限";
			}else{
				searchParam += "+"+" 性别:"+map.get("sex").toString();
			}
			
			final String param = searchParam;
			// The TextView may only be changed on the main thread, so the text is posted there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView sp = (TextView) findViewById(R.id.searchParam);
					sp.setText(param);
				}
			});
			// The whole filter map is converted, so the request JSON has the same keys the summary
			// reads.
			obj = new JSONObject(map);
			// Requests 20 rows starting at row 20 * offset, e.g. offset 2 asks for rows 40 to 59.
			String objStr = helper.getApplyInfoListPager(obj.toString(), 20
					* offset, 20);
			// A null, empty or "0" reply counts as no data: nothing is appended and total keeps
			// its old value.
			if (objStr != null && !objStr.equals("") && !objStr.equals("0")) {
				JSONObject jsonObject = new JSONObject(objStr);
				JSONArray datalistArray = jsonObject.getJSONArray("datas");
				// Each row arrives as an array, not an object; the field indices are listed below.
				total = jsonObject.getInt("total");// 为总数量
				/*
				 * 0:id,1:姓名,2:年龄,3:身高,4:体重,5:学历,6:工作经验,7:bcid,
				 * 8:职位名称,9:头像,10:邀请日期,11:地址,12:职位id
				 */
				for (int i = 0; i < datalistArray.length(); i++) {
					JSONArray oneJson = (JSONArray) datalistArray.get(i);
					Map<String, Object> onedateMap = new HashMap<String, Object>();
					onedateMap.put("id", oneJson.get(0));
					onedateMap.put("cname", oneJson.get(1));
					onedateMap.put("cintroduction",
							oneJson.get(2) + "岁·" + oneJson.get(3) + "CM·" + oneJson.get(4) + "公斤");
					// Height and weight fall back to "--" when missing or the literal "null". The
					// cintroduction put above is replaced by this version, so age 25, null height
					// and weight 50 give "25岁·--CM·50公斤".
					String heigth = "--";
					String weigth = "--";
					if (oneJson.get(3) != null
							&& !oneJson.get(3).toString().equals("")
							&& !oneJson.get(3).toString().equals("null")) {
						heigth = oneJson.get(3).toString(); // 身高
					}
					if (oneJson.get(4) != null && !oneJson.get(4).toString().equals("") && !oneJson.get(4).toString().equals("null")){
						weigth = oneJson.get(4).toString(); // 体重
					}
					onedateMap.put("cintroduction",
							oneJson.get(2) + "岁" + "·" + heigth + "CM"
									+ "·" + weigth + "公斤");
					
					// 学历
					String xueli = " -- ";
					// Education and experience fall back to " -- " in the same way, and experience
					// gets 经验 appended. Education X with experience Y gives "X·Y经验"; both missing
					// give " -- · -- ".
					if (oneJson.get(5) != null
							&& !oneJson.get(5).toString().equals("")
							&& !oneJson.get(5).toString().equals("null")) {
						xueli = oneJson.get(5).toString();
					}
					// 工作经验
					String jingyang = " -- ";
					if (oneJson.get(6) != null
							&& !oneJson.get(6).toString().equals("")
							&& !oneJson.get(6).toString().equals("null")) {
						jingyang = oneJson.get(6).toString()+"经验";
					}
					onedateMap.put("ceducation", xueli + "·" + jingyang);
					onedateMap.put("bcid", oneJson.get(7));
					onedateMap.put("jobname", oneJson.get(8));
					onedateMap.put("userheadimg", oneJson.get(9));
					onedateMap.put("invitationdate", oneJson.get(10));
					onedateMap.put("address", oneJson.get(11));
					onedateMap.put("jobid", oneJson.get(12));
					listMap.add(onedateMap);
				}
				// With total 45, offset 1 covers rows up to 40, so the flag stays false; offset 2
				// covers up to 60, so it becomes true.
				if ((offset + 1) * 20 < total) 
					isnone = false;
				
				else 
					isnone = true;
				
			} else {
				isnone = false;
			}
			cuserList.noMore(isnone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callers in this class ignore the return value and read listMap directly.
		return listMap;
	}

	/**
	 * Finishes the activity to go back.
	 */
	public void onclickgoback(View v) {
		this.finish();
	}

	/**
	 * 简历详情页返回后重新加载列表
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the resume screen opened from a row uses code 100.
		if (requestCode == 100) {
			new Thread() {
				@Override
				public void run() {
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listMap;
					// getData appends to listMap, so a fresh list plus offset 0 makes it hold page
					// 0 alone.
					listMap = new ArrayList<Map<String, Object>>();
					offset = 0;
					getData();
					dataHandler.post(new Runnable() {
						@Override
						public void run() {
							// Copies the new rows into the list the adapter holds, restores that
							// list to the field, then redraws. onLoad is not called here, so the
							// empty-text and load-more state stay as they were.
							shown.clear();
							shown.addAll(listMap);
							listMap = shown;
							adapter.notifyDataSetChanged();
						}
					});
				}
			}.start();
		}
	}

	@Override
	public void onRefresh() {
		// Starts a worker thread after 1000 ms. The page is fetched into an empty list from page 0,
		// so only page 0 is shown afterward.
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>();
						offset = 0;
						getData();
						dataHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								adapter.notifyDataSetChanged();
								// Stops the refresh indicator and recomputes visibility from the
								// new size and total.
								onLoad();
							}
						});
					}
				}.start();
			}

		}, 1000);

	}

	@Override
	public void onLoadMore() {
		// Like onRefresh, this waits 1000 ms, then fetches on a worker thread.
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						// The fresh list starts as a copy of the shown rows, so getData appends
						// the next page after them.
						listMap = new ArrayList<Map<String, Object>>(shown);
						// Fetches only when rows remain past the current page: with total 45 and
						// offset 1, 40 < 45, so offset becomes 2 and rows 40 to 59 are requested.
						// Otherwise the copy is swapped back unchanged and onLoad just stops the
						// load-more indicator.
						if ((offset + 1) * 20 < total) {
							offset++;
							getData();
						}
						dataHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								adapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}

		}, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Built when the activity object is constructed on the main thread, so its messages are
	 * handled there.
	 */
	private Handler initHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Stops the list indicators and hides the mask without attaching the adapter.
				case 0:
					onLoad();
					progressdialog.dismiss();
				
					break;
				// Sent once by the first-load thread in onCreate; attaching the adapter here puts
				// the first page on screen.
				case 1:
					cuserList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					onLoad();
					progressdialog.dismiss();
			
					break;
				default:
					progressdialog.dismiss();
					break;
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Runs on the main thread after each load to stop both indicators, stamp the refresh time and
	 * choose what is visible.
	 */
	private void onLoad() {
		Date date = new java.util.Date();
		// hh is the 12-hour clock, and the pattern has no AM/PM marker.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		cuserList.stopRefresh();
		cuserList.stopLoadMore();
		cuserList.setRefreshTime(df.format(date));

		// An empty list shows the no-data text and hides the list; all rows loaded disables
		// load-more; otherwise load-more is enabled. E.g. 20 of 45 rows enables it, and 45 of 45
		// disables it.
		if (listMap.size() == 0) {
			noData.setVisibility(View.VISIBLE);
			cuserList.setVisibility(View.GONE);
			cuserList.setPullLoadEnable(false);
		} else if (listMap.size() >= total) {
			noData.setVisibility(View.GONE);
			cuserList.setVisibility(View.VISIBLE);
			cuserList.setPullLoadEnable(false);
		} else {
			noData.setVisibility(View.GONE);
			cuserList.setVisibility(View.VISIBLE);
			cuserList.setPullLoadEnable(true);
		}
	}

	/**
	 * 遮罩的打开效果
	 */
	private void showProgress() {
		// Creates the mask dialog once and reuses it; touching outside it does not dismiss it.
		if (progressdialog == null) {
			progressdialog = new Dialog(this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}
	
	
	private AgeSelectedDialog.AgeSelectListener ageSelectListener;
	
	public void initPopulWindow(){
		
		// Choosing an age stores the value under "age" and starts a delayed reload from page 0.
		ageSelectListener=new AgeSelectedDialog.AgeSelectListener() {
			
			@Override
			public void refreshActivity(String relParm) {
				map.put("age", relParm);
				onRefresh();
			}
		};
		
		// The age popup is built once and reused; the other three popups are rebuilt each time
		// they open.
		agePopulWindow=new AgePopulWindow(WaitInvitationAct.this, ageSelectListener);
	}
	
	//筛选框的显示
	
	public void openSelectMenu(View v){
		
		// Each filter button is routed by its view id; any other id does nothing.
		if(v.getId() == R.id.ageSelect){
			agePopulWindow.showAsDropDown(v);
			 // The window is dimmed to 40% while the popup is open and restored to full opacity
			 // when it closes. The dismiss listener is set again on each open.
			 WindowManager.LayoutParams lp = getWindow().getAttributes();
		        //创建一个亮度为0.4f的透明层
		        lp.alpha = 0.4f;
		        getWindow().setAttributes(lp);
		        agePopulWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						//设置亮度为全属
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);
					}
				});
		        
		}else if(v.getId() == R.id.educationSelect){
			selectEducation(v);
		}else if(v.getId() == R.id.experienceSelect){
			selectWork(v);
		}else if(v.getId() == R.id.sexSelect){
			selectSexWindow(v);
		}
		
		
	}
	/**
	 * Builds a new education popup on each call and dims the window. Picking an item stores its
	 * text under "education" and reloads.
	 */
	public void selectEducation(View parent){
		
		popView = getLayoutInflater().inflate(R.layout.education_range_layout, null);
		educationWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		educationWindow.setFocusable(true);// 设置PopupWindow可获得焦点
		educationWindow.setOutsideTouchable(true);// 设置PopupWindow可触摸补充
		educationWindow.update();
		// 0x000000 has zero alpha, so the popup background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000); 
		educationWindow.setBackgroundDrawable(cd); 
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
		 //创建一个亮度为0.4f的透明层
		 lp.alpha = 0.4f;
		 getWindow().setAttributes(lp);
		 educationWindow.showAsDropDown(parent);
		 educationWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							//设置亮度为全属
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1.0f;
							getWindow().setAttributes(lp);
						}
					});  
	        	 // The confirm image closes the popup without changing the filter; the layout's
	        	 // title bar is hidden.
	        	 ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		 	     RelativeLayout title = (RelativeLayout) popView.findViewById(R.id.ll_title);
		 	     title.setVisibility(View.GONE);
	             img_sure.setOnClickListener(new View.OnClickListener() {
							
						@Override
						public void onClick(View v) {
							educationWindow.dismiss();
							educationWindow = null;
							 
						}
					});
				 ListView listView = (ListView) popView.findViewById(R.id.lv_education_list);
			    // Items come from ConstantData.getEducationData and are shown by their "education"
			    // key. Each bind gives the text view a listener that reads that view's own text
			    // when tapped.
			    SimpleAdapter adapter = new SimpleAdapter(this, ConstantData.getEducationData(), R.layout.education_list_layout, new String[] { "education" },
						new int[] { R.id.tv_people_education_value }) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						final TextView tv = (TextView) view.findViewById(R.id.tv_people_education_value);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									// Stored as the displayed text, which getData both sends and
									// shows in the summary. onRefresh only schedules the reload
									// 1000 ms later, so the dismiss after it runs before the
									// fetch.
									map.put("education", tv.getText().toString());
									onRefresh();
									educationWindow.dismiss();
									educationWindow = null;
								
								
							}
						});
						return view;
					}
				};
				listView.setAdapter(adapter);
		
	}
	
	/**
	 * Same flow as selectEducation for work experience, stored under "experience".
	 */
	public void selectWork(View parent){
		popView = getLayoutInflater().inflate(R.layout.work_range_layout, null);
		// Focus is enabled after construction rather than through the constructor.
		workWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		workWindow.setFocusable(true);// 设置PopupWindow可获得焦点
		workWindow.setOutsideTouchable(true);// 设置PopupWindow可触摸补充
		ColorDrawable cd = new ColorDrawable(0x000000); 
		workWindow.setBackgroundDrawable(cd); 
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
		 //创建一个亮度为0.4f的透明层
		 lp.alpha = 0.4f;
		 getWindow().setAttributes(lp);
		workWindow.showAsDropDown(parent);
		workWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								//设置亮度为全属
								WindowManager.LayoutParams lp = getWindow().getAttributes();
								lp.alpha = 1.0f;
								getWindow().setAttributes(lp);
							}
						});  
		        	 ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		        	 RelativeLayout title = (RelativeLayout) popView.findViewById(R.id.ll_title);
		        	 title.setVisibility(View.GONE);
		                  img_sure.setOnClickListener(new View.OnClickListener() {
								
							@Override
							public void onClick(View v) {
								workWindow.dismiss();
								workWindow = null;
								 
							}
						});
					 ListView listView = (ListView) popView.findViewById(R.id.lv_work_list);
				    SimpleAdapter adapter = new SimpleAdapter(this, ConstantData.getWorkData(), R.layout.work_list_layout, new String[] { "work" },
							new int[] { R.id.tv_people_work_value }) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
							final TextView tv = (TextView) view.findViewById(R.id.tv_people_work_value);
							
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									map.put("experience", tv.getText().toString());
										onRefresh();
										workWindow.dismiss();
										workWindow = null;
									
								}
							});
							return view;
						}
					};
					listView.setAdapter(adapter);
		
	}
	
	
	/**
	 * Same flow for sex, using ConstantData.getSexData and the age list row layout.
	 */
	public void selectSexWindow(View parent){
		popView = getLayoutInflater().inflate(R.layout.job_sex_layout, null);
		sexWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sexWindow.setFocusable(true);// 设置PopupWindow可获得焦点
		sexWindow.setOutsideTouchable(true);// 设置PopupWindow可触摸补充
		ColorDrawable cd = new ColorDrawable(0x000000); 
		sexWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		 //创建一个亮度为0.4f的透明层
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		sexWindow.showAsDropDown(parent);
		sexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//设置亮度为全属
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});  
		         RelativeLayout title = (RelativeLayout) popView.findViewById(R.id.ll_title);
		         title.setVisibility(View.GONE);
				 final ListView lv = (ListView) popView.findViewById(R.id.lv_sex_list);
			 SimpleAdapter adapter = new SimpleAdapter(this, ConstantData.getSexData(), R.layout.age_list_layout,
						new String[] { "sex" }, new int[] { R.id.tv_peple_age_value }) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						final TextView tv = (TextView) view.findViewById(R.id.tv_peple_age_value);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Stores the CharSequence from getText rather than a String;
								// getData calls toString on it for the summary. Here the popup is
								// dismissed before onRefresh.
								map.put("sex", tv.getText());
								sexWindow.dismiss();
								sexWindow = null;
								
								onRefresh();
							}
						});
						return view;
					}
				};
				lv.setAdapter(adapter);
		        // Confirm closes the popup without changing the filter.
		        ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
				 img_sure.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
									sexWindow.dismiss();
									sexWindow = null;
								
							}
						});
	}
	
}
