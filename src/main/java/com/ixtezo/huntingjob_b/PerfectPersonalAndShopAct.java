/*
 * Activity screen that inflates the perfect_personal_shop layout, binds the name and position
 * labels and input fields, and shows the company name passed in the launching intent's extras.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.populWindow.RegionSelectPopulWindow;

public class PerfectPersonalAndShopAct extends Activity {
	private ShopnameDialog.getShopnameListener getshopnamelistener;
	private TextView comname_tv,posname_tv,yourname_tv;
	private EditText et_introduction;
	private TextView tv_region;
	private RelativeLayout rl_region;
	private RegionSelectPopulWindow.RegionListener regionListener;
	private EditText yournameinput,yourpositioninput;
	private Activity ppact;
	private RegionSelectPopulWindow regionpupul;
	private TextView shopnameinput;
	private RelativeLayout shopnamerlayout,shopstyleimgrt;
	private RelativeLayout shopintrorl;
	private TextView shopintrotv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_personal_shop);
		ppact=this;
		comname_tv=(TextView)findViewById(R.id.comname_tv);
		posname_tv=(TextView)findViewById(R.id.posname_tv);
		yourname_tv=(TextView)findViewById(R.id.yourname_tv);
		
		// Extras come from the intent that started this screen. The caller is expected to supply
		// "comnamestr", whose value fills comname_tv below.
		Bundle bundle = getIntent().getExtras();
		
		yournameinput=(EditText)findViewById(R.id.yournameinput);
		yourpositioninput=(EditText)findViewById(R.id.yourpositioninput);
		comname_tv.setText(bundle.getString("comnamestr"));
	}
}
