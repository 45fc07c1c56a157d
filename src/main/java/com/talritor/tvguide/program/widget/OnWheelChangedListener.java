/*
 * Callback receiving a wheel's previous and new current item indexes.
 */
package com.talritor.tvguide.program.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
