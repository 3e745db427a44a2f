/*
 * Shows a paged list of people tied to a job for the stored buserid, filtered by age, experience,
 * education and sex, and opens a detail screen for a tapped row. Worker threads call getData,
 * which sends the filter map as JSON to MyWebServiceHelper.getApplyInfoListPager and appends each
 * returned row to listMap as a key-value map. The main thread then swaps the new rows into the
 * list the adapter holds and calls onLoad to update the footer and the empty view. The fields map,
 * listMap, offset, total and isnone are shared between these threads and the pull-refresh,
 * load-more and filter handlers. onCreate must build the adapter before initHander handles its
 * first message, which then attaches that adapter.
 */
package com.ixtezo.huntingjob_b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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

/**
 * The class implements the XListView listener, so pulling down calls onRefresh and pulling up
 * calls onLoadMore.
 */
@SuppressLint("HandlerLeak")
public class WaitNoticeAct extends Activity  implements IXListViewListener {
	private SharedPreferences settings;
	/**
	 * Fetches the list pages from the server; getData is its only caller here.
	 */
	private MyWebServiceHelper helper=new MyWebServiceHelper();
	/**
	 * The list the adapter shows. Worker threads replace this reference, and the main thread
	 * copies the rows back into the list the adapter holds.
	 */
	private List<Map<String,Object>> listMap = new ArrayList<Map<String, Object>>();
	private String buserid="0";
	private XListView cuserList;
	private Handler dataHandler;
	private SimpleAdapter adapter;
	/**
	 * Zero-based page index. A page holds 20 rows, so the request starts at offset*20.
	 */
	private int offset;
	/**
	 * Total row count reported by the last successful response. onLoadMore and onLoad compare
	 * against it.
	 */
	private int total=0;
	private boolean isnone = false;
	private AgePopulWindow agePopulWindow;
	private AgeSelectListener ageSelectListener;
	private PopupWindow educationWindow;
	private PopupWindow workWindow;
	private PopupWindow sexWindow;
    public ImageLoader imageLoader;
	private RelativeLayout rl_userdetailed;
	private View popView;
	public  TextView noData;
	/**
	 * The request parameters sent to the server. Filter keys stay set once a popup picks them, so
	 * every later refresh keeps applying them.
	 */
	private Map map=new HashMap();
	Dialog progressdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.wait_notice_layout);
			settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
	        // The empty-string default replaces the "0" initial value when no id has been stored.
	        buserid=settings.getString("buserid", "");
			cuserList = (XListView)findViewById(R.id.listuser);
			cuserList.setPullLoadEnable(false);
			cuserList.setXListViewListener(this);
			// The first page loads off the main thread. Message 1 is handled on the main thread
			// only after onCreate returns, so the adapter below already exists by then.
			new Thread(){
				public void run() {
					getData();		
					initHander.sendEmptyMessage(1);
				}
			}.start();


			noData=(TextView)findViewById(R.id.noData);
			if(listMap.size()==0){
				noData.setVisibility(TextView.INVISIBLE);
				cuserList.setPullLoadEnable(false);
			}else {  
				if (listMap.size()>=total) {	
					noData.setVisibility(TextView.GONE);
					cuserList.setPullLoadEnable(false);
				}else{
					noData.setVisibility(TextView.GONE);
					cuserList.setPullLoadEnable(false);
				}	
			}

			// showProgress only builds the dialog, so it has to be shown here. initHander
			// dismisses it.
			showProgress();
			progressdialog.show();

			// This Handler is created on the main thread, so the Runnables that the load threads
			// post to it run on that thread.
			dataHandler = new Handler();
			initPopulWindow();
			 imageLoader=new ImageLoader(getApplicationContext());
			 // Keys map one to one, in order, to view ids in each row layout. For example, "cname"
			 // fills R.id.cusername.
			 adapter = new SimpleAdapter(this, listMap,
					R.layout.userinfo_list,new String[]{"id","cname","cintroduction","ceducation","bcid","jobname","userheadimg","jobid"},
					new int[]{R.id.cuserid,R.id.cusername,R.id.cintroduction,R.id.ceducation,R.id.bcid,R.id.jobname,R.id.userheadimg,R.id.jobid}){
				@Override
				public void setViewImage(ImageView v, String value) {
					// Only the head image view is loaded, from the server's headimgfile folder
					// with a placeholder drawable. Any other ImageView bound by this adapter is
					// left unchanged.
					if(v.getId()==R.id.userheadimg){
						String url=MyWebServiceHelper.SERVER + "headimgfile/"+value;
						imageLoader.DisplayImage(url, v, R.drawable.user_head);
					 }
				}
				 @Override
		            public View getView(int position, View convertView, ViewGroup parent) {
					 	   // The base class has already bound the row's values into the text
					 	   // views. The ids and job name read next therefore belong to this row,
					 	   // and the click listener captures them.
					 	   final View view = super.getView(position, convertView, parent);              
					 	   rl_userdetailed = (RelativeLayout)view.findViewById(R.id.rl_userdetailed);
						   final TextView tvcuserid = (TextView)view.findViewById(R.id.cuserid);
						   TextView tvbcid = (TextView)view.findViewById(R.id.bcid);
						   final TextView tvjobname = (TextView)view.findViewById(R.id.jobname);
						   final TextView tvjobid = (TextView)view.findViewById(R.id.jobid);
						   final String jobname=tvjobname.getText().toString();
						   final String cuserid=tvcuserid.getText().toString();
						   final String bcid=tvbcid.getText().toString();
						   rl_userdetailed.setOnClickListener(new OnClickListener() {
							
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(WaitNoticeAct.this,ResumeInfoAct.class);
									intent.putExtra("userid",cuserid);
									intent.putExtra("flag", "WaitNoticeAct");
									intent.putExtra("addressHide","1");
									intent.putExtra("bcid", bcid);
									intent.putExtra("position", jobname);
									intent.putExtra("jobid", tvjobid.getText().toString());
									// Request code 100 is what onActivityResult checks to reload
									// the list after the detail screen closes.
									startActivityForResult(intent, 100);
								}
							});
		                    return view;
		            }
			 };

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Appends one page at offset*20 to listMap and returns it; callers must start from an
	 * empty listMap and reset offset first when they want a fresh list. It is called only from
	 * worker threads.
	 */
	public List<Map<String,Object>> getData(){
		try{
			JSONObject json_resule=new JSONObject();
			// buserid and type are written again on each call, so every request carries them along
			// with any filter keys.
			map.put("buserid", buserid);
			map.put("type", "waitnotice");

			String str="";
			// Builds a summary of the current filters, joined by "+". A filter that is unset shows
			// as unrestricted.
			if(map.get("age")==null){
				str="年龄:"+"不限";
			}else {
				str="年龄 :"+map.get("age").toString();
			}
			if(map.get("experience")==null){
				str+="+"+"工作经验 : 不限";
			}else {
				str+="+"+"工作经验 :"+map.get("experience").toString();
			}
			if(map.get("education")==null){
				str+="+"+" 学历: 不限";
			}else {
				str+="+"+" 学历:"+map.get("education").toString();
			}
			if(map.get("sex")==null){
				str+="+"+" 性别: 不限";
			}else {
				str+="+"+" 性别:"+map.get("sex").toString();
			}

			// This touches a view, so it is handed to the main thread.
			final String param = str;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView sp = (TextView)findViewById(R.id.searchParam);
					sp.setText(param);
				}
			});
			// The whole map is serialised, filter entries included. The server receives the same
			// keys the summary shows.
			json_resule=new JSONObject(map);
			String  str_jsonObject=helper.getApplyInfoListPager(json_resule.toString(), offset*20,20);
			// A null, empty or "0" reply adds no rows and leaves total unchanged.
			if (str_jsonObject!=null && !str_jsonObject.equals("") && !str_jsonObject.equals("0")) {
				JSONObject jsonObject=new JSONObject(str_jsonObject);
				JSONArray datalistArray=jsonObject.getJSONArray("datas");
				total = jsonObject.getInt("total");
				for(int i=0;i<datalistArray.length();i++){
					 // Each row is a positional JSONArray. Index 0 is the id and 1 the name; 2 to
					 // 4 are age, height and weight; 5 and 6 are education and experience; 7 to 10
					 // are bcid, job name, head image and job id.
					 JSONArray oneJson=(JSONArray)datalistArray.get(i);
					 Map<String, Object> onedateMap=new HashMap<String, Object>();
					 onedateMap.put("id", oneJson.get(0));
					 onedateMap.put("cname", oneJson.get(1));
					String str_height;
					// A JSON null comes back as JSONObject.NULL, whose text is "null". That is why
					// the text is checked as well as Java null, and "--" shows in place of a
					// missing value.
					if (oneJson.get(3)==null||oneJson.get(3).toString().equals("")||oneJson.get(3).toString().equals("null")) {
						str_height = "--";
					}else {
						str_height = oneJson.get(3).toString();
					}
					String str_weigth;
					if (oneJson.get(4)==null||oneJson.get(4).toString().equals("")||oneJson.get(4).toString().equals("null")) {
						str_weigth = "--";
					}else{
						str_weigth = oneJson.get(4).toString();
					}
					onedateMap.put("cintroduction", oneJson.get(2)+"岁"+"·"+
							str_height+"CM"+"·"+str_weigth+"公斤");
							
					String str_education;
					if (oneJson.get(5)==null||oneJson.get(5).toString().equals("")||oneJson.get(5).toString().equals("null")) {
						str_education = " -- ";
					}else{
						str_education = oneJson.get(5).toString();
					}
					String str_experience;
					if (oneJson.get(6)==null||oneJson.get(6).toString().equals("")||oneJson.get(6).toString().equals("null")) {
						str_experience = " -- ";
					}else{
						str_experience = oneJson.get(6).toString()+"经验";
					}
					onedateMap.put("ceducation",str_education+"·"+str_experience);
					 onedateMap.put("bcid", oneJson.get(7));
					 onedateMap.put("jobname", oneJson.get(8));
					 onedateMap.put("userheadimg", oneJson.get(9));
					 onedateMap.put("jobid", oneJson.get(10));
					 
					 listMap.add(onedateMap);
				}
				// Marks whether this page reached the end. With total 45, offset 1 gives 40<45, so
				// more remain. Offset 2 gives 60, which is not less than 45, so isnone becomes
				// true.
				if ((offset+1)*20<total) {
					isnone = false;
				}else {
					isnone = true;
				} 
				
			}else {
				isnone = false;
			}
			cuserList.noMore(isnone);
			
			
		}catch (Exception e) {
			e.printStackTrace();
		}  
		return listMap;
	}


	public void  onclickgoback(View v){
		finish();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code reloads from the first page, because the detail screen may have changed
		// the item's state.
		if (requestCode==100) {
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
							// Copies the fresh rows into the adapter's list. This happens in place
							// because the adapter keeps its own reference to that list, not to the
							// field.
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
		// The reload starts on a worker thread after a one-second delay, so it does not block the
		// pull gesture.
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						// Starting from an empty list with offset 0 means a refresh replaces the
						// rows instead of appending to them.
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
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						// A copy of the shown rows is used here, so the next page appends after
						// the rows already displayed.
						listMap = new ArrayList<Map<String, Object>>(shown);
						// Fetches only while rows remain. With offset 0 and total 45, 20<45, so
						// offset becomes 1 and rows 20 to 39 are requested. When none remain, the
						// same rows are swapped back and onLoad still stops the footer.
						if ((offset+1)*20<total) {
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
	 * Stops both pull indicators and stamps the refresh time using a 12-hour clock. It then sets
	 * the empty view and load-more from the row count.
	 */
	private void onLoad() {
		Date dt=new Date();///时间戳
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		cuserList.stopRefresh();
		cuserList.stopLoadMore();
		cuserList.setRefreshTime(df.format(dt));
		// With no rows, the empty text is shown and load-more is turned off.
		if(listMap.size()==0){

			noData.setVisibility(TextView.VISIBLE);
			cuserList.setVisibility(View.GONE);
			cuserList.setVisibility(View.VISIBLE);
			cuserList.setPullLoadEnable(false);
		}else {  
			// For example, 20 rows with total 45 enables load-more. Once all 45 are shown, it is
			// turned off.
			if (listMap.size()>=total) {	
				noData.setVisibility(TextView.GONE);
				cuserList.setPullLoadEnable(false);
			}else{
				noData.setVisibility(TextView.GONE);
				cuserList.setVisibility(View.VISIBLE);
				cuserList.setPullLoadEnable(true);
			}	
		}


	}

	/**
	 * Created when the activity is constructed, which ties it to the main thread. What 1 attaches
	 * the adapter before the first refresh. What 0 only refreshes the view state.
	 */
	private Handler initHander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {
				case 1:
					cuserList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					onLoad();
					progressdialog.dismiss();
					break;
				case 0:
					onLoad();
					progressdialog.dismiss();
					break;

				default:
					progressdialog.dismiss();
					break;
				}
			}catch (Exception e) {
			}

		}
	};
	private void showProgress() {
		// Builds the dialog only once, without a title, and blocks outside taps from closing it.
		if (progressdialog==null) {
			progressdialog = new Dialog(WaitNoticeAct.this,R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}
	public void initPopulWindow() {

		// 选择年龄
		ageSelectListener = new AgeSelectListener() {

			@Override
			public void refreshActivity(String agestr) {
				map.put("age", agestr);
				onRefresh();
			}
		};
		agePopulWindow=new AgePopulWindow(
				WaitNoticeAct.this, ageSelectListener);
	}
	/**
	 * Dispatches on the tapped view's id. The age popup is reused from initPopulWindow, while the
	 * other filters build a new popup on each tap.
	 */
	public void openSelectMenu(View v) {
		if (v.getId() == R.id.ageSelect) {
			agePopulWindow.showAsDropDown(v);
			final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	        // Dims the activity window while the popup is open. The dismiss listener restores full
	        // opacity.
	        lp.alpha = 0.4f;
	        this.getWindow().setAttributes(lp);
	        agePopulWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					final WindowManager.LayoutParams lp = getWindow().getAttributes();
			        lp.alpha = 1f;
			        getWindow().setAttributes(lp);
				}
			});
		} else if (v.getId() == R.id.educationSelect) {
			selectEducation(v);
		} else if (v.getId() == R.id.experienceSelect) {
			selectWork(v);
		} else if (v.getId() == R.id.sexSelect) {
			selectSexWindow(v);
		}
	}

	public void selectEducation(View parent) {
		// Each call inflates a new layout and replaces popView and educationWindow. A tapped row's
		// listener therefore dismisses the popup that is current at tap time.
		popView = getLayoutInflater().inflate(R.layout.education_range_layout, null);
		educationWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        educationWindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
        educationWindow.setOutsideTouchable(true);
        educationWindow.update();
        // An opaque-less background drawable is set on the popup along with outside touch.
        ColorDrawable cd = new ColorDrawable(0x000000); 
        educationWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);
        educationWindow.showAsDropDown(parent);
        educationWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				final WindowManager.LayoutParams lp = getWindow().getAttributes();
		        lp.alpha = 1f;
		        getWindow().setAttributes(lp);
			}
		});
        // The confirm image only closes the popup and does not change the filter.
        ImageView img_sure = (ImageView)popView.findViewById(R.id.img_sure);
        RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.GONE);
        img_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				educationWindow.dismiss();
				educationWindow = null;
			}
		});
        ListView listView = (ListView)popView.findViewById(R.id.lv_education_list);
        SimpleAdapter adapter = new SimpleAdapter(this, ConstantData.getEducationData(), R.layout.education_list_layout
        		, new String[]{"education"}, new int[]{R.id.tv_people_education_value}) {
        	@Override
        	public View getView(int position, View convertView, ViewGroup parent) {
        		 final View view = super.getView(position, convertView, parent);
        		 final TextView tv = (TextView)view.findViewById(R.id.tv_people_education_value);
        		 tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Stores the tapped label as the "education" filter and reloads from page
						// 0 before closing the popup.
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
	public void selectWork(View parent) {
		// Follows the same steps as selectEducation with the work layout and data. The window is
		// focusable only through setFocusable, not the constructor.
		popView = getLayoutInflater().inflate(R.layout.work_range_layout, null);
		workWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        workWindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
        workWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x000000); 
        workWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);
        workWindow.showAsDropDown(parent);
        workWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				final WindowManager.LayoutParams lp = getWindow().getAttributes();
		        lp.alpha = 1f;
		        getWindow().setAttributes(lp);
			}
		});
        ImageView img_sure = (ImageView)popView.findViewById(R.id.img_sure);
        RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.GONE);
        img_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				workWindow.dismiss();
				workWindow = null;
			}
		});
        ListView listView = (ListView)popView.findViewById(R.id.lv_work_list);
        SimpleAdapter adapter = new SimpleAdapter(this, ConstantData.getWorkData(), R.layout.work_list_layout
        		, new String[]{"work"}, new int[]{R.id.tv_people_work_value}) {
        	@Override
        	public View getView(int position, View convertView, ViewGroup parent) {
        		 final View view = super.getView(position, convertView, parent);
        		 final TextView tv = (TextView)view.findViewById(R.id.tv_people_work_value);
        		 tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Stores the tapped label as the "experience" filter, which getData shows
						// in its summary and sends to the server.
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
	public void selectSexWindow(View parent) {
		popView = getLayoutInflater().inflate(R.layout.job_sex_layout, null);
		sexWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sexWindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
		sexWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x000000); 
        sexWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);
        sexWindow.showAsDropDown(parent);
        sexWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				final WindowManager.LayoutParams lp = getWindow().getAttributes();
		        lp.alpha = 1f;
		        getWindow().setAttributes(lp);
			}
		});
        RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.GONE);
		ListView lv = (ListView) popView.findViewById(R.id.lv_sex_list);
        // Reuses the age row layout and its text view id to list the options from
        // ConstantData.getSexData.
        SimpleAdapter adapter  = new SimpleAdapter(this, ConstantData.getSexData(), R.layout.age_list_layout
	   			, new String[]{"sex"}, new int[]{R.id.tv_peple_age_value}) {
		   		@Override
		   		public View getView(int position, View convertView, ViewGroup parent) {
		   			View view = super.getView(position, convertView, parent);
		   			final TextView tv = (TextView)view.findViewById(R.id.tv_peple_age_value);
		   			tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Stores the label's CharSequence as is, not a String. getData turns
							// it into text through toString.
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
		ImageView img_sure = (ImageView)popView.findViewById(R.id.img_sure);
		img_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sexWindow.dismiss();
				sexWindow = null;
			}
		});
	}
}
