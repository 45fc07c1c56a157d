package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class CloseClickListener implements View.OnClickListener
{

	private FriendInfoActivity activity;
	
	public CloseClickListener(FriendInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{	
		// Result 0 is RESULT_CANCELED, reported to the caller before closing.
		activity.setResult(0);
		activity.finish();
	}
}
