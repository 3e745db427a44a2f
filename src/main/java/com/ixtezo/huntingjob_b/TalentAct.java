/*
 * Lists talents for the stored business user in pages of 20, with pull-down refresh and pull-up
 * loading. getData, always on a worker thread, fetches the page at offset, appends rows to listMap
 * and updates total, then sets the empty and load-more states on the main thread. Refresh and
 * load-more build rows in a spare list and swap them into the adapter's list on the main thread.
 * Each row's detail controls open TalentResumeInfoAct with request code 456, and coming back from
 * it triggers a refresh.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.autoListView.XListView;
import com.ixtezo.huntingjob_b.tools.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalentAct extends Activity implements XListView.IXListViewListener{ 
	/**
	 * Row count the server reported in the latest reply; compared with offset and listMap.size()
	 * to decide if more pages exist.
	 */
	private int total=0;
	private String position;
	private  SimpleAdapter simpleAdapter=null;
	private TextView noData;
	private boolean isnone = false;
	private XListView worklistitem;
	/**
	 * Page index, not a row index: the request starts at offset*20.
	 */
	private int offset;
	private Handler mHandler;
	/**
	 * The adapter's list; only the main thread changes its contents, while workers may briefly
	 * point this field at a spare list.
	 */
	private List<Map<String,Object>> listMap=new ArrayList<Map<String,Object>>();
	private MyWebServiceHelper helper=new MyWebServiceHelper();
	private Map map = new HashMap();
	public ImageLoader imageLoader ;
	private SharedPreferences settings ;
	private String buserid;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talent_list_layout);
		imageLoader=new ImageLoader(getApplicationContext());
		settings = getSharedPreferences("hunttingjobinfo", Context.MODE_PRIVATE);
		buserid = settings.getString("buserid", "");
		fillWorkListItem();

		
		ImageView gobackimg = (ImageView)findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Created on the main thread, so its posts run there; onRefresh and onLoadMore rely on it.
		mHandler = new Handler();
	}
	/**下拉刷新**/
	@Override
	public void onRefresh() {
		// The one-second delay runs on the main thread, so the reload happens after the pull
		// gesture; the reload itself runs on a worker thread.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// A refresh starts again from page 0 in a new empty list, so old rows are
						// not shown twice.
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>();
						offset = 0;
						getData();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// shown is the list the adapter holds, so it is refilled in place
								// and the field pointed back at it.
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

	/**上拉更多**/
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// Moves on only while more rows remain. Example: total 45 after page 0
						// (rows 0-19) gives 20 < 45, so page 1 loads; after page 2, 60 < 45 is
						// false and loading stops.
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						// Starts from a copy of the current rows so the next page appends to it;
						// if no page remains the copy is put back unchanged.
						listMap = new ArrayList<Map<String, Object>>(shown);
						if((offset+1)*20<total){
							offset = offset+1;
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
	 * 刷新结束
	 */
	private void onLoad() {
		// Ends both spinners, whichever gesture started the load.
		worklistitem.stopRefresh();
		worklistitem.stopLoadMore();
		Date now = new Date();
		// "hh" is a 12-hour field, so 15:04 shows as 03:04.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		worklistitem.setRefreshTime(df.format(now));
	}
	
	
	private void fillWorkListItem(){
		worklistitem=(XListView) findViewById(R.id.peopledetail);
		// Load-more starts enabled; getData turns it off once all rows are in or none came back.
		worklistitem.setPullLoadEnable(true);
	    worklistitem.setXListViewListener(this);
		worklistitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			}
			
		
		});
		 // The first page loads on a worker thread and the adapter below is set on the list once
		 // its rows are in; getData sets the empty/no-more state, which depends on listMap and
		 // total, after this and every later load.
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
		 noData=(TextView) findViewById(R.id.noData);
		 // Keys bind in order to the view ids; "userheadimg" lands on an ImageView, so its value
		 // goes through setViewImage below.
		 simpleAdapter=new SimpleAdapter(TalentAct.this, listMap,R.layout.peopledetail, new String[]{"cuserid","cname", "cproperty","experience","education","age","height","weight","talentId","userheadimg"},
		 new int[]{R.id.tv_userid,R.id.tv_username,R.id.tv_position,R.id.tv_experience,R.id.tv_education,R.id.tv_age,R.id.tv_height,R.id.tv_weight,R.id.tv_talentid,R.id.userheadimg}){
				@Override
				public void setViewImage(ImageView convertView, String headimgpath) {
					if(convertView.getId() == R.id.userheadimg){
						// The head image path is relative to the service's headimgfile folder;
						// user_head is shown meanwhile.
						String urlString = MyWebServiceHelper.SERVER + "headimgfile/"+ headimgpath;
						imageLoader.DisplayImage(urlString, convertView,R.drawable.user_head);
					}
				};
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// super binds the text fields first; the row then hides the distance text and
					// address icon, and both detail controls start the same resume screen.
					View view = super.getView(position, convertView, parent);
					ImageView img_open_detail = (ImageView)view.findViewById(R.id.img_open_detail);
					RelativeLayout rl_open_detail = (RelativeLayout)view.findViewById(R.id.rl_open_detail);
					
					TextView tv_juli = (TextView)view.findViewById(R.id.tv_juli);
					tv_juli.setVisibility(View.GONE);

					final TextView tv_userid = (TextView) view.findViewById(R.id.tv_userid);
					final TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
					ImageView img_ico_address = (ImageView) view.findViewById(R.id.img_ico_address);
					final TextView tv_talentId = (TextView)view.findViewById(R.id.tv_talentid);
					img_ico_address.setVisibility(View.GONE);
					rl_open_detail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent =new Intent(TalentAct.this,TalentResumeInfoAct.class);
							intent.putExtra("cuserid", tv_userid.getText());
							intent.putExtra("talentId", tv_talentId.getText().toString());
							// 456 is matched in onActivityResult to reload the list.
							TalentAct.this.startActivityForResult(intent,456);
						}
					});
					img_open_detail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent =new Intent(TalentAct.this,TalentResumeInfoAct.class);
							intent.putExtra("cuserid", tv_userid.getText());
							intent.putExtra("talentId", tv_talentId.getText().toString());
							TalentAct.this.startActivityForResult(intent,456);
						}
					});
					
					return view;
				}
		};
	}

	
	
	
	private void getData(){
		try{
			// Blocking web call; offset 2 asks for rows 40 to 59.
			String result=helper.getTalentPagerModel(buserid, offset*20, 20);
			if(result!=null&&!"".equals(result)){
				JSONObject jsonObject=new JSONObject(result);
				JSONArray datalistArray=jsonObject.getJSONArray("datas");
				total=jsonObject.getInt("total");
				for(int i=0;i<datalistArray.length();i++){
					// Each row is a positional JSON array; indices 0 to 11 map to the keys below.
					JSONArray objstr=(JSONArray) datalistArray.get(i);
					HashMap<String,Object> maps=new HashMap<String,Object>();
					maps.put("cuserid",objstr.get(0).toString());
					maps.put("cmaritalstatus",objstr.get(1).toString());
					maps.put("cname",objstr.get(2).toString());
					maps.put("cproperty",objstr.get(3).toString());
					// JSON null, the text "null" or an empty string all show as " -- ".
					maps.put("education", (objstr.get(4)!=null &&!objstr.get(4).toString().equals("null")&&!objstr.get(4).toString().equals(""))?objstr.get(4).toString():" -- ");
					maps.put("experience", (objstr.get(5)!=null &&!objstr.get(5).toString().equals("null")&&!objstr.get(5).toString().equals(""))?objstr.get(5).toString():" -- ");
					maps.put("sex",objstr.get(6).toString());
					String age = objstr.get(7).toString();
					if(age!=null&&!"".equals(age)&&!"null".equals(age)){
						// Age gets a unit suffix; empty or "null" becomes a placeholder instead,
						// as do height and weight below.
						age = age +"岁";
					}else{
						age = "未知";
					}
					maps.put("age", age);
					String height = objstr.get(8).toString();
					if(height!=null&&!"".equals(height)&&!"null".equals(height)){
						height = height+"cm";
					}else{
						height = "未知";
					}
					maps.put("height",height);
					String weight = objstr.get(9).toString();
					if(weight!=null&&!"".equals(weight)&&!"null".equals(weight)){
						weight = weight+"公斤";
					}else{
						weight = "未知";
					}
					maps.put("weight", weight);
					maps.put("talentId",objstr.get(10).toString());
					maps.put("userheadimg", objstr.get(11).toString());
					listMap.add(maps);
				}
				// No more pages once this page reaches total: offset 1 with total 35 gives 40 < 35
				// false, so isnone is true.
				if((offset+1)*20<total){
					isnone = false;
				}else{
					isnone = true;
				}
			}else{
				isnone = true;
			}
			worklistitem.noMore(isnone);
		}catch(Exception e){
			System.out.println("SearchPeople  error :" + e.getMessage());
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty list shows the no-data text and disables load-more; a full list hides
				// it and disables load-more; otherwise load-more stays on.
				if(listMap.size()==0){
					noData.setVisibility(View.VISIBLE);
					worklistitem.setPullLoadEnable(false);
				}else if(listMap.size()>=total){
					noData.setVisibility(View.GONE);
					worklistitem.setPullLoadEnable(false);
				}else{
					noData.setVisibility(View.GONE);
					worklistitem.setPullLoadEnable(true);
				}
			}
		});
	}
	
	/**
	 * 从简历页返回后刷新列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from page 0 whatever the result code.
		if(requestCode==456){
			onRefresh();
		}
	}

}
