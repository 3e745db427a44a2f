/*
 * Shows an employer's list of applicants for the "confirmnotice" query, fetched from a web service
 * in pages of 20, and lets the user mark an applicant as entered or open their resume. getData
 * sends the shared filter map as JSON, parses the positional rows of the response into maps and
 * appends them to listMap, which the SimpleAdapter built in onCreate binds to the XListView.
 * Fetches run on worker threads. Refresh, load-more and the return from the resume screen build a
 * new list and copy it into the adapter's list on the main thread through dataHandler. The age,
 * experience, education and sex pickers write their choice into the filter map and then call
 * onRefresh, so the chosen filter applies from the first page.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtezo.huntingjob_b.autoListView.XListView;
import com.ixtezo.huntingjob_b.dialog.AgeSelectedDialog;
import com.ixtezo.huntingjob_b.populWindow.AgePopulWindow;
import com.ixtezo.huntingjob_b.tools.ImageLoader;
import com.ixtezo.huntingjob_b.util.ConstantData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so the list view calls onRefresh on pull-down and onLoadMore on
 * pull-up.
 */
public class ConfirmNoticeAct extends Activity implements
		XListView.IXListViewListener {

	private XListView cuserList;
	private SimpleAdapter adapter = null;
	/**
	 * Its calls block on the network, so every call here is made from a worker thread.
	 */
	private MyWebServiceHelper helper = new MyWebServiceHelper();
	/**
	 * The adapter keeps a reference to this list object. The swap code in the reload paths copies
	 * new rows back into that same object so the adapter stays bound to it.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private SharedPreferences settings;
	/**
	 * Read from preferences in onCreate and sent as "buserid" with every query.
	 */
	private String buserid = "0";
	private RelativeLayout rl_userdetailed;
	private Handler dataHandler;
	public TextView noData;
	/**
	 * Zero-based page index. A page holds 20 rows, so a request starts at offset * 20.
	 */
	private int offset;

	/**
	 * Total row count reported by the last successful response. onLoad and onLoadMore compare it
	 * with the loaded rows to decide whether another page exists.
	 */
	private int total = 0;
	private boolean isnone = false;
	public ImageLoader imageLoader;

	private PopupWindow workWindow;
	private PopupWindow educationWindow;
	private PopupWindow sexWindow;
	private AgePopulWindow agePopulWindow;
	private View popView;
	private AgeSelectedDialog.AgeSelectListener ageSelectListener;
	/**
	 * Query object sent by getData. It holds buserid and type plus the filter keys age,
	 * experience, education and sex; a missing key means that filter is unrestricted. It lives as
	 * long as the activity, so chosen filters carry over to later fetches.
	 */
	private Map map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.confirm_notice_layout);

			// If no buserid is stored, an empty string is sent.
			settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
			buserid = settings.getString("buserid", "");
			cuserList = (XListView) findViewById(R.id.listuser);
			// Load-more stays off until onLoad finds fewer rows loaded than total.
			cuserList.setPullLoadEnable(false);
			cuserList.setXListViewListener(this);

			// The first page is fetched off the main thread. initHander runs on the main looper,
			// so message 1 is handled only after onCreate returns, and the adapter created below
			// exists by the time it is attached.
			new Thread() {
				public void run() {
					getData();
					initHander.sendEmptyMessage(1);
				}
			}.start();

			noData = (TextView) findViewById(R.id.noData);
			// The fetch thread may still be running here, so the size seen can be anything up to
			// one page. Every branch leaves load-more off, and onLoad sets the final state once
			// message 1 arrives.
			if (listMap.size() == 0) {
				noData.setVisibility(View.INVISIBLE);
				cuserList.setPullLoadEnable(false);
			} else {
				if (listMap.size() >= total) {
					noData.setVisibility(View.GONE);
					cuserList.setPullLoadEnable(false);
				} else {
					noData.setVisibility(View.GONE);
					cuserList.setPullLoadEnable(false);
				}
			}
			// The progress dialog stays up until initHander dismisses it.
			showProgress();
			progressdialog.show();
			// Created on the main thread, so runnables that worker threads post to it run on the
			// UI thread.
			dataHandler = new Handler();
			initPopulWindow();
			imageLoader = new ImageLoader(getApplicationContext());
			// Binds the row keys to the item views in order, for example "resumestate" to
			// R.id.isenter and "userheadimg" to the head image.
			adapter = new SimpleAdapter(ConfirmNoticeAct.this, listMap,
					R.layout.confirm_noticeitem_layout, // 显示的界面文件id
					new String[] { "id", "cname", "cintroduction",
							"ceducation", "bcid", "jobname", "resumestate",
							"userheadimg" }, new int[] { R.id.cuserid,
							R.id.cusername, R.id.cintroduction, R.id.ceducation,
							R.id.bcid, R.id.jobname, R.id.isenter,
							R.id.userheadimg }) {
				// 对加载到listview里的每个item进行操作
				public void setViewImage(ImageView v, String value) {
					// Only the head image view gets a URL. A value "a.jpg" loads SERVER +
					// "headimgfile/a.jpg", with user_head shown until it loads. Other image views
					// are left as they are.
					if (v.getId() == R.id.userheadimg) {
						String urlString = MyWebServiceHelper.SERVER + "headimgfile/" + value;
						imageLoader.DisplayImage(urlString, v,
								R.drawable.user_head);
					}

				}

				public View getView(final int position, View convertView,
						ViewGroup parent) {
					// The row's ids and job name are read back from the text the adapter just
					// bound, so the listeners below capture the values of this position.
					View view = super.getView(position, convertView, parent);

					rl_userdetailed = (RelativeLayout) view
							.findViewById(R.id.rl_userdetailed);
					final TextView tvcuserid = (TextView) view
							.findViewById(R.id.cuserid);
					final TextView tvbcid = (TextView) view
							.findViewById(R.id.bcid);

					final String cuserid = tvcuserid.getText().toString();
					final String bcid = tvbcid.getText().toString();

					TextView tvjobname = (TextView) view
							.findViewById(R.id.jobname);
					final String jobname = tvjobname.getText().toString();

					final TextView resumestate = (TextView) view
							.findViewById(R.id.isenter);

					// The button's label, colour and background are set on every bind because row
					// views are recycled. Without the else branch, a recycled view from an entered
					// row would keep the grey style.
					final TextView btn_sureentry = (TextView) view
							.findViewById(R.id.btn_sureentry);
					// 简历状态 "7" 表示已入职
					if (resumestate.getText().equals("7")) {
						btn_sureentry.setText("该员工已入职");
						btn_sureentry.setTextColor(Color.parseColor("#999999"));
						btn_sureentry.setBackgroundDrawable(null);
					} else {
						btn_sureentry.setText("确认已入职");
						btn_sureentry.setTextColor(Color.parseColor("#ffffff"));
						btn_sureentry
								.setBackgroundResource(R.drawable.interview_entry);
					}

					btn_sureentry.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The state is read at click time, so a "7" written after an earlier
							// successful update also blocks a second confirmation.
							if (!resumestate.getText().toString()
									.equals("7")) {
								final Dialog dialog = new Dialog(
										ConfirmNoticeAct.this,
										R.style.Dialog_Fullscreen);
								dialog.setContentView(R.layout.ask_mess_dialog);
								dialog.show();
								dialog.setCanceledOnTouchOutside(false);

								// The dialog is 60% of the screen width; for example, a
								// 1080-pixel-wide screen gives 648 pixels.
								DisplayMetrics dm = new DisplayMetrics();
								ConfirmNoticeAct.this.getWindowManager()
										.getDefaultDisplay().getMetrics(dm);
								int width = dm.widthPixels;
								Window mWindow = dialog.getWindow();
								mWindow.setGravity(Gravity.CENTER);
								LayoutParams mParams = mWindow.getAttributes();
								mParams.width = (int) (0.6 * width);
								mParams.height = LayoutParams.WRAP_CONTENT;
								mWindow.setLayout(mParams.width, mParams.height);

								TextView messContent = (TextView) dialog
										.findViewById(R.id.messContent);
								TextView yesBtn = (TextView) dialog
										.findViewById(R.id.yesBtn);
								TextView noBtn = (TextView) dialog
										.findViewById(R.id.noBtn);
								yesBtn.setText("确定");
								noBtn.setText("返回");
								messContent.setText("应聘者已入职？");

								yesBtn.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The state is sent off the main thread. The button and the
										// row data are marked entered only when the call went
										// through. Writing "7" into listMap keeps the row marked as
										// entered after the adapter rebinds it.
										new Thread() {
											@Override
											public void run() {
												final boolean sent = helper.updateResumestate(bcid, "7");
												dataHandler.post(new Runnable() {
													@Override
													public void run() {
														if (!sent) {
															Toast.makeText(ConfirmNoticeAct.this,
																	"服务繁忙，请稍候再试",
																	Toast.LENGTH_SHORT).show();
															return;
														}
														btn_sureentry.setText("该员工已入职");
														btn_sureentry
																.setTextColor(Color
																		.parseColor("#999999"));
														btn_sureentry
																.setBackgroundDrawable(null);
														resumestate.setText("7");
														// "isEnterImg" is not among the adapter's bound
														// keys, so only the "resumestate" entry changes what
														// the row shows.
														listMap
																.get(position).put(
																"isEnterImg",
																R.drawable.img_noentry);
														listMap
																.get(position).put(
																"resumestate", "7");

														// Rebinding runs getView again, which sees "7" and
														// keeps the entered style on this row.
														adapter.notifyDataSetChanged();
													}
												});
											}
										}.start();

										// The dialog closes at once, before the update returns. A
										// failure is reported only by the toast.
										dialog.dismiss();
									}
								});
								noBtn.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

							}
						}
					});

					// Opens the resume screen with request code 100. On that code,
					// onActivityResult reloads from the first page whatever the result code is.
					rl_userdetailed.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ConfirmNoticeAct.this,
									ResumeInfoAct.class);

							intent.putExtra("userid", cuserid);// 为了获取浏览的人
							intent.putExtra("addressHide", "1");
							intent.putExtra("flag", "ConfirmInvitationAct");
							intent.putExtra("bcid", bcid);
							intent.putExtra("position", jobname);

							startActivityForResult(intent, 100);
						}
					});
					return view;
				}

				@Override
				public void setViewImage(ImageView v, int value) {
					super.setViewImage(v, value);
				}

			};

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 * 
	 * */
	public List<Map<String, Object>> getData() {
		// Runs on worker threads. It appends the parsed rows to whatever list listMap references
		// at that moment and returns that list. Any exception is printed, and the rows added
		// before it stay in the list.
		try {
			JSONObject obj = null;

			map.put("buserid", buserid);
			map.put("type", "confirmnotice");

			String resultString = null;

			// Builds the filter summary shown above the list. Each unset filter shows the
			// unrestricted label, and the parts are joined with "+".
			String searchParam = "";
			if (map.get("age") == null) {
				searchParam = "年龄:不限";
			} else {
				searchParam = "年龄 :" + map.get("age").toString();
			}

			if (map.get("experience") == null) {
				searchParam += "+" + "工作经验 : 不限";
			} else {
				searchParam += "+" + "工作经验 :"
						+ map.get("experience").toString();
			}

			if (map.get("education") == null) {
				searchParam += "+" + " 学历: 不限";
			} else {
				searchParam += "+" + " 学历:" + map.get("education").toString();
			}

			if (map.get("sex") == null) {
				searchParam += "+" + " 性别: 不限";
			} else {
				searchParam += "+" + " 性别:" + map.get("sex").toString();
			}
			// The view is looked up here, but its text is set through runOnUiThread because this
			// method runs off the main thread.
			final TextView sp = (TextView) findViewById(R.id.searchParam);
			final String param = searchParam;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sp.setText(param);
				}
			});

			// The whole map is serialized, so a filter key reaches the server only once it has
			// been set. With offset 2 the call asks for 20 rows starting at 40.
			obj = new JSONObject(map);
			resultString = helper.getApplyInfoListPager(obj.toString(),
					offset * 20, 20);

			// A null, empty or "0" response counts as no data. The list is left unchanged and
			// isnone is set to false.
			if (resultString != null && !resultString.equals("")
					&& !resultString.equals("0")) {
				int length = 0;
				JSONObject jsonObject = new JSONObject(resultString);
				JSONArray datalistArray = jsonObject.getJSONArray("datas");
				total = jsonObject.getInt("total");
				length = datalistArray.length();
				JSONArray oneJson = null;
				Map<String, Object> onedateMap = null;

				// Each element of "datas" is a positional array. Indexes 0 and 1 go to id and
				// cname, 2 to 4 to cintroduction, 5 and 6 to ceducation, 7 to bcid, 8 to jobname,
				// 9 to resumestate and isEnter, and 10 to userheadimg.
				for (int i = 0; i < length; i++) {
					oneJson = (JSONArray) datalistArray.get(i);
					onedateMap = new HashMap<String, Object>();
					onedateMap.put("id", oneJson.get(0)); // 求职者ID
					onedateMap.put("cname", oneJson.get(1));// 求职者姓名
					
					String heigth;
					// A null, empty or "null" text becomes "--". For example, 25, 170 and a null
					// weight give "25岁·170CM·--公斤".
					if (oneJson.get(3)== null || oneJson.get(3).toString().equals("") || oneJson.get(3).toString().equals("null"))
					{
						heigth = "--";
					}else
					{
						heigth = oneJson.get(3).toString();
					}
					
					String weigth;
					if (oneJson.get(4)== null || oneJson.get(4).toString().equals("") || oneJson.get(4).toString().equals("null"))
					{
						weigth = "--";
					}else
					{
						weigth = oneJson.get(4).toString();
					}
					onedateMap.put("cintroduction",oneJson.get(2)+"岁"+"·"+heigth+"CM"+"·"+weigth+"公斤" ); // 年龄·身高·体重
					
					String xueli;
					if (oneJson.get(5)== null || oneJson.get(5).toString().equals("") || oneJson.get(5).toString().equals("null"))
					{
						xueli = " -- ";
					}else
					{
						xueli = oneJson.get(5).toString();
					}
					
					String jingyan = "";
					// Only a present value gets the experience suffix. If both this value and the
					// previous one are missing, the text is " -- · -- ".
					if (oneJson.get(6)== null || oneJson.get(6).toString().equals("") || oneJson.get(6).toString().equals("null"))
					{
						jingyan = " -- ";
					}else
					{
						jingyan = oneJson.get(6).toString()+"经验";
					}
					onedateMap.put("ceducation", xueli+"·"+jingyan);

					onedateMap.put("bcid", oneJson.get(7));
					onedateMap.put("jobname", oneJson.get(8));

					onedateMap.put("resumestate", oneJson.get(9));
					onedateMap.put("userheadimg", oneJson.get(10));
					// This cast needs a JSON string at index 9. Any other type throws, the catch
					// below ends parsing, and only the rows added before it are kept.
					String isenter = (String) oneJson.get(9);

					onedateMap.put("isEnter", isenter);

					listMap.add(onedateMap);
				}
				// With total 45, offset 0 gives 20 < 45, so more pages remain. Offset 2 gives 60 ≥
				// 45, so isnone becomes true.
				if ((offset + 1) * 20 < total) {
					isnone = false;
				} else {
					isnone = true;
				}
			} else {
				isnone = false;
			}
			// Tells the list view whether the end of the data has been reached.
			cuserList.noMore(isnone);
			// 返回listMap即可，加载到相应的activity中
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listMap;
	}

	public void onclickgoback(View view) {
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求吗来区别
		switch (requestCode) {
		case 100:
			// Reset to the first page and fetch into an empty list, so that rows are not
			// appended twice.
			new Thread() {
				@Override
				public void run() {
					// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
					final List<Map<String, Object>> shown = listMap;
					listMap = new ArrayList<Map<String, Object>>();
					offset = 0;
					getData();
					dataHandler.post(new Runnable() {
						@Override
						public void run() {
							// shown is the list the adapter holds, so the fresh rows are copied
							// into it and the field is pointed back at it.
							shown.clear();
							shown.addAll(listMap);
							listMap = shown;
							adapter.notifyDataSetChanged();
						}
					});
				}
			}.start();
			break;

		default:
			break;
		}
	}

	/**
	 * 下拉刷新的处理
	 */
	@Override
	public void onRefresh() {
		// Waits 1000 ms, then reloads from page 0 into an empty list. The filter pickers call this
		// to apply a new filter, and onLoad afterwards stops the refresh header.
		dataHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						listMap = new ArrayList<Map<String, Object>>();
						offset = 0;
						getData();
						dataHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								adapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
	}

	/**
	 * 上拉加载的处理
	 */
	@Override
	public void onLoadMore() {
		dataHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						// 新数据先放进另一张表，回到主线程再换进列表，列表只在主线程上改
						final List<Map<String, Object>> shown = listMap;
						// The current rows are copied first, so getData appends the next page to
						// the copy. If (offset + 1) * 20 ≥ total, nothing is fetched and the copy
						// equals the shown rows, but onLoad still runs to stop the footer.
						listMap = new ArrayList<Map<String, Object>>(shown);
						if ((offset + 1) * 20 < total) {
							offset++;
							getData();
						}
						dataHandler.post(new Runnable() {
							@Override
							public void run() {
								shown.clear();
								shown.addAll(listMap);
								listMap = shown;
								adapter.notifyDataSetChanged();
								onLoad();
							}
						});
					}
				}.start();
			}
		}, 1000);
	}

	protected void onDestroy() {
		super.onDestroy();
	};

	/**
	 * Stops both indicators and stamps the refresh time. It then chooses what is visible from the
	 * row count against total.
	 */
	private void onLoad() {
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		cuserList.stopRefresh();
		cuserList.stopLoadMore();
		cuserList.setRefreshTime(df.format(now));
		// Empty hides the list and shows noData. For example, 20 rows of 45 turn load-more on, and
		// 45 rows of 45 turn it off.
		if (listMap.size() == 0) {
			noData.setVisibility(View.VISIBLE);
			cuserList.setVisibility(View.GONE);
			cuserList.setPullLoadEnable(false);
		} else {
			if (listMap.size() >= total) {
				noData.setVisibility(View.GONE);
				cuserList.setVisibility(View.VISIBLE);
				cuserList.setPullLoadEnable(false);
			} else {
				noData.setVisibility(View.GONE);
				cuserList.setVisibility(View.VISIBLE);
				cuserList.setPullLoadEnable(true);
			}
		}
	}

	Dialog progressdialog;
	/**
	 * Created while the activity is constructed, so it runs on the main looper. Message 1 attaches
	 * the adapter after the first fetch, 0 only updates the list state, and any other value just
	 * closes the dialog. Exceptions are swallowed.
	 */
	private Handler initHander = new Handler() {
		public void handleMessage(final Message msg) {
			try {
				switch (msg.what) {
				case 0:
					onLoad();
					progressdialog.dismiss();
					break;
				case 1:
					cuserList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					onLoad();
					progressdialog.dismiss();
					break;
				default:
					progressdialog.dismiss();
					break;
				}
			} catch (Exception e) {
			}
		}

	};

	private void showProgress() {
		// The dialog is built once and reused by later calls.
		if (progressdialog == null) {
			progressdialog = new Dialog(ConfirmNoticeAct.this,
					R.style.comintroduce_dialog);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.readdata_progress);
			progressdialog.setCanceledOnTouchOutside(false);

		}

	}

	public void initPopulWindow() {
		// The age picker reports its selection through this listener, which stores it under "age"
		// and reloads the list.
		ageSelectListener = new AgeSelectedDialog.AgeSelectListener() {
			@Override
			public void refreshActivity(String relParm) {
				map.put("age", relParm);
				onRefresh();
			}
		};
		agePopulWindow = new AgePopulWindow(ConfirmNoticeAct.this,
				ageSelectListener);
	}

	/**
	 * 选择列表的条件
	 * 
	 * @param v
	 */
	public void openSelectMenu(View v) {
		if (v.getId() == R.id.ageSelect) {
			// While a picker is open the window is dimmed to alpha 0.4, and its dismiss listener
			// restores 1.0.
			agePopulWindow.showAsDropDown(v);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			agePopulWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
		} else if (v.getId() == R.id.educationSelect) {
			selectEducation(v);
		} else if (v.getId() == R.id.experienceSelect) {
			selectWork(v);
		} else if (v.getId() == R.id.sexSelect) {
			selectSexWindow(v);
		}
	}

	public void selectEducation(View parent) {
		// A new popup is built on each call. Tapping an entry stores its text as "education",
		// reloads and closes the popup, while img_sure closes it without changing the filter.
		popView = getLayoutInflater()
				.inflate(R.layout.education_range_layout, null);
		educationWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		educationWindow.setFocusable(true);
		educationWindow.setOutsideTouchable(true);
		educationWindow.update();
		ColorDrawable cd = new ColorDrawable(0x000000);
		educationWindow.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		educationWindow.showAsDropDown(parent);
		educationWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);

		RelativeLayout view = (RelativeLayout) popView
				.findViewById(R.id.ll_title);
		view.setVisibility(View.GONE);

		img_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				educationWindow.dismiss();
				educationWindow = null;
			}
		});

		ListView listView = (ListView) popView
				.findViewById(R.id.lv_education_list);

		SimpleAdapter adapter = new SimpleAdapter(this,
				ConstantData.getEducationData(), R.layout.education_list_layout,
				new String[] { "education" },
				new int[] { R.id.tv_people_education_value }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				final TextView tv = (TextView) view
						.findViewById(R.id.tv_people_education_value);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						map.put("education", tv.getText().toString());

						onRefresh();
						educationWindow.dismiss();
						educationWindow = null;
					}
				});

				return view;
			}
		};
		listView.setAdapter(adapter);
	}

	public void selectWork(View parent) {
		// Same flow as the education picker, but the choice is stored under "experience".
		popView = getLayoutInflater().inflate(R.layout.work_range_layout, null);
		workWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		workWindow.setFocusable(true);
		workWindow.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0x000000);
		workWindow.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		workWindow.showAsDropDown(parent);
		workWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);

		RelativeLayout view = (RelativeLayout) popView
				.findViewById(R.id.ll_title);
		view.setVisibility(View.GONE);

		img_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				workWindow.dismiss();
				workWindow = null;
			}
		});

		ListView listView = (ListView) popView.findViewById(R.id.lv_work_list);

		SimpleAdapter adapter = new SimpleAdapter(this,
				ConstantData.getWorkData(), R.layout.work_list_layout,
				new String[] { "work" },
				new int[] { R.id.tv_people_work_value }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				final TextView tv = (TextView) view
						.findViewById(R.id.tv_people_work_value);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						map.put("experience", tv.getText().toString());
						onRefresh();
						workWindow.dismiss();
						workWindow = null;
					}
				});

				return view;
			}

		};
		listView.setAdapter(adapter);
	}

	public void selectSexWindow(View parent) {
		// Same flow as the other pickers, but the tapped text is stored under "sex" and the popup
		// is closed before the reload starts.
		popView = getLayoutInflater().inflate(R.layout.job_sex_layout, null);
		sexWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		sexWindow.setFocusable(true);
		sexWindow.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0x000000);
		sexWindow.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		sexWindow.showAsDropDown(parent);
		sexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		RelativeLayout view = (RelativeLayout) popView
				.findViewById(R.id.ll_title);
		view.setVisibility(View.GONE);

		ListView lv = (ListView) popView.findViewById(R.id.lv_sex_list);
		SimpleAdapter adapter = new SimpleAdapter(this,
				ConstantData.getSexData(), R.layout.age_list_layout,
				new String[] { "sex" },
				new int[] { R.id.tv_peple_age_value }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				final TextView tv = (TextView) view
						.findViewById(R.id.tv_peple_age_value);

				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						map.put("sex", tv.getText());
						sexWindow.dismiss();
						sexWindow = null;
						onRefresh();
					}
				});
				return view;
			}
		};

		lv.setAdapter(adapter);
		ImageView img_sure = (ImageView) popView.findViewById(R.id.img_sure);
		img_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sexWindow.dismiss();
				sexWindow = null;
			}
		});
	}
}
