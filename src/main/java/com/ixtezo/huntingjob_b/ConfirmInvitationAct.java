/*
 * Shows an employer's list of invited candidates, fetched page by page from the server through
 * MyWebServiceHelper and drawn by a SimpleAdapter bound to listMap. Each load runs getData on a
 * worker thread, which reads the shared filter map and offset, appends parsed rows to listMap and
 * updates total and isnone. The main thread then refreshes the adapter and calls onLoad to set the
 * empty view and the load-more state. Pull-down refresh, a return from either detail screen, and
 * every filter choice reload from offset 0. Load-more fetches the next page.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
 * Implementing the XListView listener routes pull-down and pull-up gestures on the list to
 * onRefresh and onLoadMore.
 */
public class ConfirmInvitationAct extends Activity implements XListView.IXListViewListener{
	private XListView cuserList;//加上下拉、下滑刷新的控件;

	public TextView noData;
	private SimpleAdapter adapter;

	/**
	 * Handles the result of the first load on the main thread: 1 attaches the adapter, and 0 and 1
	 * both call onLoad; every branch dismisses the progress dialog.
	 */
	private Handler initHander;
	
	/**
	 * Main-thread handler used to delay refresh and load-more work by one second and to post
	 * fetched rows back for the swap into the adapter's list.
	 */
	private Handler dataHandler;

	private MyWebServiceHelper helper = new MyWebServiceHelper();
	public ImageLoader imageLoader;
	/**
	 * The adapter keeps this exact list object, so reloads copy new rows into it rather than
	 * leaving the adapter pointing at a replaced list.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private SharedPreferences settings;

	/**
	 * Replaced in onCreate by the stored value, which is "" when the preference was never written.
	 */
	private String buserid = "0";
	/**
	 * Row count reported by the server; it changes only when a reply parses, so an empty or "0"
	 * reply keeps the old value.
	 */
	private int total = 0;
	/**
	 * Zero-based page index; getData asks for 20 rows starting at offset*20, so offset 2 requests
	 * rows 40 to 59.
	 */
	private int offset;
	
	/**
	 * True once the fetched page reaches or passes total; passed to the list after each fetch.
	 */
	private boolean isnone = false;
	Dialog progressdialog;
	
	//选择筛选条件的控件
	
	private View popView;
	private PopupWindow educationWindow;
	/**
	 * Holds the request fields (buserid, type) and the filter keys age, experience, education and
	 * sex; it is serialized as a whole into the request JSON.
	 */
	private Map map = new HashMap();
	
	//供用户筛选的弹窗
	private AgePopulWindow agePopulWindow; //显示年龄的窗口
	private PopupWindow workWindow; //显示工作经验筛选的窗口
	private PopupWindow sexWindow;//性别筛选的窗口
	private RelativeLayout rl_userdetailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, which can leave later fields such as adapter
		// or progressdialog unset.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.confirm_invitation_layout);
			imageLoader = new ImageLoader(getApplicationContext());

			// 该SharedPreferences只能被本应用程序读、写
			settings = getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE);
			// Falls back to "" when the key is missing, replacing the field's "0" default.
			buserid = settings.getString("buserid", "");
			
			cuserList = (XListView) findViewById(R.id.listuser);
			cuserList.setPullLoadEnable(false);
			// Registers this activity for the list's pull gestures; load-more stays off until
			// onLoad finds more rows than are shown.
			cuserList.setXListViewListener(this);
			
			// Created on the main thread, so handleMessage runs there even though the worker
			// thread sends the message.
			initHander = new Handler() {
				public void handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case 0:
							onLoad();
							progressdialog.dismiss();
							break;
						case 1:
							// Message 1 can only be handled after onCreate returns, because the
							// handler runs on the same main thread, so adapter is assigned by the
							// time it is attached here.
							cuserList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							onLoad();
							progressdialog.dismiss();
							break;
						default:
							progressdialog.dismiss();
							break;
						} // switch
					} catch (Exception e) {
					}
				}
			};
			// First page load; getData runs off the main thread because it makes a network call.
			new Thread() {
				public void run() {
					getData();
					initHander.sendEmptyMessage(1);
				}
			}.start();
	
			 
			
			noData = (TextView) findViewById(R.id.noData);
			
			// All three branches disable load-more; onLoad sets the real state once the first page
			// has arrived.
			if(listMap.size() == 0){
				noData.setVisibility(View.INVISIBLE);
				cuserList.setPullLoadEnable(false);
			}else if(listMap.size()>= total){
				noData.setVisibility(View.GONE);
				cuserList.setPullLoadEnable(false);
			}else{
				noData.setVisibility(View.GONE);
				cuserList.setPullLoadEnable(false);
			}
	
			// Builds the dialog only if it does not exist yet; the handler above dismisses it when
			// the first load ends.
			showProgress();
			progressdialog.show();
			dataHandler = new Handler();
			
			
			initPopulWindow();
			
			// Each key of a listMap row is shown in the view with the same index in the id array,
			// so resultstatus fills tv_look.
			adapter = new SimpleAdapter(ConfirmInvitationAct.this,listMap,R.layout.interview_confirmed_layout,new String[] { "id", 
						"cname", "cintroduction", "ceducation", "bcid", "jobname", "userheadimg","invitationdate","address","jobid", "resultstatus"},
							new int[] { R.id.cuserid, R.id.cusername, R.id.cintroduction, 
							R.id.ceducation, R.id.bcid, R.id.jobname, R.id.userheadimg,R.id.invitationdate,R.id.address,R.id.jobid, R.id.tv_look }){
				// SimpleAdapter calls this for ImageViews bound to a string; only the head image
				// is loaded, from the server base plus "headimgfile/" plus the stored file name,
				// showing user_head until the image arrives.
				public void setViewImage(ImageView convertView, String headimgpath) {
		    		if(convertView.getId()==R.id.userheadimg){//ImageView的实现方式
		    			//根据头像路径获取头像
		    			String spath = MyWebServiceHelper.SERVER + "headimgfile/" + headimgpath;
		    			imageLoader.DisplayImage(spath, convertView,R.drawable.user_head);
		    		}
		    	}
		    	@Override
		    	public View getView(int position, View convertView, ViewGroup parent) {
		    		// The row views already hold the bound values, so the ids used by the click
		    		// handlers are read back from their text.
		    		View view = super.getView(position, convertView, parent);
		    		// This field is overwritten for every row built; each listener captures its
		    		// own row's locals, not the field.
		    		rl_userdetailed = (RelativeLayout)view.findViewById(R.id.rl_userdetailed);
		    		TextView tvcuserid = (TextView) view.findViewById(R.id.cuserid);
		    		TextView tvbcid = (TextView) view.findViewById(R.id.bcid);
		    		TextView tvjobname = (TextView) view.findViewById(R.id.jobname);
		    		final TextView jobidText = (TextView) view.findViewById(R.id.jobid);
		    		
		    		final String jobname = tvjobname.getText().toString();
		    		final String cuserid = tvcuserid.getText().toString();
		    		final String jobid = jobidText.getText().toString();
		    		final String bcid = tvbcid.getText().toString();
		    		
		    		// Opening the résumé uses request code 100, so returning from it reloads the
		    		// list in onActivityResult.
		    		rl_userdetailed.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ConfirmInvitationAct.this,ResumeInfoAct.class);
							intent.putExtra("userid", cuserid);
							intent.putExtra("addressHide", "1");
							intent.putExtra("flag", "ConfirmInvitationAct");
							intent.putExtra("bcid", bcid);
							intent.putExtra("position", jobname);
							intent.putExtra("jobid", jobid);
							startActivityForResult(intent, 100);			
						}
					});
		    		
		    		
		    		final TextView cintroductionTextView = (TextView) view.findViewById(R.id.cintroduction);
		    		final TextView cusernameText = (TextView) view.findViewById(R.id.cusername);
		    		
		    		final String cuserInfo = cintroductionTextView.getText().toString();
		    		final TextView chakan = (TextView) view.findViewById(R.id.tv_look);
		    		
		    		// The label comes from resultstatus; only an unanswered row keeps "查看" and
		    		// gets the highlighted style, while rows already marked 来了 or 没来 are greyed.
		    		if(chakan.getText().toString().equals("查看")){
		    			//未选择来与不来
		    			chakan.setTextColor(Color.WHITE);
		    			chakan.setBackgroundResource(R.drawable.b_confirm);    			
		    		}else{
		    			//已经选择来与不来
		    			chakan.setTextColor(Color.parseColor("#999999"));
		    			chakan.setBackgroundResource(R.drawable.b_interview_confirm);
		    		}
		    		
		    		chakan.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							// Rows that already have an answer ignore the tap; only "查看" rows open
							// ComeYesorNoAct, with request code 101.
							if(chakan.getText().toString().equals("查看")){
								Intent intent = new Intent(ConfirmInvitationAct.this,ComeYesorNoAct.class);
				    			intent.putExtra("cuserid", cuserid);
				    			intent.putExtra("jobid", jobid);
				    			intent.putExtra("buserid", buserid);
				    			intent.putExtra("bcid", bcid);
				    			intent.putExtra("cuserInfo", cuserInfo);
				    			intent.putExtra("position", jobname);
				    			intent.putExtra("cname", cusernameText.getText().toString());
				    			
				    			startActivityForResult(intent, 101);
							}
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
	 * 获取数据
	 */
	public List<Map<String, Object>> getData() {		
		// Builds the request from the shared filter map, fetches one page of 20 rows and appends
		// them to listMap; callers start from an empty listMap and reset offset first when they
		// want a fresh list. The filter keys age, experience, education and sex stay in the map
		// across calls, so a refresh keeps every filter chosen earlier.
		try {
			JSONObject obj = new JSONObject();
			map.put("buserid", buserid);
			//返回类型给服务器判断
			map.put("type", "confirminvitation");
			//设置筛选条件的控制文本
			
			String searchParam="";
			// Builds the summary shown above the list, joining the four filters with "+" and using
			// 不限 for any filter not yet chosen.
			if(map.get("age")==null){
				searchParam="年龄:不限";
			}else{
				searchParam="年龄 :"+map.get("age").toString();
			}
			if(map.get("experience")==null){
				searchParam=searchParam+"+"+"工作经验 : 不限";
			}else{
				searchParam=searchParam+"+"+"工作经验 :"+map.get("experience").toString();
			}
			if(map.get("education")==null){
				searchParam=searchParam+"+"+" 学历: 不限";
			}else{
				searchParam=searchParam+"+"+" 学历:"+map.get("education").toString();
			}
			if(map.get("sex")==null){
				searchParam=searchParam+"+"+" 性别: 不限";
			}else{
				searchParam=searchParam+"+"+" 性别:"+map.get("sex").toString();
			}
			
			//设置筛选条件的控制
			final String param = searchParam;
			// getData runs on worker threads, so the summary text must be set on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView sp = (TextView)findViewById(R.id.searchParam);
					sp.setText(param);
				}
			});
			
			
			obj = new JSONObject(map);
			// The second argument is the starting row and the third the page size, both derived
			// from offset.
			String objStr = helper.getApplyInfoListPager(obj.toString(), offset*20,20);

					// A null, empty or "0" reply adds no rows and leaves isnone false.
					if (objStr != null && !objStr.equals("") && !objStr.equals("0")) {
						JSONObject jsonObject = new JSONObject(objStr);
						// 获取当前页的数据
						JSONArray datalistArray = jsonObject
								.getJSONArray("datas");
						// 获取总记录数
						total = jsonObject.getInt("total");
						for (int i = 0; i < datalistArray.length(); i++) {
							// Each record is a positional array: 0 id, 1 name, 2 age, 3 height, 4
							// weight, 5 education, 6 experience, 7 bcid, 8 job name, 9 head image,
							// 10 invitation date, 11 address, 12 job id, 13 result status.
							JSONArray oneJson = (JSONArray) datalistArray.get(i);
							Map<String, Object> onedateMap = new HashMap<String, Object>();
							onedateMap.put("id", oneJson.get(0));
							onedateMap.put("cname", oneJson.get(1));
							
							//身高
							String heigth;
							// A JSON null comes back as JSONObject.NULL, whose text is "null", so
							// that string is treated as missing along with an empty value.
							if(oneJson.get(3)!=null&&!oneJson.get(3).toString().equals("")&&!oneJson.get(3).toString().equals("null")){
								heigth = oneJson.get(3).toString();
							}else{
								heigth = "--";
							}
							
							//体重
							String weigth;
							if(oneJson.get(4)!=null&&!oneJson.get(4).toString().equals("")&&!oneJson.get(4).toString().equals("null")){
								weigth = oneJson.get(4).toString();
							}else{
								weigth = "--";
							}
							 
							// For example, age 25, height 170 and a null weight give
							// "25岁·170CM·--公斤"; age has no missing-value check.
							onedateMap.put("cintroduction", oneJson.get(2)+"岁"+"·"+heigth+"CM"+"·"+weigth+"公斤");
							
							//学历 
							String xueli;
							if(oneJson.get(5)!=null&&!oneJson.get(5).toString().equals("")&&!oneJson.get(5).toString().equals("null")){
								xueli = oneJson.get(5).toString();
							}else{
								xueli = " -- ";
							}
							 
							//经验
							String jingyan;
							if(oneJson.get(6)!=null&&!oneJson.get(6).toString().equals("")&&!oneJson.get(6).toString().equals("null")){
								jingyan = oneJson.get(6).toString()+"经验";
							}else{
								jingyan = " -- ";
							}
							 
							
							onedateMap.put("ceducation", xueli+"·"+jingyan);
							onedateMap.put("bcid", oneJson.get(7));
							onedateMap.put("jobname", oneJson.get(8));
							onedateMap.put("userheadimg", oneJson.get(9));
							onedateMap.put("invitationdate", oneJson.get(10));
							onedateMap.put("address", oneJson.get(11));
							onedateMap.put("jobid", oneJson.get(12));
							// optString gives "" when index 13 is absent, so a missing status
							// counts as unanswered.
							String resultstatus = oneJson.optString(13);
							// Status "", "0" or null shows "查看", "3" shows 来了, "4" shows 没来; any
							// other code leaves the resultstatus key unset for that row.
							if(resultstatus==null || resultstatus.equals("")||resultstatus.equals("0")){
								onedateMap.put("resultstatus", "查看");
							}else{
								if(resultstatus.equals("3")){
									onedateMap.put("resultstatus","来了");
								}else if (resultstatus.equals("4")) {
									onedateMap.put("resultstatus", "没来");
								}
							}
							listMap.add(onedateMap);
						}
						// With total 45: offset 0 gives 20 < 45, so more pages remain; offset 2
						// gives 60, not below 45, so the list is marked as having no more.
						if ((offset+1) * 20 < total) {
							isnone = false;
						}else{
							isnone = true;
						}
					}else{
						isnone = false;
					}	
					cuserList.noMore(isnone);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the same listMap the rows were appended to; callers here use the field rather
		// than this return value.
		return listMap;

	}
	
	/**
	 * 返回按钮
	 * @param view
	 */
	public void onclickgoback(View view) {
		finish();
	}
	
	/**
	 * 界面跳转回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//返回与跳转到ResumeInfoAct，ComeYesorNoAct更新界面
		if(requestCode == 100||requestCode == 101){
			new Thread() {
				@Override
				public void run() {
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listMap;
					listMap = new ArrayList<Map<String, Object>>();
					offset=0;
					// getData appends to the new empty list, so after the swap the shown list
					// holds only the first page.
					getData();
					dataHandler.post(new Runnable() {
						@Override
						public void run() {
							shown.clear();
							shown.addAll(listMap);
							listMap = shown;
							// No onLoad call here, so the empty view and load-more state are not
							// recomputed after this reload.
							adapter.notifyDataSetChanged();
						}
					});
				}
			}.start();
		}

	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The fetch starts one second after the gesture; filter choices also come through here, so
		// they share this delay.
		dataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>();
						// Resetting offset means a refresh always returns to the first page, with
						// the current filters still in map.
						offset = 0;
						getData();
						dataHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								adapter.notifyDataSetChanged();
								// Stops the refresh animation and recomputes the empty view and
								// load-more state from the new rows and total.
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);

	}
	
	/**
	 * 上滑加载更多数据
	 */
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
						// The new list starts as a copy of the shown rows, so getData appends the
						// next page after them.
						listMap = new ArrayList<Map<String, Object>>(shown);
						// With offset 1 and total 45, 40 < 45, so offset becomes 2 and rows 40 to
						// 59 are requested; when no page remains, the shown rows are reposted
						// unchanged.
						if ((offset+1) * 20 < total) {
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
	 * Called on the main thread after every load: it ends both list animations, stamps the refresh
	 * time, and chooses the empty view and load-more state.
	 */
	private void onLoad() {
		Date now = new Date();
		// 此处可通过自定义 SimpleDateFormat 的样式更改输出的时间格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		cuserList.stopRefresh();
		cuserList.stopLoadMore();
		cuserList.setRefreshTime(df.format(now));
		
		// No rows shows the noData text and disables load-more.
		if(listMap.size() == 0){
			noData.setVisibility(View.VISIBLE);
			cuserList.setVisibility(View.GONE);
			cuserList.setVisibility(View.VISIBLE);
			cuserList.setPullLoadEnable(false);
		}else if(listMap.size()>= total){
			noData.setVisibility(View.GONE);
			cuserList.setPullLoadEnable(false);
		}else{
			noData.setVisibility(View.GONE);
			cuserList.setVisibility(View.VISIBLE);
			cuserList.setPullLoadEnable(true);
		}
		
	}
	
	/*
	 * 读数据进度对话框
	 */
	private void showProgress() {
		// Builds the dialog once and reuses it; showing it is left to the caller.
		if (progressdialog == null) {
			progressdialog = new Dialog(this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}
	private AgeSelectedDialog.AgeSelectListener ageSelectListener;
	
	/**
	 * Each age choice from the popup writes the age filter and reloads through onRefresh.
	 */
	public void initPopulWindow() {
		
		ageSelectListener = new AgeSelectedDialog.AgeSelectListener() {
			@Override
			public void refreshActivity(String relParm) {
				map.put("age", relParm);
				onRefresh();
			}
		};
		
		agePopulWindow = new AgePopulWindow(ConfirmInvitationAct.this,ageSelectListener);
	
	}
	
	/**
	 * Dispatches on the id of the tapped filter header; each popup dims the activity window to 0.4
	 * alpha while open and restores it to 1 on dismiss.
	 */
	public void openSelectMenu(View v) {

		//筛选年龄
		if (v.getId() == R.id.ageSelect) {
			agePopulWindow.showAsDropDown(v);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
			// The dismiss listener is set after the popup is shown, replacing any earlier one.
			agePopulWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
	 * 
	 * @param parent
	 * 学历筛选
	 */
	
	public void selectEducation(View parent) {
		// A new popup view and window are built on every open, so no previous selection state is
		// carried in the popup itself.
		popView = getLayoutInflater().inflate(R.layout.education_range_layout,null);
		educationWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		educationWindow.setFocusable(true);
		educationWindow.setOutsideTouchable(true);
		educationWindow.update();
		// A fully transparent background is set on the popup together with outside-touchable, so a
		// tap outside it can close it.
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
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		ImageView img_sure = (ImageView)popView.findViewById(R.id.img_sure);
		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		img_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				educationWindow.dismiss();
				// The field is cleared after dismiss, so the window reference is only valid while
				// the popup is open.
				educationWindow = null;
			}
		});
		
		
		
		
		ListView listView = (ListView)popView.findViewById(R.id.lv_education_list);
		SimpleAdapter adapter = new SimpleAdapter(ConfirmInvitationAct.this, ConstantData.getEducationData(), R.layout.education_list_layout,
				new String[] {"education"}, new int[] {R.id.tv_people_education_value}){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view.findViewById(R.id.tv_people_education_value);
				
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Stores the tapped label as the education filter, then reloads; the new
						// filter text appears once getData runs.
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
	 * 
	 * @param parent
	 * 工作经验筛选
	 */
	
	public void selectWork(View parent) {
		popView = getLayoutInflater().inflate(R.layout.work_range_layout,null);
		workWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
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
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		ImageView img_sure = (ImageView)popView.findViewById(R.id.img_sure);
		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		img_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				workWindow.dismiss();
				workWindow = null;
			}
		});
		
		// Same pattern as the education popup, using the experience list from ConstantData.
		ListView listView = (ListView)popView.findViewById(R.id.lv_work_list);
		SimpleAdapter adapter = new SimpleAdapter(ConfirmInvitationAct.this, ConstantData.getWorkData(), R.layout.work_list_layout,
				new String[] {"work"}, new int[] {R.id.tv_people_work_value}){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view.findViewById(R.id.tv_people_work_value);
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// exp is not used; the filter is written from the view text directly.
						String exp = tv.getText().toString();
						// The chosen experience label becomes the experience filter for this and
						// every later request.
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
		popView = getLayoutInflater().inflate(R.layout.job_sex_layout,null);
		// Built without the focusable constructor flag; setFocusable(true) on the next line makes
		// it focusable before it is shown.
		sexWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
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
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		
		RelativeLayout ll_title = (RelativeLayout)popView.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		ListView lv = (ListView) popView.findViewById(R.id.lv_sex_list);
		
		SimpleAdapter adapter = new SimpleAdapter(ConfirmInvitationAct.this, ConstantData.getSexData(),
				R.layout.age_list_layout, new String[] { "sex" }, new int[] { R.id.tv_peple_age_value }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final TextView tv = (TextView) view.findViewById(R.id.tv_peple_age_value);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Stores the CharSequence from the view, not a String; the summary in
						// getData turns it into text with toString.
						map.put("sex", tv.getText());
						sexWindow.dismiss();
						sexWindow = null;
						// Dismissing first clears the window before the delayed reload starts.
						onRefresh();
					}
				});
				return view;
			}
		};
		lv.setAdapter(adapter);
		
		ImageView img_sure = (ImageView)popView.findViewById(R.id.img_sure);
		img_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closes the popup without changing the sex filter.
				sexWindow.dismiss();
				sexWindow = null;
			}
		});
	}
}
