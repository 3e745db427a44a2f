/*
 * Shows a paged list of candidates for one job, with the kind of list and its title picked by the
 * intent's "type" string. getData fetches 20 rows per page from the web service and turns each
 * positional JSON array into a row map, which a SimpleAdapter binds to the row layout. Every fetch
 * runs on a worker thread. The first load reports back through initHander. Refresh and load-more
 * wait one second, fill a separate list off the main thread, and then copy it into the adapter's
 * list on the main thread. listmap, offset and total are shared by all three paths, and onLoad
 * reads them to choose between the empty view and the load-more footer.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class JobApplyDetailListActiviy extends Activity implements XListView.IXListViewListener {
    /**
	 * 首次加载数据时显示的进度条，数据加载结束后关闭
	 */
	Dialog progressdialog;
    TextView noData;
	private XListView listView;
    /**
     * Both extras come from the starting intent; type must be present, since onCreate calls equals
     * on it to pick the title.
     */
    private String jobid = "";// 上一个活动传递过来的参数
    private String type = ""; // 请求返回的不同类型数据标识
	/**
	 * This is a page index, not a row index; getData multiplies it by 20, so offset 2 asks for
	 * rows from 40.
	 */
	private int offset = 0;
	/**
	 * Taken from the reply's "total" field; onLoad compares the number of loaded rows against it.
	 */
	private int total = 0; // 得到的总数据数目
	private MyWebServiceHelper myhelper = new MyWebServiceHelper();
	/**
	 * Backs simpleAdapter, and the worker threads in onRefresh and onLoadMore swap it out
	 * temporarily.
	 */
	private List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
	private SimpleAdapter simpleAdapter;
	public ImageLoader imageLoader;// 网络图片缓存助手
	private Handler onHandler;// 下拉刷新的hander
	/**
	 * Built during field initialisation on the main thread, so its messages run there and may
	 * touch views.
	 */
	private Handler initHander = new Handler() {// 首次进入activty的hander
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 成功
				// The adapter is attached only after the first successful fetch; on failure onLoad
				// still runs so the empty view can show.
				listView.setAdapter(simpleAdapter);
				simpleAdapter.notifyDataSetChanged();
				onLoad();
				progressdialog.dismiss();
				break;
			case 0:// 失败
				onLoad();
				progressdialog.dismiss();
				break;
			default:
				progressdialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobappdetaillist);
		jobid = getIntent().getStringExtra("jobid");
		type = getIntent().getStringExtra("type");
		showProgress();
		progressdialog.show();
		imageLoader = new ImageLoader(this);
		// 获得需要的控件
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		noData = (TextView) findViewById(R.id.noData);
		listView = (XListView) findViewById(R.id.listuser);
		// Load-more stays off until onLoad finds fewer rows loaded than total.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		onHandler = new Handler();

		// 根据传递过来的标记符类型进行显示不同类型的标题
		if (type.equals("shoucang")) {
			tv_title.setText("收藏者简历");
		} else if (type.equals("yingpin")) {
			tv_title.setText("收到应聘者简历");
		} else if (type.equals("yaoqing")) {
			tv_title.setText("发出的面试邀请");
		} else if (type.equals("yimianshi")) {
			tv_title.setText("已面试");
		} else if (type.equals("tongzhi")) {
			tv_title.setText("发出的录用通知");
		} else if (type.equals("ruzhi")) {
			tv_title.setText("已确认入职");
		} else if (type.equals("liulan")) {
			tv_title.setText("看过该职位的求职者");
		} else if (type.equals("qianzai")) {
			tv_title.setText("潜在应聘者");
		}
		// 简单的适配器数据绑定
		simpleAdapter = new SimpleAdapter(JobApplyDetailListActiviy.this, listmap, R.layout.userinfo_list,
				new String[] { "cid", "cname", "cintroduction", "ceducation", "jobname", "userheadimg", "jobid" },
				new int[] { R.id.cuserid, R.id.cusername, R.id.cintroduction, R.id.ceducation, R.id.jobname,
						R.id.userheadimg, R.id.jobid }) {
			// SimpleAdapter calls this for each ImageView target; the bound value is a file name
			// joined to the server's headimgfile path.
			@SuppressWarnings("unused")
			@Override
			public void setViewImage(ImageView imageView, String value) {
				System.out.println(value + "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
				switch (imageView.getId()) {
				case R.id.userheadimg:
					String url = MyWebServiceHelper.SERVER + "headimgfile/" + value;
					imageLoader.DisplayImage(url, imageView, R.drawable.user_head);
					break;
				}
			}
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pisition, long id) {
				TextView tv_cuserid = (TextView) view.findViewById(R.id.cuserid);
				TextView tv_jobname = (TextView) view.findViewById(R.id.jobname);
				Intent intent = new Intent(JobApplyDetailListActiviy.this, PersonalInformationAct.class);
				intent.putExtra("jobid", jobid);
				intent.putExtra("cuid", tv_cuserid.getText().toString());
				intent.putExtra("jobname", tv_jobname.getText().toString());
				startActivity(intent);
			}
		});
		// getData catches its own exceptions, so a failed fetch normally still sends 1 and shows
		// whatever rows exist.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getData();
					initHander.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					initHander.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Appends one page to listmap and never clears it; a refresh starts from an empty list. An empty,
	 * "null" or "0" reply, or an empty "datas" array, adds nothing and leaves total unchanged.
	 */
	private void getData() {
		// 这里才是真正加载数据的方法
		try {
			String retst = myhelper.getApplyDetailByJobid(type, jobid, offset * 20, 20);
			if (retst == null || retst.equals("") || retst.equals("null") || retst.equals("0")) {
				return;
			}
			JSONObject jsonObject = new JSONObject(retst);
			// total is updated before datas is checked, so an empty page can still change it.
			total = jsonObject.getInt("total");
			JSONArray jsArray = jsonObject.getJSONArray("datas");
			if (jsArray == null || jsArray.length() <= 0) {
				return;
			}

			for (int i = 0; i < jsArray.length(); i++) {
				Map<String, String> onemap = new HashMap<String, String>();
				// Each row is positional: 0 id, 1 name, 2 age, 3 height, 4 weight, 5 education, 6
				// experience, 7 head image, 8 job name. A short row makes get throw, which ends
				// the loop, and the rows already added stay.
				JSONArray onearray = jsArray.getJSONArray(i);
				onemap.put("cid", onearray.optString(0));
				onemap.put("cname", onearray.optString(1));
				// 身高
				String heigth = "--";
				// A null, empty or literal "null" value falls back to "--", so age 25, empty
				// height and weight 60 give "25岁·--CM·60公斤".
				if (onearray.get(3) != null && !onearray.get(3).toString().equals("")
						&& !onearray.get(3).toString().equals("null")) {
					heigth = onearray.get(3).toString();
				}
				// 体重
				String weigth = "--";
				if (onearray.get(4) != null && !onearray.get(4).toString().equals("")
						&& !onearray.get(4).toString().equals("null")) {
					weigth = onearray.get(4).toString();
				}
				onemap.put("cintroduction",
						onearray.optString(2) + "岁" + "·" + heigth + "CM" + "·" + weigth + "公斤");
				// 学历
				String xueli = " -- ";
				if (onearray.get(5) != null && !onearray.get(5).toString().equals("")
						&& !onearray.get(5).toString().equals("null")) {
					xueli = onearray.get(5).toString();
				}
				// 经验
				String exper = " -- ";
				if (onearray.get(6) != null && !onearray.get(6).toString().equals("")
						&& !onearray.get(6).toString().equals("null")) {
					exper = onearray.get(6).toString() + "经验";
				}
				onemap.put("ceducation", xueli + "·" + exper);
				// 工作经验、用户头像、职位名称
				onemap.put("cexperience", onearray.optString(6));
				onemap.put("userheadimg", onearray.optString(7));
				onemap.put("jobname", onearray.optString(8));
				onemap.put("jobid", jobid);
				listmap.add(onemap);
			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Builds the dialog only once; onCreate shows it right after.
	 */
	private void showProgress() {
		if (progressdialog == null) {
			progressdialog = new Dialog(this, R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);
		}
	}

    /**
     * 顶部返回按钮监听方法
     *
     * @param view
     */
	public void onclickgoback(View view) {
		finish();
	}

	/**
	 * 下拉刷新或上拉加载结束后，根据已加载的数据更新列表状态
	 */
	private void onLoad() {
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(df.format(now));
		if (listmap.size() == 0) {
			noData.setVisibility(View.VISIBLE);
			listView.setPullLoadEnable(false);
		} else if (listmap.size() >= total) {
			noData.setVisibility(View.GONE);
			listView.setPullLoadEnable(false);
		} else {
			noData.setVisibility(View.GONE);
			listView.setPullLoadEnable(true);
		}

	}

	@Override
	public void onRefresh() {
		// After the 1000 ms delay the fetch runs on a worker thread; refresh restarts at page 0 in an
		// empty list, whose rows replace the old ones on the main thread.
		onHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, String>> shown = listmap;
						listmap = new ArrayList<Map<String, String>>();
						offset = 0;
						getData();
						onHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listmap);
								listmap = shown;
								simpleAdapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		onHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, String>> shown = listmap;
						// The worker appends to a copy, so the list the adapter shows is changed
						// only in the main-thread runnable below.
						listmap = new ArrayList<Map<String, String>>(shown);
						// With offset 1 and total 45, 40 < 45, so page 2 (rows 40 to 59) is
						// fetched; with total 40 nothing is fetched and the same rows are posted
						// back.
						if ((offset + 1) * 20 < total) {
							offset++;
							getData();
						}
						onHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listmap);
								listmap = shown;
								simpleAdapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
	}
}
