/*
 * Shows one posted job's details, its counters and two contact lists for the job id passed in the
 * intent, and lets the user toggle whether the job is listed or open related screens. onCreate
 * binds the views, shows a progress dialog, attaches two SimpleAdapters to sharelistmap and
 * recomlistmap, and starts a worker thread that fetches the job JSON into jobstr. The worker posts
 * message 1 on success or 0 on any exception to handler, which on the main thread parses jobstr
 * through setData and refreshes both adapters. Coming back from either add screen under request
 * code 201 repeats the same fetch. recruitstatus is shared by the toggle button and setData, which
 * overwrites it with the server's value.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtezo.huntingjob_b.widget.ListViewOfScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//招聘信息确认
public class ResumeInfoConfirm extends Activity {

	private TextView tv_jobname,tv_jobproperty,tv_recruitmentnum,tv_address,tv_salary,tv_welfare,
	tv_visitnum,tv_joblinkman,tv_joblinkphone,tv_tuisong,tv_shoucang,tv_jianli,tv_mianshiyaoqing,
	tv_yimianshi,tv_luyongtongzhi,tv_ruzhi;

	/**
	 * Both come from intent extras; loginuserid is compared against publisherid before helpers may
	 * be added.
	 */
	private String jobid,loginuserid;
	
	/**
	 * Used from worker threads for fetching and from the main thread by the status toggle.
	 */
	private MyWebServiceHelper myhelper = new MyWebServiceHelper();
	private ListViewOfScrollView lv_share,lv_recommend;
	private SimpleAdapter shareAdapter,recomendAdapter;
	/**
	 * Backing lists that the adapters hold by reference, so setData clears and refills these same
	 * instances instead of assigning new lists.
	 */
	private List<Map<String,String>> sharelistmap = new ArrayList<Map<String,String>>();
	private List<Map<String,String>> recomlistmap = new ArrayList<Map<String,String>>();

	private String publisherid;
	private TextView btn_updateStatus;
	/**
	 * Holds "on" or "off" and decides which way the next toggle goes; it stays "on" until setData
	 * loads the server value.
	 */
	String recruitstatus = "on";
	Dialog progressdialog;
	/**
	 * Written by the worker thread and read by the handler only after message 1 arrives.
	 */
	private String jobstr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.resume_info_confirm);
		// showProgress only builds the dialog, so it must run before show() or progressdialog
		// would still be null.
		showProgress();
		progressdialog.show();
		
		jobid = getIntent().getStringExtra("jobid");
		loginuserid = getIntent().getStringExtra("loginuserid");
		tv_jobname = (TextView)findViewById(R.id.jobname);
		tv_jobproperty = (TextView)findViewById(R.id.jobproperty);
		tv_recruitmentnum = (TextView)findViewById(R.id.recruitmentnum);
		tv_address = (TextView)findViewById(R.id.shopaddress);
		tv_salary = (TextView)findViewById(R.id.salary);
		tv_welfare = (TextView)findViewById(R.id.welfare);
		tv_visitnum = (TextView)findViewById(R.id.visitnum);
		tv_joblinkman = (TextView)findViewById(R.id.joblinkman);
		tv_joblinkphone = (TextView)findViewById(R.id.joblinkphone);
		
		tv_tuisong = (TextView)findViewById(R.id.tv_tuisong);
		tv_shoucang = (TextView)findViewById(R.id.tv_shoucang);
		tv_jianli = (TextView)findViewById(R.id.tv_jianli);
		tv_mianshiyaoqing = (TextView)findViewById(R.id.tv_mianshiyaoqing);
		tv_yimianshi = (TextView)findViewById(R.id.tv_yimianshi);
		tv_luyongtongzhi = (TextView)findViewById(R.id.tv_luyongtongzhi);
		tv_ruzhi = (TextView)findViewById(R.id.tv_ruzhi);
		
		lv_share = (ListViewOfScrollView)findViewById(R.id.lv_share);
		lv_recommend = (ListViewOfScrollView)findViewById(R.id.lv_recommend);
		btn_updateStatus = (TextView)findViewById(R.id.btn_updateStatus);
		btn_updateStatus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label always names the action the next tap performs, so after switching to
				// "off" it offers republishing.
				if(recruitstatus.equals("on")){
					recruitstatus = "off";
					btn_updateStatus.setText("重新发布");
					myhelper.updateJobStatus(jobid, "off");
					
					SimpleToast simpleToas=new SimpleToast(ResumeInfoConfirm.this, "下架成功");
					simpleToas.setGravity(Gravity.CENTER, 0, 0);
					simpleToas.show();
				}
				else{
					recruitstatus = "on";
					btn_updateStatus.setText("下架职位");
					myhelper.updateJobStatus(jobid, "on");
					
					SimpleToast simpleToas=new SimpleToast(ResumeInfoConfirm.this, "发布成功");
					simpleToas.setGravity(Gravity.CENTER, 0, 0);
					simpleToas.show();
				}
				
			}
		});
		
		// Both lists share one row layout and the keys peoname/peophone, so setData stores names
		// and phones under these keys whatever the JSON field names are.
		shareAdapter = new SimpleAdapter(ResumeInfoConfirm.this,sharelistmap,R.layout.job_share_detail, 
                new String[]{"peoname","peophone"},  
                new int[]{R.id.peoname,R.id.peophone}); 
		lv_share.setAdapter(shareAdapter);
		
		recomendAdapter = new SimpleAdapter(ResumeInfoConfirm.this,recomlistmap,R.layout.job_share_detail, 
                new String[]{"peoname","peophone"},  
                new int[]{R.id.peoname,R.id.peophone}); 
		lv_recommend.setAdapter(recomendAdapter);
		
		// Fetches off the main thread and hands back only a message code, because the views may be
		// touched only on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					jobstr = myhelper.getAtTheJobInfo(jobid);
					handler.sendEmptyMessage(1);
				}catch(Exception e){
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	/**
	 * Created during activity construction, so it is bound to the main thread's looper; every case
	 * dismisses the progress dialog, so it never stays up after a result.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					Toast.makeText(ResumeInfoConfirm.this, "服务繁忙，请稍候再试", Toast.LENGTH_SHORT).show();
					progressdialog.dismiss();
					break;
				case 1:
					// Parsing comes before notifyDataSetChanged so the lists already hold the new
					// rows when the views redraw.
					setData(jobstr);
					shareAdapter.notifyDataSetChanged();
					recomendAdapter.notifyDataSetChanged();
					progressdialog.dismiss();
					break;
				default:
					progressdialog.dismiss();
					break;
			}
		};
	};
	
	/**
	 * Expects a top-level object holding "jobdetail", the counters, and the arrays "jobshare" and
	 * "jobrecommend". getJSONObject, getString and getJSONArray throw on a missing key, and the
	 * catch below swallows it, so fields set before the failing key show new values while later
	 * ones keep old values: a missing "joblinkman" leaves the phone, status, counters and both
	 * lists untouched.
	 */
	private void setData(String jobstr){
		try {
			JSONObject alljson = new JSONObject(jobstr);
			JSONObject jobjson = alljson.getJSONObject("jobdetail");
			tv_jobname.setText(jobjson.optString("jobname"));
			tv_jobproperty.setText(jobjson.optString("jobproperty"));
			tv_recruitmentnum.setText(jobjson.optString("recruitmentnum"));
			tv_address.setText(jobjson.optString("shopaddress"));
			// optString gives "" for an absent key and "null" for a JSON null; both show blank,
			// otherwise semicolons become dashes, so "3000;5000" shows as "￥3000-5000".
			tv_salary.setText(jobjson.optString("salary")!=null&&!jobjson.optString("salary").equals("")&&!jobjson.optString("salary").equals("null")? "￥"+ jobjson.optString("salary").replace(";", "-"):"");
			// Same checks as salary, but an empty value shows "--" and "A;B" becomes "A、B".
			tv_welfare.setText(jobjson.optString("welfare")!=null&&!jobjson.optString("welfare").equals("")&&!jobjson.optString("welfare").equals("null")?jobjson.optString("welfare").replace(";", "、"):"--");
			tv_visitnum.setText("有("+ jobjson.optString("visitsnum") +")求职者看过");
			tv_joblinkman.setText(jobjson.getString("joblinkman"));
			tv_joblinkphone.setText(jobjson.optString("joblinkphone"));

			publisherid = jobjson.optString("publisherid");
			// optString yields "" for an absent key, and the check below treats "" the same as
			// "on".
			recruitstatus = jobjson.optString("recruitstatus")!= null? jobjson.optString("recruitstatus"):"on";
			
			if (recruitstatus != null && recruitstatus.equals("off")){
				btn_updateStatus.setText("重新发布");
			}
			else {
				btn_updateStatus.setText("下架职位");
			}
		
			// optInt yields 0 for any absent or non-numeric counter.
			tv_tuisong.setText(String.valueOf(alljson.optInt("tuisong")));
			tv_shoucang.setText(String.valueOf(alljson.optInt("shoucang")));
			tv_jianli.setText(String.valueOf(alljson.optInt("jianli")));
			tv_mianshiyaoqing.setText(String.valueOf(alljson.optInt("mianshiyaoqing")));
			tv_yimianshi.setText(String.valueOf(alljson.optInt("yimianshi")));
			tv_luyongtongzhi.setText(String.valueOf(alljson.optInt("luyongtongzhi")));
			tv_ruzhi.setText(String.valueOf(alljson.optInt("quedingruzhi")));
			
			//设置协助人信息
			JSONArray shareArray = alljson.getJSONArray("jobshare");
			// Clearing first keeps a reload from onActivityResult from duplicating rows.
			sharelistmap.clear();
			for(int i=0;i<shareArray.length();i++){
				Map<String ,String> onesharemap = new HashMap<String, String>();
				onesharemap.put("peoname", shareArray.getJSONObject(i).getString("sharename"));
				onesharemap.put("peophone", shareArray.getJSONObject(i).getString("sharephone"));
				sharelistmap.add(onesharemap);
			}
			
			//设置推荐人信息
			JSONArray recommendArray = alljson.getJSONArray("jobrecommend");
			recomlistmap.clear();
			for(int i=0;i<recommendArray.length();i++){
				Map<String ,String> onerecommap = new HashMap<String, String>();
				onerecommap.put("peoname", recommendArray.getJSONObject(i).getString("recommendname"));
				onerecommap.put("peophone", recommendArray.getJSONObject(i).getString("recommendphone"));
				recomlistmap.add(onerecommap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void editjobClick(View v){
		Intent intent = new Intent(ResumeInfoConfirm.this,ZPThirdStepActivity.class);
		// The extra key here is "jobId", while jobappdetailOnClick passes "jobid".
		intent.putExtra("jobId", jobid);
		startActivity(intent);
	}

	public void addshareClick(View v){
		// Only the job's publisher may add helpers. publisherid is set only after setData has run,
		// so before that nobody may.
		if(loginuserid.equals(publisherid)){
			Intent intent = new Intent(ResumeInfoConfirm.this,ZPSevenStepActivity.class);
			intent.putExtra("jobId", jobid);
			startActivityForResult(intent,201);
		}else{
			SimpleToast simpleToas=new SimpleToast(ResumeInfoConfirm.this, "对不起，您没有权限");
			simpleToas.setGravity(Gravity.CENTER, 0, 0);
			simpleToas.show();
		}
	}
	
	/**
	 * Unlike addshareClick there is no publisher check; it shares request code 201 so its return
	 * also triggers a reload.
	 */
	public void addRecommendClick(View v){
		Intent intent = new Intent(ResumeInfoConfirm.this,JobRecommendAct.class);
		intent.putExtra("jobId", jobid);
		startActivityForResult(intent,201);
	}
	
	public void closeClick(View v){
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on request code 201 whatever resultCode is, including a cancelled return.
		if(requestCode==201){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try{
						jobstr = myhelper.getAtTheJobInfo(jobid);
						handler.sendEmptyMessage(1);
					}catch(Exception e){
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
			shareAdapter.notifyDataSetChanged();
			recomendAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds the dialog once and reuses it; touches outside it do not close it.
	 */
	private void showProgress()
	{
		if (progressdialog == null)
		{
			progressdialog = new Dialog(this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/**
	 * Maps the tapped row's id to a "type" extra; a view matching none of these ids starts the
	 * list screen without a type.
	 */
	public void jobappdetailOnClick(View v){
		Intent intent = new Intent(ResumeInfoConfirm.this,JobApplyDetailListActiviy.class);
		intent.putExtra("jobid", jobid);
		if(v.getId()==R.id.rl_shoucang){
			intent.putExtra("type", "shoucang");
		}else if(v.getId()==R.id.rl_yingpin){
			intent.putExtra("type", "yingpin");
		}else if(v.getId()==R.id.rl_yaoqing){
			intent.putExtra("type", "yaoqing");
		}else if(v.getId()==R.id.rl_yimianshi){
			intent.putExtra("type", "yimianshi");
		}else if(v.getId()==R.id.rl_tongzhi){
			intent.putExtra("type", "tongzhi");
		}else if(v.getId()==R.id.rl_ruzhi){
			intent.putExtra("type", "ruzhi");
		}else if(v.getId()==R.id.ly_liulan){
			intent.putExtra("type", "liulan");
		}else if(v.getId()==R.id.rl_qianzai){
			intent.putExtra("type", "qianzai");
		}
		
		startActivity(intent);
	}
}
