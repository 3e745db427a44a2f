/*
 * An ImageView drawn through its own Matrix. fitImage scales the drawable to fit and centres it
 * whenever the bitmap or the view size changes. Pinch gestures multiply the zoom within 1 to
 * MAX_SCALE, and single-finger moves pan only while zoomed in. After each zoom or pan, keepInside
 * shifts the matrix so the picture stays centred or covers the view. The scale field mirrors the
 * zoom held in the matrix relative to the fitted size, and fitImage resets it.
 */
package com.ixtezo.huntingjob_b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的大图控件，图片初始按控件大小居中显示
 */
public class ZoomableImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private Matrix matrix = new Matrix();
	/** Zoom relative to the fitted size; 1 means the whole picture is shown. */
	private float scale = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamping the factor keeps scale within 1 to MAX_SCALE. At scale 3.5, a gesture
				// factor of 1.5 is cut to 4/3.5 ≈ 1.14, so the zoom ends at exactly 4.
				float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		Drawable d = getDrawable();
		// Does nothing until there is a drawable with a width and the view has been laid out;
		// onSizeChanged calls it again at that point.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// The smaller ratio fits the whole picture. A 540×540 image in a 1080×1920 view gets s = 2
		// and is moved down by (1920 − 1080) / 2 = 420.
		float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
		matrix.setScale(s, s);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2, (getHeight() - d.getIntrinsicHeight() * s) / 2);
		scale = 1f;
		setImageMatrix(matrix);
	}

	/**
	 * Centres the picture on an axis where it is smaller than the view, else keeps its edges
	 * outside the view.
	 */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		// On an axis where the picture is wider than the view, the shift closes any gap. With a
		// view 100 wide and a picture spanning 20 to 220, dx = max(−120, −20) = −20, so the left
		// edge lands on 0.
		float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
				: Math.max(getWidth() - rect.right, Math.min(0, -rect.left));
		float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
				: Math.max(getHeight() - rect.bottom, Math.min(0, -rect.top));
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// While zoomed in, the drag moves the picture instead of paging the ViewPager.
		getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			// Goes on from the finger that stays down.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !scaleDetector.isInProgress() && scale > 1f) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			keepInside();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
