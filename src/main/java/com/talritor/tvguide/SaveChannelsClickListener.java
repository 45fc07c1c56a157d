/*
 * Hands the activity's built channel string back to its caller as the "program_total_channel_list"
 * extra with RESULT_OK, then finishes the activity.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;

public final class SaveChannelsClickListener implements View.OnClickListener {
   private ProgramAddChannelActivity activity;

   public SaveChannelsClickListener(ProgramAddChannelActivity channelActivity) {
      this.activity = channelActivity;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent();
      String channels = ProgramAddChannelActivity.buildChannelString(activity);
      // A null string is sent as empty, so the caller always receives the extra.
      if (channels == null) {
         channels = "";
      }
      intent.putExtra("program_total_channel_list", channels);
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
   }
}
