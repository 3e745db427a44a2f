/*
 * Lets the user pick phone contacts to share a job with, then hands the picks on as a JSON array.
 * onCreate reads the job id, mode and login phone from the intent. When no login phone is passed,
 * it uses the one saved in shared preferences. It then loads the contacts, sorts them with the
 * pinyin comparator and binds them to the list and the side bar. Tapping a row toggles its
 * "checktype" flag between "0" and "1", and setShareMap only selects a contact after the service
 * reports no existing share and the number is not in the already-added string. submitadd gathers
 * addmap's JSON objects and either starts AddJobShareActivity (addtype "1") or returns them as a
 * result (addtype "0").
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtezo.huntingjob_b.adapter.PhonebooksAdapter;
import com.ixtezo.huntingjob_b.service.GetContactsInfo;
import com.ixtezo.huntingjob_b.util.PinyinComparatorPhonebooks;
import com.ixtezo.huntingjob_b.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内推分享好友列表界面
 *
 */
public class SharePhoneBooks extends Activity {

	private Sidebar sidebar;
	private Button addsubmit;
	private PhonebooksAdapter phoneadapter;
	private ImageView btn_return;
	/**
	 * Contact rows from GetContactsInfo; each map holds "contactsName", "contactsPhone" and a
	 * "checktype" flag of "0" or "1" that the click handler reads and writes.
	 */
	private List<Map<String, String>> phonelistmap = new ArrayList<Map<String, String>>();
	private PinyinComparatorPhonebooks pinyinComparator;
	private GetContactsInfo contact;
	private String jobId;
    
	private MyWebServiceHelper myHelper=new MyWebServiceHelper();
	/**
	 * Chooses what submitadd does: "1" opens AddJobShareActivity, "0" returns the picks to the
	 * caller, and null or any other value just closes the screen.
	 */
	private String addtype;
	// 存放被选中联系人的集合
	private Map<String, JSONObject> addmap=new HashMap<String, JSONObject>();
	/**
	 * Phone of the logged-in user; a contact whose number equals it exactly is refused in
	 * setShareMap.
	 */
	private String loginphone="";
	// 已经添加的人员电话号码集合
	private String havedPhone="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_mobile);
		
		//接收传过来Id值
		jobId = getIntent().getStringExtra("jobId");
		addtype=getIntent().getStringExtra("addtype");
		loginphone=getIntent().getStringExtra("loginphone");
		// A missing or empty extra falls back to the "bmobilenum" preference, which itself
		// defaults to an empty string.
		if(loginphone==null||loginphone.equals("")){
			SharedPreferences settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE); 
			//读取登录手机号
			if(settings!=null){
				loginphone=settings.getString("bmobilenum", "");
			}
		}
		
	    String peoplelist=getIntent().getStringExtra("phonestr");
	    // Kept as one string, so a number counts as already added if it appears anywhere in it as
	    // a substring.
	    if(peoplelist!=null)
	    	havedPhone=peoplelist;
		ListView phonebookslistview = (ListView) findViewById(R.id.phonebookslistview);
		GetContactsInfo contact=new GetContactsInfo(this);
		phonelistmap=contact.getContacts();
		
		pinyinComparator = new PinyinComparatorPhonebooks();
		
		// Sorting happens before the adapter is built, so list positions match phonelistmap
		// indexes, which the click handler relies on.
		Collections.sort(phonelistmap, pinyinComparator);//根据a-z进行排序源数据
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		
		sidebar.setListView(phonebookslistview);
		phoneadapter = new PhonebooksAdapter(this, R.layout.message_mobile_list_item, phonelistmap);
		phonebookslistview.setAdapter(phoneadapter);
		
		phonebookslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ImageView phonecheck=(ImageView) view
								.findViewById(R.id.phonecheck);
						// The row's flag, not the check image, decides whether this tap selects or
						// deselects.
						String ischecked=phonelistmap.get(position).get("checktype");
						if(ischecked.equals("0")){
							
							Map<String, String> selectmap= phonelistmap.get(position);
							setShareMap(selectmap,phonecheck,position);
							
						}else{
							phonecheck.setImageResource(R.drawable.b_login_no_check);
							phonelistmap.get(position).put("checktype", "0");
							// Selections are keyed by list position as a string, so tapping row 3
							// again removes the "3" entry that setShareMap added.
							addmap.remove(String.valueOf(position));
						}
						
					}
				});

		addsubmit = (Button) findViewById(R.id.addsubmit);
		btn_return=(ImageView) findViewById(R.id.btn_return);
		addsubmit.setOnClickListener(onClickListener);
		btn_return.setOnClickListener(onClickListener);
	}

	
	/**
	 * 保存被选中人员信息
	 * @param selectmap
	 * @param phonecheck
	 * @param position
	 */
	private void setShareMap(Map<String, String> selectmap,ImageView phonecheck,int position){
		// Builds the JSON that is sent to the service and also kept for submit, with keys jsname,
		// jsphonenum and jsjobid.
		try{
			Map<String, String> map = new HashMap<String, String>();
			map.put("jsname",selectmap.get("contactsName"));
			map.put("jsphonenum",selectmap.get("contactsPhone"));
			map.put("jsjobid",jobId);
			JSONObject object=new JSONObject(map);
			// 如果被选中的人员信息的手机号等于登录人的手机号则不予添加
			if(loginphone.equals(selectmap.get("contactsPhone"))){
				
				SimpleToast simpleToast=new SimpleToast(SharePhoneBooks.this, "共享人手机号不能是自己的");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
				
			}else{
				// 查看改用户内推是否存在
				String isexist=myHelper.isexistJobShare(object.toString());
				// 存在1;0为不存在
				if((isexist!=null&&isexist.equals("0"))&&havedPhone.indexOf(selectmap.get("contactsPhone").toString())<0){
					
					// Selected only when the service answers "0" and the number is absent from
					// havedPhone; a null answer for a number not yet added leaves the row
					// unchecked with no message.
					phonecheck.setImageResource(R.drawable.b_login_check);
					phonelistmap.get(position).put("checktype", "1");
					addmap.put(String.valueOf(position), object);
				}else if((isexist!=null&&isexist.equals("1"))||havedPhone.indexOf(selectmap.get("contactsPhone").toString())>=0){
					
					SimpleToast simpleToast=new SimpleToast(SharePhoneBooks.this, "同一手机号码只能添加一次");
					simpleToast.setGravity(Gravity.CENTER, 0, 0);
					simpleToast.show();
					
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	private void submitadd(){
		
		// The array follows the map's iteration order, which HashMap does not tie to list
		// position.
		Set set =addmap.entrySet();
		Iterator i=set.iterator();
		JSONArray array=new JSONArray();
		while (i.hasNext()) {
			  Map.Entry entry=(Map.Entry)i.next(); 
			  JSONObject object=(JSONObject) entry.getValue();
			  array.put(object);
			  
		}
		if(addtype!=null&&addtype.equals("1")){
			Intent intent=new Intent(SharePhoneBooks.this,AddJobShareActivity.class);
			intent.putExtra("jobId", jobId);
			intent.putExtra("peoplelist", array.toString());
			startActivity(intent);
		}else if(addtype!=null&&addtype.equals("0")){
			Intent intent=new Intent();
			intent.putExtra("peoplelist", array.toString());
			// Result code 201 carries the JSON string under "peoplelist"; the finish below
			// delivers it to the activity that started this one for a result.
			setResult(201, intent);
		}
		// Runs in every case, including after starting AddJobShareActivity, so this screen leaves
		// the back stack.
		finish();
		
	}
	

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.addsubmit) {
				submitadd();
			}else if (v.getId() == R.id.btn_return) {
				finish();
			}
		}
	};

}
