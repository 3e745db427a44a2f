/*
 * Shows two lists of job shares in a ViewPager: page 0 holds shares this user started and page 1
 * holds shares the user received, each fetched from MyWebServiceHelper in pages of 20 rows.
 * Network calls and JSON parsing run on worker threads, and the lists bound to the adapters are
 * changed on the main thread through initHander or mHandler. The first page of tab 0 loads in
 * onCreate. Tab 1 loads the first time it is selected. Pull-to-refresh and load-more from
 * XListView go through onRefresh and onLoadMore, and onLoad then sets the spinners, empty labels
 * and pull-load state for the visible tab.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.adapter.MyPageviewAdapter;
import com.ixtezo.huntingjob_b.autoListView.XListView;
import com.ixtezo.huntingjob_b.widget.ListViewOfScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @用途描述 职位分享界面
 */
public class ShareInfoAct extends Activity implements XListView.IXListViewListener {

	/**
	 * Cursor line under the two tab titles, placed by matrix at start and then moved by
	 * TranslateAnimation on page change.
	 */
	private ImageView imageView;

	private Animation animation;

	private TextView tv_accept;

	private TextView tv_sponsor;

	/**
	 * Left margin that centres the cursor bitmap inside half the screen width; a 1080 px screen
	 * with a 200 px bitmap gives (540 - 200) / 2 = 170.
	 */
	private int offSet;

	private int bmWidth;

	private List<View> views;

	private ViewPager viewPager;

	private View view1;

	private View view2;

	private Bitmap cursor;

	private Matrix matrix = new Matrix();

	/**
	 * Created on the main thread in onCreate, so runnables that refresh and load-more post to it
	 * run on the UI thread.
	 */
	private Handler mHandler;
	/**
	 * Built once by showProgress, which must run before any show() call.
	 */
	Dialog progressdialog;

	private XListView worklistitem;
	private XListView workrecelistitem;
	/**
	 * Totals come from the server's "total" field; the offsets are page indexes, not row indexes.
	 */
	private int sharetotal = 0;
	private int shareoffset = 0;
	private int receivetotal = 0;
	private int receiveoffset = 0;

	private SimpleAdapter simpleAdapter = null;
	private SimpleAdapter contactAdapter = null;

	/**
	 * Written by getData/getReceData on a worker thread and read later inside runOnUiThread to
	 * tell the list whether more rows exist.
	 */
	private boolean isnone = false;
	private boolean reisnone = false;
	private TextView noData;
	private TextView noDataReceive;

	private MyWebServiceHelper helper = new MyWebServiceHelper();

	/**
	 * Backing lists of simpleAdapter and contactAdapter; the adapters keep the list object given
	 * at construction, so reloads copy new rows back into that same object.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> contactMap = new ArrayList<Map<String, Object>>();
	private String buserid = "0";

	private SharedPreferences settings;
	private int currentItem;// 当前页面

	/**
	 * Stays 0 until the received tab's first page has been bound by message 2, so selecting tab 1
	 * again does not start a second initial load.
	 */
	private int firstReceive = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_info);

		// getStringExtra yields null when the extra is absent, which replaces the "0" default.
		buserid = this.getIntent().getStringExtra("buserid");

		InitImageView();

		InitTextView();

		InitViewPager();
		// showProgress must come before show(), because progressdialog is null until showProgress
		// creates it.
		showProgress();
		progressdialog.show();
		ImageView gobackimg = (ImageView) findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShareInfoAct.this.finish();
			}
		});

		mHandler = new Handler();
		// getData catches its own exceptions, so message 1 is always sent and the dialog is always
		// dismissed even when the fetch fails.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
				initHander.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread; 1 binds the sponsor list, 2 binds the received list, and 0 or any other code only
	 * dismisses the dialog.
	 */
	private Handler initHander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressdialog.dismiss();
				break;
			case 1:
				worklistitem.setAdapter(simpleAdapter);
				simpleAdapter.notifyDataSetChanged();
				// currentItem is 0 at startup, so onLoad updates the sponsor tab's spinner and
				// pull-load state.
				onLoad();
				progressdialog.dismiss();
				break;
			case 2:
				workrecelistitem.setAdapter(contactAdapter);
				contactAdapter.notifyDataSetChanged();
				firstReceive = 1;
				if (contactMap.size() > 0) {
					noDataReceive.setVisibility(View.GONE);
				} else {
					noDataReceive.setVisibility(View.VISIBLE);
				}
				// onLoad works on whichever tab currentItem names at this moment, normally tab 1
				// just after it was selected.
				onLoad();
				progressdialog.dismiss();
				break;
			default:
				progressdialog.dismiss();
				break;
			}
		};
	};

	/**
	 * Reads the cursor bitmap width and places the cursor centred under the first tab.
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.donghuaimg);
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.b_switch_line_a);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();

		int halfWidth = dm.widthPixels / 2;
		offSet = (halfWidth - bmWidth) / 2;
		matrix.postTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);
		currentItem = 0;

	}

	private void InitTextView() {
		tv_accept = (TextView) findViewById(R.id.tv_accept);
		tv_sponsor = (TextView) findViewById(R.id.tv_sponsor);

		// Index 0 is the sponsor tab and 1 the accept tab; a tap only moves the pager, and
		// onPageSelected does the colouring and loading.
		tv_sponsor.setOnClickListener(new MyOnClickListener(0));
		tv_accept.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Both pages are inflated and wired up front; only their data loads later.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.contactviewPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.sponsor_share, null);
		view2 = inflater.inflate(R.layout.receive_share, null);
		views.add(view1);

		fillWorkListItem(view1);
		fillReceWorkListItem(view2);

		views.add(view2);

		viewPager.setAdapter(new MyPageviewAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				switch (position) {
				case 0:
					if (currentItem == 1) {
						// One tab step is offSet * 2 + bmWidth, which equals half the screen
						// width, e.g. 170 * 2 + 200 = 540.
						animation = new TranslateAnimation(offSet * 2 + bmWidth,
								0, 0, 0);
						tv_sponsor.setTextColor(Color.parseColor("#6fb4bc"));
						tv_accept.setTextColor(Color.parseColor("#9e9e9e"));
					}
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2
								+ bmWidth, 0, 0);
						tv_sponsor.setTextColor(Color.parseColor("#9e9e9e"));
						tv_accept.setTextColor(Color.parseColor("#6fb4bc"));
					}
					// Loads the received tab lazily the first time it is shown.
					if (receiveoffset == 0 && firstReceive == 0) {
						progressdialog.show();
						new Thread() {
							public void run() {
								try {
									getReceData();
									initHander.sendEmptyMessage(2);

								} catch (Exception e) {
									// getReceData catches its own errors, so this path only covers
									// failures around it; message 0 just dismisses the dialog.
									initHander.sendEmptyMessage(0);
								}
							}
						}.start();
					}
					break;
				}

				// Updated after the switch so that the comparisons above still see the page being
				// left.
				currentItem = position;
				animation.setDuration(300);
				// Fill-after keeps the cursor at its end position instead of snapping back.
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
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Runs on a worker thread. It fetches one page of started shares, appends each item to listMap
	 * under the adapter's keys, and sets isnone when this page reaches the total, e.g. shareoffset
	 * 1 with total 35 gives 40 >= 35, so no more.
	 */
	private void getData() {
		try {
			// Pages are 20 rows long. shareoffset is a page index, so page 2 asks the server for
			// rows 40 to 59. Rows are appended to listMap, so the caller must start it empty when
			// reloading from page 0.
			String result = helper.getJobShareInfoes(buserid, shareoffset * 20, 20);
			// A null or empty reply adds no rows and marks the list as having no more data.
			if (result != null && !"".equals(result)) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray datalistArray = jsonObject.getJSONArray("datas");
				sharetotal = jsonObject.getInt("total");
				for (int i = 0; i < datalistArray.length(); i++) {

					JSONObject objstr = (JSONObject) datalistArray.get(i);
					HashMap<String, Object> maps = new HashMap<String, Object>();
					maps.put("jobId", objstr.get("jobid"));
					maps.put("jobName", objstr.get("jobname"));
					maps.put("jproperty", objstr.getString("jproperty"));
					maps.put("address", objstr.getString("shopaddress"));
					maps.put("brealname", objstr.getString("brealname"));
					maps.put("recruitmentnum", objstr.getString("recruitmentnum"));
					maps.put("sharelist", objstr.getString("sharelist"));
					// recommendlist is optional in the reply; optString yields "" when the key is
					// missing.
					maps.put("recommendlist", objstr.optString("recommendlist") != null ? objstr.optString("recommendlist") : "");
					listMap.add(maps);
				}
				if ((shareoffset + 1) * 20 < sharetotal) {
					isnone = false;
				} else {
					isnone = true;
				}

			} else {
				isnone = true;
			}
			// noMore touches the list view, so it is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					worklistitem.noMore(isnone);
				}
			});
		} catch (Exception e) {
			// A parse error mid-page keeps the rows already appended, and noMore is not called.
			System.out.println("SearchPeople  error :" + e.getMessage());
		}
	}

	/**
	 * Same parsing as getData, but for received shares, using receiveoffset, receivetotal and
	 * contactMap.
	 */
	private void getReceData() {
		try {
			String result = helper.getReceiveJobShareInfoes(buserid, receiveoffset * 20, 20);
			if (result != null && !"".equals(result)) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray datalistArray = jsonObject.getJSONArray("datas");
				receivetotal = jsonObject.getInt("total");
				for (int i = 0; i < datalistArray.length(); i++) {

					JSONObject objstr = (JSONObject) datalistArray.get(i);
					HashMap<String, Object> maps = new HashMap<String, Object>();
					maps.put("jobId", objstr.get("jobid"));
					maps.put("jobName", objstr.get("jobname"));
					maps.put("jproperty", objstr.getString("jproperty"));
					maps.put("address", objstr.getString("shopaddress"));
					maps.put("brealname", objstr.getString("brealname"));
					maps.put("recruitmentnum", objstr.getString("recruitmentnum"));
					maps.put("sharelist", objstr.getString("sharelist"));
					maps.put("recommendlist", objstr.optString("recommendlist") != null ? objstr.optString("recommendlist") : "");
					contactMap.add(maps);
				}
				if (receiveoffset * 20 < receivetotal) {
					reisnone = false;
				} else {
					reisnone = true;
				}
			} else {
				reisnone = true;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					workrecelistitem.noMore(reisnone);
				}
			});
		} catch (Exception e) {
			System.out.println("getReceiveJobShareInfoes  error :" + e.getMessage());
		}
	}

	/**
	 * 获得推荐的人
	 * @param recommendstr
	 */
	public SimpleAdapter getRecommendMap(String recommendstr) {
		try {
			if (recommendstr == null || recommendstr.equals("")) {
				return null;
			}

			// Expects a JSON array of objects with jcname and jcmobnum; any parse or cast failure
			// returns null instead of an adapter.
			JSONArray jsonArray = new JSONArray(recommendstr);
			List<Map<String, Object>> contactMap = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject oneJson = (JSONObject) jsonArray.get(i);
				Map<String, Object> onedateMap = new HashMap<String, Object>();
				onedateMap.put("brealname", oneJson.optString("jcname"));
				onedateMap.put("btermobnum", oneJson.optString("jcmobnum"));
				contactMap.add(onedateMap);
			}
			return new SimpleAdapter(this, contactMap, R.layout.recommend_content, new String[] { "brealname", "btermobnum" }, new int[] { R.id.tv_content_name, R.id.tv_content_phone });
		} catch (Exception e) {
			System.out.println("error : " + e.getMessage());
			return null;
		}

	}

	/**
	 * Pull-load starts disabled; onLoad enables it once fewer rows are loaded than the total.
	 */
	private void fillWorkListItem(View view) {
		worklistitem = (XListView) view.findViewById(R.id.sharedetail);
		worklistitem.setPullLoadEnable(false);
		worklistitem.setXListViewListener(this);
		worklistitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		noData = (TextView) view.findViewById(R.id.noData);
		// jobId, sharelist and recommendlist are bound into text views too, so getView can read
		// them back from the row after super.getView fills it.
		simpleAdapter = new SimpleAdapter(this, listMap, R.layout.sponsor_share_detail, new String[] { "jobName", "jproperty", "recruitmentnum", "address", "jobId", "brealname", "sharelist", "recommendlist" }, new int[] { R.id.tv_position, R.id.tv_jproperty, R.id.tv_recruitmentnum,
				R.id.tv_address, R.id.tv_jobid, R.id.tv_sponsor_name, R.id.tv_sharelist ,R.id.tv_recommendlist}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView must run first so the text views hold this row's values before
				// they are read.
				View view = super.getView(position, convertView, parent);
				ListViewOfScrollView lv_content_list = (ListViewOfScrollView) view.findViewById(R.id.lv_content_list);
				final TextView tv_jobid = (TextView) view.findViewById(R.id.tv_jobid);
				final String jobId = tv_jobid.getText().toString();
				TextView tv_sharelist = (TextView) view.findViewById(R.id.tv_sharelist);
				TextView tv_recommendlist = (TextView) view.findViewById(R.id.tv_recommendlist);
				LinearLayout ly_recommend = (LinearLayout) view.findViewById(R.id.ly_recommend);
				ListViewOfScrollView lv_recommend_listview = (ListViewOfScrollView) view.findViewById(R.id.lv_recommend_listview);
				if (jobId != null && !("").equals(jobId)) {
					// A null adapter from an empty or unparsable share list clears the nested
					// list.
					SimpleAdapter contactAdapter = getContactMap(tv_sharelist.getText().toString());
					if (contactAdapter != null) {
						contactAdapter.notifyDataSetChanged();
					}

					lv_content_list.setAdapter(contactAdapter);
					
					SimpleAdapter recommendAdapter = getRecommendMap(tv_recommendlist.getText().toString());
					// The recommend block is shown only when at least one recommended person
					// parsed.
					if (recommendAdapter!=null && recommendAdapter.getCount()>0){
						ly_recommend.setVisibility(View.VISIBLE);
						recommendAdapter.notifyDataSetChanged();
						
						lv_recommend_listview.setAdapter(recommendAdapter);
					} else {
						ly_recommend.setVisibility(View.GONE);
					}
				}

				TextView cancel_share = (TextView) view.findViewById(R.id.cancel_share);
				// The listener is set again on every bind, so it captures the jobId of the row now
				// shown in this view.
				cancel_share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes this share by job id on a worker thread and then reloads the
						// current tab from page 0 after the one-second delay in onRefresh.
						new Thread() {
							@Override
							public void run() {
								helper.deleteShareInfo(jobId);
								// Safe to call from this worker thread because onRefresh only
								// posts to mHandler.
								onRefresh();
							}
						}.start();
					}
				});
				return view;
			}

		};
	}

	/**
	 * Parses the share list as a JSON array of two-element arrays, name at index 0 and phone at
	 * index 1; any non-array entry makes the whole call return null.
	 */
	public SimpleAdapter getContactMap(String sharestr) {
		try {
			if (sharestr == null || sharestr.equals("")) {
				return null;
			}

			JSONArray jsonArray = new JSONArray(sharestr);
			List<Map<String, Object>> contactMap = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray oneJson = (JSONArray) jsonArray.get(i);
				Map<String, Object> onedateMap = new HashMap<String, Object>();
				onedateMap.put("brealname", oneJson.get(0));
				onedateMap.put("btermobnum", oneJson.get(1));
				contactMap.add(onedateMap);
			}
			return new SimpleAdapter(this, contactMap, R.layout.sponsor_share_content, new String[] { "brealname", "btermobnum" }, new int[] { R.id.tv_content_name, R.id.tv_content_phone });
		} catch (Exception e) {
			System.out.println("error : " + e.getMessage());
			return null;
		}

	}

	@Override
	public void onRefresh() {
		// A refresh discards all loaded rows of the visible tab, resets its page index to 0 and
		// reloads the first page on a worker thread after a one-second delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						if (currentItem == 0) {
							// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
							final List<Map<String, Object>> shown = listMap;
							listMap = new ArrayList<Map<String, Object>>();
							shareoffset = 0;
							getData();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// shown is the list the adapter holds; clearing and refilling
									// it, then pointing listMap back at it, keeps later appends
									// visible to the adapter.
									shown.clear();
									shown.addAll(listMap);
									listMap = shown;
									simpleAdapter.notifyDataSetChanged();
									onLoad();
								}
							});
						} else if (currentItem == 1) {
							// Same swap as above for the received tab's list and adapter.
							final List<Map<String, Object>> shown = contactMap;
							contactMap = new ArrayList<Map<String, Object>>();
							receiveoffset = 0;
							getReceData();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									shown.clear();
									shown.addAll(contactMap);
									contactMap = shown;
									contactAdapter.notifyDataSetChanged();
									onLoad();
								}
							});
						}
					}
				}.start();

			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						if (currentItem == 0) {
							// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
							final List<Map<String, Object>> shown = listMap;
							listMap = new ArrayList<Map<String, Object>>(shown);
							// Fetches only while another page exists, e.g. shareoffset 0 with
							// total 35 gives 20 < 35, so page 1 (rows 20 to 39) is requested;
							// otherwise the rows are rebound and the spinner stops.
							if ((shareoffset + 1) * 20 < sharetotal) {
								shareoffset = shareoffset + 1;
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
						} else if (currentItem == 1) {
							final List<Map<String, Object>> shown = contactMap;
							contactMap = new ArrayList<Map<String, Object>>(shown);
							if ((receiveoffset + 1) * 20 < receivetotal) {
								receiveoffset = receiveoffset + 1;
								getReceData();
							}
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									shown.clear();
									shown.addAll(contactMap);
									contactMap = shown;
									contactAdapter.notifyDataSetChanged();
									onLoad();
								}
							});
						}
					}
				}.start();
			}
		}, 1000);
	}

	/**
	 * Stops both spinners for the visible tab and chooses its state by loaded count against total:
	 * 0 rows shows the empty label, 20 of 35 enables pull-load, and 35 of 35 disables it.
	 */
	private void onLoad() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date now = new Date();
		if (currentItem == 0) {
			worklistitem.stopRefresh();
			worklistitem.stopLoadMore();
			worklistitem.setRefreshTime(df.format(now));
			if (listMap.size() == 0) {
				noData.setVisibility(View.VISIBLE);
				worklistitem.setPullLoadEnable(false);
			} else if (listMap.size() >= sharetotal) {
				noData.setVisibility(View.GONE);
				worklistitem.setPullLoadEnable(false);
			} else {
				noData.setVisibility(View.GONE);
				worklistitem.setPullLoadEnable(true);
			}
		} else if (currentItem == 1) {
			workrecelistitem.stopRefresh();
			workrecelistitem.stopLoadMore();
			workrecelistitem.setRefreshTime(df.format(now));
			if (contactMap.size() == 0) {
				noDataReceive.setVisibility(View.VISIBLE);
				workrecelistitem.setPullLoadEnable(false);
			} else if (contactMap.size() >= receivetotal) {
				noDataReceive.setVisibility(View.GONE);
				workrecelistitem.setPullLoadEnable(false);
			} else {
				noDataReceive.setVisibility(View.GONE);
				workrecelistitem.setPullLoadEnable(true);
			}
		}
	}

	/**
	 * Mirror of fillWorkListItem for the received tab; noData is looked up inside view2, so it is
	 * that page's own label.
	 */
	private void fillReceWorkListItem(View view) {
		workrecelistitem = (XListView) view.findViewById(R.id.receiveSharedetail);
		workrecelistitem.setPullLoadEnable(false);
		workrecelistitem.setXListViewListener(this);
		workrecelistitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		noDataReceive = (TextView) view.findViewById(R.id.noData);
		contactAdapter = new SimpleAdapter(this, contactMap, R.layout.receive_share_detail, new String[] { "jobName", "jproperty", "recruitmentnum", "address", "jobId", "brealname", "sharelist","recommendlist" }, new int[] { R.id.tv_position, R.id.tv_jproperty,
				R.id.tv_recruitmentnum, R.id.tv_address, R.id.tv_jobid, R.id.tv_sponsor_name, R.id.tv_sharelist, R.id.tv_recommendlist}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				ListViewOfScrollView lv_content_list = (ListViewOfScrollView) view.findViewById(R.id.lv_content_list);
				final TextView tv_jobid = (TextView) view.findViewById(R.id.tv_jobid);
				final String jobId = tv_jobid.getText().toString();

				TextView tv_sharelist = (TextView) view.findViewById(R.id.tv_sharelist);
				TextView tv_recommendlist = (TextView) view.findViewById(R.id.tv_recommendlist);
				LinearLayout ly_recommend = (LinearLayout) view.findViewById(R.id.ly_recommend);
				ListViewOfScrollView lv_recommend_listview = (ListViewOfScrollView) view.findViewById(R.id.lv_recommend_listview);
				if (jobId != null && !("").equals(jobId)) {
					SimpleAdapter contactAdapter = getContactMap(tv_sharelist.getText().toString());
					if (contactAdapter != null) {
						contactAdapter.notifyDataSetChanged();
					}

					lv_content_list.setAdapter(contactAdapter);
					
					SimpleAdapter recommendAdapter = getRecommendMap(tv_recommendlist.getText().toString());
					if (recommendAdapter!=null && recommendAdapter.getCount()>0){
						ly_recommend.setVisibility(View.VISIBLE);
						recommendAdapter.notifyDataSetChanged();
						
						lv_recommend_listview.setAdapter(recommendAdapter);
					} else {
						ly_recommend.setVisibility(View.GONE);
					}
				}

				TextView cancel_share = (TextView) view.findViewById(R.id.cancel_share);
				cancel_share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Thread() {
							@Override
							public void run() {
								// Received shares are removed by job id together with this user's
								// id, then the visible tab reloads.
								helper.deleteShareByCon(jobId, buserid);
								onRefresh();
							}
						}.start();
					}
				});
				return view;
			}

		};

	}

	/**
	 * Reuses the dialog on later calls; touches outside it do not cancel it.
	 */
	private void showProgress() {
		if (progressdialog == null) {
			progressdialog = new Dialog(ShareInfoAct.this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
