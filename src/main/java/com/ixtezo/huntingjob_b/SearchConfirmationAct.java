/*
 * Shows the user's job postings that have status "on" in a pull-to-refresh list, with an optional
 * job-name filter and shop-name filter, and runs actions on the checked rows: take offline and
 * copy for any number of rows; share, edit and add recommender for exactly one. At start a worker
 * thread resolves the user id from the stored phone number and loads the first 20-row page, then a
 * handler message attaches the adapter. Later reloads fill a fresh list on a worker thread and
 * swap its contents into the adapter's list instance on the main thread. Child screens use request
 * 201, and returning from one reloads page 0 and clears the selection.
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
import android.util.Log;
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
import org.json.JSONObject;

/**
 * Registered as the XListView listener in fillWorkListItem, so a pull-down calls onRefresh and a
 * pull-up calls onLoadMore.
 */
public class SearchConfirmationAct extends Activity implements XListView.IXListViewListener{
	private final static String TAG = "SearchConfirmationAct";
	private XListView worklistitem;
	TextView noData;
	private Context con;
	private SharedPreferences settings;
	private PositionPopulWindow.PopulListItemLisenter positionListener;
	private JobnameselectWindow positionPopulWindow;
	private PositionPopulWindow.PopulListItemLisenter shoppopulLisenter;
	private ShopPopulWindow shoppopulWindow;
	private TextView searchParam;
	/**
	 * Created in onCreate on the main thread, so runnables that worker threads post to it run on
	 * the main thread.
	 */
	private Handler onHandler;
	Dialog progressdialog;
	/**
	 * Total row count the server reports for the current query; onLoad and onLoadMore compare it
	 * with the rows loaded to decide whether another page exists.
	 */
	private int totalon = 0;
	/**
	 * Between reloads this refers to the same instance that was handed to the adapter; during a
	 * reload a worker points it briefly at a fresh list for getData to append to.
	 */
	private ArrayList<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private CheckboxListViewAdapter listViewAdapter;
	private Map map=new HashMap<Integer,String>();
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	/**
	 * Zero-based page index; getData requests 20 rows starting at onoffset * 20.
	 */
	private int onoffset;
	/**
	 * An empty jobname or shopname means that filter is not sent. buserid stays null until
	 * getPublishInfoByPhone finds a user for the phone number.
	 */
	private String jobname="",shopname="",loginphone,buserid;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searching_position);
		con = this;
		// Preferences supply the phone number used to resolve buserid and the company id used by
		// the shop picker.
		settings =getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		// The dialog is built once and then shown; onLoad or initHander dismisses it.
		showProgress();
		progressdialog.show();
		searchParam = (TextView)findViewById(R.id.searchParam);
		ImageView gobackimg = (ImageView)findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must exist before any reload posts to it; the first load reports back through initHander
		// instead.
		onHandler = new Handler();
		fillWorkListItem();
	}
	
	// 实例化我的招聘中的控件
	private void fillWorkListItem(){
		worklistitem = (XListView) findViewById(R.id.zhaopingzhongdetail);
		// Pull-up loading stays off until onLoad sees that fewer rows are loaded than totalon.
		worklistitem.setPullLoadEnable(false);
		worklistitem.setXListViewListener(this);
		// This listener is replaced by the one set after the adapter is built, since a list view
		// keeps one item click listener.
		worklistitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			}
		});
		noData = (TextView) findViewById(R.id.noData);
		// 下架、复制等操作
		TextView tv_off = (TextView) findViewById(R.id.tv_off);
		TextView tv_copy = (TextView) findViewById(R.id.tv_copy);
		TextView tv_share = (TextView) findViewById(R.id.tv_share);
		TextView tv_edit = (TextView) findViewById(R.id.tv_edit);
		TextView tv_recommend = (TextView) findViewById(R.id.tv_recommend);
		
		tv_off.setOnClickListener(offListener);
		tv_copy.setOnClickListener(copyListener);
		tv_share.setOnClickListener(shareListener);
		tv_edit.setOnClickListener(jobeditListener);
		tv_recommend.setOnClickListener(addRecommendListener);
		// Extends the base row view with two nested lists per row: the contacts the job is shared
		// with and its recommenders.
		listViewAdapter = new CheckboxListViewAdapter(SearchConfirmationAct.this, listMap) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final View view = super.getView(position, convertView, parent);
				final ListViewOfScrollView lv_content_list = (ListViewOfScrollView) view
						.findViewById(R.id.lv_content_list);
				final TextView tv_job_id = (TextView) view.findViewById(R.id.tv_position_id);
				String jobId = tv_job_id.getText().toString();
				LinearLayout ly_share = (LinearLayout) view.findViewById(R.id.ly_share);
				TextView tv_sharelist = (TextView) view.findViewById(R.id.tv_sharelist);
				// 推荐人信息
				final TextView tv_recommendlist = (TextView) view.findViewById(R.id.tv_recommendlist);
				final LinearLayout ly_recommend = (LinearLayout) view.findViewById(R.id.ly_recommend);
				ListViewOfScrollView lv_recommend_listview = (ListViewOfScrollView) view
						.findViewById(R.id.lv_recommend_listview);
				// The nested sections are set up only for rows whose job id text is non-empty.
				if (jobId != null && !"".equals(jobId)) {
					// The share list is parsed from the text the base adapter put in tv_sharelist;
					// a null adapter (blank or unparseable text) hides the section.
					SimpleAdapter contactAdapter = getContactMap(tv_sharelist.getText()
							.toString());
					if (contactAdapter != null && contactAdapter.getCount() > 0) {
						ly_share.setVisibility(View.VISIBLE);
					} else {
						ly_share.setVisibility(View.GONE);
					}
					// The contact adapter is attached even when it is empty, while the recommender
					// adapter is attached only when it has rows.
					if (contactAdapter != null) {
						contactAdapter.notifyDataSetChanged();
						lv_content_list.setAdapter(contactAdapter);
					}
					SimpleAdapter recommendAdapter = getRecommendMap(tv_recommendlist.getText().toString());
					if (recommendAdapter != null && recommendAdapter.getCount() > 0) {
						ly_recommend.setVisibility(View.VISIBLE);
						recommendAdapter.notifyDataSetChanged();
						lv_recommend_listview.setAdapter(recommendAdapter);
					} else {
						ly_recommend.setVisibility(View.GONE);
					}
				}
				RelativeLayout rl_jobdetail = (RelativeLayout) view.findViewById(R.id.rl_jobdetail);
				// Tapping the detail area opens ResumeInfoConfirm with the same extras as a row
				// tap; request 201 makes onActivityResult reload on return.
				rl_jobdetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SearchConfirmationAct.this,ResumeInfoConfirm.class);
						intent.putExtra("jobid", tv_job_id.getText().toString());
						intent.putExtra("loginuserid", buserid);
						startActivityForResult(intent, 201);
					}
				});
				return view;
			}
		};
		// The selection map belongs to the adapter. Its keys are row positions in the adapter's
		// rows and its values are job ids. The share action reads the key as an index into those rows.
		map=listViewAdapter.getcheckmap();
		worklistitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				TextView tv_job_id = (TextView) view.findViewById(R.id.tv_position_id);
				Intent intent = new Intent(SearchConfirmationAct.this,ResumeInfoConfirm.class);
				intent.putExtra("jobid", tv_job_id.getText().toString());
				intent.putExtra("loginuserid", buserid);
				startActivityForResult(intent, 201);
			}
		});
		// 获取查询数据
		new Thread(new Runnable() {
			public void run() {
				try {
					if(settings!=null){
						loginphone = settings.getString("bmobilenum","");
						getPublishInfoByPhone(loginphone);
					}
					getData();
					initHander.sendEmptyMessage(1);
				} catch (Exception e) {
					// The failure message still runs onLoad, so the empty-state text and pull-up
					// state are set and the dialog is closed.
					initHander.sendEmptyMessage(0);
				}
				Log.d(TAG, "thread done");
			}
		}).start();
	}
	
	// 下架事件监听
	private View.OnClickListener offListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatService.onEvent(SearchConfirmationAct.this,"off_event_id", "下架",1);
			// Each checked job gets its own updateJobStatus call, in the map's iteration order,
			// and then one reload follows.
			if (map.size() > 0) {
				new Thread() {
					@Override
					public void run() {
						Set set = map.entrySet();
						Iterator i = set.iterator();
						while (i.hasNext()) {
							Map.Entry<String, String> entry1 = (Map.Entry<String, String>) i
									.next();
							helper.updateJobStatus(entry1.getValue(), "off");
						}
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final ArrayList<Map<String, Object>> shown = listMap;
						// shown is the instance the adapter was given. getData appends only to the
						// new list, so the adapter's list is not changed off the main thread.
						listMap = new ArrayList<Map<String, Object>>();
						// The reload starts again from the first page, as a refresh does.
						onoffset = 0;
						getData();
						onHandler.post(new Runnable() {
							@Override
							public void run() {
								// The rows and the selection are replaced together. Selection keys
								// are row positions, and they would point at the wrong jobs once the
								// list changes.
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								map.clear();
								listViewAdapter.notifyDataSetChanged();
							}
						});
					}
				}.start();
			} else {
				SimpleToast simpleToast=new SimpleToast(
						SearchConfirmationAct.this, "请选择要下架的职位");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			}
		}
	};
	
	// 复制事件监听
	private View.OnClickListener copyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Every checked job id is joined into one request. For example, a selection
				// {0:"a", 3:"b"} gives "a;b;", with a separator after the last id and the order
				// taken from the map's iteration.
				if (map.size() > 0) {
					String jobids = "";
					Set set = map.entrySet();
					Iterator i = set.iterator();
					while (i.hasNext()) {
						Map.Entry<String, String> entry1 = (Map.Entry<String, String>) i
								.next();
						jobids += entry1.getValue() + ";";
					}
					// JSONObject.put can throw; the catch below logs it, and finally still records
					// the stat event whether or not anything was selected.
					final JSONObject paramobj = new JSONObject();
					paramobj.put("jobids", jobids);
					paramobj.put("buserid", buserid);
					new Thread() {
						@Override
						public void run() {
							// After the copy the list reloads from page 0 and the selection is
							// cleared, so the new state comes from the server.
							helper.copyJobInfos(paramobj.toString());
							// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
							final ArrayList<Map<String, Object>> shown = listMap;
							listMap = new ArrayList<Map<String, Object>>();
							onoffset = 0;
							getData();
							onHandler.post(new Runnable() {
								@Override
								public void run() {
									shown.clear();
									shown.addAll(listMap);
									listMap = shown;
									map.clear();
									listViewAdapter.notifyDataSetChanged();
									SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "该职位已经成功复制，您可以在已下架职位中进行编辑或是重新发布");
									// Shown for 5000 instead of the default, so the longer message
									// stays up.
									simpleToast.setDuration(5000);
									simpleToast.setGravity(Gravity.CENTER, 0, 0);
									simpleToast.show();
								}
							});
						}
					}.start();
				} else {
					SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "请选择要复制的职位");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				StatService.onEvent(SearchConfirmationAct.this,"copy_event_id", "复制", 1);
			}
		}
	};
	
	// 共享事件监听
	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatService.onEvent(SearchConfirmationAct.this, "sharejob_event_id", "共享职位",1);
			// Sharing needs exactly one checked job; zero or several only show a toast.
			if (map.size() == 0) {
				SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "请选择要共享的职位");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			} else if (map.size() > 1) {
				SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "职位共享不能多选");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			} else if (map.size() == 1) {
				Set set = map.entrySet();
				Iterator i = set.iterator();
				String jobid = "",publisherid="" ;
				while (i.hasNext()) {
					Map.Entry<Integer, String> entry1 = (Map.Entry<Integer, String>) i
							.next();
					jobid = entry1.getValue();
					Integer position = entry1.getKey();
					// The key of the single selected entry is used as a position in the shown rows
					// (the adapter's, which a reload replaces only on the main thread) to find the
					// publisher of that row.
					publisherid = ((Map<String, Object>) listViewAdapter.getItem(position)).get("publisherid").toString();
				}
				// Only the job's publisher may share it. publisherid comes from optString, so it
				// is never null; when buserid is null the comparison is false and the
				// no-permission toast appears.
				if (publisherid.equals(buserid)) {
					Intent intent = new Intent(SearchConfirmationAct.this,ZPSevenStepActivity.class);
					intent.putExtra("jobId", jobid);
					startActivityForResult(intent, 201);
				} else {
					SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "对不起，您没有权限");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
				}
			}
		}
	};
	
	// 编辑事件监听
	private View.OnClickListener jobeditListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatService.onEvent(SearchConfirmationAct.this, "jobedit_event_id", "职位编辑",1);
			// Editing needs exactly one checked job and, unlike sharing, does not compare the
			// publisher with buserid before opening ZPThirdStepActivity.
			if (map.size() == 0) {
				SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "请选择要编辑的职位");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			} else if (map.size() > 1) {
				SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "职位编辑不能多选");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			} else if (map.size() == 1) {
				Set set = map.entrySet();
				Iterator i = set.iterator();
				String jobid = "";
				while (i.hasNext()) {
					Map.Entry<String, String> entry1 = (Map.Entry<String, String>) i.next();
					jobid = entry1.getValue();
				}
				Intent intent = new Intent(SearchConfirmationAct.this,ZPThirdStepActivity.class);
				intent.putExtra("jobId", jobid);
				startActivityForResult(intent, 201);
			}
		}
	};
	
	// 新增推荐人
	private View.OnClickListener addRecommendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatService.onEvent(SearchConfirmationAct.this, "recommend_event_id", "推荐人",1);
			// Adding a recommender needs exactly one checked job; its id goes to JobRecommendAct
			// under "jobId".
			if (map.size() == 0) {
				SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "请选择要添加推荐人的职位");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			} else if (map.size() > 1) {
				SimpleToast simpleToast=new SimpleToast(SearchConfirmationAct.this, "添加职位推荐人不能多选");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			} else if (map.size() == 1) {
				Set set = map.entrySet();
				Iterator i = set.iterator();
				String jobid = "";
				while (i.hasNext()) {
					Map.Entry<String, String> entry1 = (Map.Entry<String, String>) i.next();
					jobid = entry1.getValue();
				}
				Intent intent = new Intent(SearchConfirmationAct.this,JobRecommendAct.class);
				intent.putExtra("jobId", jobid);
				startActivityForResult(intent, 201);
			}
		}
	};
	
	/**
	 * Expects a JSON array of two-element arrays, for example [["n1","p1"]], which becomes one row
	 * with brealname "n1" and btermobnum "p1". Extra inner elements are ignored. A null or blank
	 * string returns null, and so does any parse or cast failure, such as an inner array with
	 * fewer than two elements.
	 */
	public SimpleAdapter getContactMap(String sharestr) {
		try {
			if (sharestr!= null && !sharestr.equals("")) {
				JSONArray jsonArray = new JSONArray(sharestr);
				List<Map<String, Object>> contactMap = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray oneJson = (JSONArray) jsonArray.get(i);
					Map<String, Object> onedateMap = new HashMap<String, Object>();
					onedateMap.put("brealname", oneJson.get(0));
					onedateMap.put("btermobnum", oneJson.get(1));
					contactMap.add(onedateMap);
				}
				return new SimpleAdapter(SearchConfirmationAct.this,contactMap,R.layout.sponsor_share_content,
						new String[] { "brealname", "btermobnum" },new int[] { R.id.tv_content_name,R.id.tv_content_phone });
			}
		} catch (Exception e) {
			System.out.println("error : " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Expects a JSON array of objects whose jcname and jcmobnum become brealname and btermobnum; a
	 * missing key becomes "". Null, blank or unparseable input returns null.
	 */
	public SimpleAdapter getRecommendMap(String recommendstr) {
		try {
			if (recommendstr != null && !recommendstr.equals("")) {
				JSONArray jsonArray = new JSONArray(
						recommendstr);
				List<Map<String, Object>> contactMap = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject oneJson = (JSONObject) jsonArray.get(i);
					Map<String, Object> onedateMap = new HashMap<String, Object>();
					onedateMap.put("brealname", oneJson.optString("jcname"));
					onedateMap.put("btermobnum", oneJson.optString("jcmobnum"));
					contactMap.add(onedateMap);
				}
				return new SimpleAdapter(
						SearchConfirmationAct.this, contactMap,
						R.layout.recommend_content, new String[] {
								"brealname", "btermobnum" }, new int[] {
								R.id.tv_content_name, R.id.tv_content_phone });
			}
		} catch (Exception e) {
			System.out.println("error : " + e.getMessage());
		}
		return null;
	}
	
	// 获取招聘中数据
	private void getData() {
		try {
			// This local map holds query fields and hides the selection field of the same name
			// inside this method.
			Map map = new HashMap<String, String>();
			map.put("status", "on");
			map.put("buserid", buserid);
			if(jobname!=null && !jobname.equals("")){
				map.put("jobname", jobname);
			}
			if(shopname!=null && !shopname.equals("")){
				map.put("shopname", shopname);
			}
			JSONObject obj = new JSONObject(map);
			// Requests 20 rows from offset onoffset * 20; with onoffset 2 that is rows 40 to 59.
			// Results are appended to whatever listMap currently refers to, so callers first swap
			// in the list they want filled.
			String result = helper.getJobInfoList(obj.toString(),onoffset * 20,20);
			setmap(result);
		} catch (Exception e) {
			System.out.println("SearchPeople  error :" + e.getMessage());
		}
	}
	
	/**
	 * Null or blank input returns without touching totalon or the rows. On a parse error partway
	 * through, the rows already appended stay.
	 */
	public void setmap(String datastr) {
		try {
			if (datastr == null || "".equals(datastr)) {
				return;
			}
			JSONObject jsonObject = new JSONObject(datastr);
			JSONArray datalistArray = jsonObject.getJSONArray("datas");
			// Read after "datas", so if that array is missing, totalon keeps its old value.
			totalon = jsonObject.getInt("total");
			for (int i = 0; i < datalistArray.length(); i++) {
				JSONObject objstr = (JSONObject) datalistArray.get(i);
				HashMap<String, Object> maps = new HashMap<String, Object>();
				maps.put("jobid", objstr.optString("jobid"));
				maps.put("jobname", objstr.optString("jobname"));
				maps.put("jproperty", objstr.optString("jproperty"));
				maps.put("address", objstr.optString("shopaddress"));
				maps.put("recruitmentnum", objstr.optString("recruitmentnum"));
				maps.put("visitsnum", objstr.optString("visitsnum"));
				maps.put("faqiren", objstr.optString("brealname"));
				maps.put("publisherid", objstr.optString("publisherid"));
				// Every row is stored with checktype "0".
				maps.put("checktype", "0");
				// optJSONArray gives null when the key is absent or not an array.
				maps.put("sharelist", objstr.optJSONArray("sharelist"));
				maps.put("recommendlist", objstr.optJSONArray("recommendlist"));
				listMap.add(maps);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getPublishInfoByPhone(String phonenum) {
		try {
			String bteruserinfo = helper.getPublishInfoByPhone(phonenum);
			// "0" is handled like an empty reply, and buserid keeps its previous value.
			if (bteruserinfo != null && !bteruserinfo.equals("") && !bteruserinfo.equals("0")) {
				JSONArray authenticationInfo = new JSONArray(bteruserinfo);
				// The first element is the user id that getData queries with and the share check
				// compares against.
				buserid = authenticationInfo.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 加载刷新监听
	public void onRefresh() {
		// The reload is posted with a one-second delay on the main thread's handler; getData then
		// runs on a worker thread, and the list and views are updated back on the main thread.
		onHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// A refresh starts again from page 0 and drops the old rows, so pages are not
						// appended twice.
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final ArrayList<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>();
						onoffset = 0;
						getData();
						onHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								listViewAdapter.notifyDataSetChanged();
								// onLoad after notify stops the header spinner and recomputes the
								// empty state and pull-up state for the new rows.
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
	}
	
	// 加载更过监听
	public void onLoadMore() {
		onHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final ArrayList<Map<String, Object>> shown = listMap;
						// Load more copies the current rows into the new list, so the next page is
						// appended after them and positions already checked still point at the
						// same rows.
						listMap = new ArrayList<Map<String, Object>>(shown);
						// A page is fetched only if rows exist past the current page. With totalon
						// 45: onoffset 1 gives 40 < 45, so page 2 (rows 40 to 44) loads; onoffset
						// 2 gives 60, which is not below 45, so nothing is fetched.
						if((onoffset+1)*20<totalon){
							onoffset ++;
							getData();
						}
						// Posted even when no page was fetched, so onLoad still stops the footer
						// spinner.
						onHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								listViewAdapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
	}
	
	private void onLoad() {
		Date now = new Date();
		// "hh" is the 12-hour clock field, so the refresh time does not show AM or PM.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		worklistitem.stopRefresh();
		worklistitem.stopLoadMore();
		worklistitem.setRefreshTime(df.format(now));
		// 判断是否加载更多
		if (listMap.size() == 0) {
			noData.setVisibility(View.VISIBLE);
			worklistitem.setPullLoadEnable(false);
		} else if (listMap.size() >= totalon) {
			noData.setVisibility(View.GONE);
			worklistitem.setPullLoadEnable(false);
		} else {
			noData.setVisibility(View.GONE);
			worklistitem.setPullLoadEnable(true);
		}
		if(progressdialog.isShowing()){
			progressdialog.dismiss();
		}
		String connectorstr = "";
		// The separator appears only when both filters are set: "A" and "" show "A", while "A" and
		// "B" show "A+B".
		if(shopname!=null && !shopname.equals("") && jobname!=null && !jobname.equals("")){
			connectorstr = "+";
		}
		searchParam.setText(jobname+connectorstr+shopname);
		// The filter bar is hidden when neither filter is set.
		if(searchParam.getText().toString().length()==0){
			findViewById(R.id.ly_sear).setVisibility(View.GONE);
		}else{
			findViewById(R.id.ly_sear).setVisibility(View.VISIBLE);
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen started with request 201 triggers a reload from page 0 when it returns,
		// whatever its result code, and the reload clears the selection.
		if (requestCode == 201) {
			new Thread() {
				@Override
				public void run() {
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final ArrayList<Map<String, Object>> shown = listMap;
					listMap = new ArrayList<Map<String, Object>>();
					onoffset = 0;
					getData();
					onHandler.post(new Runnable() {
						@Override
						public void run() {
							shown.clear();
							shown.addAll(listMap);
							listMap = shown;
							map.clear();
							onLoad();
							listViewAdapter.notifyDataSetChanged();
						}
					});
				}
			}.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Detaches the adapter from the list before the activity is destroyed.
		worklistitem.setAdapter(null);
		super.onDestroy();
	}
	
	/**
	 * Picks the popup by the id of the clicked view; both popups are anchored to view_line.
	 */
	public void openSelectMenu(View view){
		View line = findViewById(R.id.view_line);
		if(view.getId()==R.id.jobnameSelect){
			selectJobname(line);
		}else if(view.getId()==R.id.shopnameSelect){
			selectShopname(line);
		}
	}
	
	// 选择职位类型
	public void selectJobname(View parent) {
		// The listener and the window are created on the first call and reused afterwards.
		if (positionListener == null) {
			positionListener = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String str) {
					// Picking that entry clears the job-name filter; either way the dialog
					// reappears and onRefresh reloads from page 0 after its one-second delay.
					if(str.equals("不限")){
						jobname = "";
					}else{
						jobname = str;
					}
					progressdialog.show();
					onRefresh();
				}
			};
		}
		if (positionPopulWindow == null) {
			positionPopulWindow = new JobnameselectWindow(this,positionListener,Changliang.POSITION_NAME_LIST, "", null);
		}
		positionPopulWindow.showPopupWindow(parent);
	}
	
	// 选择门店
	public void selectShopname(View parent) {
		if (shoppopulLisenter == null) {
			shoppopulLisenter = new PositionPopulWindow.PopulListItemLisenter() {
				@Override
				public void refreshText(String str) {
					if(str.equals("不限")){
						shopname = "";
					}else{
						shopname = str;
					}
					progressdialog.show();
					onRefresh();
				}
			};
		}
		// Unlike the job-name window, the shop window is rebuilt on every call with the current
		// company id and onHandler.
		String comid = settings.getString("companyid", "");
		shoppopulWindow = new ShopPopulWindow(this, shoppopulLisenter,comid, onHandler);
		shoppopulWindow.showPopupWindow(parent);
	}
	
	private void showProgress() {
		// Builds the dialog only once: no title bar, and touching outside it does not close it.
		if (progressdialog == null) {
			progressdialog = new Dialog(SearchConfirmationAct.this,R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}
	
	// 非UI线程控制
	private Handler initHander = new Handler() {
		// Runs on the main thread. Message 1 attaches the adapter only after the first page is in
		// listMap; message 0 skips attaching but still runs onLoad.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 加载失败
				onLoad();
				progressdialog.dismiss();
				break;
			case 1:// 招聘中
				worklistitem.setAdapter(listViewAdapter);
				listViewAdapter.notifyDataSetChanged();
				onLoad();
				progressdialog.dismiss();
				break;
			default:
				progressdialog.dismiss();
				break;
			}
		}
	};
}
