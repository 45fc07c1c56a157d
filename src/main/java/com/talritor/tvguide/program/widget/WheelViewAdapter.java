package com.talritor.tvguide.program.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

	/**
	 * Returns count of wheel items
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Returns wheel item by index
	 * 
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the old view for item or null
	 * @param parent
	 *            the parent group
	 * @return the wheel item view
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Returns the view shows that wheel has no items
	 * 
	 * @param convertView
	 *            the old view for item or null
	 * @param parent
	 *            the parent view
	 * @return the empty item view or null
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Registers an observer that is called when changes happen to the data
	 * used by this adapter.
	 * 
	 * @param observer
	 *            the observer.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer that is called when changes happen to the data
	 * used by this adapter.
	 * 
	 * @param observer
	 *            the observer.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
