/*
 * Shows a dropdown list of age values below an anchor view and reports the chosen value to an
 * AgeSelectedDialog.AgeSelectListener. The constructor sizes the window and fills the list once.
 * showPopupWindow toggles the window open or closed, and tapping a row hands that row's text to
 * the listener and closes the window.
 */
package com.ixtezo.huntingjob_b.populWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.R;
import com.ixtezo.huntingjob_b.dialog.AgeSelectedDialog;
import com.ixtezo.huntingjob_b.util.ConstantData;

public class AgePopulWindow extends PopupWindow {
	private Context con;
	private AgeSelectedDialog.AgeSelectListener ageListener;
	private View conentView;

	public AgePopulWindow(Activity context, AgeSelectedDialog.AgeSelectListener selectListener) {

		this.ageListener = selectListener;
		this.con = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.age_name_list, null);
		// Window height is 40% of the display height, e.g. a 1920-pixel display gives (int) (1920
		// * 0.4) = 768.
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
		initdata();
	}

	//显示 窗口的方法 
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {

			// The x offset is half the anchor's layout width; with integer division MATCH_PARENT
			// (-1) gives 0 and WRAP_CONTENT (-2) gives -1, so only a fixed pixel width shifts the
			// window noticeably.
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
		ListView ageListView = (ListView) conentView
				.findViewById(R.id.agelist);
		// Each map from ConstantData.getAgeData() must hold its display text under the key "age",
		// which is bound to tv_age_value in every row.
		SimpleAdapter poSimpleAdapter = new SimpleAdapter(con,
				ConstantData.getAgeData(), R.layout.age_name_list_item,
				new String[] { "age" }, new int[] { R.id.tv_age_value });
		ageListView.setAdapter(poSimpleAdapter);
		// 设置列表项的点击事件
		ageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView posText = (TextView) view
						.findViewById(R.id.tv_age_value);
				// Sends the row's displayed text, not its position, so the listener receives
				// exactly what the user saw.
				ageListener.refreshActivity(posText.getText().toString());
				dismiss();
			}

		});
	}
}
