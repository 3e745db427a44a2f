/*
 * Shows the phone's contacts sorted by pinyin and lets the user tick people to recommend for one
 * job. A tick needs two checks: the server must report the phone is not yet a recommender, and the
 * phone must not already appear in the phonestr extra. Ticked rows are kept in addmap by list
 * position, with checktype flipped between "0" and "1". On submit the selected JSON objects become
 * an array string. With addtype "1" it opens RecommendActivity, with "0" it is returned to the
 * caller with result 201, and the activity finishes in every case.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * 加载手机里面的通讯录
 * 
 * 
 */
public class RecommPhoneBooks extends Activity {
	private ImageView btn_return;
	// 数据源
	private List<Map<String, String>> phonelistmap = new ArrayList<Map<String, String>>();
	private GetContactsInfo contact;
	private PhonebooksAdapter phoneadapter;
	private MyWebServiceHelper myHelper = new MyWebServiceHelper();
	// 选中的值放在map中
	private Map<String, JSONObject> addmap = new HashMap<String, JSONObject>();
	private PinyinComparatorPhonebooks pinyinComparator;
	private Sidebar sidebar;
	private Button addsubmit;
	/**
	 * Compared against "1" and "0" in submitadd to choose the hand-off.
	 */
	private String addtype;
	private String jobId;
	private String loginphone = "";
	/**
	 * Phones already chosen before this screen opened, searched as one plain string with indexOf.
	 * A contact phone found anywhere inside it, even as part of a longer number, counts as
	 * present.
	 */
	private String havedPhone = "";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_mobile);
		jobId = getIntent().getStringExtra("jobId");
		addtype = getIntent().getStringExtra("addtype");
		String peoplelist = getIntent().getStringExtra("phonestr");
		// Keeps the field non-null so indexOf can be called on it below.
		if (peoplelist != null)
			havedPhone = peoplelist;
		// 列表展示
		ListView phonebookslistview = (ListView) findViewById(R.id.phonebookslistview);
		contact = new GetContactsInfo(this);
		phonelistmap = contact.getContacts();

		// 根据a-z进行排序源数据
		pinyinComparator = new PinyinComparatorPhonebooks();
		// Must run before the adapter is built, because positions index both this list and addmap.
		Collections.sort(phonelistmap, pinyinComparator);

		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(phonebookslistview);
		phoneadapter = new PhonebooksAdapter(RecommPhoneBooks.this,
				R.layout.message_mobile_list_item, phonelistmap);
		phonebookslistview.setAdapter(phoneadapter);

		phonebookslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ImageView phonecheck = (ImageView) view
						.findViewById(R.id.phonecheck);
				// The row is unticked when checktype is "0". Otherwise the tap unticks it and
				// drops its addmap entry.
				if (phonelistmap.get(position).get("checktype").equals("0")) {

					Map<String, String> selectmap = phonelistmap.get(position);// 获取当前选中的
					setRecommendMap(selectmap, phonecheck, position);
				} else {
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

		addsubmit.setOnClickListener(onClickListener);
		btn_return.setOnClickListener(onClickListener);
	}

	/**
	 * 改变选中状态时赋值
	 */
	private void setRecommendMap(Map<String, String> selectmap,
			ImageView phonecheck, int position) {
		// 获取推荐人姓名及手机号码
		try {
			Map<String, String> map = new HashMap<String, String>();

			map.put("jcname", selectmap.get("contactsName"));
			map.put("jcphone", selectmap.get("contactsPhone"));
			map.put("jcjobid", jobId);

			JSONObject object = new JSONObject(map);

			String isexist = myHelper.isexistJobRecommend(object.toString());
			// Both checks must pass to tick: the server answer "0" and no match in havedPhone.
			if (isexist != null
					&& isexist.equals("0")
					&& havedPhone.indexOf(selectmap.get("contactsPhone")
							.toString()) < 0) {
				phonecheck.setImageResource(R.drawable.b_login_check);
				phonelistmap.get(position).put("checktype", "1");

				addmap.put(String.valueOf(position), object);
			} else if (isexist == null
					|| isexist.equals("1")
					|| havedPhone.indexOf(selectmap.get("contactsPhone")
							.toString()) >= 0) {
				// Reached when the server answer is null or "1", or when the phone is already in
				// havedPhone. Any other server answer leaves the row unticked with no message.
				SimpleToast simpleToast = new SimpleToast(RecommPhoneBooks.this,
						"同一手机号码只能添加一次");
				simpleToast.setGravity(
						android.view.Gravity.CENTER_HORIZONTAL
								| android.view.Gravity.CENTER_VERTICAL, 0, 0);
				simpleToast.show();
			}

		} catch (Exception e) {
			// A contact with no contactsPhone makes toString throw, and the row stays unticked.
			e.printStackTrace();
		}

	}

	/**
	 * 按钮事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.addsubmit) {
				submitadd();
			} else if (v.getId() == R.id.btn_return) {
				finish();
			}
		}
	};

	/**
	 * 通讯录选择提交
	 */
	private void submitadd() {
		// There is no empty check, so an empty selection is passed on as "[]".
		Set<Map.Entry<String, JSONObject>> set = addmap.entrySet();
		java.util.Iterator<Map.Entry<String, JSONObject>> i = set.iterator();
		JSONArray array = new JSONArray();
		while (i.hasNext()) {
			java.util.Map.Entry<String, JSONObject> entry = i.next();
			array.put(entry.getValue());
		}
		// 推荐接口
		if (addtype != null && addtype.equals("1")) {

			// The array string goes to RecommendActivity together with the job id.
			Intent RecommendIntent = new Intent(RecommPhoneBooks.this,
					RecommendActivity.class);
			RecommendIntent.putExtra("jobId", jobId);
			RecommendIntent.putExtra("peoplelist", array.toString());
			startActivity(RecommendIntent);

		} else if (addtype != null && addtype.equals("0")) {

			Intent mintent = new Intent();
			mintent.putExtra("peoplelist", array.toString());

			// Result code 201 with the peoplelist extra is how the caller receives the selection.
			this.setResult(201, mintent);

		}
		// The activity finishes for any addtype, including null or an unknown value. In those
		// cases nothing is started and no result is set.
		finish();
	}
}
