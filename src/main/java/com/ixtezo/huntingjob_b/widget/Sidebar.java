/*
 * Draws the 27 index characters, A to Z then #, evenly down the bar. While a finger is down or
 * moving, the touch height picks one character, and the attached ListView is scrolled to the first
 * adapter item that is a Map whose "header" value equals it. setListView has to be called before
 * the first touch, because the scroll reads that list's adapter. The background is tinted while
 * pressed and cleared on every other action.
 */
package com.ixtezo.huntingjob_b.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

/**
 * 通讯录右侧的A-Z索引条：按下字母时，列表滚动到首个"header"为该字母的联系人
 */
public class Sidebar extends View {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private ListView listView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#686868"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * The list's adapter may be set later; it is looked up on each touch.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f,
					itemHeight * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			setBackgroundColor(Color.parseColor("#33000000"));
			// Example: a touch at y=135 on a 270 px bar gives 0.5 × 27 = 13.5, truncated to 13,
			// the letter N; the next line clamps touches above or below the bar to A or #.
			int index = (int) (event.getY() / getHeight() * LETTERS.length());
			index = Math.max(0, Math.min(LETTERS.length() - 1, index));
			scrollToLetter(String.valueOf(LETTERS.charAt(index)));
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}
		// Returning true for every action keeps the following MOVE and UP events coming to this
		// view.
		return true;
	}

	private void scrollToLetter(String letter) {
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Only the first match scrolls; if no item matches the letter, the list stays where it
			// is.
			if (item instanceof Map && letter.equals(((Map<?, ?>) item).get("header"))) {
				listView.setSelection(i);
				return;
			}
		}
	}
}
