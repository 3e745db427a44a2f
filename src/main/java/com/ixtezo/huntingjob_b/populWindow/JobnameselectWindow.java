/*
 * Shows a dropdown of strings headed by a "不限" row, colours the row equal to the current value,
 * and hands the tapped string to a PositionPopulWindow.PopulListItemLisenter. The constructor
 * stores the options and current value, sets the title from type, builds the list through initdata
 * and dims the host activity. showPopupWindow toggles the window, and every close goes through the
 * overridden dismiss, which restores full opacity. Dimming is applied once, at construction.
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

public class JobnameselectWindow extends PopupWindow {
	private String[] liststr;
	private Activity con;
	private PositionPopulWindow.PopulListItemLisenter itemListener;
	private View conentView;
	/**
	 * Array index of the option equal to selvlaue; stays 0 when nothing matches or selvlaue is
	 * null.
	 */
	private int selectedid = 0;
	private String selvlaue = "";

	public JobnameselectWindow(Activity context,
			PositionPopulWindow.PopulListItemLisenter selectListener, String[] str,
			String selevalue, String type) {

		this.itemListener = selectListener;
		this.con = context;
		liststr = str;
		this.selvlaue = selevalue;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.position_name_list, null);
		TextView titleText = (TextView) conentView.findViewById(R.id.popultitle);
		// Window height is 40% of the display height, e.g. 1280 pixels gives 512.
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
		// A null type hides the whole title bar; "position" sets the title text; any other value
		// keeps the title from the layout.
		if (type == null) {
			conentView.findViewById(R.id.positiontitleRel).setVisibility(View.GONE);
		} else if (type.equals("position")) {
			titleText.setText("选择职位");
		}
		initdata();
		// 设置popuwindow后的背景变暗
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// Dims the activity behind the popup; dismiss sets alpha back to 1.
		lp.alpha = 0.4f;
		context.getWindow().setAttributes(lp);
	}

	//显示 窗口的方法 
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {

			// x offset is half the anchor's layout width (0 for MATCH_PARENT, -1 for WRAP_CONTENT
			// by integer division); y offset is 1 pixel.
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);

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

		// liststr must not be null; if the current value appears more than once, the last match
		// sets selectedid.
		for (int i = 0; i < positionnamelist.length; i++) {
			Map<String, String> posiName = new HashMap<String, String>();
			posiName.put("posiname", positionnamelist[i]);
			if (selvlaue != null && selvlaue.equals(positionnamelist[i])) {
				selectedid = i;
			}
			positionnamemap.add(posiName);
		}
		Map<String, String> fir = new HashMap<String,String>();
		fir.put("posiname", "不限");
		// Inserted at row 0 after the loop, so the array entry at index i appears at list row i +
		// 1.
		positionnamemap.add(0, fir);
		ListView positionListView = (ListView) conentView
				.findViewById(R.id.positionnamelist);
		// 填充适配器数据
		SimpleAdapter poSimpleAdapter = new SimpleAdapter(con,
				positionnamemap, R.layout.position_name_list_item,
				new String[] { "posiname" }, new int[] { R.id.positionname }) {
			// Sets the colour in both branches on every bind because row views are recycled, and a
			// reused row would otherwise keep the colour of the row it last showed.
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
				// Passes the row's displayed text, so tapping the first row sends "不限".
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
		// Reached from the close icon, a row tap and the toggle in showPopupWindow; restoring
		// alpha here undoes the dimming from the constructor.
		super.dismiss();

		WindowManager.LayoutParams lp = con.getWindow().getAttributes();
		lp.alpha = 1f;
		con.getWindow().setAttributes(lp);
	}
}
