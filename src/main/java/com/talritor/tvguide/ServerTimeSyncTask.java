/*
 * Compares the time in a server reply with the device clock. It parses the XML into a ServerTime
 * and parses its time text with the activity's time format. When the two differ by more than eight
 * hours either way, it sends message 25 to the activity's handler.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.Calendar;

public final class ServerTimeSyncTask implements Runnable {
  private MainActivity activity;
  private String responseString;
  private StringBuffer buffer;

  public ServerTimeSyncTask(MainActivity activity, String responseString, StringBuffer buffer) {
    this.activity = activity;
    this.responseString = responseString;
    this.buffer = buffer;
  }

  @Override
  public final void run() {
    ByteArrayInputStream bis = new ByteArrayInputStream(responseString.getBytes());
    ServerTime timeObj = ServerTime.parseTime(bis, buffer);
    if (timeObj == null) {
      MainActivity.getLogger(activity).logDebug("getServerCurrTimedataItem is null ");
    } else {
      String currTimeFromServer = timeObj.time;
      if (currTimeFromServer != null && currTimeFromServer.length() > 0) {
        try {
          long currTimeInMillis = Calendar.getInstance().getTimeInMillis();
          long timeInMillisFromServer = MainActivity.getTimeFormat(activity).parse(
              currTimeFromServer).getTime();
          // Absolute difference in ms, compared with 8 × 60 × 60 × 1000 = 28,800,000. For example,
          // a device 9 hours ahead gives 32,400,000 and triggers the message.
          long offsetTime = Math.abs(currTimeInMillis - timeInMillisFromServer);
          // more than eight hours apart
          if (offsetTime > 1000 * 60 * 60 * 8) {
            MainActivity.getHandler(activity).sendEmptyMessage(25);
          }
        } catch (ParseException e) {
          MainActivity.getLogger(activity).logDebug(e.toString());
        }

      } else {
        MainActivity.getLogger(activity).logDebug("currTimeFromServer is null ");
      }
    }
  }
}
