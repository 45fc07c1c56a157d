/*
 * On click, compares the activity's user id with the shown friend's user id and does nothing
 * unless both are non-empty. When they match, ignoring case, the action button gets a different
 * background, reduced alpha and text colour, and becomes unclickable. Otherwise a message with
 * what 4 carrying the friend's id goes to the activity's handler, and the button is made opaque
 * and clickable.
 */
package com.talritor.tvguide;

import android.os.Message;
import android.view.View;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class FriendToggleClickListener
    implements android.view.View.OnClickListener
{

	private FriendInfoActivity activity;
	
	public FriendToggleClickListener(FriendInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		if(FriendInfoActivity.getFriendInfo(activity).userId != null && FriendInfoActivity.getFriendInfo(activity).userId.length() > 0)
			if(FriendInfoActivity.getUserId(activity)!=null&&FriendInfoActivity.getUserId(activity).length()>0&&FriendInfoActivity.getFriendInfo(activity).userId!=null&&FriendInfoActivity.getFriendInfo(activity).userId.length()>0)
			{
				if(FriendInfoActivity.getUserId(activity).equalsIgnoreCase(FriendInfoActivity.getFriendInfo(activity).userId))
				{
					// the friend is the current user: show the button disabled
					FriendInfoActivity.getActionButton(activity).setBackgroundResource(0x7f020032);
					FriendInfoActivity.getActionButton(activity).getBackground().setAlpha(102);
					FriendInfoActivity.getActionButton(activity).setTextColor(0x68ffffff);
					FriendInfoActivity.getActionButton(activity).setClickable(false);
				} else
				{
					// Message.obtain takes a Message from the shared pool; the handler receives
					// the friend id as obj.
					android.os.Message message = Message.obtain();
					message.what = 4;
					message.obj = FriendInfoActivity.getFriendInfo(activity).userId;
					FriendInfoActivity.getHandler(activity).sendMessage(message);
					FriendInfoActivity.getActionButton(activity).setBackgroundResource(0x7f020037);
					FriendInfoActivity.getActionButton(activity).getBackground().setAlpha(255);
					FriendInfoActivity.getActionButton(activity).setTextColor(-1);
					FriendInfoActivity.getActionButton(activity).setClickable(true);
				}
			}		
	}
}
