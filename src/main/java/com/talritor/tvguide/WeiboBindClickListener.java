/*
 * Fills the activity's SinaWeiboState before opening the guide settings screen. bound comes from
 * the bind_sina_weibo account value and userId from sina_user_id. GuideSetActivity is then started
 * with request code 104.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;

public final class WeiboBindClickListener implements View.OnClickListener {
  private MainActivity activity;

  public WeiboBindClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View event) {
    SinaWeiboState sWeiboState = MainActivity.getSinaWeiboState(activity);

    if (MainActivity.getGuideAdapterManager(sWeiboState.activity) != null
        && "social".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
      // state is set to 2 only while an adapter exists and the "social" channel is selected.
      sWeiboState.state = 2;
    }
    String b_sinaweibo_state = AccountPrefs.getAccountValue(MainActivity.getHostActivity(sWeiboState.activity),
        "bind_sina_weibo");
    // Only the value 1, compared ignoring case, counts as bound; null or any other value gives
    // false.
    if (b_sinaweibo_state != null && b_sinaweibo_state.length() > 0
        && b_sinaweibo_state.equalsIgnoreCase("1")) {
      sWeiboState.bound = true;
    } else {
      sWeiboState.bound = false;
    }

    sWeiboState.userId =AccountPrefs.getAccountValue(MainActivity.getHostActivity(sWeiboState.activity), "sina_user_id");

    Intent intent = new Intent(MainActivity.getHostActivity(activity), GuideSetActivity.class);
    activity.startActivityForResult(intent, 104);
  }
}
