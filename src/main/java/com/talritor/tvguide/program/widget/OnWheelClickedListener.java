package com.talritor.tvguide.program.widget;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked New
 * item has been selected. It means that item was clicked and scrolled to
 * the center. onItemClicked() is also called when the clicked item is
 * already in the center position.
 */
public interface OnWheelClickedListener {

	/**
	 * itemIndex is the position of the clicked item in the wheel's adapter.
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
