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
		// Acts only when both the friend's and the current user's ids are non-empty. The ids are
		// compared ignoring case.
		if(activity.friendInfo.userId != null && activity.friendInfo.userId.length() > 0)
			if(activity.userId!=null&&activity.userId.length()>0&&activity.friendInfo.userId!=null&&activity.friendInfo.userId.length()>0)
			{
				if(activity.userId.equalsIgnoreCase(activity.friendInfo.userId))
				{
					// the friend is the current user: show the button disabled
					activity.actionButton.setBackgroundResource(0x7f020032);
					// Alpha 102 of 255 is 40% opacity. The text colour uses alpha 0x68 (104).
					activity.actionButton.getBackground().setAlpha(102);
					activity.actionButton.setTextColor(0x68ffffff);
					activity.actionButton.setClickable(false);
				} else
				{
					android.os.Message message = Message.obtain();
					// Message 4 carries the friend's user id to the activity's handler. The button
					// then returns to full opacity with white text (-1 is 0xFFFFFFFF).
					message.what = 4;
					message.obj = activity.friendInfo.userId;
					activity.handler.sendMessage(message);
					activity.actionButton.setBackgroundResource(0x7f020037);
					activity.actionButton.getBackground().setAlpha(255);
					activity.actionButton.setTextColor(-1);
					activity.actionButton.setClickable(true);
				}
			}		
	}
}
