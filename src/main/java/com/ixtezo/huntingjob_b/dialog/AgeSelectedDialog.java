/*
 * Holds only the callback through which a selected age range text is delivered.
 */
package com.ixtezo.huntingjob_b.dialog;

/**
 * 年龄段选择（选择窗口见populWindow.AgePopulWindow）
 */
public class AgeSelectedDialog {

	/**
	 * 收到选中的年龄段文字
	 */
	public interface AgeSelectListener {
		public void refreshActivity(String age);
	}
}
