/*
 * Receives app broadcasts for the main activity and turns each action into a flag or a refresh.
 * Room, device, user and channel changes set flags, and a time tick refreshes recommendations and
 * may check for a new slot. A cache clean resets recommendations and images, and the close action
 * finishes the activity. Actions match ignoring case, and unknown ones are ignored.
 */
package com.talritor.tvguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talritor.tvguide.activity.MainActivity;

public final class MonitorReceiver extends BroadcastReceiver {
  private MainActivity activity;

  public MonitorReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent == null) {
      MainActivity.getLogger(activity).logDebug("MonitorReceiver intent is null");
      return;
    }
    String action = intent.getAction();
    // Each change flag is only recorded here; acting on it is left to MainActivity.
    if ("tvguide_room_id_change".equalsIgnoreCase(action)) {
      MainActivity.getLogger(activity).logIfEnabled("MobeeConst.roomId is change , notification clear cache and delete file , request data from server again ");
      MainActivity.setRoomIdChanged(activity, true);
    } else if ("tvguide_device_id_change".equalsIgnoreCase(action)) {
      MainActivity.getLogger(activity).logIfEnabled("deviceId is change , notification clear cache and delete file , request data from server again ");
      MainActivity.setDeviceIdChanged(activity, true);
    } else if ("tvguide_notify_user_change".equalsIgnoreCase(action)) {
      MainActivity.getLogger(activity).logIfEnabled("user is change, request data from network ");
      MainActivity.markUserIdChanged(activity, true);
    } else if (Intent.ACTION_TIME_TICK.equalsIgnoreCase(action)) {
      MainActivity.getLogger(activity).logIfEnabled("time tick");
      MainActivity.getRecommFragment(activity).refreshPeriodically();
      if (MainActivity.isAutoChangeTime(activity)) {
        MainActivity.checkTimeSlotChange(activity);
      }
    } else if ("channel_id_isChange".equalsIgnoreCase(action)) {
      MainActivity.getLogger(activity).logIfEnabled("channel Id is change , notification refresh interface");
      MainActivity.setChannelIdChanged(activity, true);
    } else if ("tvguide_notify_cache_clean".equalsIgnoreCase(action)) {
      MainActivity.getRecommFragment(activity).resetRecomm();
      activity.app.imageCache.clearAll();
    } else if ("notice_close_program_guide_activity".equalsIgnoreCase(action)) {
      MobeeLog.logVerbose("main_exit by broadcast");
      activity.finish();
    }
  }
}
