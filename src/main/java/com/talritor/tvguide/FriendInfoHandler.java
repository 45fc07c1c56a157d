package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;

/**
 * Runs on the handler's thread and maps message codes to UI updates on the friend info screen.
 */
public final class FriendInfoHandler extends Handler
{
  private FriendInfoActivity activity;

  public FriendInfoHandler(FriendInfoActivity paramFriendInfoActivity)
  {
    this.activity = paramFriendInfoActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 14:
      FriendInfoActivity.getTipLayout(this.activity).setVisibility(0);
      return;
    case 15:
      FriendInfoActivity.getTipLayout(this.activity).setVisibility(4);
      return;
    case 1:
      FriendInfoActivity.initViews(this.activity);
      return;
    case 7:
      // Each time this runs, the already rounded bitmap is rounded again.
      if (this.activity.avatarBitmap != null)
      {
        this.activity.avatarBitmap = ImageUtil.getRoundedCornerBitmap(this.activity.avatarBitmap, 5.0F);
        FriendInfoActivity.getAvatarView(this.activity).setImageBitmap(this.activity.avatarBitmap);
      }
      return;
    case 8:
      // Only a positive buddy id triggers a request. Zero or negative ids are skipped.
      if (FriendInfoActivity.getBuddyId(this.activity) > 0L)
      {
        FriendInfoActivity.sendFriendInfoRequest(this.activity, String.valueOf(FriendInfoActivity.getBuddyId(this.activity)));
        FriendInfoActivity.bindFriendInfo(this.activity);
      }
      return;
    case 9:
      break;
    case 6:
      String str5 = (String)paramMessage.obj;
      // A null or empty path is dropped without any update.
      if ((str5 != null) && (str5.length() > 0))
      {
        FriendInfoActivity.loadCachedIcon(this.activity, str5);
      }
      return;
    case 5:
      FriendInfoActivity.getAvatarView(this.activity).setImageResource(2130838077);
      return;
    case 2:
      FriendInfoActivity.bindFriendInfo(this.activity);
      return;
    case 3:
      String str4 = (String)paramMessage.obj;
      if ((str4 != null) && (str4.length() > 0))
      {
        FriendInfoActivity.loadIcon(this.activity, str4);
      }
      return;
    case 4:
      String str3 = (String)paramMessage.obj;
      // A null or empty value returns early, leaving the avatar unchanged. Only a non-empty one
      // reaches the reset below.
      if ((str3 != null) && (str3.length() > 0))
      {
        FriendInfoActivity.sendAddFriendRequest(this.activity, str3);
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
