/*
 * Full-screen dialog for picking a salary range on two wheels, a lower bound from 1000 to 9000 and
 * an upper bound that only offers values above it, reported as "lower-upper" through
 * SalaryListener.refreshActivity. onCreate looks up the views, registers the dialog as the lower
 * wheel's change listener and the confirm button's click listener, then fills data: initMoney
 * builds the fixed arrays, chickedvalue applies the preset string and updateAfter rebuilds the
 * upper wheel into tempAfterMoney. Every lower-wheel change calls updateAfter again. The middle
 * wheel only ever shows "--".
 */
package com.ixtezo.huntingjob_b;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.ixtezo.huntingjob_b.adapter.ArrayWheelAdapter;
import com.ixtezo.huntingjob_b.widget.OnWheelChangedListener;
import com.ixtezo.huntingjob_b.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 薪资范围选择对话框
 */
public class SalaryDialog extends Dialog implements OnClickListener,OnWheelChangedListener {
	public interface SalaryListener{
		public void refreshActivity(String area);
	}
	
	private WheelView before;
	private WheelView mViewDistrict;
	private WheelView after;
	private ImageView img_sure;
	protected Integer[] beforeMoney;
	protected Integer[] tempMoney;
	protected Integer[] afterMoney;
	private String selectString = "";
	/**
	 * The values currently shown on the upper wheel. Starts empty so the first updateAfter call
	 * falls through to a full rebuild, unless chickedvalue has filled it from a preset.
	 */
	private Integer[] tempAfterMoney = new Integer[]{};
	private SalaryListener salaryListener;
	private Context mContext;
	/**
	 * salayvalue is a preset such as "3000-5000" or "3000-5000元", or empty for none.
	 */
	public SalaryDialog(Context context,SalaryListener listener,String salayvalue){
		super(context, R.style.Dialog_Fullscreen);
		this.salaryListener=listener;
		this.mContext = context;
		this.selectString = salayvalue;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salarydialog_layout);
		setUpViews();
		setUpListener();
		setUpData();
	}

	private void setUpViews() {
		before = (WheelView) findViewById(R.id.id_province);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		after = (WheelView) findViewById(R.id.id_city);
		img_sure = (ImageView) findViewById(R.id.img_sure);

	}

	/**
	 * Only the lower wheel is listened to; turning the upper wheel never rebuilds anything.
	 */
	private void setUpListener() {
		before.addChangingListener(this);
		img_sure.setOnClickListener(this);
	}

	/**
	 * chickedvalue needs beforeMoney and the lower wheel's adapter in place because it selects
	 * items by index; updateAfter runs last so it sees the preset selection.
	 */
	private void setUpData() {
		initMoney();
		before.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext, beforeMoney));
		//设置选中值
		chickedvalue();
		
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContext, new String[]{"--"}));
		before.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		after.setVisibleItems(7);
		updateAfter();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == before) {
			updateAfter();
		}
	}

	/**
	 * 根据起始薪资更新上限薪资的可选值，尽量保留当前选中的上限
	 */
	private void updateAfter(){
		// With the upper wheel showing 4000..10000 at 6000, moving the lower wheel to 5000 keeps
		// 6000 selected in the rebuilt 6000..10000; moving it to 7000 fails the check, so the list
		// becomes 8000..10000 with 8000 selected.
		int beforeIndex = before.getCurrentItem();
		int afterIndex = after.getCurrentItem();
		int bMoney = beforeMoney[beforeIndex];
		
		if(afterIndex < tempAfterMoney.length){
			int aMoney = tempAfterMoney[afterIndex];
			if(aMoney > bMoney){
				List<Integer> tempAfter = new ArrayList<Integer>();
				for(int i=0;i<afterMoney.length;i++){
					if(afterMoney[i] > bMoney){
						tempAfter.add(afterMoney[i]);
					}
				}
				tempAfterMoney = tempAfter.toArray(new Integer[]{});
				after.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext, tempAfterMoney));
				
				for(int i=0;i<tempAfterMoney.length;i++){
					if(aMoney == tempAfterMoney[i]){
						after.setCurrentItem(i);
					}
				}
				return;
			}
		}
		
		List<Integer> tempAfter = new ArrayList<Integer>();
		for(int i=0;i<afterMoney.length;i++){
			if(afterMoney[i] > bMoney){
				tempAfter.add(afterMoney[i]);
			}
		}
		tempAfterMoney = tempAfter.toArray(new Integer[]{});
		after.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext, tempAfterMoney));
		after.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_sure:
			showSelectedResult();

			break;

		default:
			break;
		}
	}

	private void showSelectedResult() {
		// tempAfterMoney is indexed by the upper wheel's position, so it must always match the
		// adapter that wheel shows; the result carries no unit, e.g. "3000-5000".
		selectString=beforeMoney[before.getCurrentItem()]+"-"+tempAfterMoney[after.getCurrentItem()];
		salaryListener.refreshActivity(selectString);
		dismiss();
	}

	/*
	 * 起始薪资 1000-9000，上限薪资 2000-10000，步长 1000
	 */
	protected void initMoney() {
		List<Integer> list1 = new ArrayList<Integer>();
		List<Integer> list2 = new ArrayList<Integer>();
		// i and j step together nine times, so afterMoney[k] is always beforeMoney[k] plus 1000.
		for (int i = 1000,j = 2000; i <= 9000; i+=1000,j+=1000) {
			list1.add(i);
			list2.add(j);
		}
		beforeMoney = list1.toArray(new Integer[]{});
		afterMoney = list2.toArray(new Integer[]{});
	}

	/**
	 * "3000-5000元" loses the unit and splits into "3000" and "5000": the lower wheel goes to index
	 * 2, the upper list becomes 4000..10000 and index 1 is selected. A part that is not a number
	 * throws NumberFormatException, a string with no "-" fails at strsalary[1], and a lower value
	 * missing from beforeMoney leaves the lower wheel where it was.
	 */
	public void chickedvalue(){
		if (selectString!=null&& !selectString.equals("")) {
			
			String[] strsalary = selectString.replace("元", "").split("-");
			
			for(int i=0;i<beforeMoney.length;i++){
				if(Integer.parseInt(strsalary[0]) == beforeMoney[i]){
					before.setCurrentItem(i);
					break;
				}
			}
			
			List<Integer> list3 =new ArrayList<Integer>();
			Integer temp = Integer.parseInt(strsalary[0]);
			// The inner check drops a step that overshoots 10000, so a lower value of 9500 adds
			// nothing past 10000.
			while(temp<10000){
				temp = temp+1000;
				if(temp<=10000)
					list3.add(temp);
			}
			tempMoney = list3.toArray(new Integer[]{});
			tempAfterMoney = tempMoney;
			after.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext, tempMoney));
			
			for(int i=0;i<tempMoney.length;i++){
				if(Integer.parseInt(strsalary[1]) == tempMoney[i]){
					after.setCurrentItem(i);
					break;
				}
			}
		}else{
			// With no preset, tempAfterMoney stays empty and updateAfter builds the upper list
			// from the first lower value.
			before.setCurrentItem(0);
		}
	}
}
