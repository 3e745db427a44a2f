/*
 * A ListView with a pull-down header and a load-more footer, driven by three flags.
 * mPullRefreshing holds from a release past the ready height until stopRefresh, mPullLoading holds
 * from startLoadMore until stopLoadMore, and mNoMore blocks further loading. onTouchEvent resizes
 * the header while the first position is visible, and updateFooter recomputes the footer text from
 * the flags. setXListViewListener must be called before a pull or a footer load can fire, since
 * both call the listener directly.
 */
package com.ixtezo.huntingjob_b.autoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtezo.huntingjob_b.R;

/**
 * 下拉刷新、上拉加载更多的列表
 * Pulling the header down past its full height calls onRefresh; tapping the footer, or stopping a
 * scroll on the last row, calls onLoadMore while loading more is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterHint;
	private int mReadyHeight;
	private float mLastY = -1;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	/**
	 * Set from the loading threads too, so it is only read on the UI thread by updateFooter.
	 */
	private volatile boolean mNoMore;

	private Runnable footerUpdater = new Runnable() {
		@Override
		public void run() {
			updateFooter();
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = (LinearLayout) header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Header and footer are not selectable, so item click listeners only see real rows.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The ready height is 60 dp, for example 180 px at density 3.
		mReadyHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// Registers this class as the scroll listener, so an idle stop on the last position can
		// trigger loading.
		super.setOnScrollListener(this);
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 是否可以上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	/**
	 * true when the last page has been loaded; may be called off the UI thread.
	 */
	public void noMore(boolean noMore) {
		mNoMore = noMore;
		// Posting runs updateFooter on the UI thread, whichever thread called noMore.
		post(footerUpdater);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			// Collapses the header only while a refresh is in progress; otherwise the call does
			// nothing.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	private void updateFooter() {
		mFooterHint.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
		mFooterHint.setText(mPullLoading ? "正在加载..." : (mNoMore ? "没有更多了" : "加载更多"));
	}

	private void startLoadMore() {
		// Loading is ignored while disabled, while a load is already running, or after
		// noMore(true). Repeated taps or scroll stops therefore start only one load until
		// stopLoadMore.
		if (mEnablePullLoad && !mPullLoading && !mNoMore) {
			mPullLoading = true;
			updateFooter();
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0, which lets upward drags close the header fully.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is open, upward moves shrink it. The event is consumed, so the list
			// does not scroll at the same time.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// The drag is damped by 1.8, so a 180 px pull adds 100 px of header.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				mHeaderHint.setText(getHeaderHeight() > mReadyHeight ? "松开刷新数据" : "下拉刷新");
				return true;
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the pull. Above the ready height, the
			// header stays at that height and onRefresh is called; below it, the header collapses.
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > mReadyHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mReadyHeight);
					mListViewListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this checks that the footer position is
		// visible when scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
