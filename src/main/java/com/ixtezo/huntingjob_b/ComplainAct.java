/*
 * Lets the user pick one of six preset complaint reasons and send it together with two user ids.
 * Tapping a row calls initCheck to clear every check mark, shows that row's own mark, and stores
 * the row's label text under the "complain" key of the shared map, so the last tap wins.
 * doSubmitClick reads that map. If it is empty, only a prompt toast appears; otherwise a JSON
 * object holding cuserid, buserid and the chosen text goes to the web service helper, and the
 * screen closes. Every view the handlers touch is bound in onCreate, so clicks rely on that setup
 * having finished.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainAct extends Activity {
	private ImageView gobackimg;
	private SharedPreferences settings;
	/**
	 * cuserid comes from the launching intent and buserid from saved preferences; both are read
	 * once in onCreate.
	 */
	private String cuserid,buserid;
	private TextView tv_complainid0,tv_complainid1,tv_complainid2,tv_complainid3,tv_complainid4,tv_complainid5;
	private RelativeLayout rl_complain_value0,rl_complain_value1,rl_complain_value2,rl_complain_value3,rl_complain_value4,rl_complain_value5;
	private TextView tv_text0,tv_text1,tv_text2,tv_text3,tv_text4,tv_text5;
	private MyWebServiceHelper myHelper = new MyWebServiceHelper();
	/**
	 * Only the "complain" key is ever stored, so the map stays empty until the first row is
	 * tapped, and later taps overwrite that one entry.
	 */
	private Map<String,Object> map= new HashMap<String,Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and the remaining binding is skipped, so fields
		// after the failing step stay null.
		try {
		setContentView(R.layout.complain_layout);
		settings = getSharedPreferences("hunttingjobinfo", MODE_PRIVATE);
		// Falls back to an empty string when no "buserid" was saved, so this value is never null.
		buserid=settings.getString("buserid", "");
		// This is null when the launching intent carries no "cuserid" extra.
		cuserid=getIntent().getStringExtra("cuserid");
		gobackimg=(ImageView)findViewById(R.id.gobackimg);
		gobackimg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				finish();
			}
		});
		
		// The tv_complainid views are the per-row check marks, while the tv_text views hold the
		// reason labels whose text is submitted.
		tv_complainid0=(TextView)findViewById(R.id.tv_complainid0);
		tv_complainid1=(TextView)findViewById(R.id.tv_complainid1);
		tv_complainid2=(TextView)findViewById(R.id.tv_complainid2);
		tv_complainid3=(TextView)findViewById(R.id.tv_complainid3);
		tv_complainid4=(TextView)findViewById(R.id.tv_complainid4);
		tv_complainid5=(TextView)findViewById(R.id.tv_complainid5);
		tv_text0=(TextView)findViewById(R.id.tv_txt0);
		tv_text1=(TextView)findViewById(R.id.tv_txt1);
		tv_text2=(TextView)findViewById(R.id.tv_txt2);
		tv_text3=(TextView)findViewById(R.id.tv_txt3);
		tv_text4=(TextView)findViewById(R.id.tv_txt4);
		tv_text5=(TextView)findViewById(R.id.tv_txt5);
		rl_complain_value0=(RelativeLayout)findViewById(R.id.rl_complain_value0);
		rl_complain_value0.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				// Clearing first keeps at most one mark visible. For example, tapping row 0 and
				// then row 3 leaves only mark 3 shown and the map holding row 3's label.
				initCheck();
				tv_complainid0.setVisibility(View.VISIBLE);
				// Stores the label's CharSequence as it reads at tap time, not a copy made at
				// submit.
				map.put("complain", tv_text0.getText());
			}
		});
		
		rl_complain_value1=(RelativeLayout)findViewById(R.id.rl_complain_value1);
		rl_complain_value1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				initCheck();
				tv_complainid1.setVisibility(View.VISIBLE);
				map.put("complain", tv_text1.getText());
			}
		});
		
		rl_complain_value2=(RelativeLayout)findViewById(R.id.rl_complain_value2);
		rl_complain_value2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				initCheck();
				tv_complainid2.setVisibility(View.VISIBLE);
				map.put("complain", tv_text2.getText());
			}
		});
		
		rl_complain_value3=(RelativeLayout)findViewById(R.id.rl_complain_value3);
		rl_complain_value3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				initCheck();
				tv_complainid3.setVisibility(View.VISIBLE);
				map.put("complain", tv_text3.getText());
			}
		});
		
		rl_complain_value4=(RelativeLayout)findViewById(R.id.rl_complain_value4);
		rl_complain_value4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				initCheck();
				tv_complainid4.setVisibility(View.VISIBLE);
				map.put("complain", tv_text4.getText());
			}
		});
		
		rl_complain_value5=(RelativeLayout)findViewById(R.id.rl_complain_value5);
		rl_complain_value5.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				initCheck();
				tv_complainid5.setVisibility(View.VISIBLE);
				map.put("complain", tv_text5.getText());
			}
		});
		}catch(Exception e){
			System.out.println("error  :" + e.getMessage());
		}
	}


	// hides every selection mark before the chosen one is shown
	public void initCheck(){
		tv_complainid0.setVisibility(View.GONE);
		tv_complainid1.setVisibility(View.GONE);
		tv_complainid2.setVisibility(View.GONE);
		tv_complainid3.setVisibility(View.GONE);
		tv_complainid4.setVisibility(View.GONE);
		tv_complainid5.setVisibility(View.GONE);
	}
	
	public void doSubmitClick(View view){
		// The map is empty only if no row was ever tapped.
		if(map.isEmpty()){
			SimpleToast simpleToast =new SimpleToast(this, "请选择举报原因");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
	
		}else{
			try{
			JSONObject obj = new JSONObject();
			// In org.json, putting a null value removes the key, so a missing cuserid extra leaves
			// the field out of the JSON.
			obj.put("cuserid", cuserid);
			obj.put("buserid", buserid);
			obj.put("complain", map.get("complain"));
			// The helper receives the serialized JSON text. Its return value is not used, so the
			// success toast follows whenever this call returns without throwing.
			myHelper.addComplain(obj.toString());
			SimpleToast simpleToast =new SimpleToast(this, "投诉成功");
			simpleToast.setGravity(Gravity.CENTER, 0, 0);
			simpleToast.show();
			finish();
			}catch (JSONException e) {
				System.out.println("error  :" + e.getMessage());
			}
		}
		
	}
}
