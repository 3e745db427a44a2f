/*
 * Dialog that lists the jobs posted under a buserid and, once one is tapped, looks up how the
 * cuserid relates to that job before reporting back. Network calls run on plain threads, and their
 * results reach the main thread as messages to jobHandler: what 1 fills the job list, what 2 hands
 * the final string to the listener and closes the dialog. The job list request starts as soon as
 * the dialog is constructed.
 */
package com.ixtezo.huntingjob_b.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.MyWebServiceHelper;
import com.ixtezo.huntingjob_b.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择职位窗口：列出招聘者发布的职位，选中后查该求职者与职位的关系，返回"bcid;resumestate;jobid;职位名称"（无关系时bcid为-1）
 */
public class JobListSelectDailog extends Dialog {

	/**
	 * 收到"bcid;resumestate;jobid;职位名称"
	 */
	public interface JobselectListener {
		public void refreshActivity(String relParm);
	}

	private JobselectListener jobselectListener;
	private String cuserid;
	private TextView titletv;
	private SimpleAdapter simAdapter;
	private List<Map<String, String>> jobList = new ArrayList<Map<String, String>>();
	private MyWebServiceHelper helper = new MyWebServiceHelper();

	/**
	 * what 1: obj is the getJoblistByBuid reply; what 2: obj is the string for the listener.
	 */
	private Handler jobHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				jobList.clear();
				try {
					// If the reply does not parse or lacks "datas", the error is only logged;
					// entries added before the failure stay, and an empty list makes the title say
					// no jobs were posted.
					JSONArray datas = new JSONObject((String) msg.obj).getJSONArray("datas");
					for (int i = 0; i < datas.length(); i++) {
						JSONObject job = datas.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("jobid", job.getString("jobid"));
						map.put("jobname", job.getString("jobname"));
						jobList.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				titletv.setText(jobList.size() > 0 ? "选择职位" : "暂无发布的职位");
				simAdapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				jobselectListener.refreshActivity((String) msg.obj);
				dismiss();
			}
		}
	};

	public JobListSelectDailog(Activity context, JobselectListener listener, final String buserid,
			String cuserid) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.job_list_select_dailog);
		this.jobselectListener = listener;
		this.cuserid = cuserid;
		titletv = (TextView) findViewById(R.id.tv_joblist_title);
		simAdapter = new SimpleAdapter(context, jobList, R.layout.position_name_list_item,
				new String[] { "jobname" }, new int[] { R.id.positionname });
		ListView joblistvw = (ListView) findViewById(R.id.lv_joblist);
		joblistvw.setAdapter(simAdapter);
		joblistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectJob(jobList.get(position));
			}
		});
		new Thread() {
			public void run() {
				// Runs off the main thread; the reply goes to jobHandler as message 1 so the list
				// is updated on the main thread.
				jobHandler.obtainMessage(1, helper.getJoblistByBuid(buserid, 0, 100)).sendToTarget();
			}
		}.start();
	}

	/**
	 * Each tap starts its own thread; the map is final so the thread can read jobid and jobname.
	 */
	private void selectJob(final Map<String, String> job) {
		new Thread() {
			public void run() {
				String bcid = helper.getBcRelationid(cuserid, job.get("jobid"));
				// A bcid of "-1" means there is no relation, so the state lookup is skipped and
				// "0" used, giving e.g. -1;0;jobid;jobname.
				String resumestate = "-1".equals(bcid) ? "0" : helper.findStateByid(bcid);
				jobHandler.obtainMessage(2, bcid + ";" + resumestate + ";" + job.get("jobid") + ";"
						+ job.get("jobname")).sendToTarget();
			}
		}.start();
	}
}
