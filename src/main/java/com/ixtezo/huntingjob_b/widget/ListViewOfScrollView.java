/*
 * Measures the list at the height of all its rows, so an enclosing scroll view does the scrolling
 * instead of the list.
 */
package com.ixtezo.huntingjob_b.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可嵌套在ScrollView（或另一列表的行）中的ListView：高度为全部行的高度
 */
public class ListViewOfScrollView extends ListView {

	public ListViewOfScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST bound this large lets every row count, and shifting by two keeps the value
		// within MeasureSpec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
