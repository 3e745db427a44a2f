/*
 * Shows a paged list of people found near a position and a pair of coordinates taken from the
 * starting Intent, and lets the user narrow the search by age, experience, education and sex.
 * onCreate reads the extras, builds the list and its adapter, and starts the first fetch. getData
 * sends the shared parameter map with the page offset to the web service, parses each returned row
 * into listMap, and sets the end-of-list and empty-state views. Pull-to-refresh and load-more run
 * getData on a worker thread after a one second delay, then swap the new rows into the adapter's
 * list on the main thread. Each filter popup writes one key into the same map and triggers a
 * refresh from page zero.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the XListView's listener, so the list's pull-down and pull-up gestures call
 * onRefresh and onLoadMore here.
 */
public class SearchResultAct extends Activity implements XListView.IXListViewListener {
	
	/**
	 * Number of matches reported by the last successful response; it is compared with the pages
	 * loaded so far to decide whether more pages exist.
	 */
	private int total = 0;
	private SimpleAdapter simpleAdapter = null;
	/**
	 * True once the last page is reached or a fetch returns nothing; getData passes it to
	 * worklistitem.noMore after each load.
	 */
	private boolean isnone = false;
	/**
	 * Formats distances with two decimals, so 2.5 becomes 2.50.
	 */
	private DecimalFormat doubleDf = new DecimalFormat("#0.00");
	/**
	 * Rows held for the list, one map per person keyed by the adapter's from-keys. The adapter is
	 * built on this list object, so main-thread updates refill that same object.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String,Object>>();
	
	public ImageLoader imageLoader;

	private Handler mHandler;
	private XListView worklistitem;
	private String position;
	private TextView noData;
	private double longitude;
	private double latitude;
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	
	
	private PopupWindow educationWindow;
	private PopupWindow workWindow;
	private View popView;
	private PopupWindow sexWindow;
	private AgePopulWindow agePopulWindow;
	/**
	 * Request parameters sent as JSON on every fetch: position, coordinates, the fixed scope and
	 * any chosen filters. Nothing in this class removes a filter key, so a choice stays in force
	 * until it is overwritten. The page index offset below counts from 0.
	 */
	private Map map = new HashMap();
	//翻页
	private int offset;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_resultmain_layout);
		imageLoader = new ImageLoader(getApplicationContext());
		
		// Missing coordinate extras default to 0.
		position = this.getIntent().getStringExtra("position");
		latitude = this.getIntent().getDoubleExtra("latitude", 0);
		longitude = this.getIntent().getDoubleExtra("longitude", 0);
		
		fillWorkListItem();
		
		ImageView gobackimg = (ImageView) this.findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchResultAct.this.finish();
			}
		});
		
		TextView tv_open_talent = (TextView) findViewById(R.id.tv_open_talent);
		tv_open_talent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchResultAct.this, TalentAct.class);
				intent.putExtra("buserid", "");
				startActivity(intent);
			}
		});
		
		// The Handler is created on the main thread, so the delayed runnables in onRefresh and
		// onLoadMore start there, and posts from worker threads come back there.
		mHandler = new Handler();
		
		initPopulWindow();
		
	}
	
	@Override
	public void onRefresh() {
		// The reload starts about 1 s later on a worker thread. The reset order matters:
		// offset goes back to 0 and getData fills a new empty list, so the new first page
		// does not append to stale rows.
		mHandler.postDelayed(new Runnable() {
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
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// The adapter is backed by the shown list, so the new rows are
								// swapped into it here before notifyDataSetChanged.
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								simpleAdapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
		
	}

	private void fillWorkListItem() {
		
		worklistitem = (XListView) findViewById(R.id.peopledetail);
		// Enables pull-up loading; with this activity as listener, both gestures are handled here.
		worklistitem.setPullLoadEnable(true);
		worklistitem.setXListViewListener(this);
		// Row taps do nothing; only the detail area inside a row opens the resume screen.
		worklistitem.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		
		// The first page is fetched on a worker thread and the adapter below is set on the list
		// once its rows are in; getData sets the empty state after this and every later load.
		new Thread() {
			@Override
			public void run() {
				getData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						worklistitem.setAdapter(simpleAdapter);
					}
				});
			}
		}.start();
		
		// noData and simpleAdapter are assigned after the worker thread starts. The thread only
		// reaches them through runnables posted to the main thread, and those run after onCreate
		// returns, so both are set by then.
		noData = (TextView) findViewById(R.id.noData);
		// Binds each row key to a view in peopledetail; tv_userid receives the id so the row click
		// can read it back.
		simpleAdapter = new SimpleAdapter(this, listMap,
				R.layout.peopledetail,
				new String[] { "cuserid", "cname", "juli", "experience",
						"education", "age", "height", "weight","userheadimg" },
				new int[] { R.id.tv_userid, R.id.tv_username, R.id.tv_juli,
						R.id.tv_experience, R.id.tv_education, R.id.tv_age,
						R.id.tv_height, R.id.tv_weight,R.id.userheadimg })

		{

			@Override
			public void setViewImage(ImageView convertView, String headimgpath) {

				// Only the head image view is handled, because this override replaces
				// SimpleAdapter's own string-to-image handling. The image is loaded from the
				// server's headimgfile folder, with user_head shown as the default.
				if (convertView.getId() == R.id.userheadimg) {
					String urlString = MyWebServiceHelper.SERVER + "headimgfile/"+ headimgpath;
					imageLoader.DisplayImage(urlString, convertView,
							R.drawable.user_head);
				}
			}
			
			public View getView(int position, View convertView, ViewGroup parent) {
				// The detail area gets a fresh click listener each time a row view is bound or
				// recycled, so it reads the texts of the row currently shown.
				View view = super.getView(position, convertView, parent);
				ImageView view1 = (ImageView) view.findViewById(R.id.img_open_detail);
				RelativeLayout rl_open_detail = (RelativeLayout) view.findViewById(R.id.rl_open_detail);
				
				final TextView tv_juli = (TextView) view.findViewById(R.id.tv_juli);
				final TextView tv_userid = (TextView) view.findViewById(R.id.tv_userid);
				final TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
				final TextView subid = (TextView) view.findViewById(R.id.tv_subid);
				 
				rl_open_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The user id and distance are the texts the adapter put in this row;
						// addressHide, flag and bcid are fixed values passed as they stand.
						Intent intent = new Intent(SearchResultAct.this, ResumeInfoAct.class);
						intent.putExtra("userid", tv_userid.getText());
						intent.putExtra("juli", tv_juli.getText());
						intent.putExtra("position", tv_position.getText());
						intent.putExtra("addressHide", "0");
						intent.putExtra("flag", "SearchResultAct");
						intent.putExtra("subid", subid.getText().toString());
						intent.putExtra("bcid", "0");
						startActivity(intent);
					}
				});
				
				return view;
			};
			

		};

	}


	/**
	 * Runs on a worker thread and fetches one page of 20 rows starting at offset * 20. Parsed rows
	 * are appended to listMap, and the no-more flag is updated. Any exception is caught and
	 * printed, and the empty-state update at the end still runs. View changes go through
	 * runOnUiThread.
	 */
	private void getData() {
		try {

			// These four keys are rewritten on every call; filter keys persist from earlier
			// choices.
			this.map.put("position", position);
			this.map.put("latitude", latitude);
			this.map.put("longitude", longitude);
			map.put("scope", "3.0");
			
			// Builds the summary label above the list. A filter key absent from map is shown as
			// 不限, so before any choice all four parts read 不限; the parts are joined with +.
			String searchParam = "";
			if(map.get("age") == null){
				searchParam = "年龄:不限";
			}else{
				searchParam = "年龄 :"+map.get("age").toString();
			}
			if(map.get("experience") == null){
				searchParam += "+" +"工作经验 : 不限";
			}else{
				searchParam += "+" +"工作经验 :"+map.get("experience").toString();
			}
			if(map.get("education")== null){
				searchParam += "+" + " 学历: 不限";
			}else{
				searchParam += "+" + " 学历:"+map.get("education").toString();
			}
			if(map.get("sex")== null){
				searchParam += "+" + " 性别: 不限";
			}else{
				searchParam += "+" + " 性别:"+map.get("sex").toString();
			}
			final TextView sp = (TextView) this.findViewById(R.id.searchParam);
			final String param = searchParam;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sp.setText(param);
				}
			});
			
			JSONObject obj = new JSONObject(map);
			
			// The start row is offset * 20 with a page size of 20, so offset 2 asks for rows 40 to
			// 59.
			String resultStr = helper.getSearchPeoplePager(obj.toString(),offset * 20,20);
			// A null or empty reply counts as no more data and adds no rows.
			if (resultStr != null && !"".equals(resultStr)) {
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONArray datalistArray = jsonObject.getJSONArray("datas");
				total = jsonObject.getInt("total");
				for (int i = 0; i < datalistArray.length(); i++) {

					// Each row is a positional array whose entries 0 to 9 map, in order, to
					// cuserid, cname, juli, education, experience, sex, age, height, weight and
					// userheadimg.
					JSONArray objstr = (JSONArray) datalistArray.get(i);
					HashMap<String, Object> maps = new HashMap<String, Object>();
					maps.put("cuserid", objstr.get(0).toString());
					
					// org.json returns a JSON null as JSONObject.NULL, whose text is "null", so
					// that text is treated like an empty value and shown as --.
					if (objstr.get(1) == null
							|| objstr.get(1).toString().equals("null")
							|| objstr.get(1).toString().equals("")) {
						maps.put("cname", " -- ");
					} else {
						maps.put("cname", objstr.get(1).toString());
					}
					// Values above 1 are shown in km; others are multiplied by 1000 and shown in
					// m. So 2.5 gives 2.50km, 0.35 gives 350.00m, and exactly 1 gives 1000.00m. A
					// non-numeric value throws, and the rest of the page is skipped in the catch
					// block, while rows already added stay.
					double juli = Double.parseDouble(objstr.get(2).toString());
					if(juli>1){
						maps.put("juli", "距离" + doubleDf.format(juli) + "km");
					}else{
						maps.put("juli", "距离" + doubleDf.format(juli*1000) + "m");
					}
					
					if (objstr.get(3) == null || objstr.get(3).toString().equals("null") || objstr.get(3).toString().equals("")) {
						maps.put("education", " -- ");
					} else {
						maps.put("education", objstr.get(3).toString());
					}

					if (objstr.get(4) == null
							|| objstr.get(4).toString().equals("null")
							|| objstr.get(4).toString().equals("")) {
						maps.put("experience", " -- ");
					} else {
						maps.put("experience", objstr.get(4).toString());
					}

					if (objstr.get(5) == null || objstr.get(5).toString().equals("")
							|| objstr.get(5).toString().equals("null")) {
						maps.put("sex", " -- ");
					} else {
						maps.put("sex", objstr.get(5).toString());
					}

					// Age, height and weight get unit suffixes, or 未知 when blank or null; an age
					// of 28 becomes 28岁.
					String age = objstr.get(6).toString();
					if (age == null || "".equals(age) || "null".equals(age)) {
						age = "未知";
					} else {
						age = age + "岁";
					}
					maps.put("age", age);

					String height = objstr.get(7).toString();
					if (height == null || "".equals(height)
							|| "null".equals(height)) {
						height = "未知";
					} else {
						height = height + "cm";
					}
					maps.put("height", height);

					String weight = objstr.get(8).toString();
					if (weight == null || "".equals(weight)
							|| "null".equals(weight)) {
						weight = "未知";
					} else {
						weight = weight + "公斤";
					}
					maps.put("weight", weight);
					
					//用户头像
					maps.put("userheadimg", objstr.get(9));
					
					// Rows are appended, so the list must be empty before a first page; onRefresh
					// arranges that, and onLoadMore relies on it for keeping earlier pages.
					listMap.add(maps);
				}
				// More pages exist while the rows up to this page fall short of total. With total
				// 45, offset 1 gives 40 < 45, so more remain; offset 2 gives 60, so the list is at
				// its end.
				if((offset+1)*20<total){
					isnone = false;
				}else{
					isnone = true;
				}
			} else {
				isnone = true;
			}
			
			worklistitem.noMore(isnone);
				
		} catch (Exception e) {
			System.out.println("SearchPeople  error :" + e.getMessage());

		}
		// The empty notice and the list are set after every load, so a later search that finds
		// rows shows the list again and one that finds none shows the notice.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(listMap.size() == 0){
					noData.setVisibility(View.VISIBLE);
					worklistitem.setVisibility(View.GONE);
				}else{
					noData.setVisibility(View.GONE);
					worklistitem.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	@Override
	public void onLoadMore() {
		// Works like onRefresh but keeps the shown rows. The worker copies them into a new list
		// and appends the next page to the copy, and the main thread then copies everything back
		// into the adapter's list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>(shown);
						// At the last page no request is made and the same rows are swapped back,
						// which still ends the loading indicator through onLoad. offset is
						// advanced before getData because getData reads it for the start row.
						if((offset+1)*20<total){
							offset +=1;
							getData();
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								simpleAdapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
		
	}
	

	/**
	 * 下拉刷新时间
	 */
	private void onLoad() {
		// Both indicators are stopped because this one method ends refreshes and load-more alike.
		// The current time is then shown as the refresh time; hh is the hour on a 12-hour clock.
		worklistitem.stopRefresh();
		worklistitem.stopLoadMore();
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		worklistitem.setRefreshTime(df.format(now));
	}
	
	//====================================条件页面=======================================================
	 private  AgeSelectedDialog.AgeSelectListener ageSelectListener;
		
	 
	 
	public void initPopulWindow() {
		
		// The age popup reports its choice through this listener; the choice is stored under age
		// and the search restarts from page zero.
		ageSelectListener = new AgeSelectedDialog.AgeSelectListener() {
			
			@Override
			public void refreshActivity(String relParm) {
				map.put("age", relParm);
				onRefresh();
			}
		};
		// Unlike the other filters, the age popup is built once here and reused on every open.
		agePopulWindow = new AgePopulWindow(SearchResultAct.this,ageSelectListener);
		
	}	
	
	
	
	
	/**
	 * 展开菜单
	 * @param v
	 */
	public void openSelectMenu(View v) {
		// Picks the filter popup from the tapped view's id; any other id does nothing.
		if(v.getId() == R.id.ageSelect){
			
			 // The window is dimmed to 40% opacity while the popup shows, and the dismiss listener
			 // restores full opacity.
			 agePopulWindow.showAsDropDown(v);
			 
			 WindowManager.LayoutParams lp=getWindow().getAttributes();
		     lp.alpha=0.4f;
		     getWindow().setAttributes(lp);
		     agePopulWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp=getWindow().getAttributes();
						lp.alpha=1.0f;
						getWindow().setAttributes(lp);
					}
				});
			 
			 
		  }else if (v.getId() == R.id.educationSelect) {
			selectEducation(v);
		} else if (v.getId() == R.id.experienceSelect) {
			selectWork(v);
		} else if (v.getId() == R.id.sexSelect) {
			selectSexWindow(v);
		}
	}
	
	/**
	 * 学历范围选择
	 * 
	 * @param parent
	 */
	public void selectEducation(View parent) {
		// A new popup and list are built on each open; popView is overwritten each time, and only
		// the current popup's views are used below.
		popView = getLayoutInflater().inflate(R.layout.education_range_layout,
				null);

		// The fourth argument makes this popup focusable from the start. ColorDrawable(0) is a
		// fully transparent background.
		educationWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		educationWindow.setFocusable(true);
		educationWindow.setOutsideTouchable(true);
		educationWindow.update();
		ColorDrawable cd = new ColorDrawable(0);
		educationWindow.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		educationWindow.showAsDropDown(parent);
		educationWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		
		// The confirm image only closes the popup; a filter is applied only by tapping an entry.
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		RelativeLayout ll_title = (RelativeLayout) popView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		img_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				educationWindow.dismiss();
				educationWindow = null;
			}
		});

		final ListView listView = (ListView) popView
				.findViewById(R.id.lv_education_list);
		SimpleAdapter adapter = new SimpleAdapter(this,
				ConstantData.getEducationData(),
				R.layout.education_list_layout, new String[] { "education" },
				new int[] { R.id.tv_people_education_value }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view.findViewById(R.id.tv_people_education_value);
				tv.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						// Stores the tapped entry's text as the education filter and reloads
						// before closing. The window reference is cleared so a new popup is built
						// next time.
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
	 * 选择工作年限窗口
	 * 
	 * @param parent
	 */
	public void selectWork(View parent) {
		popView = getLayoutInflater().inflate(R.layout.work_range_layout, null);

		// Unlike the education popup, this one is made focusable by the setter after construction.
		workWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		workWindow.setFocusable(true);
		workWindow.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0);
		workWindow.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		workWindow.showAsDropDown(parent);
		workWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		RelativeLayout ll_title = (RelativeLayout) popView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		img_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				workWindow.dismiss();
				workWindow = null;
			}
		});

		ListView listView = (ListView) popView.findViewById(R.id.lv_work_list);
		SimpleAdapter adapter = new SimpleAdapter(this,
				ConstantData.getWorkData(), R.layout.work_list_layout,
				new String[] { "work" }, new int[] { R.id.tv_people_work_value }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view
						.findViewById(R.id.tv_people_work_value);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Same flow as education, but the text goes under experience.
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
	  * Same popup pattern as the other filters, built on each open. Its entries reuse the age list
	  * layout and that layout's text view id.
	  */
	 public void selectSexWindow(View parent) {
			popView = getLayoutInflater().inflate(R.layout.job_sex_layout,
					null);
			sexWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			sexWindow.setFocusable(true);
			sexWindow.setOutsideTouchable(true);
			ColorDrawable cd = new ColorDrawable(0);
			sexWindow.setBackgroundDrawable(cd);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			sexWindow.showAsDropDown(parent);
			sexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
			
			RelativeLayout ll_title = (RelativeLayout) popView.findViewById(R.id.ll_title);
			ll_title.setVisibility(View.GONE);
			
			ListView lv = (ListView) popView.findViewById(R.id.lv_sex_list);
			SimpleAdapter adapter = new SimpleAdapter(this,
					ConstantData.getSexData(),R.layout.age_list_layout,
					new String[] { "sex" }, new int[] { R.id.tv_peple_age_value }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					final TextView tv = (TextView) view
							.findViewById(R.id.tv_peple_age_value);
					tv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// getText returns a CharSequence, which is stored as is. This popup
							// closes before the reload starts, while the other filters reload
							// first.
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
			
			// Closes without changing the sex filter.
			ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
			img_sure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					sexWindow.dismiss();
					sexWindow = null;
				}
			});

		}
	 
	
}
