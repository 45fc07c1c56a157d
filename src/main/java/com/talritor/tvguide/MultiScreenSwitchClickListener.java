/*
 * Toggles the search type between "1" and "0". It flips the switch graphic, swaps which on/off
 * label is visible, and saves the new value under search_type as well as in the activity field.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenSwitchClickListener implements View.OnClickListener
{
	/** 多屏互动Activity */
	private MultiScreenInteractionActivity activity;
	
	public MultiScreenSwitchClickListener(MultiScreenInteractionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
        // Any value other than "1", including null, counts as off, so the click switches it to
        // "1".
        if("1".equals(this.activity.searchType))
        {
            this.activity.switchButton.setSwitchState(false);
            this.activity.offText.setVisibility(View.VISIBLE);
            this.activity.onText.setVisibility(View.INVISIBLE);
            AppStorage.saveMsiString(MultiScreenInteractionActivity.getContext(activity),"search_type", "0");
            this.activity.searchType = "0";
        }
        else
        {
            this.activity.switchButton.setSwitchState(true);
            this.activity.offText.setVisibility(View.INVISIBLE);
            this.activity.onText.setVisibility(View.VISIBLE);
            AppStorage.saveMsiString(MultiScreenInteractionActivity.getContext(activity), "search_type", "1");
            this.activity.searchType = "1";
        }
	}

}
