/*
 * Shows a popup of toggleable label chips built from a string array and laid out in a
 * WordWrapView. Labels found in the "、"-separated preset value start out selected. Every selected
 * label is kept in skillablemap, and each tap adds or removes it. The confirm button dismisses the
 * popup and reports the selection as a ";"-joined string through LableSelectListener. While it is
 * open the activity window is dimmed, and dismiss restores it.
 */
package com.ixtezo.huntingjob_b.populWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.R;
import com.ixtezo.huntingjob_b.widget.WordWrapView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WelfarePopulWindow extends PopupWindow {


	private View conentView;
	private Activity con;
	private LableSelectListener aListener;
	/**
	 * Label texts; each one becomes one chip.
	 */
	private String[] labe;
	private int width = 0;
	/**
	 * Selected labels, each stored as both key and value, so repeated labels count once. HashMap
	 * order sets the order of the reported string.
	 */
	Map<String, String> skillablemap = new HashMap<String, String>();
	private String selectvalue;
	/**
	 * Preset labels split on "、", for example "A、B" gives {"A","B"}; stays null for a null or
	 * empty preset.
	 */
	private String[] selValue;
	public WelfarePopulWindow(Activity context,
			LableSelectListener selectListener,String[] skill,String layouttype,String value) {
		
		aListener = selectListener;
		con = context;
		labe=skill;
		// 设置layout，就相当于把写好的布局放到了此
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.welfare_select_view, null);	
		
		TextView titleText=(TextView) conentView.findViewById(R.id.popultitle);
		
		// The title is changed only for "welfare"; any other type keeps the layout's title.
		if(layouttype!=null&&layouttype.equals("welfare"))
		{
			titleText.setText("选择福利");
		}
		
		// The popup height is 40% of the display height, for example 1920 gives 768.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight((int) (h*0.4));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 透明背景
		ColorDrawable dw = new ColorDrawable();
		this.setBackgroundDrawable(dw);
		
		selectvalue=value;
		
		if(selectvalue!=null&&!selectvalue.equals(""))
		{
			selValue=selectvalue.split("、");
		}
		
		
		// Runs after selValue is set so that preset chips start selected.
		initdata();
		
		 WindowManager.LayoutParams lp = con.getWindow().getAttributes();
	        lp.alpha = 0.4f;
	        con.getWindow().setAttributes(lp);
	}

	
	
	public void showPopupWindow(View parent) {
		// 以下拉方式显示popupwindow
		if (!this.isShowing()) {
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
		} else {
			this.dismiss();
			
		}
	}

	
	private void initdata()
	{
		ImageView img_sure=(ImageView) conentView.findViewById(R.id.img_sure);
		img_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// The window alpha is restored before the listener gets the result.
				aListener.refreshText(getIndustryItem(skillablemap));
				
			}
		});
		WordWrapView wordWrapView=(WordWrapView) conentView.findViewById(R.id.skillViw);

		
		
		
		for (int i = 0; i < labe.length; i++) {
			 TextView textview=new TextView(con);
			 textview.setText(labe[i]);
			 textview.setTextColor(Color.parseColor("#686868"));
			 textview.setTextSize(14);
			 textview.setGravity(Gravity.CENTER);
			 textview.setBackgroundResource(R.drawable.b_publish_welfare_a);
		     textview.setPadding(30,30,30,30);		    
		     // The tag records each chip's state: "0" for unselected, "1" for selected.
		     textview.setTag("0");
		     if(selValue!=null&&selValue.length>0)
				{
					for(int j=0;j<selValue.length;j++)
					{
						// Matching is by exact string, so preset values that are not among the
						// labels are ignored.
						if(labe[i].equals(selValue[j]))
						{
							textview.setTag("1");
							textview.setBackgroundResource(R.drawable.b_publish_welfare_b);
							textview.setTextColor(Color.WHITE);
							skillablemap.put(labe[i], labe[i]);
							break;
						}
					}					
				}	
					
			    textview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView tv=(TextView)v;
						setTextClick(tv);
					}
				});
			    wordWrapView.addView(textview);
		}
	}
	
	/**
	 * Flips a chip between "0" and "1", changing its look and adding or removing its text in
	 * skillablemap.
	 */
	private void setTextClick(TextView textView)
	{
		String textstr=textView.getText().toString();
		String tag=textView.getTag().toString();
		
		if(tag.equals("0"))
		{
			skillablemap.put(textView.getText().toString(),textstr);	
			textView.setTag("1");				
			textView.setBackgroundResource(R.drawable.b_publish_welfare_b);
			textView.setTextColor(Color.WHITE);			
		}
		else
		{
			if(tag.equals("1"))
			{
				skillablemap.remove(textView.getText().toString());	
				textView.setTag("0");					
				textView.setBackgroundResource(R.drawable.b_publish_welfare_a);
				textView.setTextColor(Color.parseColor("#686868"));				
			}				
		}
		
	}
	
	/**
	 * Appends each map value followed by ";", so {A, B} gives "A;B;" in the map's iteration order
	 * and an empty map gives "".
	 */
	public String getIndustryItem(Map map)
	{
		String result="";
		Set set=map.entrySet();
		Iterator i=set.iterator();
		while(i.hasNext())
		{
			@SuppressWarnings("rawtypes")
			Map.Entry entry1=(Map.Entry)i.next();
			
			result+=entry1.getValue()+";";		
		}
		return result;		
	}
	

	
	/**
	 * Every dismissal that goes through this method restores full window alpha, undoing the
	 * dimming set in the constructor.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		 WindowManager.LayoutParams lp = con.getWindow().getAttributes();
	        lp.alpha = 1f;
	        con.getWindow().setAttributes(lp);
	}
	
	 public interface LableSelectListener{
	     	public void refreshText(String lable);
	     }
}
