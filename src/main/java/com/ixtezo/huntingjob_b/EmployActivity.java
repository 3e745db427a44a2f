/*
 * Shows a job-offer notice for one candidate and sends it to the server. onCreate reads ids and
 * entry details from the launching Intent, builds the notice texts, wires the send and back
 * buttons, and then calls getData to fill the job, store, date and user fields from
 * helper.getEmployInfo. getData may replace entry_store with the server's store name, and the send
 * handler then posts that value. Sending first records the hire state, either by creating a
 * relation record or by updating an existing bcid, then posts the full entry details and closes
 * the screen.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployActivity extends Activity {
	/**
	 * jobid and cuserid identify the job and the candidate in every server call; a bcid of null or
	 * "-1" means no existing application record, which sends the send handler down the manual
	 * branch.
	 */
	private String jobid, cuserid, bcid;
	/**
	 * entry_store is read from the "content_store" extra, not "entry_store", and may be
	 * overwritten in getData.
	 */
	private String entry_sysdate, entry_contact, entry_phone, entry_address,
			entry_store;
	public MyWebServiceHelper helper = new MyWebServiceHelper();
	private TextView tv_shop_jobname, tv_bname_phone, tv_storename, tv_date,
			tv_entry, tv_username;
	private Button btn_send;
	private ImageView gobackimg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employ_info);
		jobid = getIntent().getStringExtra("jobid");
		cuserid = getIntent().getStringExtra("cuserid");
		bcid = getIntent().getStringExtra("bcid");
		entry_sysdate = getIntent().getStringExtra("entry_sysdate");
		entry_contact = getIntent().getStringExtra("entry_contact");
		entry_phone = getIntent().getStringExtra("entry_phone");
		entry_address = getIntent().getStringExtra("entry_address");
		entry_store = getIntent().getStringExtra("content_store");
		tv_shop_jobname = (TextView) findViewById(R.id.tv_shop_jobname);
		tv_bname_phone = (TextView) findViewById(R.id.tv_bname_phone);
		tv_storename = (TextView) findViewById(R.id.tv_storename);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_entry = (TextView) findViewById(R.id.tv_entry);
		btn_send = (Button) findViewById(R.id.btn_send);
		tv_username = (TextView) findViewById(R.id.tv_username);
		// A missing extra is concatenated into the message as the text "null".
		tv_entry.setText("现在很高兴通知你,你已经被录用;请于" + entry_sysdate
				+ "来" + entry_address + "报到,办理入职手续。");
		// The phone shows as " -- " when the extra is null, empty or the literal string "null".
		tv_bname_phone
				.setText("相关手续和文件资料问题请联系("
						+ entry_contact
						+ ")或者电话("
						+ (entry_phone != null && !entry_phone.equals("")
								&& !entry_phone.equals("null") ? entry_phone
								: " -- ") + ")");
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// One raw map serves both requests, so the first request carries only the ids plus
				// applytype and resumestate, because the entry fields are put in afterwards.
				Map map = new HashMap();
				map.put("jobid", jobid);
				map.put("cuserid", cuserid);
				if (bcid == null || bcid.equals("-1")) {
					// 自己插入 bcid
					map.put("applytype", "manual");
					map.put("resumestate", "5");
					JSONObject ob = new JSONObject(map);
					helper.addBcRelation(ob.toString());
				} else // 通过简历完成申请，修改抱持简历状态
				{
					helper.updateResumestate(bcid, "5");
				}
				// The addEmploy payload therefore holds the ids, the entry fields and, in the
				// manual branch, applytype and resumestate as well.
				map.put("entry_sysdate", entry_sysdate);
				map.put("entry_contact", entry_contact);
				map.put("entry_phone", entry_phone);
				map.put("entry_address", entry_address);
				// The "请选择" placeholder is sent as an empty string rather than as a store name.
				map.put("entry_store", "请选择".equals(entry_store) ? "" : entry_store);
				JSONObject object = new JSONObject(map);
				helper.addEmploy(object.toString());
				SimpleToast simpleToast = new SimpleToast(EmployActivity.this,
						"发送成功");
				simpleToast.setGravity(Gravity.CENTER, 0, 0);
				simpleToast.show();
				// Disabling the button keeps a second tap from posting again before the activity
				// closes.
				btn_send.setEnabled(false);
				finish();
			}
		});
		gobackimg = (ImageView) findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Runs after every view is bound, because getData writes into those views.
		getData(cuserid, jobid);
	}

	/**
	 * A result of null or "1" leaves the views untouched. Otherwise the result is parsed as an
	 * array of arrays: index 5 and index 0 fill the thank-you line, index 6 the store and index 2
	 * the user name. Each row overwrites the views, so the last row wins. Any parse or index
	 * failure is only printed.
	 */
	public void getData(String cuserid, String jobid) {
		try {
			String result = helper.getEmployInfo(cuserid, jobid);
			if (result != null && !"1".equals(result)) {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray jsonone = jsonArray.getJSONArray(i);
					tv_shop_jobname.setText("感谢你应聘 " + "("
							+ jsonone.get(5).toString() + ")" + "的(" + jsonone.get(0).toString() + ")" + "职位!");
					// The store from the Intent wins unless it is null or the placeholder;
					// otherwise the row's store is saved into entry_store so that the send handler
					// posts it.
					if (entry_store != null && !"请选择".equals(entry_store))
						tv_storename.setText(entry_store);
					else {
						entry_store = jsonone.get(6).toString();
						tv_storename.setText(jsonone.get(6).toString());
					}
					Date now = new Date();
					// Shows the device's current date, not a value from the server.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					tv_date.setText(df.format(now));
					tv_username
							.setText(jsonone.get(2) != null
									&& !jsonone.get(2).toString().equals("")
									&& !jsonone.get(2).toString().equals("null") ? jsonone
									.get(2).toString() : " -- ");
				}
			}
		} catch (Exception e) {
			System.out.println("error  :" + e.getMessage());
		}
	}

}
