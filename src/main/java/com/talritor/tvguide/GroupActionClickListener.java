/*
 * On click, calls FriendInfoActivity.showAvatarDialog with the activity's avatarBitmap; while that
 * bitmap is null the click does nothing.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class GroupActionClickListener implements View.OnClickListener
{

	private FriendInfoActivity activity;
	
	public GroupActionClickListener(FriendInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{		
		if(activity.avatarBitmap != null)
		{		
			FriendInfoActivity.showAvatarDialog(activity, activity.avatarBitmap);
		}
	}
}
