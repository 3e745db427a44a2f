/*
 * Collects a job's recommenders into one editable list and saves it to the server in a single
 * request. The list starts from the server's current recommenders plus any passed in the launching
 * intent. It then grows through a manual-entry dialog or a phone-book screen, and shrinks through
 * each row's delete button. The same recommedList backs the ListView adapter, so every change is
 * followed by notifyDataSetChanged. Submitting posts the whole list; on success it sends an SMS
 * invite to the numbers the server returns and closes both this screen and JobRecommendAct's.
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
import android.view.ViewGroup.LayoutParams;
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
import org.json.JSONObject;

/**
 * 功能:添加推荐人
 */
public class RecommendActivity extends Activity {
	
	private TextView tv_submit;// 提交数据
	private TextView maualInput;// 手工输入
	private TextView fromPhonebooks;// 从通讯录导入
	private ImageView btn_return;
	
	private TextView noDate;
	
	/**
	 * Read from the launching intent's "jobId" extra in onCreate; every server call here and the
	 * phone-book screen key on it.
	 */
	private String jobId = "";// 获取到的职位ID
	String recomstr = "";
	
	private MyWebServiceHelper myHelper = new MyWebServiceHelper();
	/**
	 * Each row maps "jcid", "jcname", "jcmobnum" and "jcjobid". Only the first three are bound to
	 * views, but all keys go into the submitted JSON. Server rows keep their id, rows from a
	 * "peoplelist" get "0", and manually typed rows have no "jcid".
	 */
	private List<Map<String,String>> recommedList = new ArrayList();// 已经添加进来的推荐人的值 
	private SimpleAdapter simpleAdapter;
	private ListView recommendlistview;

	/**
	 * Publisher's name and position, loaded in onCreate and used in the phone-book intent and the
	 * SMS text; they stay null if the lookup or parse fails.
	 */
	String realname;
	String buposition;
	 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_recommend);

		maualInput = (TextView) findViewById(R.id.maualInput);
		fromPhonebooks = (TextView) findViewById(R.id.fromPhonebooks);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		fromPhonebooks.setOnClickListener(onClickListener);
		tv_submit.setOnClickListener(onClickListener);
		maualInput.setOnClickListener(onClickListener);
		btn_return.setOnClickListener(onClickListener);
		
		noDate = (TextView) findViewById(R.id.noDate);
		
		jobId = getIntent().getStringExtra("jobId");
		
		// getData runs before the adapter is built, so its entries only show once the adapter
		// below wraps recommedList.
		getData();
		
		
		// 获取发布者的姓名和职务
		SharedPreferences preferences = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		// The stored phone number defaults to "0" when missing, and the lookup reply is ignored
		// when it is null, empty or "0".
		String bmobilenum = preferences.getString("bmobilenum", "0");
		String bteruserinfo = myHelper.getPublishInfoByPhone(bmobilenum);
		if(bteruserinfo!=null && !bteruserinfo.equals("") && !bteruserinfo.equals("0")){
			try{
				JSONArray buserjson = new JSONArray(bteruserinfo);
				// The reply is a JSON array read by fixed index; a parse failure leaves realname
				// and buposition unset.
				realname = buserjson.getString(5);
				buposition = buserjson.getString(7);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		recommendlistview = (ListView) findViewById(R.id.recommendlistview);
		
		simpleAdapter = new SimpleAdapter(RecommendActivity.this, recommedList, R.layout.add_recommend_list_item, new String[]{"jcid","jcname","jcmobnum"}, new int[]{R.id.jcid,R.id.linkman,R.id.linkphone}){
			// Wraps the default row binding to attach a delete handler. The position is captured
			// when the row is bound; removing it and refreshing rebinds every row, so the
			// remaining handlers get the shifted positions.
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final View view = super.getView(position, convertView, parent);
				final TextView view1 = (TextView) view.findViewById(R.id.jcid);
				LinearLayout delBtn = (LinearLayout) view.findViewById(R.id.delBtn);
				
				delBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						recommedList.remove(position);
						simpleAdapter.notifyDataSetChanged();
					}
				});
				
				return view;
			}
		};

		recommendlistview.setAdapter(simpleAdapter);
		
	}
	
	
	// 获取职位的推荐人
	public void getData(){
		// Fills recommedList from the server's current recommenders for jobId, then appends
		// entries from the intent's "peoplelist" extra. A reply of "0" or an empty reply means
		// none, and a malformed reply keeps the rows parsed before the error.
		recomstr = myHelper.getRecommendListByJobid(jobId);
		if(recomstr != null && !recomstr.equals("") && !recomstr.equals("0")){
			
			try{
				
				JSONArray reArray = new JSONArray(recomstr);
				for(int i=0;i<reArray.length();i++){
					JSONObject recomObject = reArray.getJSONObject(i);
					Map<String,String> recomMap = new HashMap<String, String>();
					// The server's "id" key is stored as "jcid" so that server rows share keys
					// with addphones rows and the submit payload.
					recomMap.put("jcid", recomObject.optString("id"));
					recomMap.put("jcname", recomObject.optString("jcname"));
					recomMap.put("jcmobnum", recomObject.optString("jcmobnum"));
					recomMap.put("jcjobid", recomObject.optString("jcjobid"));
					recommedList.add(recomMap);
				}
				
			}catch(Exception ex){
				SimpleToast simpleToast = new SimpleToast(this, "添加成功");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
			}
			
		}
		
		// Intent 传入的推荐人列表
		String peopleliststr = getIntent().getStringExtra("peoplelist");
		if(peopleliststr != null && !peopleliststr.equals("")){
			addphones(peopleliststr);
		}
	
	}
	
	
	
	/**
	 * 发送短信提醒推荐人
	 * @param phones
	 */
	private void sendRecommendmess(String[] phones){
		// Fetches the job info once, then sends the same invite text to each number in turn. A
		// sendMess result of 1 counts as sent, and a thrown exception stops the remaining sends.
		try{
			//获取职位信息
			Map map = getJobInfo();
			for(int i=0;i<phones.length;i++){
				if(SendInviteMessage.sendMess(phones[i], this,
						"【找工神器】"+map.get("shopname")+buposition+realname+"邀请您成为该店"+map.get("jobname")+"职位的推荐人！小伙伴成功入职“找工神器”所发布的职位，你得推荐奖50元！上不封顶！ 所有职位都来自于与平台入驻企业的面谈！“找工神器”，靠谱、方便、免费！详见http://wap.jobsite.example")==1){
								System.out.println("短信发送成功");
						}else{
								System.out.println("短信发送失败");
						}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 获取职位信息
	 * @return
	 */
	public Map getJobInfo(){
		// Returns an empty map when the reply is null, empty or unparsable. Because keys are read
		// one at a time, a reply missing "shopname" still yields jobid and jobname.
		Map map = new HashMap();
		String result = myHelper.getJobInfo(jobId);	
		if(result!=null && !"".equals(result)){
			try{
				JSONObject obj = new JSONObject(result);
				map.put("jobid", obj.getString("jobid"));
				map.put("jobname", obj.getString("jobname"));
				map.put("shopname", obj.getString("shopname"));
			}catch(Exception e){
				System.out.println("error  :"+e.getMessage());
			}
		}
		return map;
	}


	/**
	 * One listener serves all four buttons, dispatching on the clicked view's id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.maualInput){// 手动输入
				showAddinputdialog();
			}else if(v.getId() == R.id.fromPhonebooks){// 从通讯录导入
				Intent intent = new Intent(RecommendActivity.this,RecommPhoneBooks.class);
				intent.putExtra("addtype", "0");
				intent.putExtra("jobId", jobId);
				intent.putExtra("realname", realname);
				// Joins the listed numbers, each followed by ';'. For example, rows 111 and 222
				// give "111;222;", and an empty list gives "".
				String phonestr = "";
				if(recommedList.size()>0){
					for(int i=0;i<recommedList.size();i++){
						phonestr = phonestr + recommedList.get(i).get("jcmobnum")+";";
					}
				}
				intent.putExtra("phonestr", phonestr);
				
				// Request code 201; onActivityResult tests for result code 201, not the request
				// code.
				startActivityForResult(intent, 201);
			}else if(v.getId() == R.id.btn_return){// 取消、返回
				
				RecommendActivity.this.finish();
				
			}else if(v.getId() == R.id.tv_submit){// 提交
				
				boolean saved = false;
				try{
			    	
			    	JSONArray array = new JSONArray();
			    	if(recommedList.size() > 0){

						for(int i=0;i<recommedList.size();i++){
							// Building a JSONObject from the row map copies its keys, so a payload
							// entry looks like
							// {"jcid":"0","jcname":...,"jcmobnum":...,"jcjobid":...}.
							JSONObject one = new JSONObject(recommedList.get(i));
							array.put(one);
						}
					}
			    	
			    	JSONObject object = new JSONObject();
			    	object.put("phonelist", array);
			    	object.put("jobid", jobId);
		    		// The request body is {"phonelist":[rows],"jobid":jobId}. The reply must be a
		    		// JSON object whose "status" is "success".
		    		String retstr = myHelper.saveJobrecommend(object.toString());
		    		if(retstr!=null && !retstr.equals("")){
		    			JSONObject rtobj = new JSONObject(retstr);
		    			if(rtobj.getString("status").equals("success")){// 保存成功后给返回的手机号发送短信
		    				saved = true;
		    				String phones = rtobj.optString("sendmessphone");
		    				if(phones!=null && !phones.equals("")){
		    					// "sendmessphone" is comma-separated, so "111,222" becomes two
		    					// invites.
		    					String[] ph = phones.split(",");
		    					sendRecommendmess(ph);
		    				}
		    			}
		    		}
			    	
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
				// Both screens close only when the server reports success. A failed save, an
				// error reply or an exception keeps the edited list here and tells the user.
				if(!saved){
					SimpleToast simpleToast = new SimpleToast(RecommendActivity.this, "添加失败");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
					return;
				}
				RecommendActivity.this.finish();
				
				// Closes JobRecommendAct through its static reference, after finishing this
				// screen.
				JobRecommendAct.jobrecommendActivity.finish();
				
				
			}
			
		}
	};
	
	
	 /**
	  * 手工输入弹窗
	  */
	private void showAddinputdialog(){
		// Opens a dialog for typing one recommender. It cannot be dismissed by touching outside,
		// only by the cancel icon or a successful add.
		final Dialog dialog = new Dialog(RecommendActivity.this,R.style.Dialog_Fullscreen);//创建Dialog并设置样式主题
		dialog.setContentView(R.layout.input_recommend_dialog_layout);
		dialog.show();
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//窗口的宽度
		int width = dm.widthPixels;
		
		Window mWindow = dialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		
		// The dialog width is 90% of the display, truncated; a 1080 px wide screen gives 972 px.
		mWindow.setLayout((int) (width*0.9), LayoutParams.WRAP_CONTENT);

		dialog.setCanceledOnTouchOutside(false);
		
		ImageView cancelbtn = (ImageView) dialog.findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		final TextView linkmantext = (TextView) dialog.findViewById(R.id.inputlinkname);
		final TextView linkphonetext = (TextView) dialog.findViewById(R.id.inputlinkphone);
		
		TextView add_submit = (TextView) dialog.findViewById(R.id.add_submit);
		add_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 名称判断
				if(linkmantext.getText().toString().trim().length() == 0){
					SimpleToast simpleToast = new SimpleToast(RecommendActivity.this, "姓名不能为空");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
			    }else if(linkphonetext.getText().toString().trim().length() == 0){// 手机号检验
			    	SimpleToast simpleToast = new SimpleToast(RecommendActivity.this, "手机号不能为空");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
			    }else if(!Changliang.isMobileNO(linkphonetext.getText().toString().trim())){
			    	SimpleToast simpleToast = new SimpleToast(RecommendActivity.this, "请输入正确的11位手机号");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
			    }else {
			    	
			    	try{
			    		
			    		// Reached only after three checks in order: a non-empty name, a non-empty
			    		// phone, and Changliang.isMobileNO on the trimmed number. Each failed
			    		// check shows a single toast and leaves the dialog open. Duplicates are
			    		// found by exact match between the typed text and each row's "jcmobnum"; a
			    		// match shows a toast and returns without adding.
			    		boolean isphone = false;
				    	if(recommedList.size()>0){
							for(int i=0;i<recommedList.size();i++){
								String mobnumber = recommedList.get(i).get("jcmobnum");
								if(linkphonetext.getText().toString().equals(mobnumber)){
									isphone = true;
									break;
								}
							}
						}
				    	if(isphone){
				    		SimpleToast simpleToast = new SimpleToast(RecommendActivity.this, "同一手机号码只能添加一次");
							simpleToast.setGravity(Gravity.CENTER, 0, 0);
							simpleToast.show();
				    		return;
				    	}
			    	
			    		// Manual rows carry no "jcid" key, and the name and number are stored as
			    		// typed, untrimmed.
			    		Map<String,String> map = new HashMap<String, String>();
			    		map.put("jcname", linkmantext.getText().toString());
			    		map.put("jcmobnum", linkphonetext.getText().toString());
			    		map.put("jcjobid", jobId);
				    	recommedList.add(map);
				    	simpleAdapter.notifyDataSetChanged();
				    	dialog.dismiss();
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			    	
			    }
				
			}
		});
		
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results returned with code 201 are merged after the existing rows, with no duplicate
		// check against them.
		if(resultCode==201){
			
			if(data!=null){
				String peoplelist = data.getStringExtra("peoplelist");
				addphones(peoplelist);
				simpleAdapter.notifyDataSetChanged();
			}
			
		}
		
	}


	/**
	 * Parses a JSON array of objects with "jcname", "jcphone" and "jcjobid", and appends each as a
	 * row with jcid "0", storing "jcphone" under "jcmobnum". A parse error keeps the rows added
	 * before it. The empty-state label is hidden whenever the list ends up non-empty.
	 */
	private void addphones(String peoSt){
		try{
			JSONArray array = new JSONArray(peoSt);
			for(int i=0;i<array.length();i++){
				Map<String, String> map = new HashMap<String, String>();
				map.put("jcid", "0");
				map.put("jcname", array.getJSONObject(i).optString("jcname"));
				map.put("jcmobnum", array.getJSONObject(i).optString("jcphone"));
				map.put("jcjobid", array.getJSONObject(i).optString("jcjobid"));
				recommedList.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(recommedList.size()>0){
			noDate.setVisibility(View.GONE);
		}
	}

	
}
