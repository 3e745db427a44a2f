/*
 * Lists the jobs with status off, twenty per page, and lets the user delete checked jobs,
 * republish them, filter by job name or shop, and open a job's detail screen. Network calls run on
 * worker threads through MyWebServiceHelper, and results reach the main thread through initHander,
 * downHandler or runOnUiThread. buserid is resolved once, at the start of the first load thread,
 * from the phone number stored in preferences, and every job query filters by it. getDataDown
 * appends one page to listdownMap and records whether more pages exist. onLoad then sets the
 * refresh header, empty view, load-more switch and search summary.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixtezo.huntingjob_b.adapter.CheckboxListViewAdapter;
import com.ixtezo.huntingjob_b.autoListView.XListView;
import com.ixtezo.huntingjob_b.populWindow.JobnameselectWindow;
import com.ixtezo.huntingjob_b.populWindow.PositionPopulWindow;
import com.ixtezo.huntingjob_b.populWindow.ShopPopulWindow;
import com.ixtezo.huntingjob_b.util.Changliang;
import com.ixtezo.huntingjob_b.widget.ListViewOfScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已下架
 * 
 */
public class DownJobAct extends Activity implements XListView.IXListViewListener {

	private String loginphone;

	/**
	 * Zero-based page index; getDataDown asks the server for rows starting at downoffset * 20.
	 */
	private int downoffset;
	private XListView workOfflistitem;
	private CheckboxListViewAdapter simpleAdapterDown;
	/**
	 * Total row count the server last reported; used to decide whether another page exists and
	 * whether load-more stays enabled.
	 */
	private int totaldown = 0;
	/**
	 * True once the last page has been reached or a request came back empty; passed to the list's
	 * noMore.
	 */
	private boolean isnoneOff = false;
	/**
	 * Rows shown by the list, one map per job; getDataDown appends to whatever list this field
	 * points at when it runs.
	 */
	private List<Map<String, Object>> listdownMap = new ArrayList<Map<String, Object>>();
	private Handler downHandler;
	TextView noData;
	/**
	 * Replaced in fillWorkOffListItem with the adapter's check map; its entry values are passed as
	 * job ids to the delete and republish calls.
	 */
	private Map mapdown = new HashMap();

	private SharedPreferences settings;

	private String buserid;
	private Context con;
	
	/**
	 * Job name filter; an empty string means no filter, and the "不限" choice resets it to empty.
	 */
	private String jobname = "";
	private String shopname = "";
	
	private JobnameselectWindow positionPopulWindow; // 点击岗位，出现岗位树
	private ShopPopulWindow shoppopulWindow; // 点击门店名称，出现门店名称树
	private TextView searchParam;
	
	private PositionPopulWindow.PopulListItemLisenter positionListener;     // 岗位选中后内容代理
	private PositionPopulWindow.PopulListItemLisenter shoppopulLisenter;   // 门店选中后内容代理
	
	private MyWebServiceHelper helper = new MyWebServiceHelper();

	Dialog progressdialog;
	
	/**
	 * Bound to the main thread because the activity is built there. Message 1 attaches the adapter
	 * after the first load; message 0 only finishes the refresh; any other value just closes the
	 * dialog. An exception thrown inside is caught and dropped.
	 */
	private Handler initHander = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					onLoad();
					progressdialog.dismiss();
					break;
				case 1:
					workOfflistitem.setAdapter(simpleAdapterDown);
					simpleAdapterDown.notifyDataSetChanged();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yixiajia_layout);
		con = this;
		
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		searchParam = (TextView) findViewById(R.id.searchParam);
		ImageView gobackimg = (ImageView) findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// showProgress has to run first, because it is what creates progressdialog; show would
		// fail on a null dialog.
		showProgress();
		progressdialog.show();

		// Created while onCreate runs on the main thread, so runnables posted to it from worker
		// threads run on the main thread.
		downHandler = new Handler();
		fillWorkOffListItem();

	}

	private void fillWorkOffListItem() {

		// Pull-to-load stays off until onLoad finds more rows than are loaded.
		workOfflistitem = (XListView) findViewById(R.id.yixiajiadetail);
		// 设置是否可以上拉加载更多
		workOfflistitem.setPullLoadEnable(false);
		workOfflistitem.setXListViewListener(this);
		workOfflistitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
			}

		});
		// Runs in order: read the stored phone number, resolve buserid from it, fetch the first
		// page into listdownMap, then tell initHander to attach the adapter.
		Thread thread = new Thread() {
			public void run() {
				if (settings != null) {
					loginphone = settings.getString("bmobilenum", "");
					getPublishInfoByPhone(loginphone);
				}
				getDataDown();
				initHander.sendEmptyMessage(1);
			}
		};
		thread.start();

		noData = (TextView) findViewById(R.id.noData);

		// This check runs right after the thread starts, while the first page may still be
		// loading, and every branch leaves load-more off; onLoad sets the final state once the
		// data is in.
		if (listdownMap.size() == 0) {
			noData.setVisibility(View.INVISIBLE);
			workOfflistitem.setPullLoadEnable(false);
		} else if (listdownMap.size() >= totaldown) {
			noData.setVisibility(View.GONE);
			workOfflistitem.setPullLoadEnable(false);
		} else {
			noData.setVisibility(View.GONE);
			workOfflistitem.setPullLoadEnable(false);
		}

		// The adapter is built on the same list object listdownMap holds now; the reload code
		// copies new rows back into this object.
		simpleAdapterDown = new CheckboxListViewAdapter(this, listdownMap){
			
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View view = super.getView(position, convertView, parent);
				final ListViewOfScrollView lv_content_list = (ListViewOfScrollView) view.findViewById(R.id.lv_content_list); //分享人
				final TextView tv_job_id = (TextView) view.findViewById(R.id.tv_position_id);
				final String jobId = tv_job_id.getText().toString(); // 职位ID
				LinearLayout ly_share = (LinearLayout) view.findViewById(R.id.ly_share); //分享人外面的大布局
				TextView tv_sharelist = (TextView) view.findViewById(R.id.tv_sharelist); //分享人文本框
				TextView tv_recommendlist = (TextView) view.findViewById(R.id.tv_recommendlist); //推荐人文本框
				LinearLayout ly_recommend = (LinearLayout) view.findViewById(R.id.ly_recommend); //推荐人外面的大布局
				ListViewOfScrollView lv_recommend_listview = (ListViewOfScrollView) view.findViewById(R.id.lv_recommend_listview); //推荐人 listview
				if(jobId != null && !"".equals(jobId)) {
					// The share text is parsed as a JSON array of two-element arrays (name,
					// phone); the block is shown only when that gives at least one row.
					SimpleAdapter contactAdapter = getContactMap(tv_sharelist.getText().toString());
					if(contactAdapter != null && contactAdapter.getCount() > 0) {
						ly_share.setVisibility(View.VISIBLE);
					}else {
						ly_share.setVisibility(View.GONE);
					}
					if(contactAdapter != null) {
						contactAdapter.notifyDataSetChanged();
						
						lv_content_list.setAdapter(contactAdapter);
					}
					
					// Recommenders come as a JSON array of objects; their list is bound and shown
					// only when it has at least one row.
					SimpleAdapter recommendAdapter = getRecommendMap(tv_recommendlist.getText().toString());
					if(recommendAdapter != null && recommendAdapter.getCount() > 0) {
						ly_recommend.setVisibility(View.VISIBLE);
						recommendAdapter.notifyDataSetChanged();
						lv_recommend_listview.setAdapter(recommendAdapter);;
					}else {
						ly_recommend.setVisibility(View.GONE);
					}
					
				}
				
				// 职位详情
				RelativeLayout rl_jobdetail = (RelativeLayout) view.findViewById(R.id.rl_jobdetail);
				// Opens the job detail with request code 201, so onActivityResult reloads the list
				// when the user comes back.
				rl_jobdetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DownJobAct.this, ResumeInfoConfirm.class);
						intent.putExtra("jobid", tv_job_id.getText().toString());
						intent.putExtra("loginuserid", buserid);
						startActivityForResult(intent, 201); 
					}
				});
				
				return view;
			}
		}; 

		mapdown = simpleAdapterDown.getcheckmap();
		// Replaces the empty listener set above; a tap on a row opens the same detail screen as
		// the detail block does.
		workOfflistitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				TextView tv_job_id = (TextView) view.findViewById(R.id.tv_position_id);
				Intent intent = new Intent(DownJobAct.this, ResumeInfoConfirm.class);
				intent.putExtra("jobid", tv_job_id.getText().toString());
				intent.putExtra("loginuserid", buserid);
				startActivityForResult(intent, 201); 
			}
		});

	}

	// 删除职位
	public void deleteJobClick(View view) {
		StatService.onEvent(this, "deleteJob_event_id", "删除职位", 1);
		// With nothing checked, the toast below is shown and no request is sent.
		if (mapdown.size() > 0) {
			new Thread() {
				@Override
				public void run() {
					// Each entry's value is a job id, and the jobs are deleted one request at a
					// time on this worker thread.
					Set set = mapdown.entrySet();
					Iterator i = set.iterator();
					while (i.hasNext()) {
						Map.Entry<String, String> entry1 = (Map.Entry) i.next();
						helper.deleteJobById(entry1.getValue());
					}
					
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listdownMap;
					listdownMap = new ArrayList<Map<String, Object>>();
					
					// Reloads from the first page, as a refresh does, so no loaded rows go missing.
					downoffset = 0;
					getDataDown();
					downHandler.post(new Runnable() {
						@Override
						public void run() {
							// Replacing both the rows and the checked set keeps stale checks from
							// pointing at rows that were deleted or moved.
							shown.clear();
							shown.addAll(listdownMap);
							listdownMap = shown;
							// mapdown is cleared in place, so the reference taken from the adapter
							// stays the one in use.
							mapdown.clear();
							simpleAdapterDown.notifyDataSetChanged();
						}
					});
				}
			}.start();
		
		} else {
			SimpleToast simpleToast = new SimpleToast(DownJobAct.this, "请选择要删除的职位");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		}
	}

	// 重新上架
	public void updateOnClick(View view) {
		StatService.onEvent(this, "repost_event_id", "重新发布", 1);
		if (mapdown.size() > 0) {
			new Thread() {
				@Override
				public void run() {
					Set set = mapdown.entrySet();
					Iterator i = set.iterator();
					while (i.hasNext()) {
						Map.Entry<String, String> entry1 = (Map.Entry) i.next();
						// Sets each checked job back to status on, which moves it off this list
						// when the first page is reloaded.
						helper.updateJobStatus(entry1.getValue(), "on");
					}
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listdownMap;
					listdownMap = new ArrayList<Map<String, Object>>();
					// The reload starts from the first page, so rows that were loaded further down
					// are fetched again rather than lost.
					downoffset = 0;
					getDataDown();
					downHandler.post(new Runnable() {
						@Override
						public void run() {
							shown.clear();
							shown.addAll(listdownMap);
							listdownMap = shown;
							mapdown.clear();
							simpleAdapterDown.notifyDataSetChanged();
						}
					});
				}
			}.start();
		} else {
			SimpleToast simpleToast = new SimpleToast(DownJobAct.this,"请选择要重新发布的职位");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
		}
	}

	private void getDataDown() {
		try {
			String result = null;
			// The filter JSON always has status off and buserid; jobname and shopname are added
			// only when non-empty.
			Map map = new HashMap();
			map.put("status", "off");
			map.put("buserid", buserid);
			if(jobname != null && !jobname.equals("")) {
				map.put("jobname", jobname);
			}
			if(shopname != null && !shopname.equals("")) {
				map.put("shopname", shopname);
			}
			JSONObject obj = new JSONObject(map);
			// Page size is 20: with downoffset 2 the request starts at row 40 and asks for 20
			// rows.
			result = helper.getJobInfoList(obj.toString(),
					downoffset * 20, 20);
			if (result != null && !"".equals(result)) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray datalistArray = jsonObject.getJSONArray("datas");
				// total is the full count across all pages, not the size of this page.
				totaldown = jsonObject.getInt("total");

				for (int i = 0; i < datalistArray.length(); i++) {
					JSONObject objstr = (JSONObject) datalistArray.get(i);
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("jobid", objstr.optString("jobid"));
					maps.put("jobname", objstr.optString("jobname"));
					maps.put("jproperty", objstr.optString("jproperty"));
					maps.put("address", objstr.optString("shopaddress")); // 工作地点
					maps.put("recruitmentnum", objstr.optString("recruitmentnum"));
					maps.put("visitsnum", objstr.optString("visitsnum")); // 点击数量
					maps.put("faqiren", objstr.optString("brealname"));
					maps.put("publisherid", objstr.optString("publisherid"));
					// Every row starts with checktype "0".
					maps.put("checktype", "0");
					// optJSONArray gives null when the key is missing; the JSON array itself is
					// stored, and the row views later read it back as text.
					maps.put("sharelist", objstr.optJSONArray("sharelist"));
					maps.put("recommendlist", objstr.optJSONArray("recommendlist"));
	
					listdownMap.add(maps);
				}
				// With total 45: page 0 gives 20 < 45, so more pages exist; page 2 gives 60 < 45
				// false, so it is the last page.
				if ((downoffset + 1) * 20 < totaldown) {
					isnoneOff = false;
				} else {
					isnoneOff = true;
				}
			} else {
				isnoneOff = true;
			}
			// noMore touches the list view, so it is posted to the main thread; getDataDown itself
			// runs on worker threads.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					workOfflistitem.noMore(isnoneOff);
				}
			});
		} catch (Exception e) {
			// On a parse or network error, any rows already added stay in listdownMap and
			// isnoneOff keeps its earlier value.
			System.out.println("SearchPeople  error :" + e.getMessage());
		}
	}

	/**
	 * 根据发布人电话，获取发布人Id
	 * 
	 * @param phonenum
	 */
	public void getPublishInfoByPhone(String phonenum) {
		try {
			String bteruserinfo = helper.getPublishInfoByPhone(phonenum);
			try {
				// The reply is expected to be a JSON array whose first element is the user id; an
				// empty reply or "0" leaves buserid unchanged.
				if (bteruserinfo != null && !bteruserinfo.equals("")
						&& !bteruserinfo.equals("0")) {
					JSONArray jsonArray = new JSONArray(bteruserinfo);
					buserid = jsonArray.getString(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 返回分享联系人的Adapter
	 * @param sharestr
	 * @return
	 */
	public SimpleAdapter getContactMap(String sharestr) {
		try {
			// Returns null for null or empty input, or when parsing fails; callers check for null
			// before using the adapter.
			if(sharestr != null && !sharestr.equals("")) {
				JSONArray jsonArray = new JSONArray(sharestr);
				List<Map<String, Object>> contactMap = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray oneJson = (JSONArray)jsonArray.get(i);
					Map<String, Object> onedateMap = new HashMap<String, Object>();
					// Element 0 of each inner array is the name and element 1 is the phone number.
					onedateMap.put("brealname", oneJson.get(0)); 
					onedateMap.put("btermobnum", oneJson.get(1));
				
					contactMap.add(onedateMap);
				}
				return new SimpleAdapter(this, contactMap,
						R.layout.sponsor_share_content, new String[] { "brealname", "btermobnum"}, new int[] { R.id.tv_content_name, R.id.tv_content_phone});
			}
		} catch (Exception e) {
			System.out.println("error : " + e.getMessage());
		}
		return null;
	}
	
	public SimpleAdapter getRecommendMap(String recommendstr) {
		try {
			if(recommendstr != null && !recommendstr.equals("")) {
				JSONArray jsonArray = new JSONArray(recommendstr);
				List<Map<String, Object>> contactMap = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject oneJson = (JSONObject)jsonArray.get(i);
					Map<String, Object> onedateMap = new HashMap<String, Object>();
					// jcname and jcmobnum are stored under the same keys as in getContactMap, so
					// both lists can fill tv_content_name and tv_content_phone.
					onedateMap.put("brealname", oneJson.optString("jcname")); 
					onedateMap.put("btermobnum", oneJson.optString("jcmobnum"));
				
					contactMap.add(onedateMap);
				}
				return new SimpleAdapter(this, contactMap,
						R.layout.recommend_content, new String[] { "brealname", "btermobnum"}, new int[] { R.id.tv_content_name, R.id.tv_content_phone});
			}
		} catch (Exception e) {
			System.out.println("error : " + e.getMessage());
		}
		return null;
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts from the first page after a one second delay; the page is fetched
		// on a worker thread and shown on the main thread.
		downHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listdownMap;
						listdownMap = new ArrayList<Map<String, Object>>();
						downoffset = 0;
						getDataDown();
						downHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listdownMap);
								listdownMap = shown;
								simpleAdapterDown.notifyDataSetChanged();
								// onLoad stops the pull header, updates the empty view and
								// load-more switch, and closes the dialog opened by a filter
								// choice.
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
		downHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listdownMap;
						// The new list starts as a copy of the shown rows, so getDataDown appends
						// the next page after them.
						listdownMap = new ArrayList<Map<String, Object>>(shown);
						// With downoffset 1 and total 45, 40 < 45, so page 2 (rows 40 to 59) is
						// fetched; otherwise no request is made, and the rows are copied back
						// unchanged before onLoad ends the spinner.
						if ((downoffset + 1) * 20 < totaldown) {
							downoffset++;
							getDataDown();
						}
						downHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listdownMap);
								listdownMap = shown;
								simpleAdapterDown.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
	}

	private void onLoad() {
		// 设置刷新时的时间
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		workOfflistitem.stopRefresh();
		workOfflistitem.stopLoadMore();
		workOfflistitem.setRefreshTime(df.format(now));
		// With no rows, the list is hidden and the noData text shown; once every row the server
		// counts is loaded, load-more is turned off; otherwise it is turned on.
		if (listdownMap.size() == 0) {
			noData.setVisibility(View.VISIBLE);
			workOfflistitem.setVisibility(View.GONE);
			workOfflistitem.setPullLoadEnable(false);
		} else if (listdownMap.size() >= totaldown) {
			noData.setVisibility(View.GONE);
			workOfflistitem.setVisibility(View.VISIBLE);
			workOfflistitem.setPullLoadEnable(false);
		} else {
			noData.setVisibility(View.GONE);
			workOfflistitem.setVisibility(View.VISIBLE);
			workOfflistitem.setPullLoadEnable(true);
		}

		if (progressdialog.isShowing()) {
			progressdialog.dismiss();
		}

		String connectorstr = "";
		// The "+" is used only when both filters are set: jobname "A" with an empty shopname shows
		// just "A", and with no filters the summary row is hidden.
		if (shopname != null && !shopname.equals("") && jobname != null && !jobname.equals("")) {
			connectorstr = "+";
		}
		searchParam.setText(jobname + connectorstr + shopname);
		if (searchParam.getText().toString().length() == 0) {
			findViewById(R.id.ly_sear).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ly_sear).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 201:
			// Both ways of opening the detail use code 201; whatever the result code, returning
			// reloads the first page and clears the checks.
			new Thread() {
				@Override
				public void run() {
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listdownMap;
					listdownMap = new ArrayList<Map<String, Object>>();
					downoffset = 0;
					getDataDown();
					downHandler.post(new Runnable() {
						@Override
						public void run() {
							shown.clear();
							shown.addAll(listdownMap);
							listdownMap = shown;
							mapdown.clear();
							onLoad();
							simpleAdapterDown.notifyDataSetChanged();
						}
					});
				}
			}.start();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void openSelectMenu(View view) {
		// Both filter popups are anchored at view_line; which one opens depends on the id of the
		// clicked view.
		View line = findViewById(R.id.view_line);
		if (view.getId() == R.id.jobnameSelect) { // 岗位下拉
			selectJobname(line);
		} else if (view.getId() == R.id.shopnameSelect) { // 门店名称下拉
			selectShopname(line);
		}
	}
	
	// 岗位下拉
	public void selectJobname(View parent) {
		// The listener and the popup are built once and reused on later taps.
		if (positionListener == null) {
			positionListener =new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String str) {
					if(str.equals("不限")) {
						jobname = "";
					}else {
						jobname = str;
					}
					// The dialog opened here is closed by onLoad when the refresh, which starts
					// after a one second delay, finishes.
					progressdialog.show();
					onRefresh();
				}
			};
		}
		if (positionPopulWindow == null) {
			positionPopulWindow = new JobnameselectWindow(this, positionListener,
					Changliang.POSITION_NAME_LIST, "", null);

		}
		positionPopulWindow.showPopupWindow(parent);
	}
	
	// 门店名称下拉
	public void selectShopname(View parent) {
		if (shoppopulLisenter == null) {
			shoppopulLisenter =new PositionPopulWindow.PopulListItemLisenter() {

				@Override
				public void refreshText(String str) {
					if(str.equals("不限")) {
						shopname = "";
					}else {
						shopname = str;
					}
					progressdialog.show();
					onRefresh();
				}
			};
		}
		
		// Unlike the job popup, the shop popup is rebuilt on each tap, using the stored company id
		// and downHandler.
		String comid = settings.getString("companyid", "");
		shoppopulWindow = new ShopPopulWindow(this, shoppopulLisenter, comid, downHandler);
		shoppopulWindow.showPopupWindow(parent);
	}
	
	private void showProgress() {
		// Builds the dialog only once; it has no title and a touch outside it does not close it.
		if (progressdialog == null) {
			progressdialog = new Dialog(this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}
}
