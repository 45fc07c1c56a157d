/*
 * Parses channel data held in a string on a worker thread into the activity's program channel
 * list, passing the activity's collect buffer to the parser. It then posts message 3 to the
 * activity's UI handler.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;

import java.io.ByteArrayInputStream;

public final class ChannelStringLoader implements Runnable {
   private ProgramAddChannelActivity activity;

   private StringBuffer buffer;

   private String content;

   public ChannelStringLoader(ProgramAddChannelActivity activity,
         String content, StringBuffer buffer) {
      this.activity = activity;
      this.content = content;
      this.buffer = buffer;
   }

   @Override
   public void run() {
      // getBytes uses the platform default charset to turn the string back into a stream for the
      // parser.
      ByteArrayInputStream stream = new ByteArrayInputStream(this.content.getBytes());
      ProgramAddChannelActivity.setProgramChannels(activity, GuideChannelInfo.parseChannelStreamWithIds(stream, this.buffer, ProgramAddChannelActivity.getCollectBuffer(activity)));
      ProgramAddChannelActivity.getUiHandler(activity).sendEmptyMessage(3);
   }
}
