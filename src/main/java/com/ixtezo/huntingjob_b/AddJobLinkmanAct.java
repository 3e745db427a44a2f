/*
 * Lets the user choose one contact person for a job and save that choice to the server. onCreate
 * reads the job ID and calls getData, which fills listmap from the server's candidate list and
 * moves checkedIndex to the row whose phone matches the job's current contact. It then looks up
 * the logged-in user's name and position for the invitation text. MyAdapter draws each row with a
 * radio button tied to checkedIndex. onsubmit sends the chosen row; if that person has no user ID
 * an SMS invitation goes out, and this screen and the earlier job-creation screens are closed.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.tools.SendInviteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**新建职位，添加job联系人
 */
public class AddJobLinkmanAct extends Activity{
	String jobId= "";// 获取前一个界面  传过来的该职位的ID
	private ListView joblinkmanlistview;
	String realname; //登录人真实名字
	String buposition;//登录人的职位
	
	private MyWebServiceHelper myhelper = new MyWebServiceHelper();
	private List<Map<String, String>> listmap = new ArrayList<Map<String, String>>(); // 列表
	/**
	 * Row index into listmap for the chosen contact. getData sets it, the radio click handler
	 * changes it, getView reads it to check a radio, and onsubmit reads it to pick the row to
	 * save.
	 */
	private int checkedIndex=0; //默认处于第一个
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_joblinkman);
		
		try{
			Intent intent = getIntent();
			jobId=intent.getStringExtra("jobId"); // 获得该职位的ID
			
			// getData runs before the adapter is built, so listmap and checkedIndex are ready when
			// the rows are first drawn.
			getData();
			
			SharedPreferences settings=getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
			// "0" is the default when no phone is stored. The server reply is then checked for
			// null, empty and "0" before it is parsed.
			String bmobilenum=settings.getString("bmobilenum", "0");//登录人手机号
			
			String bteruserinfo=myhelper.getPublishInfoByPhone(bmobilenum);
			if(bteruserinfo!=null && !bteruserinfo.equals("") && !bteruserinfo.equals("0")){
				JSONArray buserjson=new JSONArray(bteruserinfo);
				// The reply is a JSON array read by position: element 5 is used as the real name
				// and element 7 as the position. Both go into the invitation SMS, and both stay
				// null when the reply is empty or "0".
				realname=buserjson.getString(5);
				buposition=buserjson.getString(7);
			
			}
			
			joblinkmanlistview = (ListView) findViewById(R.id.joblinkmanlistview);

			MyAdapter myAdapter = new MyAdapter(this);
			joblinkmanlistview.setAdapter(myAdapter);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private void getData(){
		String linkstr = "";
		try {
			String oldjoblinkphone="";//原来默认的 联系人手机号
			String jobshare=myhelper.getActiveshareByjobid(jobId);
			// An empty reply or "0" means the job has no sharing record. oldjoblinkphone then
			// stays empty and no row matches, so checkedIndex keeps its default of 0.
			if(jobshare!=null && !jobshare.equals("0") && !jobshare.equals("")){
				JSONObject sharejson=new JSONObject(jobshare);
				oldjoblinkphone=sharejson.optString("joblinkphone");
			}
			
			//获取下面共享人员的ID,第0位 共享人ID,获取下面共享人员的 手机号，第2位 ID对应的手机号,
            linkstr = myhelper.getTobeElectedLinkmanList(jobId);
            
			if (linkstr != null && !linkstr.equals("") && !linkstr.equals("0")) {
				JSONArray jsonArray = new JSONArray(linkstr);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray onearray = jsonArray.optJSONArray(i);
					Map<String, String> map = new HashMap<String, String>();
					String linkbuserid ;
					
					// A missing, empty or JSON-null first element all become a null linkbuserid.
					// onsubmit treats that as a person without an account and sends them an SMS
					// invitation.
					if(onearray.optString(0) == null ||onearray.optString(0).equals("null") || onearray.optString(0).equals("")){
						linkbuserid = null;
					}else{
						linkbuserid = onearray.optString(0);
					}
					map.put("linkbuserid",linkbuserid);
					map.put("linkname", onearray.optString(1));// 姓名
					map.put("linkphone", onearray.optString(2));// 手机号
					// When several rows carry the old phone, the last match wins. For example,
					// matches at rows 1 and 3 leave checkedIndex at 3.
					if(oldjoblinkphone!=null && oldjoblinkphone.equals(onearray.optString(2))){
						checkedIndex=i;
					}
					listmap.add(map);
				
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * 返回键
	 * goback
	 * @param view
	 */
  public void goback(View view){
	  finish();	
  }
	
	
/**
 * 提交职位的联系人
 * onsubmit
 * @param view
 */
	public void onsubmit(View view) {
		try{
		Map jobmap=getJobInfo();
		// The selected map is changed in place: jobId is added before serializing, so that listmap
		// entry keeps the key afterwards.
		Map<String, String> map=listmap.get(checkedIndex);
		map.put("jobId", jobId);
		JSONObject jobjson=new JSONObject(map);
		String saveret = myhelper.updateJobLinkman(jobjson.toString());
		// Only the reply "1" counts as saved. Any other reply leaves the screen open and shows no
		// message.
		if(saveret!=null && saveret.equals("1")){
			String newbuid=map.get("linkbuserid");
			String newphone=map.get("linkphone");
			
			// Only a contact without a user ID gets the SMS invitation. A contact who already has
			// an ID gets none.
			if(newbuid==null || newbuid.equals("")){
				int sendmes=SendInviteMessage.sendMess(newphone, this, "【找工神器】"+buposition+realname+"指定您为 "+jobmap.get("shopname")+jobmap.get("jobname")+"职位的联系人,负责回复应聘者的电话、小微信。回复的越好，招聘的越好！");
				if (sendmes == 1) {
					System.out.println("短信发送成功");
				} else {
					System.out.println("短信发送失败");
				}
			}
			
			 SimpleToast simpleToast = new SimpleToast(AddJobLinkmanAct.this,"联系人添加成功");
		    simpleToast.setGravity(Gravity.CENTER, 0, 0);
		     simpleToast.show();
		     // After finishing itself, the screen also closes the share screen (if it was opened)
		     // and the seven-step screen, so the user lands past the whole job-creation flow.
		     finish();
		     // 从第七步“预览”直接进来时没有打开过共享人页面
		     if (AddJobShareActivity.addJobShareActivity != null) AddJobShareActivity.addJobShareActivity.finish();
		     ZPSevenStepActivity.zpsevenstepActivity.finish();
		}
		}catch(Exception e){
			System.out.println("添加职位联系人出错;"+e);
		}
	}
	
	
	//获取 简单的工作信息
	public Map getJobInfo() {

		// Returns an empty map when the reply is empty, or a partly filled one if parsing stops
		// early. Callers read shopname and jobname from it.
		Map map = new HashMap();

		String result = myhelper.getJobInfo(jobId);// 获取职位信息
		
		if (result != null && !"".equals(result)) {// 职位信息不为空的处理
			try {
				// 将获取信息转为json格式
				JSONObject obj = new JSONObject(result);
				map.put("jobid", obj.getString("jobid"));
				map.put("jobname", obj.getString("jobname"));
				map.put("shopname", obj.getString("shopname"));
				
				
			} catch (Exception e) {
				System.out.println("error  :" + e.getMessage());
			}

		}
		return map;

	}
	
	
	
	
	/**
	 *  MyAdapter
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listmap.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return fixed values, because rows are read straight from
			// listmap by position.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row is inflated only when there is no recycled view. The ViewHolder in the tag
			// avoids repeating findViewById when a view is reused.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.add_joblinkman_list_item, null);

				holder.linkman = (TextView) convertView.findViewById(R.id.linkman);
				holder.linkphone = (TextView) convertView.findViewById(R.id.linkphone);

				holder.rb_link = (RadioButton) convertView.findViewById(R.id.rb_link);
				holder.linkbuserid = (TextView) convertView.findViewById(R.id.linkbuserid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			System.out.println("aaaaaaaaaaaaaaaaaa" + listmap.get(position).get("linkname"));

			holder.linkman.setText(listmap.get(position).get("linkname"));
			holder.linkbuserid.setText(listmap.get(position).get("linkbuserid"));
			holder.linkphone.setText(listmap.get(position).get("linkphone"));

			holder.rb_link.setFocusable(false);
			// The radio's view ID is set to its row position. The click handler then recovers the
			// row with v.getId(), and can find the previously checked radio by the old index.
			holder.rb_link.setId(position);
			// Every redraw checks only the row at checkedIndex. This also clears a recycled radio
			// that was checked for another row.
			holder.rb_link.setChecked(position == checkedIndex); // 选中
			
			holder.rb_link
					.setOnClickListener(new  OnClickListener()  {
						@Override
						public void onClick(View v) {
							RadioButton selectRadio = (RadioButton) v;
							// 实现了动态查到已选项
							if (selectRadio.isChecked() && checkedIndex != v.getId()) {
								
								// 之前选择的项
								int preSelectRow = checkedIndex;

								
								// 前一次选择的recodeid
								int preRecodeId = preSelectRow;
								// getChildAt counts only visible rows, so the row position is
								// taken relative to the first visible row; an earlier radio that
								// is scrolled out of sight is unchecked when its row is redrawn.
								if (preRecodeId >= 0) {
									// 取之前选中项所在的子view
									View childAt = joblinkmanlistview.getChildAt(preRecodeId - joblinkmanlistview.getFirstVisiblePosition());
									// childAt is null when the earlier row is not among the
									// visible children.
									if (childAt != null) {
										// 取消之前的选择
										RadioButton preRadio = (RadioButton) childAt.findViewById(checkedIndex);
										if (preRadio != null) {
											preRadio.setChecked(false);
										}

									}
								}

							}

							// Set on every click, including a click on the row that is already
							// selected, where the value does not change.
							checkedIndex = v.getId();

						}

					});
			return convertView;
		}

	}

	/**
	 * Holds the row's child views in the row's tag, so a reused row skips the lookups.
	 */
	public final class ViewHolder {

		public TextView linkman;
		public TextView linkbuserid;
		public TextView linkphone;
		public RadioButton rb_link;

	}
	
	
	
}
