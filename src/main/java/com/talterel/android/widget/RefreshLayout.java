package com.talterel.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载: a SwipeRefreshLayout around a ListView. Pull-down refresh is the
 * SwipeRefreshLayout's own. When the user scrolls the list to its last row, it calls
 * OnLoadListener.onLoad() once and shows a "loading" footer; the caller calls setLoading(false)
 * when the page is in, which hides the footer and lets the next scroll to the end load again.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	private ListView mListView;
	private View mListViewFooter;
	private OnLoadListener mOnLoadListener;
	private boolean isLoading = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	public RefreshLayout(Context context) {
		super(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mListView == null) {
			getListView();
		}
	}

	// The first ListView child becomes the list this layout watches.
	private void getListView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ListView) {
				mListView = (ListView) child;
				mListView.setOnScrollListener(this);
				break;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (scrollState != SCROLL_STATE_IDLE && canLoad()) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll the user makes counts, not the layout of a list that is short enough to
		// show its last row anyway.
		if (mScrollState != SCROLL_STATE_IDLE && canLoad()) {
			loadData();
		}
	}

	private boolean isBottom() {
		if (mListView != null && mListView.getAdapter() != null && mListView.getCount() > 0) {
			return mListView.getLastVisiblePosition() == mListView.getCount() - 1;
		}
		return false;
	}

	private boolean canLoad() {
		return mOnLoadListener != null && !isLoading && !isRefreshing() && isBottom();
	}

	private void loadData() {
		setLoading(true);
		mOnLoadListener.onLoad();
	}

	/**
	 * true shows the loading footer under the list; false hides it and re-arms the load.
	 */
	public void setLoading(boolean loading) {
		if (mListView == null) {
			getListView();
		}
		if (isLoading == loading) {
			return;
		}
		isLoading = loading;
		if (mListView == null) {
			return;
		}
		if (isLoading) {
			if (mListViewFooter == null) {
				mListViewFooter = createFooter();
			}
			mListView.addFooterView(mListViewFooter, null, false);
		} else if (mListViewFooter != null) {
			mListView.removeFooterView(mListViewFooter);
		}
	}

	private View createFooter() {
		Context context = getContext();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(pad, pad, pad, pad);
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footer.addView(progressBar);
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(pad, 0, 0, 0);
		footer.addView(text);
		return footer;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}
}
