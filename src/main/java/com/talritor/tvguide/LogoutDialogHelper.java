/*
 * Acts as the ActionCallback of the main activity's exit dialog and also holds two static Base64
 * helpers. onConfirm only dismisses and clears the dialog. onCancel first restores a non-empty
 * previous room id as current, sets group_id to -1, re-saves the connected-device value and stops
 * device searching. It then dismisses the dialog and either closes the guide by broadcast or posts
 * message 302 to the handler.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.talritor.tvguide.activity.MainActivity;

import java.util.Locale;

public class LogoutDialogHelper implements ActionCallback {
  private MainActivity activity;

  public LogoutDialogHelper() {

  }

  public LogoutDialogHelper(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Decodes the Base64 text, keeps only digits and minus signs, parses the result as an int and
   * halves it with a right shift. For example, decoded text 10 gives 5, and empty text gives 0. A
   * parse error is caught and leaves the result at 0.
   */
  public static long parseBase64Long(String value) {
    long result = 0;
    try {
      String content = decodeBase64(value);
      if (content != null) {
        String filtered = content.replaceAll("[^\\d\\-]", "");
        if (filtered.equals("")) {
          filtered = "0";
        } else if (filtered.toLowerCase(Locale.ENGLISH).equals("true")) {
          filtered = "1";
        }
        result = Integer.parseInt(filtered);
      }
      result = result >> 1;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns the trimmed decoded text, built with the platform default charset, or empty text for
   * null or undecodable input.
   */
  public static String decodeBase64(String base64) {
    String decoded = "";
    if (base64 != null) {
      try {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        decoded = new String(bytes).trim();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return decoded;
  }

  @Override
  public final void onConfirm() {
    if (MainActivity.getExitDialog(activity) != null) {
      MainActivity.getExitDialog(activity).dismiss();
      MainActivity.clearExitDialog(activity, null);
    }
  }

  @Override
  public final void onCancel() {
    String previousId = AccountPrefs.getPreviousRoomId(MainActivity.getHostActivity(activity));
    Log.d ("","UserAccountMng.getPreviousRoomId(context):" + previousId);
    if(!TextUtils.isEmpty(previousId)){
      // give roomId to current values.
      AccountPrefs.setCurrentRoomId(MainActivity.getHostActivity(activity), AccountPrefs.getPreviousRoomId(MainActivity.getHostActivity(activity)));
    }
    AppStorage.saveMsiString(MainActivity.getHostActivity(activity),"group_id","-1");

    MainActivity.setPendingKey(activity, AccountPrefs.getAccountValue(MainActivity.getHostActivity(activity), "device_connected"));
    AccountPrefs.putAccountValue(MainActivity.getHostActivity(activity), "device_connected", MainActivity.getPendingKey(activity));
    if (activity.deviceSearcher != null) {
      DeviceManager deviceManager = activity.deviceSearcher;
      DeviceManager.stopAll();
      activity.deviceSearcher.stop();
    }

    if (MainActivity.getExitDialog(activity) != null) {
      MainActivity.getExitDialog(activity).dismiss();
      MainActivity.clearExitDialog(activity, null);
    }
    MainActivity.getLogger(activity).logDebug("show exit application dialog ");
    // When the cache-cleared flag is set, the result is OK and the close broadcast, which
    // MonitorReceiver handles, finishes the activity. Otherwise message 302 is posted after 100
    // ms.
    if (TvGuideUtils.cacheCleared) {
      activity.setResult(Activity.RESULT_OK);
      activity.sendBroadcast(new Intent("notice_close_program_guide_activity"));
    } else {
      MainActivity.getHandler(activity).sendEmptyMessageDelayed(302, 100);
    }
  }
}
