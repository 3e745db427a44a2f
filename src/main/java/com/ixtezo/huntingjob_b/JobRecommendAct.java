/*
 * Lists the recommenders already attached to one job and opens the pages that add more. onCreate
 * reads jobId, binds recomList to a two-line list, and starts a worker thread that fetches the raw
 * reply into recomstr. The worker then sends message 1 or 0 to the handler, which parses recomstr
 * into recomList on the main thread and refreshes the list and the empty hint. The list is fetched
 * only in onCreate, so coming back from the add pages does not reload it.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加职位推荐人
 */
public class JobRecommendAct extends Activity {

	/**
	 * 推荐人保存后由RecommendActivity关闭本页
	 */
	public static Activity jobrecommendActivity = null;

	private MyWebServiceHelper myHelper = new MyWebServiceHelper();
	private String jobId;
	private String recomstr;
	private List<Map<String, String>> recomList = new ArrayList<Map<String, String>>();
	private SimpleAdapter simpleAdapter;
	private TextView tv_norecommend;

	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Clearing first means that message 0 leaves an empty list and shows tv_norecommend.
			recomList.clear();
			if (msg.what == 1) {
				try {
					// A reply of [{"jcname":"A","jcmobnum":"111"}] gives one row showing A over
					// 111. Missing keys become empty strings through optString, and a parse error
					// keeps the rows added before it.
					JSONArray array = new JSONArray(recomstr);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("jcname", obj.optString("jcname"));
						map.put("jcmobnum", obj.optString("jcmobnum"));
						recomList.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			simpleAdapter.notifyDataSetChanged();
			tv_norecommend.setVisibility(recomList.size() > 0 ? View.GONE : View.VISIBLE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobrecommend_layout);
		jobrecommendActivity = this;
		jobId = getIntent().getStringExtra("jobId");

		tv_norecommend = (TextView) findViewById(R.id.tv_norecommend);
		ListView lv_recommend = (ListView) findViewById(R.id.lv_jobrecommend);
		simpleAdapter = new SimpleAdapter(this, recomList, android.R.layout.simple_list_item_2,
				new String[] { "jcname", "jcmobnum" }, new int[] { android.R.id.text1, android.R.id.text2 });
		lv_recommend.setAdapter(simpleAdapter);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.tv_recommend_phonebooks) { // 从通讯录添加
					Intent intent = new Intent(JobRecommendAct.this, RecommPhoneBooks.class);
					intent.putExtra("jobId", jobId);
					intent.putExtra("addtype", "1");
					// 已有推荐人的号码，通讯录中不能重复勾选
					String phonestr = "";
					for (int i = 0; i < recomList.size(); i++) {
						// Rows with numbers 111 and 222 give "111;222;", with each number followed
						// by a semicolon.
						phonestr = phonestr + recomList.get(i).get("jcmobnum") + ";";
					}
					intent.putExtra("phonestr", phonestr);
					startActivity(intent);
				} else if (v.getId() == R.id.tv_recommend_manual) { // 手工添加
					Intent intent = new Intent(JobRecommendAct.this, RecommendActivity.class);
					intent.putExtra("jobId", jobId);
					startActivity(intent);
				} else if (v.getId() == R.id.btn_return_img) { // 返回
					finish();
				}
			}
		};
		findViewById(R.id.tv_recommend_phonebooks).setOnClickListener(onClickListener);
		findViewById(R.id.tv_recommend_manual).setOnClickListener(onClickListener);
		ImageView btn_return_img = (ImageView) findViewById(R.id.btn_return_img);
		btn_return_img.setOnClickListener(onClickListener);

		// 获取职位已有的推荐人
		new Thread(new Runnable() {

			@Override
			public void run() {
				recomstr = myHelper.getRecommendListByJobid(jobId);
				// A null reply, an empty reply or the text 0 is treated as having no recommenders.
				if (recomstr != null && !recomstr.equals("") && !recomstr.equals("0")) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
}
