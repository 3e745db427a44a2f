/*
 * A vertical wheel of adapter strings with the current item in the centre band. A drag moves the
 * rows by scrollOffset and steps currentItem each time the offset passes half a row; a tap above
 * or below the band moves one item. Every index change goes through setCurrentItem, which clamps
 * to the adapter range and tells each listener, in the order added, the old and new index, but
 * only when the index really changes.
 */
package com.ixtezo.huntingjob_b.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：拖动切换当前项，点击中间行上方/下方移动一项；当前项改变时通知OnWheelChangedListener
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight;
	/**
	 * lastY is the previous move position used for per-move deltas; downY stays at the press point
	 * to tell a tap from a drag.
	 */
	private float lastY;
	private float downY;
	/** Drag distance not yet turned into a change of the current item, in pixels. */
	private float scrollOffset;
	private int touchSlop;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.parseColor("#cccccc"));
		itemHeight = (int) (40 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * A new adapter keeps the current index, cut back to the last item when the list is shorter.
	 */
	public void setViewAdapter(WheelAdapter viewAdapter) {
		adapter = viewAdapter;
		// Example: currentItem 7 with a new five-item adapter becomes 4; with no items the upper
		// bound is -1 and max turns it into 0.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		scrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// One extra row on each side draws the partly scrolled rows at the edges; with 5 visible,
		// half is 3 and i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			float y = centerY + i * itemHeight + scrollOffset;
			// Rows fade out away from the centre line.
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 1)));
			textPaint.setColor(i == 0 && scrollOffset == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			// Alpha falls linearly with distance: with itemHeight 80 and half 3, a row 160 px off
			// centre gets 160/320 = 0.5 and alpha 127.
			textPaint.setAlpha((int) (255 * (1 - distance)));
			canvas.drawText(text, getWidth() / 2f,
					y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the earlier items to the centre.
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				// Moving the offset back by a whole row keeps the text under the finger while the
				// index changes; e.g. offset 50 with itemHeight 80 becomes -30 and currentItem
				// drops by one.
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At the first or last item the loops stop stepping, so the offset is held to half a
			// row each way.
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// A release within the touch slop of the press point counts as a tap; setCurrentItem
			// clamps, so a tap past either end changes nothing.
			if (Math.abs(event.getY() - downY) < touchSlop) {
				float centerY = getHeight() / 2f;
				if (event.getY() < centerY - itemHeight / 2f) {
					setCurrentItem(currentItem - 1);
				} else if (event.getY() > centerY + itemHeight / 2f) {
					setCurrentItem(currentItem + 1);
				}
			}
			// fall through
		default:
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
