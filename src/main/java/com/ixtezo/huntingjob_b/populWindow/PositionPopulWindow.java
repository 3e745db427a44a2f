/*
 * Shows a titled dropdown list of option strings over a dimmed activity, colours the row equal to
 * the current value, and returns the tapped string through the nested PopulListItemLisenter, which
 * JobnameselectWindow also uses. The constructor chooses the title and, for some types, the height
 * from the type argument, builds the list in initdata and dims the activity. showPopupWindow
 * toggles the window, and the overridden dismiss restores full opacity on every close.
 */
package com.ixtezo.huntingjob_b.populWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionPopulWindow extends PopupWindow {
	private String[] liststr;
	private Activity con;
	private PopulListItemLisenter itemListener;
	private View conentView;
	/**
	 * Row the list scrolls to on open: the index in liststr whose text equals selvlaue, else 0.
	 */
	private int selectedid = 0;
	private String selvlaue = "";
	public PositionPopulWindow(Activity context,
			PopulListItemLisenter selectListener, String[] str,
			String selevalue, String type) {

		this.itemListener = selectListener;
		this.con = context;
		liststr = str;
		this.selvlaue = selevalue;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.position_name_list, null);
		TextView titleText = (TextView) conentView.findViewById(R.id.popultitle);
		// Default height is 40% of the display height, e.g. 2000 pixels gives 800; some types
		// replace it below.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight((int) (h * 0.4));
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Types are matched exactly as written, e.g. "heigth" and "weigth". "sex", "marriage" and
		// "jobproperty" also switch to WRAP_CONTENT height, replacing the 40% value. A null or
		// unmatched type keeps the title from the layout and the 40% height.
		if (type != null) {
			if (type.equals("position")) {
				titleText.setText("选择职位");
			} else if(type.equals("peopleNum")) {
				titleText.setText("选择招聘人数");
			} else if(type.equals("sex")) {
				titleText.setText("选择性别");
				this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if(type.equals("heigth")) {
				titleText.setText("选择身高范围");
			} else if(type.equals("weigth")) {
				titleText.setText("选择体重范围");
			} else if(type.equals("education")) {
				titleText.setText("选择学历");
			} else if(type.equals("work")) {
				titleText.setText("选择工作经验");
			} else if(type.equals("age")) {
				titleText.setText("请选择年龄段");
			} else if(type.equals("marriage")) {
				titleText.setText("选择婚育状况");
				this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if(type.equals("jobproperty")) {
				titleText.setText("选择职位性质");
				this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		initdata();
		// 设置popuwindow后的背景变暗
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// The activity is dimmed when the window is built, not when it is shown; dismiss resets
		// alpha to 1.
		lp.alpha = 0.4f;
		context.getWindow().setAttributes(lp);
	}
	//显示 窗口的方法 
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {

			// x offset is half the anchor's layout width (integer division, so MATCH_PARENT, which
			// is -1, gives 0); y offset is 18 pixels.
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);

		} else {

			this.dismiss();

		}

	}

	/**
	 * 数据设置到此窗口中
	 */
	private void initdata() {
		// 初始化适配器
		List<Map<String, String>> positionnamemap = new ArrayList<Map<String, String>>();
		String[] positionnamelist = null;
		positionnamelist = this.liststr;

		// No extra leading row is added here, so list row i is array index i and selectedid lines
		// up with it; with duplicate values the last match wins.
		for (int i = 0; i < positionnamelist.length; i++) {
			Map<String, String> posiName = new HashMap<String, String>();
			posiName.put("posiname", positionnamelist[i]);
			if (selvlaue != null && selvlaue.equals(positionnamelist[i])) {
				selectedid = i;
			}
			positionnamemap.add(posiName);
		}
		ListView positionListView = (ListView) conentView
				.findViewById(R.id.positionnamelist);
		// 填充适配器数据
		SimpleAdapter poSimpleAdapter = new SimpleAdapter(con,
				positionnamemap, R.layout.position_name_list_item,
				new String[] { "posiname" }, new int[] { R.id.positionname }) {
			// Colours every row on each bind, in both branches, because recycled row views would
			// otherwise keep an earlier row's colour.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view
						.findViewById(R.id.positionname);
				String tvtext = tv.getText().toString();
				if (selvlaue != null && selvlaue.equals(tvtext)) {
					tv.setTextColor(Color.parseColor("#6fb4bc"));
				} else {
					tv.setTextColor(Color.parseColor("#686868"));
				}
				return view;
			}
		};

		positionListView.setAdapter(poSimpleAdapter);
		positionListView.setSelection(selectedid);
		// 设置列表项的点击事件
		positionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView posText = (TextView) view
						.findViewById(R.id.positionname);
				// Sends the displayed row text; itemListener must not be null or the tap throws.
				itemListener.refreshText(posText
						.getText().toString());
				dismiss();
			}

		});
		ImageView closedPopul = (ImageView)conentView.findViewById(R.id.closedPopul);
		closedPopul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		// Every close path ends here, including the close icon and row taps, so the window's
		// opacity is always restored.
		super.dismiss();

		WindowManager.LayoutParams lp = con.getWindow().getAttributes();
		lp.alpha = 1f;
		con.getWindow().setAttributes(lp);
	}

	/**
	 * Callback that receives the text of the tapped row from PositionPopulWindow or
	 * JobnameselectWindow.
	 */
	public interface PopulListItemLisenter {
		public void refreshText(String value);
	}
}
