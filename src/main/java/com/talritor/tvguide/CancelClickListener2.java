/*
 * Closes the held ProgramAddChannelActivity without setting a result whenever the view it is
 * attached to is clicked.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;

public final class CancelClickListener2 implements View.OnClickListener {
   private ProgramAddChannelActivity activity;

   public CancelClickListener2(ProgramAddChannelActivity channelActivity) {
      this.activity = channelActivity;
   }

   @Override
   public void onClick(View v) {
      this.activity.finish();
   }
}
