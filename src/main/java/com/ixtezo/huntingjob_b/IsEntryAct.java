/*
 * Shows a paged list of rows for the stored buserid with request type "isentry", fetched twenty at
 * a time from a web service and narrowed by age, experience, education and sex filters picked in
 * popups. Every fetch runs getData on a worker thread, and getData reads the shared filter map,
 * offset and total fields. Refresh, load-more and the return from the resume screen each build
 * rows in a separate list and then copy them into the adapter's list on the main thread. onLoad
 * then stops the spinners and sets the empty view and load-more state. Choosing any filter writes
 * it into the map and calls onRefresh.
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

public class IsEntryAct extends Activity implements XListView.IXListViewListener{
	/**
	 * Pull-to-refresh list; this activity is its listener, so pulls call onRefresh and onLoadMore.
	 */
	private XListView cuserList;	
    private SharedPreferences settings;	  
    Dialog progressdialog;
    private RelativeLayout  rl_userdetailed;
    /**
     * Created in onCreate on the main thread, so runnables posted here from worker threads run on
     * the main thread.
     */
    private Handler dataHandler;
    public TextView noData;
    public ImageLoader imageLoader;
    private SimpleAdapter adapter;
    private MyWebServiceHelper helper=new MyWebServiceHelper();
    /**
     * getData appends to whatever list this field points at when it runs, so workers point it at a
     * scratch list before fetching.
     */
    private List<Map<String, Object>> listMap=new ArrayList<Map<String,Object>>(); 
    /**
     * Zero-based page index; a request starts at row offset*20.
     */
    private int offset;
    /**
     * Read from preferences in onCreate, where it becomes the empty string if the key is absent.
     */
    private String buserid="0";
    /**
     * Total row count from the last successful response; onLoad compares it with the row count to
     * decide whether load-more is offered.
     */
    private int total=0;
    /**
     * True once the page just fetched reaches total; passed to the list's noMore.
     */
    private boolean isnone=false;
    
	/**相关的变量*/
	private AgeSelectedDialog.AgeSelectListener ageSelectListener;
	private AgePopulWindow agePopulWindow;
	private PopupWindow educationWindow,sexWindow,workWindow;
	private View popView;
	/**存储搜索筛选的信息*/
	private Map map=new HashMap();
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.isentry_layout);
		  settings=getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		  buserid=settings.getString("buserid", "");
		  imageLoader=new ImageLoader(getApplicationContext());
		  cuserList=(XListView)findViewById(R.id.listuser);
		  cuserList.setPullLoadEnable(false);
		  /**表示实现了XList的XListViewListener接口*/
		  cuserList.setXListViewListener(this);
			// The web-service call runs off the main thread. Message 1 then asks initHander to
			// attach the adapter and close the progress dialog.
			Thread t=new Thread(){
				  @Override
				public void run() {
					getData();
					initHander.sendEmptyMessage(1);
				 }
			  };
			t.start();
		 noData=(TextView)findViewById(R.id.noData); 
		 // Every branch turns load-more off; only onLoad turns it on, once total is known.
		 if(listMap.size()==0)
		 {
			 noData.setVisibility(View.INVISIBLE);
			 cuserList.setPullLoadEnable(false);
		 }else
		 {
			 if(listMap.size()>=total)
			 {
				 noData.setVisibility(View.GONE);
				 cuserList.setPullLoadEnable(false);
			 }else
			 {
				 noData.setVisibility(View.GONE);
				 cuserList.setPullLoadEnable(false);
			 }
		 }
		 // The dialog stays up until initHander dismisses it after the first fetch.
		 showProgress();
		 progressdialog.show();
		 dataHandler=new Handler();

		 initPopulWindow();

		 // The adapter holds this listMap itself, so the rows getData appends or swaps in show up
		 // after notifyDataSetChanged.
		 adapter=new SimpleAdapter(this, listMap, R.layout.userinfo_list, new String[]{"id","cname","cintroduction","ceducation","bcid","jobname",
		  "userheadimg"}, new int[]{R.id.cuserid,R.id.cusername,R.id.cintroduction,R.id.ceducation,R.id.bcid,R.id.jobname,R.id.userheadimg}){
			  @Override
			 public void setViewImage(ImageView convertView, String headimgpath) {
				if(convertView.getId()==R.id.userheadimg)
				 {
					 String urlString=MyWebServiceHelper.SERVER + "headimgfile/"+headimgpath;
					 imageLoader.DisplayImage(urlString, convertView, R.drawable.user_head);
				 }
			  }
			 // The row's id, bcid and job name are read back from its bound TextViews and captured
			 // for the click. Request code 100 makes onActivityResult reload the list when the
			 // resume screen returns.
			 public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				
				// The field is overwritten on every getView call; the listener uses only the
				// captured local strings.
				rl_userdetailed = (RelativeLayout) view.findViewById(R.id.rl_userdetailed);
				TextView tvcuserid = (TextView) view.findViewById(R.id.cuserid);
				TextView tvbcid = (TextView) view.findViewById(R.id.bcid);
				TextView tvjobname = (TextView) view.findViewById(R.id.jobname);
				final String jobname = tvjobname.getText().toString();
				final String cuserid = tvcuserid.getText().toString();
				final String bcid = tvbcid.getText().toString();
				rl_userdetailed.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(IsEntryAct.this, ResumeInfoAct.class);
						intent.putExtra("userid", cuserid); 
						intent.putExtra("addressHide", "1");
						intent.putExtra("flag", "IsEntryAct");
						intent.putExtra("bcid",bcid);
						intent.putExtra("position",jobname);
		            	startActivityForResult(intent, 100);
					}
				});
				return view;
			}
	  };
	  
		}catch(Exception e){
			  e.printStackTrace();
		 }
	}
    
    /**
	 * 加载list数据列表
	 */
	public List<Map<String,Object>> getData()
	{
		// Runs on a worker thread. It appends page offset's rows to listMap, updates total and
		// isnone, and returns that same list. Exceptions are printed, and rows added before a
		// failure stay in the list.
		try
		{
			JSONObject jsonObject=new JSONObject();
			// Both keys are put again on every call, so each request carries them next to whatever
			// filters are set.
			map.put("buserid", buserid);
			map.put("type", "isentry");
			// Builds the filter summary label, with "+" between parts and the 不限 text for each
			// unset filter. Example: age "20-30" with nothing else set gives "年龄 :20-30+工作经验 : 不限+
			// 学历: 不限+ 性别: 不限".
			String searchParam;
			if(map.get("age")==null){
				searchParam="年龄:不限";
			}else{
				searchParam="年龄 :"+map.get("age").toString();
			}
			if(map.get("experience")==null){
				searchParam=searchParam + "+"+"工作经验 : 不限";
			}else{
				searchParam=searchParam + "+"+"工作经验 :"+ map.get("experience").toString();
			}
			if(map.get("education")==null){
				searchParam=searchParam + "+"+" 学历: 不限";
			}else{
				searchParam=searchParam + "+"+" 学历:"+ (map.get("education").toString());
			}
			if(map.get("sex")==null){
				searchParam=searchParam + "+"+" 性别: 不限";
			}else{
				searchParam=searchParam + "+"+" 性别:"+ map.get("sex").toString();
			}
			
			final TextView sp=(TextView)findViewById(R.id.searchParam);
			final String param=searchParam;
			// A TextView may only be changed on the UI thread, and this method runs on a worker.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sp.setText(param);
				}
			});
			jsonObject=new JSONObject(map);
			// Requests 20 rows starting at offset*20; for example offset 2 asks for rows 40 to 59.
			String objStr=helper.getApplyInfoListPager(jsonObject.toString(), offset*20, 20);
			// A null or empty reply and the reply "0" both leave the list unchanged and isnone
			// false.
			if(objStr!=null&&!objStr.equals(""))
			{
				if(objStr.equals("0"))
				{
					isnone=false;
				}else
				{
					 jsonObject=new JSONObject(objStr);
					// Each element of "datas" is a positional array: 0 id, 1 name, 2 age, 3
					// height, 4 weight, 5 education, 6 experience, 7 bcid, 8 job name, 9 head
					// image file.
					JSONArray datalistArray=jsonObject.getJSONArray("datas");
					total=jsonObject.getInt("total");
					for(int i=0;i<datalistArray.length();i++)
					{
						JSONArray oneJson=(JSONArray)datalistArray.get(i);
						Map<String,Object> onedateMap=new HashMap<String, Object>();
						onedateMap.put("id", oneJson.get(0));
						onedateMap.put("cname", oneJson.get(1));
						// Empty or "null" values become "--". Example: age 25, height "" and
						// weight 60 give "25岁·--CM·60公斤".
						String heigth;
						if(oneJson.get(3)!=null&&!oneJson.get(3).toString().equals("")&&!oneJson.get(3).toString().equals("null"))
						{
							heigth=oneJson.get(3).toString();
						}else{
							heigth="--";
						}
						String weigth;
						if(oneJson.get(4)!=null&&!oneJson.get(4).toString().equals("")&&!oneJson.get(4).toString().equals("null"))
						{
							weigth=oneJson.get(4).toString();
						}else{
							weigth="--";
						}
						String cintroduction = oneJson.get(2) + "岁" + "·" + heigth + "CM" + "·" + weigth +  "公斤";
						onedateMap.put("cintroduction",cintroduction);
						String xueli;
						if(oneJson.get(5)!=null&&!oneJson.get(5).toString().equals("")&&!oneJson.get(5).toString().equals("null"))
						{
							xueli=oneJson.get(5).toString();
						}else{
							xueli=" -- ";
						}
						String jingyan;
						if(oneJson.get(6)!=null&&!oneJson.get(6).toString().equals("")&&!oneJson.get(6).toString().equals("null"))
						{
							jingyan=oneJson.get(6).toString()+"经验";
						}else{
							jingyan= " -- ";
						}
						// When both education and experience are blank, the row shows " -- · -- ".
						onedateMap.put("ceducation", xueli+"·"+jingyan);
						onedateMap.put("bcid", oneJson.get(7));
						onedateMap.put("jobname", oneJson.get(8));
						onedateMap.put("userheadimg", oneJson.get(9));
						listMap.add(onedateMap);
					}
					// Example with total 45: at offset 0, 20<45 so more remain; at offset 2,
					// 60>=45 so none remain.
					if((offset+1)*20<total)
					   isnone=false;
				    else
					isnone=true;
				}
			}else
			{
				isnone=false;
			}
			cuserList.noMore(isnone);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return listMap;
	}
	
	/**
	 * 返回
	 * @param view
	 */
	public void onclickgoback(View view)
	{
		finish();
	}
	/**
	 * Any return from the resume screen with request code 100 reloads the first page, whatever the
	 * resultCode.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100){
			new Thread() {
				@Override
				public void run() {
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listMap;
					listMap = new ArrayList<Map<String, Object>>();
					// Resetting to page 0 makes getData request from row 0 into the empty scratch
					// list.
					offset=0;
					getData();
					dataHandler.post(new Runnable() {
						@Override
						public void run() {
							// The rows go back into the original list object because the adapter
							// holds that instance. Pointing listMap back at it lets later fetches
							// extend the bound list.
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
		// Starts the fetch on a worker thread after one second; the fetch fills an empty list
		// so old rows don't mix with new filter results.
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>();
						offset=0;
						// Fetches page 0 only, into the empty scratch list.
						getData();
						dataHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								adapter.notifyDataSetChanged();
								// Runs after the copy, so onLoad sees the final row count.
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
		// The fetch starts one second after the pull.
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Same page test as in getData; when nothing remains nothing is fetched, and onLoad
				// still stops the footer spinner.
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						// The copy starts with the current rows, so getData appends the next page
						// after them.
						listMap = new ArrayList<Map<String, Object>>(shown);
						if((offset+1)*20<total)
						{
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
	 * Touches views, so it is only called from main-thread handlers and posts.
	 */
	private void onLoad() {
        Date now = new Date() ;
        // The hh pattern gives a 12-hour clock, so 14:05 is shown as 02:05.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		cuserList.stopRefresh();
		cuserList.stopLoadMore();
		cuserList.setRefreshTime(df.format(now));
		// Example: 20 rows of total 35 enables load-more; 35 of 35 disables it; 0 rows hides the
		// list and shows noData.
		if(listMap.size()==0)
		 {
			 noData.setVisibility(View.VISIBLE);
			 cuserList.setVisibility(View.GONE);
			 cuserList.setPullLoadEnable(false);
		 }else
		 {
			 if(listMap.size()>=total)
			 {
				 noData.setVisibility(View.GONE);
				 cuserList.setVisibility(View.VISIBLE);
				 cuserList.setPullLoadEnable(false);
			 }else
			 {
				 noData.setVisibility(View.GONE);
				 cuserList.setVisibility(View.VISIBLE);
				 cuserList.setPullLoadEnable(true);
			 }
		 }
	}
	private void showProgress() {
	  // The dialog is built once and reused by later calls; the caller shows it.
	  if (progressdialog == null) {
	   progressdialog = new Dialog(this, R.style.comintroduce_dialog);
	   progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   progressdialog.setContentView(R.layout.readdata_progress);
	   progressdialog.setCanceledOnTouchOutside(false);
	  }
	 }
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Exceptions here are swallowed.
	 */
	private Handler initHander=new Handler()
    {
 	   @Override
 	public void handleMessage(Message msg) {
 		 try{
 			switch(msg.what)
 			{
 			case 0:onLoad();progressdialog.dismiss();break;
 	      	// The adapter is attached only here, after the first page has loaded.
 	      	case 1: cuserList.setAdapter(adapter);adapter.notifyDataSetChanged();onLoad();progressdialog.dismiss();break;
 	        default:progressdialog.dismiss();
 		 }
 	    }catch(Exception e)
          {
     	   
          }
 	  }	
 	};
    
	public void initPopulWindow(){
		/**年龄选择回调函数*/
		ageSelectListener=new AgeSelectedDialog.AgeSelectListener(){

			@Override
			public void refreshActivity(String relParm) {
				map.put("age", relParm);
				//listMap会在onRefresh()中清空
				onRefresh();
			}
		};
		//实例化菜单选项条
		agePopulWindow=new AgePopulWindow(IsEntryAct.this,ageSelectListener );
	}
	public void openSelectMenu(View v){
		// Picks the filter popup by the id of the tapped view; any other id does nothing.
		int id=v.getId();
		if(id==R.id.ageSelect){
			agePopulWindow.showAsDropDown(v);
			//弹框时背景变暗
			WindowManager.LayoutParams lp=getWindow().getAttributes();
			// Dims the whole window to 40% alpha while the popup is open; the dismiss listener
			// restores full opacity.
			lp.alpha=0.4f;
			getWindow().setAttributes(lp);
			
			//弹框消失时,背景恢复原样
			agePopulWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp=getWindow().getAttributes();
					lp.alpha=1f;
					getWindow().setAttributes(lp);
				}
			});
		} else if(id==R.id.educationSelect){
			selectEducation(v);
		} else if(id==R.id.experienceSelect){
			selectWork(v);
		} else if(id==R.id.sexSelect){
			selectSexWindow(v);
		}
	}
	public void selectEducation(View parent) {
		// A new view and popup are built on every call, replacing popView and educationWindow.
		popView=getLayoutInflater().inflate(R.layout.education_range_layout, null);
		// The final true makes the popup focusable from construction.
		educationWindow=new PopupWindow(popView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		educationWindow.setFocusable(true);
		//点击窗体以外窗体消失
		educationWindow.setOutsideTouchable(true);
		educationWindow.update();
		//点击窗体以外窗体消失
		ColorDrawable cd = new ColorDrawable(0); 	
		educationWindow.setBackgroundDrawable(cd);
		//屏幕背景变暗
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.4f;
		getWindow().setAttributes(lp);
		educationWindow.showAsDropDown(parent);
		//屏幕背景恢复原样
		educationWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=getWindow().getAttributes();
		 		lp.alpha=1f;
		 		getWindow().setAttributes(lp);
			}
		});
		
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		//remove the title bar 
	    RelativeLayout ll_titleBar = (RelativeLayout) (popView.findViewById(R.id.ll_title));
		ll_titleBar.setVisibility(View.GONE);
		
		// The confirm button closes the popup without changing the filter.
		img_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				educationWindow.dismiss();
				educationWindow = null;
			}
		});
		
		ListView listView=(ListView) popView.findViewById(R.id.lv_education_list);
		// This local adapter shadows the field, so the results list adapter is untouched.
		SimpleAdapter adapter=new SimpleAdapter(IsEntryAct.this,ConstantData.getEducationData(),
				R.layout.education_list_layout,new String[]{"education"},new int[]{R.id.tv_people_education_value}){
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View view =super.getView(position, convertView, parent);
				final TextView tv=(TextView) view.findViewById(R.id.tv_people_education_value);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Stores the tapped label as the education filter, reloads, and then
						// closes the popup, which also restores the window alpha.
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
		// Works like selectEducation but sets the experience filter from ConstantData.getWorkData
		// rows.
		popView=getLayoutInflater().inflate(R.layout.work_range_layout, null);
		workWindow=new PopupWindow(popView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		workWindow.setFocusable(true);
		//点击窗体以外窗体消失
		workWindow.setOutsideTouchable(true);
		//点击窗体以外窗体消失
		ColorDrawable cd = new ColorDrawable(0); 	
		workWindow.setBackgroundDrawable(cd);
		//屏幕背景变暗
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.4f;
		getWindow().setAttributes(lp);
		workWindow.showAsDropDown(parent);
		//屏幕背景恢复原样
		workWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=getWindow().getAttributes();
		 		lp.alpha=1f;
		 		getWindow().setAttributes(lp);
			}
		});
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		//remove the title bar 
		RelativeLayout ll_titleBar = (RelativeLayout) (popView.findViewById(R.id.ll_title));
		ll_titleBar.setVisibility(View.GONE);
		
		img_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				workWindow.dismiss();
				workWindow = null;
			}
		});
		ListView listView=(ListView) popView.findViewById(R.id.lv_work_list);
		SimpleAdapter adapter=new SimpleAdapter(IsEntryAct.this,ConstantData.getWorkData(),
				R.layout.work_list_layout,new String[]{"work"},new int[]{R.id.tv_people_work_value}){
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View view =super.getView(position, convertView, parent);
				final TextView tv=(TextView) view.findViewById(R.id.tv_people_work_value);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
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
	/** 弹出界面的性别选择界面*/
	public void selectSexWindow(View parent) {
		// Works like the other filter popups but sets the sex filter, using the age row layout for
		// its options.
		popView=getLayoutInflater().inflate(R.layout.job_sex_layout, null);
		sexWindow=new PopupWindow(popView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		sexWindow.setFocusable(true);
		//点击空余位置消失
		sexWindow.setOutsideTouchable(true);
		//点击窗体以外窗体消失
		ColorDrawable cd = new ColorDrawable(0); 	
		sexWindow.setBackgroundDrawable(cd);
		//屏幕背景变暗
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.4f;
		getWindow().setAttributes(lp);
		sexWindow.showAsDropDown(parent);
		//屏幕背景恢复原样
		sexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=getWindow().getAttributes();
		 		lp.alpha=1f;
		 		getWindow().setAttributes(lp);
			}
		});
		//remove the title bar 
		RelativeLayout ll_titleBar = (RelativeLayout) (popView.findViewById(R.id.ll_title));
		ll_titleBar.setVisibility(View.GONE);
		ListView lv=(ListView) popView.findViewById(R.id.lv_sex_list);
		SimpleAdapter adapter=new SimpleAdapter(IsEntryAct.this,ConstantData.getSexData(),
				R.layout.age_list_layout,new String[]{"sex"},new int[]{R.id.tv_peple_age_value}){
			//listView里面的简单adapter设置
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View view=super.getView(position, convertView, parent);
				final TextView tv=(TextView) view.findViewById(R.id.tv_peple_age_value);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Stores getText's CharSequence rather than a String; getData calls
						// toString on it for the label. The popup is closed here before the reload
						// starts.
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
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);//点击确定
		img_sure.setOnClickListener(new View.OnClickListener() {
			//内部类的点击事件
			@Override
			public void onClick(View arg0) {
				sexWindow.dismiss();
				sexWindow = null;
			}
		});
	}
}
