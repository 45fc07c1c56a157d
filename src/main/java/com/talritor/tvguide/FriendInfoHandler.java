/*
 * Maps message codes posted to the friend-information screen onto static helpers of
 * FriendInfoActivity. Codes toggle the tip layout, initialise views, show a rounded avatar, load
 * an icon from cache or network, request friend info, send an add-friend request, or restore the
 * default avatar; unknown codes are ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

public final class FriendInfoHandler extends Handler
{
  private FriendInfoActivity activity;

  public FriendInfoHandler(FriendInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 14:
      FriendInfoActivity.getTipLayout(this.activity).setVisibility(View.VISIBLE);
      return;
    case 15:
      FriendInfoActivity.getTipLayout(this.activity).setVisibility(View.INVISIBLE);
      return;
    case 1:
      FriendInfoActivity.initViews(this.activity);
      return;
    case 7:
      // Code 7 rounds the corners with radius 5 only when a bitmap was loaded, and it stores the
      // rounded copy in place of the original before showing it.
      if (this.activity.avatarBitmap != null)
      {
        this.activity.avatarBitmap = ImageUtil.getRoundedCornerBitmap(this.activity.avatarBitmap, 5.0F);
        FriendInfoActivity.getAvatarView(this.activity).setImageBitmap(this.activity.avatarBitmap);
      }
      return;
    case 8:
      // Friend info is requested only for a positive buddy id; a zero or negative id leaves the
      // screen untouched.
      if (FriendInfoActivity.getBuddyId(this.activity) > 0L)
      {
        FriendInfoActivity.sendFriendInfoRequest(this.activity, String.valueOf(FriendInfoActivity.getBuddyId(this.activity)));
        FriendInfoActivity.bindFriendInfo(this.activity);
      }
      return;
    case 9:
      break;
    case 6:
      String cachedIconId = (String)message.obj;
      // Like codes 3 and 4, code 6 ignores a null or empty id.
      if ((cachedIconId != null) && (cachedIconId.length() > 0))
      {
        FriendInfoActivity.loadCachedIcon(this.activity, cachedIconId);
      }
      return;
    case 5:
      FriendInfoActivity.getAvatarView(this.activity).setImageResource(2130838077);
      return;
    case 2:
      FriendInfoActivity.bindFriendInfo(this.activity);
      return;
    case 3:
      String iconId = (String)message.obj;
      if ((iconId != null) && (iconId.length() > 0))
      {
        FriendInfoActivity.loadIcon(this.activity, iconId);
      }
      return;
    case 4:
      String buddyUserId = (String)message.obj;
      if ((buddyUserId != null) && (buddyUserId.length() > 0))
      {
        FriendInfoActivity.sendAddFriendRequest(this.activity, buddyUserId);
        // Only a non-empty id breaks out to the default-avatar reset below; an empty id returns
        // without touching the avatar.
        break;
      }
      return;
    }
    // cases 4 and 9 fall through to resetting the avatar to the default image
    if (this.activity.friendList != null)
      this.activity.friendList.size();
    FriendInfoActivity.getAvatarView(this.activity).setImageResource(2130838077);
  }
}
