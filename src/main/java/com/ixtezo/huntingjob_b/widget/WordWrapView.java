/*
 * Lays children out left to right in rows, starting a new row when the next child would pass the
 * content width, with an 8 dp gap between children and between rows. onMeasure measures every
 * child and runs placeChildren without layout to get the total height; onLayout runs the same walk
 * with layout on, so both passes produce the same rows.
 */
package com.ixtezo.huntingjob_b.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签布局：子View从左到右排列，一行放不下时换到下一行
 */
public class WordWrapView extends ViewGroup {
	private int spacing;

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE >> 2
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// Each child may be as wide as the content area but picks its own height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		int height = placeChildren(maxWidth, false) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/**
	 * Walks the children row by row, laying them out when asked; returns the height used.
	 */
	private int placeChildren(int maxWidth, boolean layout) {
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A child moves to a new row only when it is not first in its row, so a child wider
			// than maxWidth still gets a row of its own. Example: maxWidth 300, spacing 16, widths
			// 120, 120, 120: x is 0, then 136, then 272, and 272 + 120 > 300 wraps the third
			// child.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			}
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// GONE children take no space, and no spacing is added below the last row.
		return y + rowHeight;
	}
}
