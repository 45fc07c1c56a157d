/*
 * Passes data-set notifications on to the WheelView given at construction: onChanged invalidates
 * it with false and onInvalidated with true.
 */
package com.talritor.tvguide;

import android.database.DataSetObserver;

import com.talritor.tvguide.program.widget.WheelView;

public final class WheelViewObserver extends DataSetObserver
{	
	private WheelView wheelView;	
	
	public WheelViewObserver(WheelView view){
		super();
		wheelView = view;
	}

	public final void onChanged()
	{
		wheelView.invalidateWheel(false);
	}

	public final void onInvalidated()
	{
		wheelView.invalidateWheel(true);
	}
	
}
