package com.cylenia.shangjia.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView: pull down at the top refreshes; with scroll-load on, stopping
 * with the last row visible loads more. It is its ListView's OnScrollListener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(this);
		return listView;
	}

	/** Empty, or its first row fully shown. */
	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = getRefreshableView();
		return lv.getChildCount() == 0 || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0;
	}

	/** Its last row fully shown. */
	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = getRefreshableView();
		int n = lv.getChildCount();
		return n > 0 && lv.getLastVisiblePosition() == lv.getCount() - 1
				&& lv.getChildAt(n - 1).getBottom() <= lv.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isScrollLoadEnabled() && scrollState != SCROLL_STATE_TOUCH_SCROLL && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
