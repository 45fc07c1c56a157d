/*
 * When run, hides the view group given at construction; the activity argument is accepted but not
 * stored.
 */
package com.talritor.tvguide;

import android.view.View;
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
		// INVISIBLE keeps the view's layout space, unlike GONE.
		view.setVisibility(View.INVISIBLE);
	}
	
}
