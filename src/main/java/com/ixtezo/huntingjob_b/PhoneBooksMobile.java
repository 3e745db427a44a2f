/*
 * Shows the phone's contacts in a pinyin-sorted list with a sidebar index and lets the user tick
 * contacts for a job. The addtype extra picks the path. For "recommend" and "share", a tick is
 * kept only after MyWebServiceHelper reports that the phone is not yet on the job. For
 * "multiJobShare", a tick is kept at once after a check that the phone is not the admin's own.
 * Ticked rows are held in addmap as JSON objects keyed by list position. Each contact's checktype
 * ("0" or "1") mirrors its tick. The submit button passes the selection to the path for addType
 * and then finishes the activity.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtezo.huntingjob_b.adapter.PhonebooksAdapter;
import com.ixtezo.huntingjob_b.service.GetContactsInfo;
import com.ixtezo.huntingjob_b.tools.SendInviteMessage;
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
 * 加载手机里面的通讯录
 * 
 * Lists the phone's contacts sorted by pinyin and lets the user tick contacts to recommend or
 * share a job with. addType picks the path.
 */
public class PhoneBooksMobile extends Activity {
	private ImageView btn_return;
	// 数据源
	private List<Map<String, String>> phonelistmap = new ArrayList<Map<String, String>>();
	/**
	 * Supplies the contact maps. The list listener reads the contactsName, contactsPhone and
	 * checktype keys from each map.
	 */
	private GetContactsInfo contact;
	private PhonebooksAdapter phoneadapter;
	/**
	 * Makes blocking-style calls whose String results are compared directly. These are the
	 * existence checks on tick and the job lookup in getJobInfo.
	 */
	private MyWebServiceHelper myHelper = new MyWebServiceHelper();
	// 选中的值放在map中
	private Map<String, JSONObject> addmap = new HashMap<String, JSONObject>();
	private PinyinComparatorPhonebooks pinyinComparator;
	private Sidebar sidebar;
	private Button addsubmit;
	/**
	 * Overwritten in onCreate by the "addtype" extra, which is null when the intent lacks it, so
	 * every comparison below guards against null.
	 */
	private String addType = "";
	/**
	 * For "multiJobShare" this holds several job ids joined by ';', which submistShareMultijob
	 * splits.
	 */
	private String jobId;
	/**
	 * Stays "" unless the path is share or multiJobShare. It is compared with each tapped
	 * contact's phone so the admin cannot pick their own number.
	 */
	private String loginphone = "";
	/**
	 * The inviter's name placed at the start of every SMS text built below.
	 */
	private String realname;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_mobile);
		jobId = getIntent().getStringExtra("jobId");
		addType = getIntent().getStringExtra("addtype");// 页面的分享，推荐，共享标识
		realname = getIntent().getStringExtra("realname");
		if ("share".equals(addType)/*会员中心，公司共享*/
				|| "multiJobShare".equals(addType)/*多任职推荐*/) {
			loginphone = getIntent().getStringExtra("loginphone");// 管理员手机号码，不能把自己添加为共享人
		}
		
		// 列表展示
		ListView phonebookslistview = (ListView) findViewById(R.id.phonebookslistview);

		contact = new GetContactsInfo(this);
		// Replaces the empty initial list, so the adapter and the listener work on the same list
		// object.
		phonelistmap = contact.getContacts();

		// 根据a-z进行排序源数据
		pinyinComparator = new PinyinComparatorPhonebooks();
		// Sorting must happen before the adapter is built, because the click position is used both
		// to index this list and to key addmap.
		Collections.sort(phonelistmap, pinyinComparator);

		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(phonebookslistview);
		phoneadapter = new PhonebooksAdapter(PhoneBooksMobile.this,
				R.layout.message_mobile_list_item, phonelistmap);
		phonebookslistview.setAdapter(phoneadapter);

		phonebookslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final ImageView phonecheck = (ImageView) view
						.findViewById(R.id.phonecheck);
				// A row is unticked when checktype is "0". The map must carry checktype, since
				// equals is called on it directly.
				if (phonelistmap.get(position).get("checktype").equals("0")) {

					Map<String, String> selectmap = phonelistmap.get(position);// 获取当前选中的
					// If addType matches none of the three values, a tap on an unticked row
					// changes nothing.
					if (addType != null && addType.equals("recommend"))
						setRecommendMap(selectmap, phonecheck, position);// 推荐
					else if (addType != null && addType.equals("share"))
						setShareMap(selectmap, phonecheck, position);// 共享
					else if(addType !=null && addType.equals("multiJobShare"))
						  multiJobShare(selectmap,phonecheck,position);		//多任职推荐
				} else {
					// Untick path: the icon, the checktype and the addmap entry are all reset, so
					// the three stay in step.
					phonecheck.setImageResource(R.drawable.b_login_no_check);
					phonelistmap.get(position).put("checktype", "0");
					// 从map移除
					addmap.remove(String.valueOf(position));
				}

			}
		});
		// 确定按钮
		addsubmit = (Button) this.findViewById(R.id.addsubmit);
		btn_return = (ImageView) this.findViewById(R.id.btn_return);

		// One listener serves both buttons and branches on the view id.
		addsubmit.setOnClickListener(onClickListener);
		btn_return.setOnClickListener(onClickListener);
	}

	/**
	 * 推荐人的map赋值
	 */
	@SuppressWarnings("unchecked")
	private void setRecommendMap(Map<String, String> selectmap,
			ImageView phonecheck, int position) {
		// 获取推荐人姓名及手机号码
		try {
			Map<String, String> map = new HashMap<String, String>();

			// Recommend objects use the jc* keys. The share paths use js* keys instead, and the
			// submit code reads them by these names.
			map.put("jcname", selectmap.get("contactsName"));
			map.put("jcphone", selectmap.get("contactsPhone"));
			map.put("jcjobid", jobId);

			JSONObject object = new JSONObject(map);

			// The server answers "0" when the phone is not yet a recommender for this job, and the
			// row is then ticked. "1" shows the duplicate toast. Null or any other answer leaves
			// the row unticked with no message.
			String isexist = myHelper.isexistJobRecommend(object.toString());
			if (isexist != null && isexist.equals("0")) {
				phonecheck.setImageResource(R.drawable.b_login_check);
				phonelistmap.get(position).put("checktype", "1");

				// Keyed by position, so ticking the same row again overwrites its entry instead of
				// adding a second one.
				addmap.put(String.valueOf(position), object);
			} else if (isexist != null && isexist.equals("1")) {
				SimpleToast simpleToast = new SimpleToast(
						PhoneBooksMobile.this, "同一手机号码只能添加一次");
				simpleToast.setGravity(
						android.view.Gravity.CENTER_HORIZONTAL
								| android.view.Gravity.CENTER_VERTICAL, 0, 0);
				simpleToast.show();
			}

		} catch (Exception e) {
			// Any exception here, such as one from the helper call, leaves the row as it was
			// before the tap.
			e.printStackTrace();
		}

	}

	/**
	 * 共享人的map赋值
	 */
	@SuppressWarnings("unchecked")
	private void setShareMap(Map<String, String> selectmap,
			ImageView phonecheck, int position) {
		// 获取需要共享的人的姓名，管理员，手机号码
		try {
			Map<String, String> map = new HashMap<String, String>();

			map.put("jsname", selectmap.get("contactsName"));
			map.put("jsphonenum", selectmap.get("contactsPhone"));
			map.put("jsjobid", jobId);

			JSONObject object = new JSONObject(map);

			// The self check runs before the server call, so tapping the admin's own number sends
			// no request.
			if (loginphone.equals(selectmap.get("contactsPhone"))) {

				SimpleToast simpleToast = new SimpleToast(PhoneBooksMobile.this,
						"共享人手机号不能是自己的");
				simpleToast.setGravity(
						android.view.Gravity.CENTER_HORIZONTAL
								| android.view.Gravity.CENTER_VERTICAL, 0, 0);
				simpleToast.show();
			} else {
				// Same pattern as the recommend path, but checked against the job's share list.
				String isexist = myHelper.isexistJobShare(object.toString());
				if (isexist != null && isexist.equals("0")) {
					phonecheck.setImageResource(R.drawable.b_login_check);
					phonelistmap.get(position).put("checktype", "1");

					addmap.put(String.valueOf(position), object);
				} else if (isexist != null && isexist.equals("1")) {
					SimpleToast simpleToast = new SimpleToast(
							PhoneBooksMobile.this, "同一手机号码只能添加一次");
					simpleToast.setGravity(
							android.view.Gravity.CENTER_HORIZONTAL
									| android.view.Gravity.CENTER_VERTICAL, 0, 0);
					simpleToast.show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	  /**
	   * 多任职推荐，属于共享
	   */
	  private void  multiJobShare(Map<String, String> selectmap,ImageView phonecheck , int position){
		  // Unlike the other paths, there is no server check and no job id here. The job ids are
		  // joined to each contact at submit time.
		  if (loginphone.equals(selectmap.get("contactsPhone"))) {//不能添加自己
				SimpleToast simpleToast = new SimpleToast(PhoneBooksMobile.this,
						"共享人手机号不能是自己的");
				simpleToast.setGravity(
						android.view.Gravity.CENTER_HORIZONTAL
								| android.view.Gravity.CENTER_VERTICAL, 0, 0);
				simpleToast.show();
		  }else{
			  Map<String, String> map = new HashMap<String, String>();

			  map.put("jsname", selectmap.get("contactsName"));
			  map.put("jsphonenum", selectmap.get("contactsPhone"));			
			  JSONObject object = new JSONObject(map);
			  phonecheck.setImageResource(R.drawable.b_login_check);
			  phonelistmap.get(position).put("checktype", "1");
			  addmap.put(String.valueOf(position), object);
		  }
	  }
	
	/**
	 * 按钮事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Submit closes the activity right after either submit path, whether or not anything
			// was selected.
			if (v.getId() == R.id.addsubmit) {
				if (addType != null && addType.equals("multiJobShare")) {
					submistShareMultijob();//多任职共享
				} else {
					submitadd();//推荐和会员中心非多任职共享都走这里了
				}
				finish();
			} else if (v.getId() == R.id.btn_return) {
				finish();
			}
		}
	};

	  /**
	   * 多任职推荐共享提交
	   */
	  private void submistShareMultijob(){
		try {
			  if(addmap.size()>0){
				   // For example, "12;15" yields ["12","15"].
				   String[] jobids=jobId.split(";");//put进来的是多个任职id,以';'分割
				   Set<Map.Entry<String,JSONObject>> set=addmap.entrySet();
				   JSONArray array=new JSONArray();				   
				   // Every job id is paired with every ticked contact. With 2 ids and 3 contacts
				   // the array gets 6 objects, each with jsjobid, jsname and jsphonenum.
				   for(int j=0;j<jobids.length;j++){
					   // A new iterator is taken on each outer pass because an iterator cannot be
					   // restarted.
					   Iterator<Map.Entry<String, JSONObject>> i = set.iterator();
					   while(i.hasNext()){
						   Map.Entry<String,JSONObject> entry=i.next();
						   JSONObject oneJsonObject=entry.getValue();
						   JSONObject putjson=new JSONObject();	
						   putjson.put("jsjobid", jobids[j]);
						   putjson.put("jsname", oneJsonObject.get("jsname"));
						   putjson.put("jsphonenum", oneJsonObject.get("jsphonenum"));
						   array.put(putjson);
					   }
				   }					
			  }else{
					// With nothing ticked, only this toast appears, and the click handler then
					// finishes the activity.
					SimpleToast simpleToast = new SimpleToast(PhoneBooksMobile.this,
					"请勾选要添加的联系人");
					simpleToast.setGravity(
					   android.view.Gravity.CENTER_HORIZONTAL
					   | android.view.Gravity.CENTER_VERTICAL, 0, 0);
					simpleToast.show();
			  }
		} catch (Exception e) {
		   e.printStackTrace();
		}		 		 
	  }
	/**
	 * 通讯录选择提交
	 */
	private void submitadd() {
		// The values are collected in HashMap iteration order, not list order.
		if (addmap.size() > 0) {
			Set<java.util.Map.Entry<String, JSONObject>> set = addmap
					.entrySet();
			java.util.Iterator<java.util.Map.Entry<String, JSONObject>> i = set
					.iterator();
			JSONArray array = new JSONArray();
			while (i.hasNext()) {
				java.util.Map.Entry<String, JSONObject> entry = i.next();
				array.put(entry.getValue());
			}
			if (addType != null && addType.equals("recommend")) {

			} else if (addType != null && addType.equals("share")) {

			}
		} else {
			SimpleToast simpleToast = new SimpleToast(
					PhoneBooksMobile.this, "请勾选要添加的联系人");
			simpleToast.setGravity(
					android.view.Gravity.CENTER_HORIZONTAL
							| android.view.Gravity.CENTER_VERTICAL, 0, 0);
			simpleToast.show();
		}
	}

	/**
	 * 页面推荐发短信
	 * 
	 * @param addreturn
	 */
	@SuppressWarnings("unchecked")
	private void sendRecommendmess(String addreturn) {
		try {

			// If the lookup failed, the map is empty and get returns null, which string
			// concatenation renders as "null" in the message.
			Map shopjsonObject = getJobInfo();

			// The recommend result is a plain "success" string, whereas sendSharemess expects JSON
			// with a status field.
			if (addreturn != null && addreturn.equals("success")) {
				SimpleToast simpleToast = new SimpleToast(
						PhoneBooksMobile.this, "推荐人添加成功");
				simpleToast.setGravity(
						android.view.Gravity.CENTER_HORIZONTAL
								| android.view.Gravity.CENTER_VERTICAL, 0, 0);
				simpleToast.show();
				Set<java.util.Map.Entry<String, JSONObject>> set = addmap
						.entrySet();
				java.util.Iterator<java.util.Map.Entry<String, JSONObject>> i = set
						.iterator();

				// One SMS is sent per ticked contact, using the jcphone stored at tick time.
				while (i.hasNext()) {
					java.util.Map.Entry<String, JSONObject> entry = i.next();
					JSONObject oneJsonObject = entry.getValue();

					int isSuccess = SendInviteMessage.sendMess(oneJsonObject
							.getString("jcphone"),PhoneBooksMobile.this,
							realname + " 邀请您成为该店"
									+ shopjsonObject.get("jobname")
									+ "职位的推荐人！" + "小伙伴成功入职“找工神器”所发布的职位，你得推荐奖50元！上不封顶！ 所有职位都"
									+ "来自于与平台入驻企业的面谈！“找工神器”，靠谱、方便、免费！详见http://wap.recruit.example");
					if (isSuccess == 1) {
						// The send result is only printed and does not change anything else.
						System.out.println("短信发送成功");
					} else {
						System.out.println("短信发送失败");
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 页面共享发短信
	 * 
	 * @param addreturn
	 */
	private void sendSharemess(String addreturn) {
		try {

			Map shopjsonObject = getJobInfo();

			// addreturn must be JSON text. Anything else throws and is caught below, so no toast
			// or SMS follows.
			JSONObject resultjs = new JSONObject(addreturn);
			String addstatus = resultjs.optString("status");

			if (addstatus != null && addstatus.equals("success")) {
				
				// The multiJobShare path gets a longer hint pointing to the share details.
				String tishitext="共享人添加成功";
				if(addType != null && addType.equals("multiJobShare"))
					tishitext="共享人添加成功，请到共享信息中查看详情";
				
				SimpleToast simpleToast = new SimpleToast(
						PhoneBooksMobile.this,tishitext );
				simpleToast.setGravity(
						android.view.Gravity.CENTER_HORIZONTAL
								| android.view.Gravity.CENTER_VERTICAL, 0, 0);
				simpleToast.show();
				// Recipients come from the server's sendMessphone array, not from addmap, so only
				// the phones the server lists get an SMS.
				JSONArray jsonArray = resultjs.optJSONArray("sendMessphone");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String sendmessphone = jsonArray.getString(i);
						System.out.println("短信aaaaaaaa" + sendmessphone);

						// The application context is passed here, whereas the recommend path
						// passes the activity.
						int isSuccess = SendInviteMessage
								.sendMess(
										sendmessphone,
										getApplicationContext(),
										realname
												+ "指定您为"
												+ shopjsonObject.get("shopname")
												+ shopjsonObject.get("jobname")
												+ "职位的共享人。"
												+ "请登录找工神器查看吧！协同招聘，效率倍增！");
						if (isSuccess == 1) {
							System.out.println("短信发送成功");
						} else {
							System.out.println("短信发送失败");
						}
					}
				}

			} else {
				System.out.println("添加失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 获取职位或店铺的信息
	 */
	public Map getJobInfo() {
		// Returns an empty map when the lookup returns null or "".
		Map map = new HashMap();

		String result = myHelper.getJobInfo(jobId);
		if (result != null && !"".equals(result)) {

			try {
				// getString throws on a missing key after earlier puts. If shopname is absent, for
				// example, the map keeps jobid and jobname but has no shopname.
				JSONObject obj = new JSONObject(result);
				map.put("jobid", obj.getString("jobid"));
				map.put("jobname", obj.getString("jobname"));
				map.put("shopname", obj.getString("shopname"));

			} catch (Exception e) {
				// The error is only printed, and the map built so far is still returned.
				System.out.println("error  :" + e.getMessage());
			}

		}

		return map;
	}
}
