/*
 * Shows a grey "×" at the right end of the field whenever it holds text, and empties the field
 * when a touch is released over it. The constructor adds clearWidth to the right padding so typed
 * text stops short of the cross, and onDraw and onTouchEvent both use that same right-hand strip.
 */
package com.ixtezo.huntingjob_b.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示“×”，点击后清空
 */
public class ClearEditText extends EditText {
	private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int clearWidth;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 32 dp in pixels, e.g. 64 px at density 2.0; it is both the reserved padding and the tap
		// zone.
		clearWidth = (int) (32 * context.getResources().getDisplayMetrics().density);
		clearPaint.setColor(Color.parseColor("#999999"));
		clearPaint.setTextSize(getTextSize() * 1.2f);
		clearPaint.setTextAlign(Paint.Align.CENTER);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + clearWidth, getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (length() > 0) {
			// The scroll offsets are added because the canvas scrolls along with long text;
			// without them the cross would move with the text.
			float x = getScrollX() + getWidth() - clearWidth / 2f;
			float y = getScrollY() + (getHeight() - clearPaint.ascent() - clearPaint.descent()) / 2f;
			canvas.drawText("×", x, y, clearPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - clearWidth) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
