package com.cylenia.shangjia.pullrefresh;

import android.content.Context;

/**
 * Footer of the pull-to-refresh list: shown only while loading more.
 */
public class FooterLoadingLayout extends LoadingLayout {

	public FooterLoadingLayout(Context context) {
		super(context, 90);
		mText.setText("正在加载...");
		setState(State.RESET);
	}

	@Override
	protected void onStateChanged(State state) {
		setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
	}
}
