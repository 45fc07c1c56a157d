/*
 * Runs activity updates by message code on the thread whose Looper the handler was created on:
 * code 1 calls notifyIfBackground, code 2 applies the loaded channels and then refreshes state,
 * and code 3 applies selections. Other codes are ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;

public final class ProgramChannelHandler extends Handler {

   private ProgramAddChannelActivity activity;

   public ProgramChannelHandler(ProgramAddChannelActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
         case 1:
            this.activity.notifyIfBackground();
            break;
         case 2:
            ProgramAddChannelActivity.applyLoadedChannels(activity);
            ProgramAddChannelActivity.refreshState(activity);
            break;
         case 3:
            this.activity.applySelections();
            break;
      }
   }
}
