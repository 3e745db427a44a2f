/*
 * Shows a paged, pull-to-refresh list of people entries that the web service returns for the
 * current account, each tied to a job. The fetch runs in getData on plain worker threads. The
 * first result reaches the main thread through initHander, and later results go through
 * dataHandler posts. The adapter is bound to the listMap object, so each reload builds rows in a
 * side list and then copies them back into that same object before notifying. Tapping a row opens
 * a résumé screen, and returning from it reloads page zero. Choosing a filter in a popup stores it
 * in map and calls onRefresh.
 */
package com.ixtezo.huntingjob_b;

import android.annotation.SuppressLint;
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
import com.ixtezo.huntingjob_b.autoListView.XListView.IXListViewListener;
import com.ixtezo.huntingjob_b.dialog.AgeSelectedDialog.AgeSelectListener;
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

@SuppressLint({ "NewApi", "ShowToast "})
public class InterviewAct extends  Activity implements IXListViewListener{
	// Pull-load (load more) on this list is switched on only by onLoad, and only when fewer rows
	// are held than the server's total.
	private XListView cuserList;
	// Built over the listMap object at creation, so that exact list object must stay the adapter's
	// data.
	private  SimpleAdapter adapter;
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	private Handler dataHandler;
	private SharedPreferences settings;
	// Each row map is keyed by the adapter's from-keys. Worker threads replace this field only for
	// a moment, and the main thread restores it.
	private List<Map<String, Object>> listMap = new ArrayList<Map<String,Object>>();
	Dialog progressdialog;
	// Overwritten in onCreate from preferences, and left empty if the key is absent.
	private String buserid="0";// 人员编号
	public ImageLoader imageLoader;
	public TextView noData;
	private RelativeLayout rl_userdetailed;
	// Row count the server reported in the last successful response. It is compared against
	// offset*20 and against listMap's size.
	private int total=0;	
	private boolean isnone = false;
	// Serves as both the request body and the filter state: buserid, type, and
	// age/experience/education/sex once chosen. Filters are never removed, so a choice stays until
	// it is replaced.
	private Map map = new HashMap();
	// Zero-based page index with a fixed page size of 20, so the server's start index is
	// offset*20.
	private int offset;
	private PopupWindow educationWindow;
	private PopupWindow workWindow;
	private PopupWindow sexWindow;
	private View popView;
	private AgeSelectListener ageSelectListener;
	
	private AgePopulWindow agePopulWindow;

	// 1: 首次加载完成，绑定适配器；0: 仅结束加载状态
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
					cuserList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					onLoad();
					progressdialog.dismiss();
					break;
				default:
					// Any other message code only closes the progress dialog and leaves the list
					// alone.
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
			setContentView(R.layout.interview_layout);
			// With an empty default, a missing account id is sent as an empty buserid.
			settings = getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE);
			buserid = settings.getString("buserid", "");
			imageLoader = new ImageLoader(getApplicationContext());
			cuserList = (XListView) findViewById(R.id.listuser);
			// Starts off. onLoad turns it on once the data shows more rows remain.
			cuserList.setPullLoadEnable(false);
			cuserList.setXListViewListener(this);
			
			// Fetches the first page off the main thread. Message 1 then attaches the adapter and
			// closes the dialog on the main thread.
			new Thread() {
				public void run() {
					getData();
					initHander.sendEmptyMessage(1);
				
				};
			}.start();
			noData = (TextView) findViewById(R.id.noData);
			// Runs right after the thread starts, so listMap may still be empty here. onLoad sets
			// the final noData visibility.
			if(listMap.size() == 0){
				noData.setVisibility(View.INVISIBLE);
				cuserList.setPullLoadEnable(false);
			}else{
				if(listMap.size() >= total){
					noData.setVisibility(View.GONE);
					cuserList.setPullLoadEnable(false);
				}else{
					noData.setVisibility(View.GONE);
					cuserList.setPullLoadEnable(false);
				}
			}
			// Shown before the fetch result arrives. initHander dismisses it.
			showProgress();
			progressdialog.show();
			dataHandler = new Handler();
			this.initPopulWindow();
			 // Maps each row key to a view id. The hidden values (id, bcid, jobid) are read back
			 // from their TextViews in getView.
			 adapter=new SimpleAdapter(this, listMap,R.layout.userinfo_list,new String[] {"id","cname","cintroduction","ceducation","bcid","jobname","userheadimg","jobid"}, new int[] {R.id.cuserid,R.id.cusername,R.id.cintroduction,R.id.ceducation,R.id.bcid,R.id.jobname,R.id.userheadimg,R.id.jobid}){
				
				@Override
				public void setViewImage(ImageView convertView,
						String headimgpath) {
					System.out.println(headimgpath+"eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
					// SimpleAdapter routes every image value through this method. Only the head
					// image is handled: its stored file name is turned into a URL under the
					// server's headimgfile folder, with user_head as the placeholder. For example,
					// "a.jpg" becomes SERVER + "headimgfile/a.jpg".
					if(convertView.getId() == R.id.userheadimg){
						headimgpath= MyWebServiceHelper.SERVER + "headimgfile/"+headimgpath;
						imageLoader.DisplayImage(headimgpath,convertView,R.drawable.user_head);
				}
				}
				

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// The base adapter binds the texts first, so the ids below come from this
					// row's values, even when the view is recycled.
					View view = super.getView(position, convertView, parent);
					rl_userdetailed = (RelativeLayout) view
							.findViewById(R.id.rl_userdetailed);
					final TextView tvcuserid = (TextView) view
							.findViewById(R.id.cuserid);
					final TextView tvbcid = (TextView) view
							.findViewById(R.id.bcid);
					final TextView tvjobname = (TextView) view
							.findViewById(R.id.jobname);
					final TextView tvjodid = (TextView) view
							.findViewById(R.id.jobid);
					final String jobname = tvjobname.getText().toString();
					final String cuserid = tvcuserid.getText().toString();
					final String bcid = tvbcid.getText().toString();
					final String jobid = tvjodid.getText().toString();
					// Each bind sets a fresh listener that replaces the one on a recycled row, so
					// a tap uses the ids of the row now on screen.
					rl_userdetailed.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											InterviewAct.this,
											ResumeInfoAct.class);
									intent.putExtra("userid", cuserid);
									intent.putExtra("addressHide", "1");
									intent.putExtra("flag", "InterviewAct");
									intent.putExtra("bcid", bcid);
									intent.putExtra("position", jobname);
									intent.putExtra("jobid", jobid);
									// onActivityResult checks for request code 100 to reload the
									// list on return.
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
	


	// This method builds the request from the filter map, fetches the page at offset, and appends
	// the rows to listMap. It never clears listMap, so callers that want a fresh list must give
	// it an empty one and reset offset first.
	public List<Map<String, Object>>   getData() {
		try {
			JSONObject jsonObj = new JSONObject();
			// Written on every call, so each request carries the account and the fixed type
			// alongside any filters.
			map.put("buserid", buserid);
			map.put("type", "interview");
			// Builds the visible filter summary with one part per filter joined by "+". An unset
			// filter gets a fixed fallback label.
			String searchParam = "";
			if (map.get("age") == null) {
				searchParam = "年龄:不限";
			} else {
				searchParam = "年龄 :" + map.get("age").toString();
			}
			if (map.get("experience") == null) {
				searchParam = searchParam + "+" + "工作经验 : 不限";
			} else {
				searchParam = searchParam + "+" + "工作经验 :"
						+ map.get("experience").toString();
			}
			if (map.get("education") == null) {
				searchParam = searchParam + "+" + " 学历: 不限";
			} else {
				searchParam = searchParam + "+" + " 学历:"
						+ map.get("education").toString();
			}
			if (map.get("sex") == null) {
				searchParam = searchParam + "+" + " 性别: 不限";
			} else {
				searchParam = searchParam + "+" + " 性别:"
						+ map.get("sex").toString();
			}
			final TextView sp = (TextView) this.findViewById(R.id.searchParam);
			final String param = searchParam;
			// The TextView is updated through runOnUiThread because getData is called from worker
			// threads.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sp.setText(param);
				}
			});
			jsonObj = new JSONObject(map);
			
			
			
			// For example, offset 2 asks for 20 rows starting at 40.
			String objStr = helper.getApplyInfoListPager(jsonObj.toString(), offset*20, 20);
			// A null, empty or "0" response adds no rows and leaves total unchanged.
			if(objStr != null && !(objStr.equals("")) && !(objStr.equals("0"))){
				JSONObject jsonObject = new JSONObject(objStr);
				JSONArray datalistArray =jsonObject.getJSONArray("datas");
				total = jsonObject.getInt("total");
				for (int i = 0; i < datalistArray.length(); i++) {
					// Each row is a positional array: 0 id, 1 name, 2 age, 3 heigth, 4 weigth, 5
					// education, 6 experience, 7 bcid, 8 jobname, 9 head image file, 10 jobid.
					JSONArray oneJson = (JSONArray) datalistArray.get(i);
					Map<String, Object> onedateMap = new HashMap<String, Object>();
					onedateMap.put("id", oneJson.get(0));
					onedateMap.put("cname", oneJson.get(1));
					String heigth,weigth,xueli,work;
					// A null, empty or literal "null" value is shown as "--".
					if (oneJson.get(3) == null || (oneJson.get(3).toString().equals("")) || (oneJson.get(3).toString().equals("null"))) {
						heigth = "--";
					}else{
						heigth = oneJson.get(3).toString();
					}
					if (oneJson.get(4) == null || (oneJson.get(4).toString().equals("")) || (oneJson.get(4).toString().equals("null"))) {
						weigth = "--";
					}else{
						weigth = oneJson.get(4).toString();
					}
					// For example, age 25, an empty heigth and a weigth of 60 give 25, --CM and
					// 60, each with its unit and joined by middle dots.
					onedateMap.put("cintroduction",
							oneJson.get(2)+"岁"
									+ "·" + heigth+"CM" + "·" + weigth+"公斤");
					if (oneJson.get(5) == null || (oneJson.get(5).toString().equals(""))
							|| (oneJson.get(5).toString().equals("null"))) {
						xueli = " -- ";
					}else{
						xueli = oneJson.get(5).toString();
					}
					// Experience gets its suffix only when present. A missing education or
					// experience shows " -- ".
					if (oneJson.get(6) == null || (oneJson.get(6).toString().equals(""))
							|| (oneJson.get(6).toString().equals("null"))) {
						work = " -- ";
					}else{
						work = oneJson.get(6).toString()+"经验";
					}
					onedateMap.put("ceducation",
							xueli+ "·" + work);
					onedateMap.put("bcid",oneJson.get(7));
					onedateMap.put("jobname",oneJson.get(8));
					onedateMap.put("userheadimg",oneJson.get(9));
					onedateMap.put("jobid",oneJson.get(10));
					listMap.add(onedateMap);
				}
				//判断当前数据是否全部展现
				if((offset+1) * 20 < total){
					isnone = false;
				}else{
					isnone = true;
				}
			}else{
				isnone = false;
			}
			//判断是否需要显示加载更多
			cuserList.noMore(isnone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the same listMap it filled. Callers read the field rather than the return value.
		return listMap;
	}
	/**
	 * 返回按钮
	 * @param view
	 */

	public void onclickgoback(View view) {
		InterviewAct.this.finish();
	
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads page zero whenever the résumé screen opened from a row returns, whatever the
		// resultCode.
		if(requestCode == 100){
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
							// shown is the list the adapter was built on. Copying into it and
							// pointing listMap back at it keeps the adapter and the field on one
							// object.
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
		// The reload waits one second. The rows are fetched into an empty list with offset reset,
		// because getData only appends.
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
								// Stops the refresh header and recomputes noData and pull-load
								// from the new row count.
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
		// Uses the same one-second delay and side-list swap as onRefresh. Here the side list
		// starts as a copy, so the next page is appended to the current rows.
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>(shown);
						// Fetches only when rows remain past the current page. For example, offset
						// 1 with total 45 gives 40 < 45, so offset moves to 2 and rows 40 to 59
						// are requested. Otherwise the post still runs, so the loading footer
						// stops.
						if((offset+1) * 20 < total){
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
	

	// Runs on the main thread after each load. It ends both XListView loading states, stamps the
	// refresh time, and chooses between the empty message and the list.
	private void onLoad() {
		Date now = new Date();
		// "hh" is the 12-hour clock field, and this pattern has no AM/PM marker.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		cuserList.stopRefresh();
		cuserList.stopLoadMore();
		// 刷新完成，重新加载对应的刷新时间
		cuserList.setRefreshTime(df.format(now));
		if (listMap.size() == 0) {
			noData.setVisibility(View.VISIBLE);
			cuserList.setVisibility(View.GONE);
			cuserList.setVisibility(View.VISIBLE);
			cuserList.setPullLoadEnable(false);
		} else {
			// Pull-load is enabled only while fewer rows are held than total. For example, 20 of
			// 45 enables it, while 45 of 45 disables it.
			if (listMap.size() >= total) {
				noData.setVisibility(View.GONE);
				cuserList.setPullLoadEnable(false);
			} else {
				noData.setVisibility(View.GONE);
				cuserList.setVisibility(View.VISIBLE);
				cuserList.setPullLoadEnable(true);
			}
		}

	}
	
	// Creates the dialog once and reuses it on later calls. A touch outside it does not close it.
	private void showProgress() {
		if (progressdialog == null) {
			progressdialog=new Dialog(this,R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}


/**
 * 初始化弹窗
 */
	public void initPopulWindow(){
		
		// The age popup reports its choice here. The value is stored under "age", and the list
		// reloads from page zero after the one-second delay.
		ageSelectListener = new AgeSelectListener() {
			
			@Override
			public void refreshActivity(String relParm) {
				
				map.put("age",relParm);
				onRefresh();
				
			}
		};
		
		agePopulWindow = new AgePopulWindow(InterviewAct.this,ageSelectListener);
	}
	// Dispatches on the id of the tapped filter button. Each branch dims the activity window to
	// 0.4 alpha while its popup is open and restores 1 on dismiss.
	public void openSelectMenu(View v){
		
		if(v.getId() == R.id.ageSelect){
			// The reused age popup is shown first, and its dismiss listener is set again on every
			// open.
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
			this.selectEducation(v);
		}else if(v.getId() == R.id.experienceSelect){
			this.selectWork(v);
			
		}else if(v.getId() == R.id.sexSelect){
			
			this.selectSexWindow(v);
		}
	}

	/**
	 * 选择学历
	 */
	@SuppressLint("NewApi")
	public void selectEducation(View parent) {
		// A new popup and list are built on every call, so the field refers to the most recently
		// opened one.
		popView = this.getLayoutInflater().inflate(R.layout.education_range_layout, null);
		educationWindow = new PopupWindow(popView,LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT,true);
		educationWindow.setFocusable(true);
		educationWindow.setOutsideTouchable(true);
		educationWindow.update();
		// 0x000000 as a color int has zero alpha, so the popup background is fully transparent.
		ColorDrawable	cd = new ColorDrawable(0x000000);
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
		ImageView img_sure = (ImageView) popView
				.findViewById(R.id.img_sure);

		
		RelativeLayout _title =(RelativeLayout)popView.findViewById(R.id.ll_title);
		_title.setVisibility(View.GONE);
		// The confirm image only closes the popup and stores no choice.
		img_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				educationWindow.dismiss();
				educationWindow = null;
			}
		});

		ListView listView = (ListView) popView
				.findViewById(R.id.lv_education_list);
		SimpleAdapter adapter = new SimpleAdapter(InterviewAct.this, ConstantData
				.getEducationData(), R.layout.education_list_layout,
				new String[] { "education" },
				new int[] { R.id.tv_people_education_value }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view
						.findViewById(R.id.tv_people_education_value);
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// The tapped row's text becomes the filter value, and onRefresh reloads
						// with it after the delay.
						map.put("education",tv.getText().toString());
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
	 * 选择工作经验
	 */
	public void selectWork(View parent) {

		popView = this.getLayoutInflater().inflate(R.layout.work_range_layout, null);
		workWindow = new PopupWindow(popView,LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		workWindow.setFocusable(true);
		workWindow.setOutsideTouchable(true);
		ColorDrawable	cd = new ColorDrawable(0x000000);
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
		ImageView img_sure = (ImageView)popView.findViewById(R.id.img_sure);
		
		RelativeLayout _title =(RelativeLayout)popView.findViewById(R.id.ll_title);
		_title.setVisibility(View.GONE);
		img_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				workWindow.dismiss();
				workWindow = null;
			}
		});

		ListView listView = (ListView) popView.findViewById(R.id.lv_work_list);
		SimpleAdapter adapter = new SimpleAdapter(InterviewAct.this, ConstantData.getWorkData(), R.layout.work_list_layout,
				new String[] { "work" }, new int[] { R.id.tv_people_work_value}){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view.findViewById(R.id.tv_people_work_value);
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Same flow as education: the tapped text is stored under "experience" and
						// the list reloads.
						map.put("experience",tv.getText().toString());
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
	public void selectSexWindow(View parent){
		
		// The sex popup reuses the age row layout and its text view id for its entries.
		popView = getLayoutInflater().inflate(R.layout.job_sex_layout, null);
		sexWindow = new PopupWindow(popView,LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		sexWindow.setFocusable(true);
		sexWindow.setOutsideTouchable(true);
		ColorDrawable	cd = new ColorDrawable(0x000000);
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

		RelativeLayout _title =(RelativeLayout)popView.findViewById(R.id.ll_title);
		_title.setVisibility(View.GONE);
		ListView lv =  (ListView) popView.findViewById(R.id.lv_sex_list);
		SimpleAdapter adapter = new SimpleAdapter(InterviewAct.this, ConstantData.getSexData(), R.layout.age_list_layout,
				new String[] { "sex" }, new int[] { R.id.tv_peple_age_value }){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view.findViewById(R.id.tv_peple_age_value);
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Stores the TextView's CharSequence rather than a String. getData's
						// summary converts it with toString.
						map.put("sex", tv.getText());
					
						sexWindow.dismiss();
						sexWindow = null;
						
						// Here the reload is requested after the popup closes, which is the
						// reverse of the education and experience handlers. onRefresh only
						// schedules the work.
						onRefresh();
					}
				});
				
				return view;
			}
		};
		
		lv.setAdapter(adapter);
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		// Like the other popups, the confirm image closes the window without changing any filter.
		img_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sexWindow.dismiss();
				sexWindow = null;
			}
		});
		
	
	}

}
