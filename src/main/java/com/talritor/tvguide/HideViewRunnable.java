package com.talritor.tvguide;

import android.view.ViewGroup;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class HideViewRunnable implements Runnable
{

	private ViewGroup view;
	
	public HideViewRunnable(FriendInfoActivity activity, ViewGroup view)
	{
		this.view = view;
	}

	public final void run()
	{		
		// 4 is View.INVISIBLE: the view keeps its layout space, unlike GONE.
		view.setVisibility(4);
	}
	
}
