/*
 * Starts a fresh device search. It reloads the stored search type, resets the search icon and
 * shows the search dialog. It then replaces the activity's list and adapter with empty ones before
 * asking the device manager to search.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

import java.util.ArrayList;

public final class MultiScreenRefreshClickListener implements View.OnClickListener
{
	/** 多屏互动Activity */
	private MultiScreenInteractionActivity activity;
	
	public MultiScreenRefreshClickListener(MultiScreenInteractionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.searchType = AppStorage.getMsiString(MultiScreenInteractionActivity.getContext(activity), "search_type");
		this.activity.searchImage.setBackgroundResource(R.drawable.wifitvon);
		"1".equals(this.activity.searchType);
		this.activity.searchDialog.show();
		
		// A new empty list and adapter are installed before the search starts. The device callback
		// later fills the list and posts message 0, which refreshes the list and closes the
		// dialog.
		this.activity.deviceList = new ArrayList<>();
		this.activity.deviceAdapter = new DeviceListAdapter(MultiScreenInteractionActivity.getContext(activity), this.activity.deviceList, this.activity.searchImage);
		this.activity.deviceListView.setAdapter(this.activity.deviceAdapter);
		
		this.activity.deviceManager.searchDevices();
	}

}
