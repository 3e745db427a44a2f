/*
 * Collects salary and benefits for the job being published. Salary is picked in a full-screen
 * SalaryDialog that writes its choice back through mySalaryListener into tv_salary. Benefits are
 * toggled in a grid dialog; the selections are kept in salarymap and joined into tv_benefit by
 * getResultItem. Values passed in the intent prefill both fields, and the next-step button saves
 * whatever the two text views show.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.util.ConstantData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 发布-招聘-第四步
 * <p>
 * Fourth step of publishing a job: chooses salary and benefits, saves them to the "jobInfo"
 * preferences and continues to JobPublishActivity.
 */
public class ZPFourthStepActivity extends Activity {

	private Button btn_next_step;
	private LinearLayout ll_salary;
	private LinearLayout ll_benefit;
	private TextView tv_benefit;
	private TextView tv_salary;
	private ImageView btn_return2;
	
	private GridView salarygrid;
	private Dialog salarydialog;
	private SimpleAdapter salaryAdapter;
	/**
	 * Maps grid position to benefit text for the items currently selected. Clicks fill it, and so
	 * does getView when it preselects items that match welfare.
	 */
	private Map salarymap = new HashMap();
	
	/**
	 * Starts as the benefits passed in the intent and is later replaced by the comma-joined
	 * selection from getResultItem; getView reads it to decide which items are drawn selected.
	 */
	private String welfare; 
	private  SalaryDialog.SalaryListener mySalaryListener;
	
	private PopupWindow benefitWindow  ;
	private View popView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zhaoping_fourth);
		
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		tv_salary = (TextView) findViewById(R.id.tv_salary);
		tv_benefit = (TextView) findViewById(R.id.tv_benefit);
		
		ll_benefit = (LinearLayout)findViewById(R.id.ll_benefit);
		ll_salary = (LinearLayout) findViewById(R.id.ll_salary);

		// Opens on ACTION_DOWN and returns false, so the touch is not consumed. mySalaryListener
		// is assigned further down, but the field is read only when a touch happens, which is
		// after onCreate has finished.
		ll_salary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent m) {

				switch (m.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// Receives the current salary text, and returns the chosen value through
					// refreshActivity into tv_salary.
					SalaryDialog salDialog = new SalaryDialog(
							ZPFourthStepActivity.this, mySalaryListener, tv_salary
							.getText().toString());
					Window mWindow = salDialog.getWindow();
					WindowManager.LayoutParams dialogparams = mWindow.getAttributes();
					mWindow.setAttributes(dialogparams);

					// Stretches the dialog to fill the screen in both directions.
					mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
					salDialog.setCanceledOnTouchOutside(true);
					salDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
					salDialog.show();
					
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		//事件
		mySalaryListener = new SalaryDialog.SalaryListener() {
			@Override
			public void refreshActivity(String selectString) {
				tv_salary.setText(selectString);
			}
		};
		
		
		btn_next_step.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				
				// Preferences get exactly what is shown in tv_benefit: the benefits passed in, or the
				// selection as getResultItem last showed it.
				String welfare = tv_benefit.getText().toString();
				
				// commit writes synchronously, so the values are stored before JobPublishActivity
				// starts. This activity is not finished and stays beneath the new one.
				SharedPreferences settings = getSharedPreferences(
	    				"jobInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("salary", ZPFourthStepActivity.this.tv_salary.getText().toString());
				editor.putString("welfare", welfare);
			    editor.commit();
			    
			    
				Intent intent = new Intent(ZPFourthStepActivity.this,
						JobPublishActivity.class);
				startActivity(intent);
			}
		});
		
		ll_benefit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BenefitDialog();
				
			}
		});
		
		btn_return2 = (ImageView) findViewById(R.id.btn_return2);
		btn_return2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String jobId = this.getIntent().getStringExtra("jobId");
		if(jobId != null && !"".equals(jobId)){
			;
		}
		
		String salary = this.getIntent().getStringExtra("salary");
		if(salary != null && !"".equals(salary)){
			// A passed salary has ';' between its parts and is shown with '-', e.g. "3000;5000"
			// becomes "3000-5000". The '-' form is the one saved on next step.
			salary = salary.replace(";", "-");
			tv_salary.setText(salary);
		}
		
		welfare = this.getIntent().getStringExtra("welfare");
		if(welfare != null && !"".equals(welfare)){
			tv_benefit.setText(welfare);
			
		}
		
	}
		
	/**
	 * Joins the selected values with commas in the map's iteration order, which for a HashMap is
	 * not the click order, e.g. {2="A", 5="B"} gives "A,B". An empty map clears tv_benefit and
	 * returns "" without changing welfare. Otherwise welfare and tv_benefit both get the joined
	 * text.
	 */
	public String getResultItem(Map map,String flag) {
		String result = "";
		if (map.size() == 0) {
			tv_benefit.setText(result);
			return result;
		}
		
		Set set = map.entrySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Integer> entry = (Map.Entry) iterator.next();
			
			result += (entry.getValue()+",");
			
		}
		
		// Drops the trailing comma left by the loop.
		result = result.substring(0,result.lastIndexOf(","));
		welfare = result;
		tv_benefit.setText(result);
		return result;
	}
	
	
	
	public void BenefitDialog() {
		// The dialog and its grid are built once and reused, so the selections and tags carry over
		// between openings. Only the confirm image's listener is set again on each call, and it
		// just dismisses.
		if (salarydialog == null) {
			salarydialog = new Dialog(ZPFourthStepActivity.this);
			salarydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			salarydialog.setContentView(R.layout.benefit_range_layout);
			salarydialog.setCanceledOnTouchOutside(true);
			salarygrid = (GridView) salarydialog
					.findViewById(R.id.main_gridview);
			setSalaryAdapter(salarygrid);
		}
		
		ImageView img_sure = (ImageView) salarydialog.findViewById(R.id.img_sure);
		img_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				salarydialog.dismiss();
			}
		});
		
		salarydialog.show();
	}
	
	public void setSalaryAdapter(GridView grid) {
		// Binds the "salary" key of each row from ConstantData.getSalaryData() to tv_salary_value.
		salaryAdapter = new SimpleAdapter(ZPFourthStepActivity.this,
				ConstantData.getSalaryData(), R.layout.salary_gridview,
				new String[] { "salary" }, new int[] { R.id.tv_salary_value }) {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				View view = super.getView(position, convertView, parent);

				final TextView tv_salary = (TextView) view
						.findViewById(R.id.tv_salary_value);

				 
				// Each rendered cell whose text equals one ';'-separated part of welfare is drawn
				// selected, tagged "1" and added to salarymap under its position. Cells that match
				// nothing are not restyled here.
				if(welfare!=null && !"".equals(welfare))
				{
					
					//匹配
					String[] welfares = welfare.split(";");
					//默认选中项
					for(int i=0; i<welfares.length; i++) {
						if(tv_salary.getText().equals(welfares[i])) {
							tv_salary.setBackgroundResource(R.drawable.b_publish_welfare_b);
							tv_salary.setTextColor(Color.parseColor("#FFFFFF"));
							tv_salary.setTag("1");
							salarymap.put(position,tv_salary.getText().toString());
						}
					}
					
				}
				
				return view;
			}

		};

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View v,
					final int position, long id) {

				TextView salary = (TextView) v.findViewById(R.id.tv_salary_value);

				// The cell's tag holds its state: "0" means unselected and switches the cell on,
				// and any other value switches it off. The tag must be non-null before the first
				// click.
				if (salary.getTag().toString().equals("0")) {

					salary.setBackgroundResource(R.drawable.b_publish_welfare_b);
					salary.setTextColor(Color.parseColor("#FFFFFF"));
					salary.setTag("1");

					salarymap.put(position, salary.getText().toString());

				} else {
					salary.setBackgroundResource(R.drawable.b_publish_welfare_a);

					salary.setTag("0");
					salary.setTextColor(Color.parseColor("#000000"));
					salarymap.remove(position);

				}

				// Refreshes tv_benefit and welfare from the updated map, then redraws the grid so
				// getView checks the cells again against the new welfare.
				getResultItem(salarymap, "0");

				salaryAdapter.notifyDataSetChanged();

			}
		});

		grid.setAdapter(salaryAdapter);
	}


}
