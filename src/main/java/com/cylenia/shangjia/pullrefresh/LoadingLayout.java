package com.cylenia.shangjia.pullrefresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header/footer base of the pull-to-refresh list: keeps its State and shows it in words.
 * Sizes in px for the 720-px design.
 */
public abstract class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private State mState = State.NONE;
	/** Shows the state. */
	protected final TextView mText;

	public LoadingLayout(Context context, int height) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		mText = addText(30);
	}

	/** Adds a grey line of text of the given size (px). */
	protected TextView addText(int size) {
		TextView text = new TextView(getContext());
		text.setTextColor(0xff666666);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		addView(text);
		return text;
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void setState(State state) {
		if (mState != state) {
			mState = state;
			onStateChanged(state);
		}
	}

	/** The words show the state; nothing else follows the pull. */
	@Override
	public void onPull(float scale) {
	}

	/** The height it asks for. */
	@Override
	public int getContentSize() {
		return getLayoutParams().height;
	}

	/** Shows the new state. */
	protected abstract void onStateChanged(State state);
}
