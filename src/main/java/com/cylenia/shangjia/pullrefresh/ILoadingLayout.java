package com.cylenia.shangjia.pullrefresh;

/**
 * Contract for the header or footer view of a pull-to-refresh list.
 */
public interface ILoadingLayout {

	public enum State {
		/**
		 * Initial state
		 */
		NONE,

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		/**
		 * When the UI is in a state which means that the user is currently
		 * pulling.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is releasing to
		 * refresh.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is currently
		 * refreshing.
		 */
		REFRESHING,

		/**
		 * Kept for compatibility; use REFRESHING for an active refresh.
		 */
		@Deprecated
		LOADING,

		/**
		 * When there is no more data to load.
		 */
		NO_MORE_DATA
	}

	State getState();

	public void setState(State state);

	/**
	 * Called as the user drags; scale is the pull amount relative to this layout's size.
	 */
	public void onPull(float scale);

	/**
	 * Size of the content, which decides how far to pull before release triggers a refresh.
	 */
	public int getContentSize();

}
