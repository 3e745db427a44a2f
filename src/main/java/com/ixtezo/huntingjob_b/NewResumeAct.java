/*
 * Shows a business user's paged list of new job applications fetched from the web service 20 at a
 * time, and lets the user narrow it by age, experience, education and sex. The filter values and
 * the user id sit in the shared map `map`, which getData sends as JSON; each fetch runs on a
 * worker thread and appends parsed rows to `listMap`. Pull-to-refresh, load-more, filter picks and
 * returning from a detail screen all refetch. Each of these builds the new rows in a fresh list,
 * then copies them back into the list object the adapter holds, on the main thread. The first load
 * signals initHander instead.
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
 * Acts as its own XListView listener, so the list's pull-down and pull-up gestures call onRefresh
 * and onLoadMore below.
 */
public class NewResumeAct extends Activity implements XListView.IXListViewListener {
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	private XListView cuserList;
	/**
	 * Rows shown by the list; the adapter is built on this exact list object, so refresh paths
	 * must end with the rows back in this object.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private RelativeLayout rl_userdetailed;
	private String buserid = "0";// 商家ID
	public TextView noData;// 没有数据时显示,加载时隐藏
	/**
	 * Zero-based page index; getData asks for rows starting at offset * 20.
	 */
	private int offset;
	Dialog progressdialog;
	private SharedPreferences settings;
	/**
	 * Total row count reported by the server, kept from the last response that carried data; it
	 * decides whether more pages exist.
	 */
	private int total = 0;
	private SimpleAdapter adapter;
	public ImageLoader imageLoader;// 图片异步加载类
	/**
	 * True once the last page has been fetched; getData passes it to the list's noMore.
	 */
	private boolean isnone = false;// 存储是否用刷新到底
	private Handler dataHandler;
	private AgePopulWindow agePopulWindow;// 选择年龄窗口
	private AgeSelectedDialog.AgeSelectListener ageSelectListener;
	/**
	 * Request body and filter state in one map: it always carries "buserid" and "type", and gains
	 * "age", "experience", "education" or "sex" as the user picks them.
	 */
	private Map map=new HashMap();

	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the
	 * main thread; message 1 is handled only after onCreate has returned, by which time the
	 * adapter exists.
	 */
	private Handler initHander = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					onLoad();
					progressdialog.dismiss();
					break;
				case 1:// 取出数据
					// The adapter is attached here, after the first fetch, rather than in
					// onCreate; onLoad then sets the empty-view and load-more state from the
					// fetched count.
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
			setContentView(R.layout.new_resume_layout);
			cuserList = (XListView) findViewById(R.id.listuser);
			settings = getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE);
			// Reads the stored business id; when nothing is stored the id sent to the server is
			// the empty string, not the field's initial "0".
			buserid = settings.getString("buserid", "");
			imageLoader = new ImageLoader(getApplicationContext());// 初始化图片异步加载类
			cuserList.setPullLoadEnable(false);
			cuserList.setXListViewListener(this);

			// The first page is fetched off the main thread; the list is filled before the adapter
			// is attached.
			new Thread() {
				public void run() {
					getData();
					initHander.sendEmptyMessage(1);
				}
			}.start();

			noData = (TextView) findViewById(R.id.noData);
			// All three branches turn load-more off and differ only in whether the empty label is
			// INVISIBLE or GONE; onLoad later sets the real state.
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
			// The progress dialog stays up until initHander receives the first fetch's message.
			showProgress();
			progressdialog.show();
			// Bound to the main thread because onCreate runs there; the worker threads post their
			// list swaps through it.
			dataHandler = new Handler();

			initPopulWindow();
			// Maps each row's keys to the row layout's views in order, so "userheadimg" reaches
			// setViewImage below as the stored image path.
			adapter = new SimpleAdapter(this, listMap,
					R.layout.userinfo_list, new String[] { "id", "cname",
							"cintroduction", "ceducation", "bcid", "jobname",
							"userheadimg", "jobid" }, new int[] {
							R.id.cuserid, R.id.cusername, R.id.cintroduction,
							R.id.ceducation, R.id.bcid, R.id.jobname,
							R.id.userheadimg, R.id.jobid }) {
				/*
				 * 加载图片
				 */
				public void setViewImage(ImageView convertView, String headimgpath) {
					switch (convertView.getId()) {
					case R.id.userheadimg:
						// Builds the head-image URL from the server base plus "headimgfile/" and
						// the row's file name, with the user_head drawable as placeholder; other
						// image views are left unset.
						String urlString = MyWebServiceHelper.SERVER
								+ "headimgfile/" + headimgpath;

						imageLoader.DisplayImage(urlString, convertView,
								R.drawable.user_head);
						break;

					default:
						break;
					}
				}

				/**
				 * 根据控件不同，修改数据显示
				 */
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// After the base class binds the row, the ids and job name are read back from
					// the bound text views and captured as final locals, so each row's click opens
					// its own record even though rl_userdetailed is overwritten on every call.
					View view = super.getView(position, convertView, parent);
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

					rl_userdetailed.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(NewResumeAct.this,
									ResumeInfoAct.class);
							intent.putExtra("userid", cuserid);
							intent.putExtra("flag", "NewResumeAct");
							intent.putExtra("addressHide", "1");
							intent.putExtra("bcid", bcid);
							intent.putExtra("position", jobname);
							intent.putExtra("jobid", jobid);
							// Request code 100 is what onActivityResult checks to reload the first
							// page when the detail screen closes.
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
	 * 获得User信息的列表,searchParam查询限制条件
	 */
	public List<Map<String, Object>> getData() {

		try {
			JSONObject obj = new JSONObject();
			// Written into the shared map on every call, so the request always carries the user id
			// and list type beside any chosen filters.
			map.put("buserid", buserid); // 招聘ID
		    map. put("type", "newresume");
			// Builds the filter summary shown above the list, each unset filter shown as 不限; for
			// example, with only age "20-30" set it reads "年龄 :20-30+工作经验 : 不限+ 学历: 不限+ 性别: 不限".
			String searchParam;
			 if(map.get("age")==null){
				 searchParam = "年龄:不限";
			 }
			 else{
			 searchParam = "年龄" + " :"+map.get("age").toString() ;
			 }
			 if(map.get("experience")==null){
				 searchParam = searchParam + "+"
						+ "工作经验" + " : "+"不限";
			 }
			 else{
				 searchParam = searchParam + "+"
							+ "工作经验" + " :"+map.get("experience").toString();
			 }
			 if(map.get("education")==null){
				 searchParam = searchParam + "+"
						 +" "+ "学历" +": "+"不限";
			 }
			 else{
				 searchParam = searchParam + "+"
						 +" "+ "学历" +":"+map.get("education").toString();
			 }
			 if(map.get("sex")==null){
				 searchParam = searchParam + "+"
				 + " "+ "性别" + ": "+"不限";
			 }
			 else{
				 searchParam = searchParam + "+"
						 + " "+ "性别" +":"+map.get("sex").toString();
			 }
				// This touches a view, so it is handed to the UI thread: getData always runs on a
				// worker thread.
				final String param = searchParam;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TextView sp=(TextView) findViewById(R.id.searchParam);
						sp.setText(param);
					}
				});
			/** 分页获取简历列表 */
			obj = new JSONObject(map);
			// The whole map is sent as the query, with start offset * 20 and page size 20; for
			// offset 2 that asks for rows 40 to 59.
			String objStr = helper.getApplyInfoListPager(obj.toString(), offset
					* 20, 20);
			// An empty, null or "0" reply means no rows: nothing is appended, total keeps its old
			// value and isnone is set false.
			if (objStr == null || objStr.equals("") || objStr.equals("0")) {
				isnone = false;// 关闭刷新到底
			} else {
				JSONObject jsonObject = new JSONObject(objStr);
				JSONArray datalistArray = jsonObject.getJSONArray("datas");
				total = jsonObject.getInt("total");
				for (int i = 0; i < datalistArray.length(); i++) {
					// Each record is a positional array: 0 id, 1 name, 2 age, 3 height, 4 weight,
					// 5 education, 6 experience, 7 bcid, 8 job name, 9 head image, 10 jobid.
					JSONArray oneJson = (JSONArray) datalistArray.get(i);
					Map<String, Object> onedateMap = new HashMap<String, Object>();
					onedateMap.put("id", oneJson.get(0));// 用户id
					onedateMap.put("cname", oneJson.get(1));// 姓名
					// oneJson.get(2) 年龄
					String heigth;
					// A JSON null comes back as JSONObject.NULL, whose text is "null", so that
					// string is treated like a missing value and shown as "--".
					if (oneJson.get(3) == null || oneJson.get(3).toString().equals("")
							|| oneJson.get(3).toString().equals("null")) {
						heigth = "--";
					} else {
						heigth = oneJson.get(3).toString();
					}
					String weigth;
					if (oneJson.get(4) == null || oneJson.get(4).toString().equals("")
							|| oneJson.get(4).toString().equals("null")) {
						weigth = "--";
					} else {
						weigth = oneJson.get(4).toString();
					}
					// For age 25, height 170 and no weight this gives "25岁·170CM·--公斤".
					String cintroduction = oneJson.get(2) + "岁" + "·" + heigth
							+ "CM" + "·" + weigth + "公斤";// 年龄·身高·体重
					onedateMap.put("cintroduction", cintroduction);

					String xueli;// 学历
					if (oneJson.get(5) == null || oneJson.get(5).toString().equals("")
							|| oneJson.get(5).toString().equals("null")) {
						xueli = " -- ";
					} else {
						xueli = oneJson.get(5).toString();
					}
					String jingyan;// 工作经验
					if (oneJson.get(6) == null || oneJson.get(6).toString().equals("")
							|| oneJson.get(6).toString().equals("null")) {
						jingyan = " -- ";
					} else {
						jingyan = oneJson.get(6).toString() + "经验";
					}
					String ceducation = xueli + "·" + jingyan;// 学历·工作经验
					onedateMap.put("ceducation", ceducation);

					onedateMap.put("bcid", oneJson.get(7));// 招聘信息id
					onedateMap.put("jobname", oneJson.get(8));// 招聘信息职位
					onedateMap.put("userheadimg", oneJson.get(9));// 求职者头像

					onedateMap.put("jobid", oneJson.get(10));// 求职信息id
					listMap.add(onedateMap);
				}
				// With total 45: at offset 0, 20 < 45 so more remain; at offset 2, 60 < 45 fails
				// and isnone becomes true.
				if ((offset + 1) * 20 < total) {
					isnone = false;
				} else {
					isnone = true;
				}
			}
			System.out.println("sssssssssssssssssdddd" + listMap);
			// Tells the list whether the last page has been reached.
			cuserList.noMore(isnone);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return listMap;
	}

	/**
	 * 点击返回按钮事件
	 */
	public void onclickgoback(View view) {
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the first page with the current filters after the detail screen returns with
		// code 100, whatever its result code.
		if (requestCode == 100) {
			new Thread() {
				@Override
				public void run() {
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listMap;
					// The field now points to a fresh list, so getData fills it while the adapter
					// keeps the old one; the posted runnable copies the rows into the old object
					// and points the field back at it.
					listMap = new ArrayList<Map<String, Object>>();
					offset=0;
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

	/**
	 * Pull-down handler, also called after every filter pick: after a one-second delay it
	 * refetches page 0 on a worker thread and replaces every row.
	 */
	@Override
	public void onRefresh() {
		// 取出第一页数据，并清空原数据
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
								// Stops the refresh indicator and recomputes the empty label and
								// load-more state for the new count.
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
	}

	/**
	 * Pull-up handler: after a one-second delay, fetches the next page, if any, and appends it.
	 */
	@Override
	public void onLoadMore() {
		// 还有数据时取下一页
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						// Starts from a copy of the current rows so getData appends the next page
						// after them.
						listMap = new ArrayList<Map<String, Object>>(shown);
						// With 20 rows and total 45, offset goes from 0 to 1 and rows 20 to 39 are
						// requested; when no page is left the same rows are republished and onLoad
						// still stops the indicator.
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
	 * Ends both list indicators, stamps the refresh time and sets visibility and load-more from
	 * the row count against the total.
	 */
	private void onLoad() {
		Date now = new Date();
		// hh is the 12-hour clock field, so the stamp carries no AM/PM.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		cuserList.stopRefresh();
		cuserList.stopLoadMore();
		cuserList.setRefreshTime(df.format(now));
		// Empty result: the empty label replaces the list; with 20 rows of 45, the last branch
		// enables load-more, and with 45 of 45 the middle branch disables it.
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
	 * 获取进度条对象
	 * */
	private void showProgress() {
		// The dialog is built once and reused; calls after the first do nothing.
		if (progressdialog == null) {
			progressdialog = new Dialog(this, R.style.comintroduce_dialog);// 创建自定义样式dialog
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 请求窗口特性
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}
	/*
	 * 
	 * 初始化年龄选择窗口
	 */

	public void initPopulWindow() {

		// Picking an age stores it under "age" and refreshes from page 0; the age popup is created
		// once here, unlike the other filter popups, which are rebuilt on each open.
		ageSelectListener = new AgeSelectedDialog.AgeSelectListener() {

			@Override
			public void refreshActivity(String relParm) {
				map.put("age", relParm);
				onRefresh();
			}
		};
		// 初始化窗口业务
		agePopulWindow = new AgePopulWindow(this, ageSelectListener);

	}
	/**
	 * Dispatches a filter button by view id; the age popup is shown here, the others through their
	 * own methods.
	 */
	public void openSelectMenu(View v){
		/**
		 * 
		 * 
		 * 弹出下拉窗口业务相关
		 **/
		if(v.getId() ==(R.id.ageSelect)){
			agePopulWindow.showAsDropDown(v);
		
			// 弹出时背景变暗
			final WindowManager.LayoutParams lp = getWindow().getAttributes();

			// The activity window is dimmed to 40% opacity while the popup is open; the dismiss
			// listener puts it back to full opacity.
			lp.alpha = 0.4f;

			getWindow().setAttributes(lp);

			

			agePopulWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			       

			       @Override

			       public void onDismiss() {

			              WindowManager.LayoutParams lp = getWindow()

			                            .getAttributes();

			              lp.alpha = 1f;

			              getWindow().setAttributes(lp);

			       }

			});
		}else if(v.getId() ==(R.id.educationSelect)){
			selectEducation(v);
		}else if(v.getId() ==(R.id.experienceSelect)){
			selectWork (v);
		}else if(v.getId() ==(R.id.sexSelect)){
			selectSexWindow(v);
		}

	}
	/**
	 * Holds whichever filter popup's content view was inflated most recently; each open replaces
	 * it.
	 */
	private View popView;

	private PopupWindow educationWindow;

	/**
	 * Builds a fresh education popup each time it opens; picking a row stores it under "education"
	 * and reloads.
	 */
	public void selectEducation(View parent) {

		popView = getLayoutInflater().inflate(R.layout.education_range_layout,

		null, false);

		// 创建一个PopuWidow对象

		educationWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,

		ViewGroup.LayoutParams.WRAP_CONTENT, true);

		educationWindow.setFocusable(true);

		educationWindow.setOutsideTouchable(true);

		educationWindow.update();

		// A transparent background is set on the popup, which lets outside touches close it.
		ColorDrawable cd = new ColorDrawable(0x0000);

		educationWindow.setBackgroundDrawable(cd);

		// 弹出时背景变暗
		final WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = 0.4f;

		getWindow().setAttributes(lp);

		

		// The popup is anchored under the tapped filter button.
		educationWindow.showAsDropDown(parent);

		

		educationWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

		       

		       @Override

		       public void onDismiss() {

		              WindowManager.LayoutParams lp = getWindow()

		                            .getAttributes();

		              lp.alpha = 1f;

		              getWindow().setAttributes(lp);

		       }

		});
		// 自定义相关业务

		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);

		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);

		ll_title.setVisibility(View.GONE);

		img_sure.setOnClickListener(new View.OnClickListener() {

		

		       @Override

		       public void onClick(View arg0) {

		              // The confirm image only closes the popup; no filter value changes.
		              educationWindow.dismiss();

		              educationWindow = null;

		       }

		});

		// listview相关业务

		ListView lv_cyllb = (ListView) popView

		.findViewById(R.id.lv_education_list);

		// Rows come from the education options defined in ConstantData, bound by the "education"
		// key.
		List<Map<String, Object>> lt = ConstantData.getEducationData();

		SimpleAdapter adapter = new SimpleAdapter(this, lt,

		R.layout.education_list_layout, new String[] { "education" },

		new int[] { R.id.tv_people_education_value }) {

		       @Override

		       public View getView(int position, View convertView,

		                     ViewGroup parent) {

		              View view = super.getView(position, convertView, parent);

		              final TextView tv = (TextView) view

		                            .findViewById(R.id.tv_people_education_value);

		              tv.setOnClickListener(new View.OnClickListener() {

		                     @Override
		                     public void onClick(View arg0) {
		                    	 
		                    	
		                 		// onRefresh only posts a delayed reload, so the popup closes
		                 		// before the fetch starts.
		                 		map.put("education", tv.getText().toString());
		                 		onRefresh();
		                        educationWindow.dismiss();
		                        educationWindow = null;
		                     }

		              });

		              return view;

		       }

		};
		lv_cyllb.setAdapter(adapter);

	}
	private PopupWindow workWindow;

	/**
	 * Same flow as the education popup, for work experience; the chosen text is stored under
	 * "experience".
	 */
	public void selectWork(View parent) {

		popView = getLayoutInflater().inflate(R.layout.work_range_layout,

		null);

		// 创建一个PopuWidow对象

		workWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,

		ViewGroup.LayoutParams.WRAP_CONTENT);

		workWindow.setFocusable(true);

		workWindow.setOutsideTouchable(true);

		ColorDrawable cd = new ColorDrawable(0x0000);

		workWindow.setBackgroundDrawable(cd);
		// 弹出时背景变暗
		final WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = 0.4f;

		getWindow().setAttributes(lp);

		

		workWindow.showAsDropDown(parent);

		

		workWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

		       

		       @Override

		       public void onDismiss() {

		              WindowManager.LayoutParams lp = getWindow()

		                            .getAttributes();

		              lp.alpha = 1f;

		              getWindow().setAttributes(lp);

		       }

		});
         
		// 自定义相关业务

		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);

		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);

		ll_title.setVisibility(View.GONE);

		img_sure.setOnClickListener(new View.OnClickListener() {

		

		       @Override

		       public void onClick(View arg0) {

		              workWindow.dismiss();

		              workWindow = null;

		       }

		});

		// listview相关业务

		ListView lv_cyllb = (ListView) popView

		.findViewById(R.id.lv_work_list);

		List<Map<String, Object>> lt = ConstantData.getWorkData();

		SimpleAdapter adapter = new SimpleAdapter(this, lt,

		R.layout.work_list_layout, new String[] { "work" },

		new int[] { R.id.tv_people_work_value }) {

		       @Override

		       public View getView(int position, View convertView,

		                     ViewGroup parent) {

		              View view = super.getView(position, convertView, parent);

		              final TextView tv = (TextView) view

		                            .findViewById(R.id.tv_people_work_value);

		              tv.setOnClickListener(new View.OnClickListener() {

		                     @Override
		                     public void onClick(View arg0) {

		                 		// The option's text becomes the "experience" filter value sent in
		                 		// the next request.
		                 		map.put("experience", tv.getText().toString());
		                    	 onRefresh();	
		              		workWindow.dismiss();
		              		workWindow = null;
		                    

		                     }

		              });

		              return view;

		       }

		};
		lv_cyllb.setAdapter(adapter);

	}
	
    private PopupWindow sexWindow;
	/**
	 * Same flow for sex, reusing the age list row layout; the chosen text is stored under "sex".
	 */
	public void selectSexWindow(View parent) {
		popView = getLayoutInflater().inflate(R.layout.job_sex_layout,


		null);
		
		sexWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,

		ViewGroup.LayoutParams.WRAP_CONTENT); 

		sexWindow.setFocusable(true);

		sexWindow.setOutsideTouchable(true);

		ColorDrawable cd=new ColorDrawable(0x0000);

		sexWindow.setBackgroundDrawable(cd);
		// 弹出时背景变暗
		final WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = 0.4f;

		getWindow().setAttributes(lp);

		

		sexWindow.showAsDropDown(parent);

		

		sexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

		       

		       @Override

		       public void onDismiss() {

		              WindowManager.LayoutParams lp = getWindow()

		                            .getAttributes();

		              lp.alpha = 1f;

		              getWindow().setAttributes(lp);

		       }

		});
		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
		
		ll_title.setVisibility(View.GONE);
		
		ListView lv = (ListView) popView.findViewById(R.id.lv_sex_list);
		 // Sex options come from ConstantData and are bound by the "sex" key.
		 SimpleAdapter adapter =new SimpleAdapter(this, ConstantData.getSexData(),
		R.layout.age_list_layout,new String[] { "sex" } ,new int []{

		R.id. tv_peple_age_value}){

		@Override

		public View getView(int position, View convertView, ViewGroup parent) {

		View view= super.getView(position, convertView, parent);

		final TextView tv =(TextView)view.findViewById(R.id.tv_peple_age_value);

		tv.setOnClickListener(new View.OnClickListener() {

		@Override

		public void onClick(View arg0) {
			// Stores the option's text as a CharSequence; getData turns it into a string for the
			// summary.
			map.put("sex",tv.getText());
			 sexWindow.dismiss();

              sexWindow = null;

              onRefresh();
			
		}
		 	       });

		return view;

		}

	    };

		lv.setAdapter(adapter);
		
		// As in the other popups, the confirm image closes the window without changing the filter.
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);

		img_sure.setOnClickListener(new View.OnClickListener() {

		

		       @Override

		       public void onClick(View arg0) {

		              sexWindow.dismiss();

		              sexWindow = null;

		       }

		});
	}
}
