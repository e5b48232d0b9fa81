package com.quarilia.mit_atrade.third.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel starts to scroll
 * <p>The onScrollingFinished() method is called when the wheel finishes to scroll
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling finished.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
