/*
 * Turns a ViewPager into a self-advancing banner. start() stores the pages and dot resources,
 * inflates one dot per page, installs the adapter and a page listener, then starts the timer. The
 * timer is a Runnable on a Handler that moves to the next page and re-posts itself, so each tick
 * schedules the next one until stopTimer removes it. Every page change, from the timer or a swipe,
 * reaches setOvalFocus, which moves the focused background from the previous dot to the new one.
 */
package com.ixtezo.huntingjob_b.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtezo.huntingjob_b.adapter.MyPageviewAdapter;

import java.util.List;

/**
 * 首页广告轮播：每页一个View，下方圆点指示当前页，定时自动翻到下一页
 */
public class MyImgScroll extends ViewPager {
	private List<View> mListViews;
	private int scrollTime;
	private LinearLayout ovalLayout;
	private int ovalLayoutItemId;
	private int focusedId;
	private int normalId;
	private int oldIndex = 0;
	private Handler handler = new Handler();
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Modulo wraps the last page to the first: with 3 pages, index 2 goes to (2+1)%3 = 0.
			setCurrentItem((getCurrentItem() + 1) % mListViews.size());
			handler.postDelayed(this, scrollTime);
		}
	};

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param scrollTime     翻页间隔（毫秒）
	 * @param ovalLayout     圆点容器，每页一个ovalLayoutId布局
	 * @param ovalLayoutItemId 圆点布局中显示focusedId/normalId背景的View
	 */
	public void start(Activity activity, List<View> imgList, int scrollTime, LinearLayout ovalLayout,
			int ovalLayoutId, int ovalLayoutItemId, int focusedId, int normalId) {
		this.mListViews = imgList;
		this.scrollTime = scrollTime;
		this.ovalLayout = ovalLayout;
		this.ovalLayoutItemId = ovalLayoutItemId;
		this.focusedId = focusedId;
		this.normalId = normalId;
		// Drops dots from an earlier start() so calling it again does not add extra dots.
		ovalLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < imgList.size(); i++) {
			View dot = inflater.inflate(ovalLayoutId, ovalLayout, false);
			dot.findViewById(ovalLayoutItemId).setBackgroundResource(i == 0 ? focusedId : normalId);
			ovalLayout.addView(dot);
		}
		oldIndex = 0;
		setAdapter(new MyPageviewAdapter(imgList));
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setOvalFocus(position);
			}
		});
		startTimer();
	}

	private void setOvalFocus(int position) {
		ovalLayout.getChildAt(oldIndex).findViewById(ovalLayoutItemId).setBackgroundResource(normalId);
		ovalLayout.getChildAt(position).findViewById(ovalLayoutItemId).setBackgroundResource(focusedId);
		// Remembered so the next change can reset exactly this dot to normalId.
		oldIndex = position;
	}

	/**
	 * 开始自动翻页（只有一页时不翻）
	 */
	public void startTimer() {
		stopTimer();
		// With zero or one page nothing is posted; stopTimer above has already cancelled any
		// earlier tick.
		if (mListViews.size() > 1) {
			handler.postDelayed(scrollRunnable, scrollTime);
		}
	}

	public void stopTimer() {
		handler.removeCallbacks(scrollRunnable);
	}
}
