/*
 * Builds and submits the list of people who share a job. onCreate stores a static handle to this
 * screen, loads the user's name and position, and calls getData. getData fills jobshareList with
 * the job's existing sharers from the server, plus any people passed in the "peoplelist" extra.
 * More people come from the manual-input dialog or from the phone book screen, whose result
 * reaches onActivityResult. A SimpleAdapter shows jobshareList, with a delete control on each row.
 * Submit sends the whole list with the job ID. On success it sends SMS invitations to the phones
 * the server names and opens the contact-choice screen; otherwise it shows a failure toast.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.tools.SendInviteMessage;
import com.ixtezo.huntingjob_b.util.Changliang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘管家，新建职位，添加共享人
 */
public class AddJobShareActivity extends Activity {
	/**
	 * Static handle set in onCreate so AddJobLinkmanAct can finish this screen. It keeps pointing
	 * at the most recently created instance.
	 */
	public static AddJobShareActivity addJobShareActivity;
	 private TextView maualInput,fromPhonebooks,tv_submit;  //手动输入   从通讯录添加  提交
	 private ImageView btn_return;
	 private ListView sharelistview;
	 private TextView noDate ;
     private String jobId="";
     /**
      * The user's own phone. The manual dialog rejects it, and it is passed on to the phone book
      * screen.
      */
     private String loginphone="";
     private SharedPreferences settings = null;
     
     private SimpleAdapter simpleAdapter;
     /**
      * Raw server reply listing the job's current sharers, parsed in getData.
      */
     String shcomstr=""; //获取下共享人的联系方式。
     
     private MyWebServiceHelper myHelper = new MyWebServiceHelper();
     
     /**
      * Backing list for simpleAdapter. Each map holds jsname, jsphonenum and jsjobid; entries
      * loaded from the server also carry jsid. Because the adapter shares this list, every change
      * is followed by notifyDataSetChanged.
      */
     private List<Map<String, String>> jobshareList =new ArrayList<Map<String, String>>();
     
     String realname ="";  //登录人真实名字
	 String buposition ="";//登录人的职位
	 
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_share_job);
		addJobShareActivity=this;
		
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		if (settings != null) {
			loginphone=settings.getString("bmobilenum", ""); // 登录人 自己的手机号
		}
		
		// Reads the same preference again, but with default "0", and uses it only for the server
		// lookup of the user's details.
		String bmobilenum=getSharedPreferences("hunttingjobinfo", MODE_PRIVATE).getString("bmobilenum", "0");
		 String bteruserinfo=myHelper.getPublishInfoByPhone(bmobilenum);
		 if(bteruserinfo!=null && !bteruserinfo.equals("") && !bteruserinfo.equals("0")){
				try{
				JSONArray buserjson=new JSONArray(bteruserinfo);
				// Positions 5 and 7 of the reply array are used as the real name and the position.
				// If parsing fails, both keep their empty defaults.
				realname=buserjson.getString(5);
				buposition=buserjson.getString(7);
				
				}catch(Exception e){	
					e.printStackTrace();
				}
			}
		 
		 
		 
		 
		maualInput=(TextView)findViewById(R.id.maualInput) ;  //手动输入
		fromPhonebooks=(TextView)findViewById(R.id.fromPhonebooks);  // 从通讯录添加
		
		btn_return=(ImageView)findViewById(R.id.btn_return);  //返回
		tv_submit=(TextView)findViewById(R.id.tv_submit);   //提交
		
		fromPhonebooks.setOnClickListener(onClickListener);
		tv_submit.setOnClickListener(onClickListener);
		
		maualInput.setOnClickListener(onClickListener);
		btn_return.setOnClickListener(onClickListener);
		
		noDate=(TextView)findViewById(R.id.noDate) ;  //没有内容时
		
		Intent intent = getIntent();
		// jobId must be set before getData, which uses it for the server query.
		jobId=intent.getStringExtra("jobId"); // 获得 该职位的ID 
		
		// getData fills jobshareList before the adapter is built on it, so the first draw already
		// shows the loaded sharers.
		getData();
		
		sharelistview = (ListView) findViewById(R.id.sharelistview);
		 
		 // Binds jsid, jsname and jsphonenum to the jsid, linkman and linkphone views. The getView
		 // override adds a delete handler to each row.
		 simpleAdapter=new SimpleAdapter(this,jobshareList,R.layout.add_share_job_list_item,new String[] { "jsid","jsname","jsphonenum"},
			        new int[]{R.id.jsid,R.id.linkman, R.id.linkphone}){

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				View view=super.getView(position, convertView, parent);
				
				
				TextView view1=(TextView)view.findViewById(R.id.jsid);

				
                LinearLayout delBtn=(LinearLayout)view.findViewById(R.id.delBtn);
                // A new listener is attached on every bind, using that bind's position. After a
                // delete, the rows are redrawn, so later rows get their shifted positions. For
                // example, deleting row 1 of 3 makes the old row 2 into row 1.
                delBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Removal happens only in the local list. The server sees the change when
						// submit sends the full list.
						jobshareList.remove(position);
						simpleAdapter.notifyDataSetChanged();	
					}
				});
				return view;
			}
			 
		 };
		 
		 sharelistview.setAdapter(simpleAdapter);
		
	}
	/**
	 * 获取该职位已有的共享人
	 * getData
	 */
	 
    public void getData(){
    	// The reply is a JSON array of objects with id, jsname, jsphonenum and jsjobid. Empty or
    	// "0" means the job has no sharers yet.
    	shcomstr=myHelper.getAllShareinfoByJobid(jobId);
    	
    	if(shcomstr!=null && !shcomstr.equals("") && !shcomstr.equals("0")){
    		JSONArray reArray;
			try {
				reArray = new JSONArray(shcomstr);
	    		
	    		for (int i = 0; i < reArray.length(); i++) {
					JSONObject recomObject = reArray.getJSONObject(i);
					
					Map<String, String> recomMap = new HashMap<String, String>();
					recomMap.put("jsid", recomObject.optString("id"));
					recomMap.put("jsname", recomObject.optString("jsname"));
					recomMap.put("jsphonenum", recomObject.optString("jsphonenum"));
					recomMap.put("jsjobid", recomObject.optString("jsjobid"));
					
					jobshareList.add(recomMap);

	    		}
	    		} catch (Exception e) {
	    			SimpleToast simpleToast = new SimpleToast(AddJobShareActivity.this, "添加成功");
				    simpleToast.setGravity(Gravity.CENTER, 0, 0);
				    simpleToast.show();
	    		}
	    	}
        
        // People handed in through the "peoplelist" extra are appended after the server entries,
        // without checking for duplicates against them.
        String peopleliststr=getIntent().getStringExtra("peoplelist");
        if(peopleliststr!=null && !peopleliststr.equals("")){
        	addphones(peopleliststr);
        }
        
	}
    
    
   // 获取添加职位的信息
  	public Map getJobInfo() {

  		Map map = new HashMap();

  		String result = myHelper.getJobInfo(jobId);// 获取职位信息
  		
  		if (result != null && !"".equals(result)) {// 职位信息不为空的处理
  			try {
  				// 将获取信息转为json格式
  				JSONObject obj = new JSONObject(result);
  				map.put("jobid", obj.getString("jobid"));
  				map.put("jobname", obj.getString("jobname"));
  				map.put("shopname", obj.getString("shopname"));
  				
  			} catch (JSONException e) {
  				System.out.println("error  :" + e.getMessage());
  			}

  		}
  		return map;

  	}
  	
  	
  	
    /**
      *给手机号码的人发送邀请短信
      * sendSharemess
      * @param phones
      */
private void sendSharemess(String[] phones){
    	
    	try{
    		// Job name and shop name are fetched once and reused in every message.
    		Map map=getJobInfo();
    		// Each phone gets its own SMS. A result other than 1 is only logged, and the loop goes
    		// on to the next phone.
    		for(int i=0;i<phones.length;i++){
	    		int sendmes=SendInviteMessage.sendMess(phones[i], this, "【找工神器】"+buposition+realname+"指定您为"+map.get("shopname")+map.get("jobname")+"职位的共享人。请登录找工神器查看吧！协同招聘，效率倍增！");
		    	   
		    		if (sendmes == 1) {
		    			System.out.println("短信发送成功");
		    		} else {
		    			System.out.println("短信发送失败");
		    		}
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

  	
	
    

    private OnClickListener onClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// One listener serves all four controls and branches on the clicked view's ID.
			if(v.getId()==R.id.maualInput){ //手动输入
				
				showAddinputdialog();
				
			}else if(v.getId()==R.id.fromPhonebooks){ //从通讯录添加
				
				Intent intent = new Intent(AddJobShareActivity.this, SharePhoneBooks.class);
				intent.putExtra("addtype", "0");
				intent.putExtra("jobId", jobId);
				intent.putExtra("realname", realname);
				intent.putExtra("loginphone", loginphone);
				
				// Phones already in the list are joined, each followed by ";". Two entries A and B
				// give "A;B;", which is passed as "phonestr" to the phone book screen.
				String phonestr="";
				if(jobshareList.size()>0){
					for (int i=0;i<jobshareList.size();i++){
						phonestr=phonestr+jobshareList.get(i).get("jsphonenum")+";";
					}
				}
				
				intent.putExtra("phonestr", phonestr);
				// Started with request code 201. onActivityResult checks for result code 201
				// instead.
				startActivityForResult(intent, 201);	
				
			}else if(v.getId()==R.id.btn_return){//返回
				finish();
				
			}else if(v.getId()==R.id.tv_submit){//提交
				
				try{
					// An empty list still submits, with an empty phonelist array.
					JSONArray array=new  JSONArray();
				if(jobshareList.size()>0){
            		for (int i=0;i<jobshareList.size();i++){
            			
            			  // Each map becomes a JSON object with exactly its keys. Server-loaded
            			  // entries therefore carry jsid, and newly added ones do not.
            			  JSONObject onejson = new JSONObject (jobshareList.get(i));
            			  array.put(onejson);
            		}
            	}
				JSONObject sharejson=new JSONObject();
				sharejson.put("phonelist", array);
				sharejson.put("jobid", jobId);
				
				String retstr=myHelper.addJobShareinfo(sharejson.toString());
				boolean saved=false;
				if(retstr!=null && !retstr.equals("")){
					JSONObject rtobj=new JSONObject(retstr);
					if(rtobj.getString("status").equals("success")){
						saved=true;
						// sendmessphone is a comma-separated list picked by the server. For
						// example, "a,b" gives two SMS messages.
						String phones=rtobj.optString("sendmessphone");
						if(phones!=null && !phones.equals("")){
							
							String[] ph=phones.split(",");
							sendSharemess(ph);
							
						}
						
					}
				}
				
				// Goes on to the contact step only when the server reports success; otherwise the
				// user stays here with the list and is told.
				if(!saved){
					SimpleToast simpleToast = new SimpleToast(AddJobShareActivity.this, "添加失败");
				    simpleToast.setGravity(Gravity.CENTER, 0, 0);
				    simpleToast.show();
				    return;
				}
				// Only reached after a successful save; the job ID is passed on to the
				// contact-choice screen.
				Intent intent = new Intent(AddJobShareActivity.this, AddJobLinkmanAct.class);
			     intent.putExtra("jobId", getIntent().getStringExtra("jobId"));
			     intent.putExtra("realname", realname);
			    startActivity(intent);
			    
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		
		}
    	
    };
    

  
    
    
    
    
    
private void showAddinputdialog(){
    	
    	// Created with a full-screen style, then sized below to 90% of the screen width.
    	final Dialog dialog = new Dialog(this,R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.input_recommend_dialog_layout);
		dialog.show();
		
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 int width = dm.widthPixels;

		 Window mWindow = dialog.getWindow();
		 mWindow.setGravity(Gravity.CENTER);
		 // For example, a screen 1080 pixels wide gives a dialog 972 pixels wide, with height
		 // fitted to the content.
		 mWindow.setLayout((int)(0.90 * width), LinearLayout.LayoutParams.WRAP_CONTENT);
		 
		 // The dialog closes only through the cancel image or a successful add.
		 dialog.setCanceledOnTouchOutside(false);//点击旁边不消失

		ImageView cancelbtn=(ImageView)dialog.findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		final TextView linkmantext=(TextView)dialog.findViewById(R.id.inputlinkname);
		final TextView linkphonetext=(TextView)dialog.findViewById(R.id.inputlinkphone);
		TextView add_submit=(TextView)dialog.findViewById(R.id.add_submit);
		
		add_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Checks run in this order: name present, phone present, phone format per
				// Changliang.isMobileNO, not the user's own number, not already listed. The first
				// failure shows a toast and keeps the dialog open.
				if(linkmantext.getText().toString().trim().length()==0){
					SimpleToast simpleToast = new SimpleToast(AddJobShareActivity.this, "姓名不能为空");
				    simpleToast.setGravity(Gravity.CENTER, 0, 0);
				    simpleToast.show();
				}else if(linkphonetext.getText().toString().trim().length()==0){
					SimpleToast simpleToast = new SimpleToast(AddJobShareActivity.this, "手机号不能为空");
				    simpleToast.setGravity(Gravity.CENTER, 0, 0);
				    simpleToast.show();
				}else if(!Changliang.isMobileNO(linkphonetext.getText().toString().trim())){
					SimpleToast simpleToast = new SimpleToast(AddJobShareActivity.this, "请输入正确的11位手机号");
				    simpleToast.setGravity(Gravity.CENTER, 0, 0);
				    simpleToast.show();
				}else if(linkphonetext.getText().toString().trim().equals(loginphone)){
					SimpleToast simpleToast = new SimpleToast(AddJobShareActivity.this, "共享人手机号不能是自己的");
				    simpleToast.setGravity(Gravity.CENTER, 0, 0);
				    simpleToast.show();
				}else{
					
				try{	
					for (int i=0;i<jobshareList.size();i++){
						
						// Compares the field text as typed with each stored jsphonenum, and stops
						// at the first match.
						if (linkphonetext.getText().toString().equals(jobshareList.get(i).get("jsphonenum"))){
							
							SimpleToast simpleToast = new SimpleToast(AddJobShareActivity.this, "同一手机号码只能添加一次");
						    simpleToast.setGravity(Gravity.CENTER, 0, 0);
						    simpleToast.show();
						    return;
							
						}
						
					}
					
					
					
				// A manual entry has no jsid, so on submit it goes to the server without an id.
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsname", linkmantext.getText().toString());
				map.put("jsphonenum", linkphonetext.getText().toString());
				map.put("jsjobid", jobId);
				
				jobshareList.add(map);
				
				simpleAdapter.notifyDataSetChanged();
				dialog.dismiss();
				
				}catch(Exception e){
					e.printStackTrace();
				}
				}
			}
		});
    	
    	
    }
     
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 

        // Only result code 201 with data counts. The returned "peoplelist" JSON is appended, then
        // the list is redrawn.
        if(resultCode ==201 && data!=null){
        	String peoplelist=data.getStringExtra("peoplelist");
        	addphones(peoplelist);
        	
        	simpleAdapter.notifyDataSetChanged();
			
       }
   }
    
    /**
     * Appends one map per object in the JSON array. If parsing fails part way, the entries added
     * before the failure stay in the list.
     */
    private void addphones(String peoSt){
    	try{
    	JSONArray array=new JSONArray(peoSt);
    	for (int i=0;i<array.length();i++){
    		Map<String, String> map = new HashMap<String, String>();
			map.put("jsname", array.getJSONObject(i).optString("jsname"));
			map.put("jsphonenum", array.getJSONObject(i).optString("jsphonenum"));
			map.put("jsjobid", array.getJSONObject(i).optString("jsjobid"));
			
			jobshareList.add(map);
    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	// The empty-list message is only ever hidden here. Deleting every row does not show it
    	// again.
    	if(jobshareList.size()>0){
    		noDate.setVisibility(TextView.GONE);
    	}
    	
    }
}
