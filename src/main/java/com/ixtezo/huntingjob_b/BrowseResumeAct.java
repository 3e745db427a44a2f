/*
 * Shows an employer a paged, pull-to-refresh list of job seekers' resumes, filtered by age, work
 * experience, education and sex. Each filter picked in a drop-down popup is written into the
 * shared request map and triggers onRefresh, which reloads page zero on a worker thread through
 * getData. getData builds the search summary, calls the web service at offset*20 and appends the
 * parsed rows to listMap. Results return to the main thread through initHander on the first load
 * and through dataHandler posts afterwards, and onLoad then chooses between the empty view and the
 * list. Tapping a row opens ResumeInfoAct with request code 100, and returning from it reloads the
 * first page.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
 * 企业直接在人才库中查看求职者的简历信息
 * 
 */
public class BrowseResumeAct extends Activity implements XListView.IXListViewListener {

	/**
	 * Binds listMap rows to userinfo_list. It is built at the end of onCreate and attached to the
	 * list in initHander case 1.
	 */
	private SimpleAdapter adapter;
	private XListView cuserList;
	private Handler dataHandler;
	private SharedPreferences settings;
	private RelativeLayout rl_userdetailed;
	private PopupWindow educationWindow;
	private PopupWindow workWindow;
	private PopupWindow sexWindow;
	private AgePopulWindow agePopulWindow;
	/**
	 * Passed to AgePopulWindow; its refreshActivity callback stores the chosen age in map and
	 * reloads the list.
	 */
	private AgeSelectedDialog.AgeSelectListener ageSelectListener;
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	public ImageLoader imageLoader;
	/**
	 * Zero-based page index; the request start is offset*20, so offset 2 asks for rows 40 to 59.
	 */
	private int offset;
	/**
	 * Row maps keyed by the adapter's from-keys. During a reload a new list takes this field while
	 * the adapter keeps the old one, and the rows are copied back on the main thread.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	/**
	 * Overwritten in onCreate from preferences, which gives an empty string when no value is
	 * stored.
	 */
	private String buserid = "0";
	/**
	 * Server-reported row count, compared with page boundaries in getData and onLoadMore and with
	 * listMap.size() in onLoad.
	 */
	private int total = 0;
	/**
	 * True once the last page has been fetched; getData passes it to cuserList.noMore.
	 */
	private boolean isnone = false;
	public TextView noData;
	/**
	 * Request body. It holds buserid and type plus any of age, experience, education and sex once
	 * chosen; filter keys are never removed, so each earlier choice stays in every later request.
	 */
	private Map map = new HashMap();
	private View popView;
	Dialog progressdialog;

	/**
	 * Runs on the main thread. Messages 0 and 1 both stop the list indicators through onLoad and
	 * close the progress dialog; 1 also attaches the adapter, and any other code only closes the
	 * dialog.
	 */
	private Handler initHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					onLoad();
					progressdialog.dismiss();
					break;
				case 1:
					// The message is handled after onCreate has returned, so the adapter assigned
					// at the end of onCreate exists by the time it is attached here.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.browse_resume_layout);
			// The same preference file is opened twice; buserid read from it is sent unchanged in
			// every request.
			settings = this.getSharedPreferences("hunttingjobinfo",
					Context.MODE_PRIVATE);
			imageLoader = new ImageLoader(getApplicationContext());
			settings = this.getSharedPreferences("hunttingjobinfo",
					Context.MODE_PRIVATE);
			buserid = settings.getString("buserid", "");
			cuserList = (XListView) findViewById(R.id.listuser);
			// Pull-to-load starts disabled, and only onLoad re-enables it, when fewer rows are
			// shown than total.
			cuserList.setPullLoadEnable(false);
			cuserList.setXListViewListener(this);
			// getData makes a network call, so the first page is fetched on a background thread;
			// message 1 then finishes the setup on the main thread.
			new Thread() {
				public void run() {
					getData();
					initHander.sendEmptyMessage(1);
				}
			}.start();
			noData = (TextView) findViewById(R.id.noData);
			// Every branch disables pull-to-load and only hides the empty view; onLoad later
			// decides visibility from the fetched rows.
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
			// showProgress builds the dialog once; it stays up until initHander dismisses it.
			showProgress();
			progressdialog.show();
			dataHandler = new Handler();

			initPopulWindow();

			// Keys and view ids pair by position, for example "cname" to cusername and
			// "userheadimg" to the userheadimg image.
			adapter = new SimpleAdapter(BrowseResumeAct.this,
					listMap,// 数据来源
					R.layout.userinfo_list,// ListItem的XML布局实现
					new String[] { "id", "cname", "cintroduction",
							"ceducation", "bcid", "jobname", "userheadimg",
							"jobid" },
					// ListItem的XML文件里面对应的View ID
					new int[] { R.id.cuserid, R.id.cusername,
							R.id.cintroduction, R.id.ceducation, R.id.bcid,
							R.id.jobname, R.id.userheadimg, R.id.jobid }
			) {

				// SimpleAdapter calls this for ImageView targets with the bound value as a string.
				// For the head image that value is a file name appended to the server's
				// headimgfile path, with user_head as the placeholder; other image views get
				// nothing.
				@Override
				public void setViewImage(ImageView convertView,
						String headimgpath) {
					if (convertView.getId() == R.id.userheadimg) {
						String urlString = MyWebServiceHelper.SERVER + "headimgfile/"+headimgpath;
						imageLoader.DisplayImage(urlString, convertView, R.drawable.user_head);
					}
				}

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// The hidden TextViews bound from each row's map are read back and captured in
					// finals, so each row's click opens the seeker it shows.
					View view = super.getView(position, convertView, parent);
					// Reassigned for every row built, so the field only ever holds the most recent
					// row's layout.
					rl_userdetailed = (RelativeLayout) view
							.findViewById(R.id.rl_userdetailed);
					TextView tvcuserid = (TextView) view
							.findViewById(R.id.cuserid);
					TextView tvbcid = (TextView) view.findViewById(R.id.bcid);
					TextView tvjobname = (TextView) view
							.findViewById(R.id.jobname);
					TextView tvjobid = (TextView) view.findViewById(R.id.jobid);
					final String jobid = tvjobid.getText().toString();
					final String cuserid = tvcuserid.getText().toString();
					final String bcid = tvbcid.getText().toString();
					final String jobname = tvjobname.getText().toString();
					rl_userdetailed.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent intent = new Intent(
									BrowseResumeAct.this,
									ResumeInfoAct.class);
							intent.putExtra("userid", cuserid);
							intent.putExtra("addressHide", "1");
							intent.putExtra("flag", "BrowseResumeAct");
							intent.putExtra("bcid", bcid);
							intent.putExtra("position", jobname);
							intent.putExtra("jobid", jobid);
							// Request code 100 is matched in onActivityResult, which reloads the
							// first page whatever the result code.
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
	 * Fetches one page of 20 rows for the current filter and appends it to listMap, so callers
	 * must start from an empty listMap and reset offset first for a fresh search. Returns
	 * listMap, and also returns it when the request or parsing throws.
	 */
	public List<Map<String, Object>> getData() {
		try {
			JSONObject json = new JSONObject();
			// buserid and type are rewritten on each call, while the filter keys stay from earlier
			// choices.
			map.put("buserid", buserid);
			map.put("type", "browseresume");
			// With only age chosen as X, the summary becomes "年龄 :X+工作经验 : 不限+ 学历: 不限+ 性别: 不限".
			String searchParam;
			if(map.get("age")==null){
				searchParam = "年龄:"+"不限";
			}else{
				searchParam = "年龄 :"+map.get("age").toString();
			}
			if(map.get("experience")==null){
				searchParam+="+"+"工作经验 "+": 不限";
			}else{
				searchParam+="+"+"工作经验 "+":"+map.get("experience").toString();
			}
			if(map.get("education")==null){
				searchParam+="+"+" 学历: "+"不限";				
			}else{
				searchParam+="+"+" 学历:"+map.get("education").toString();
			}
			if(map.get("sex")==null){
				searchParam+="+"+" 性别: "+"不限";	
			}else{
				searchParam+="+"+" 性别:"+map.get("sex").toString();
			}
			final String param = searchParam;
			// getData runs on worker threads, so the label update is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView sp = (TextView)findViewById(R.id.searchParam);
					sp.setText(param);
				}
			});
			// The whole map is serialized, so every filter chosen so far is sent along with the
			// paging arguments.
			json = new JSONObject(map);		
			// The start row is offset*20 and the count is 20; the reply is a raw JSON string.
			String objStr = helper.getApplyInfoListPager(json.toString(),
					offset * 20, 20);

			// A null, empty or "0" reply adds no rows, keeps the old total and sets isnone to
			// false.
			if (objStr == null || objStr.equals("") || objStr.equals("0")) {
				isnone = false;
			} else {
				json = new JSONObject(objStr);
				// The reply is expected as {"datas":[[...],...],"total":n}, where each row is a
				// positional array read at indexes 0 to 10.
				JSONArray datalistArray = json.getJSONArray("datas");
				total = json.getInt("total");
				for (int i = 0; i < datalistArray.length(); i++) {
					JSONArray oneJson = (JSONArray) datalistArray.get(i);
					Map<String, Object> onedateMap = new HashMap<String, Object>();
					onedateMap.put("id", oneJson.get(0));
					onedateMap.put("cname", oneJson.get(1));
					String heigth,weigth;
					// A JSON null reads as JSONObject.NULL, whose string form is "null", hence the
					// string checks. A row with age 25, height 170 and weight null gives
					// "25岁·170CM·--公斤".
					if(oneJson.get(3)==null||oneJson.get(3).toString().equals("")||oneJson.get(3).toString().equals("null")){
						heigth = "--";
					}else{
						heigth = oneJson.get(3).toString();
					}
					if(oneJson.get(4)==null||oneJson.get(4).toString().equals("")||oneJson.get(4).toString().equals("null")){
						weigth = "--";
					}else{
						weigth = oneJson.get(4).toString();
					}
					onedateMap.put("cintroduction", oneJson.get(2) + "岁" + "·" + heigth + "CM" +"·"+weigth+"公斤");
					String xueli,jingyan;
					// The "经验" suffix is added only when experience is present; when both values
					// are missing the text is " -- · -- ".
					if(oneJson.get(5) == null || oneJson.get(5).toString().equals("")||oneJson.get(5).toString().equals("null")){
					     xueli = " -- ";
					}else{
						xueli = oneJson.get(5).toString();
					}
					if(oneJson.get(6) == null || oneJson.get(6).toString().equals("")|| oneJson.get(6).toString().equals("null")){
					     jingyan = " -- ";
					}else{
						jingyan = oneJson.get(6).toString()+"经验";
					}
					onedateMap.put("ceducation", xueli + "·" + jingyan);
					onedateMap.put("bcid", oneJson.get(7));
					onedateMap.put("jobname", oneJson.get(8));
					onedateMap.put("userheadimg", oneJson.get(9));
					onedateMap.put("jobid", oneJson.get(10));
					listMap.add(onedateMap);
				}
				// With total 45, offset 0 gives 20 < 45, so more remain; offset 2 gives 60 < 45
				// false, so isnone becomes true.
				if ((offset + 1) * 20 < total) {
					isnone = false;
				} else {
					isnone = true;
				}

			}
			// Reached on every non-throwing call, including an empty reply, which clears the
			// no-more state.
			cuserList.noMore(isnone);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listMap;
		
	}

	/**
	 * Click handler that closes this screen.
	 */
	public void onclickgoback(View view) {
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode and data are not read; any return from the detail screen reloads the list.
		if (requestCode == 100) {
			new Thread() {
				@Override
				public void run() {
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listMap;
					listMap = new ArrayList<Map<String, Object>>();
					// A fresh list and offset 0 make getData rebuild from the first page with the
					// current filters.
					offset = 0;
					getData();
					dataHandler.post(new Runnable() {
						@Override
						public void run() {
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
		// dataHandler is created in onCreate, so this runnable runs on the main thread after a
		// one-second delay and starts the reload on a worker thread. Resetting offset and starting
		// from an empty listMap before getData restarts the list from the first page with the
		// current filter.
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
		// The next page is appended to a copy of the shown rows. When (offset+1)*20 is not below
		// total, no fetch happens, and the swap republishes the same rows so onLoad still stops
		// the loading indicator.
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>(shown);
						if ((offset + 1) * 20 < total) {
							offset = offset + 1;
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
	 * Must run on the main thread after each fetch. With 20 rows of a total of 45 the list shows
	 * with pull-to-load enabled, with 45 of 45 it is disabled, and with 0 rows the empty view
	 * replaces the list.
	 */
	private void onLoad() {
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		cuserList.stopRefresh();
		cuserList.stopLoadMore();
		cuserList.setRefreshTime(df.format(now));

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

	/*
	 * 进度条
	 */
	private void showProgress() {
		// Built lazily and reused, so later calls leave the existing dialog as it is.
		if (progressdialog == null) {
			progressdialog = new Dialog(this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}

	
	/**
	 * Only the age popup is built once here; the education, experience and sex popups are rebuilt
	 * on every open.
	 */
	public void initPopulWindow() {
		 ageSelectListener = new AgeSelectedDialog.AgeSelectListener() {
			@Override
			public void refreshActivity(String relParm) {
				map.put("age", relParm);
				onRefresh();
			}
		};
		agePopulWindow = new AgePopulWindow(this,ageSelectListener);
	}
	/**
	 * Dispatches on the tapped view's id. Each popup dims the window to alpha 0.4 while open, and
	 * its dismiss listener restores alpha 1.
	 */
	public void openSelectMenu(View v) {
		if(v.getId()==R.id.ageSelect){
			agePopulWindow.showAsDropDown(v);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
			agePopulWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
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
	 * 学历选择
	 * 
	 * @param parent
	 */
	public void selectEducation(View parent) {
		// Each call inflates a new view, replaces popView and builds a new focusable window.
		popView = getLayoutInflater()
				.inflate(R.layout.education_range_layout, null);
		educationWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		educationWindow.setFocusable(true);
		educationWindow.setOutsideTouchable(true);
		educationWindow.update();
		// A ColorDrawable of 0x000000 has zero alpha, so the popup background is fully
		// transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		educationWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		educationWindow.showAsDropDown(parent);
		educationWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// The confirm icon only closes the popup and leaves the filter as it was; the title bar is
		// hidden.
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		img_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				educationWindow.dismiss();
				educationWindow = null;
			}
		});

		ListView listView = (ListView) popView
				.findViewById(R.id.lv_education_list);

		// This local adapter shadows the adapter field and only feeds the popup's list.
		SimpleAdapter adapter = new SimpleAdapter(BrowseResumeAct.this,
				ConstantData.getEducationData(),
				R.layout.education_list_layout, new String[] { "education" },
				new int[] { R.id.tv_people_education_value }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view
						.findViewById(R.id.tv_people_education_value);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The tapped text becomes the education filter. onRefresh only schedules
						// the reload one second later, so dismissing afterwards is not delayed by
						// the fetch.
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
	 * 工作经验选择
	 * 
	 * @param parent
	 */
	public void selectWork(View parent) {
		popView = getLayoutInflater().inflate(R.layout.work_range_layout, null);
		// This constructor takes no focusable argument, so focus is set on the next line instead.
		workWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		workWindow.setFocusable(true);
		workWindow.setOutsideTouchable(true);

		ColorDrawable cd = new ColorDrawable(0x000000);
		workWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		workWindow.showAsDropDown(parent);

		workWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});

		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		img_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				workWindow.dismiss();
				workWindow = null;
			}
		});

		ListView listView = (ListView) popView
				.findViewById(R.id.lv_work_list);

		SimpleAdapter adapter = new SimpleAdapter(BrowseResumeAct.this,
				ConstantData.getWorkData(), R.layout.work_list_layout,
				new String[] { "work" },
				new int[] { R.id.tv_people_work_value }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view
						.findViewById(R.id.tv_people_work_value);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The tapped text becomes the experience filter and is sent with the next
						// reload.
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
	 * 选择性别窗口
	 */
	public void selectSexWindow(View parent) {
		// The sex rows reuse the age list row layout and its text id.
		popView = getLayoutInflater().inflate(R.layout.job_sex_layout, null);
		sexWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		sexWindow.setFocusable(true);
		sexWindow.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0x000000);
		sexWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		sexWindow.showAsDropDown(parent);
		sexWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);

		ListView lv = (ListView) popView.findViewById(R.id.lv_sex_list);
		SimpleAdapter adapter = new SimpleAdapter(BrowseResumeAct.this,
				ConstantData.getSexData(), R.layout.age_list_layout,
				new String[] { "sex" }, new int[] { R.id.tv_peple_age_value }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view
						.findViewById(R.id.tv_peple_age_value);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// onRefresh only posts a delayed task, so calling it after dismiss gives
						// the same order of work as in the other pickers.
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
		// The confirm icon closes the popup without changing the sex filter.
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
