package com.cylenia.shangjia.pullrefresh;

import android.content.Context;
import android.widget.TextView;

/**
 * Header of the pull-to-refresh list: the state in words and the last update time.
 */
public class HeaderLoadingLayout extends LoadingLayout {

	private final TextView mTime;

	public HeaderLoadingLayout(Context context) {
		super(context, 120);
		// 在列表上方, 拉下时才露出
		((LayoutParams) getLayoutParams()).topMargin = -120;
		mTime = addText(24);
		setState(State.RESET);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mTime.setText("最后更新时间: " + label);
	}

	@Override
	protected void onStateChanged(State state) {
		mText.setText(state == State.RELEASE_TO_REFRESH ? "松开后刷新"
				: state == State.REFRESHING ? "正在加载..." : "下拉可以刷新");
	}
}
