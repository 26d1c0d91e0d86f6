package com.cylenia.shangjia.pullrefresh;

import android.content.Context;

/**
 * Footer of the pull-to-refresh list: shown only while loading more or when there is no more data.
 */
public class FooterLoadingLayout extends LoadingLayout {

	public FooterLoadingLayout(Context context) {
		super(context, 90);
		setState(State.RESET);
	}

	@Override
	protected void onStateChanged(State state) {
		setVisibility(state == State.REFRESHING || state == State.NO_MORE_DATA ? VISIBLE : GONE);
		mText.setText(state == State.NO_MORE_DATA ? "没有更多数据" : "正在加载...");
	}
}
