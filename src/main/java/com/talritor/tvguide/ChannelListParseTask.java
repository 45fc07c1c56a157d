/*
 * Parses a channel list string on whichever thread runs it and stores the result in the activity
 * through setChannelList. It then sends message 2 to the activity's handler, so the result is
 * handled on that handler's thread. Both the buffer passed in and the activity's result buffer go
 * to the parser.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

import java.io.ByteArrayInputStream;

public final class ChannelListParseTask
  implements Runnable
{
  private String content;
  private StringBuffer buffer;
  private ProgramEditCollectionActivity activity;
  
  public ChannelListParseTask(ProgramEditCollectionActivity activity, String content, StringBuffer buffer)
  {
    this.activity = activity;
    this.content = content;
    this.buffer = buffer;
  }
  
  @Override
  public final void run()
  {
    ByteArrayInputStream in = new ByteArrayInputStream(this.content.getBytes());
    
    ProgramEditCollectionActivity.setChannelList(activity, GuideChannelInfo.parseChannelStreamWithIds(in, this.buffer, ProgramEditCollectionActivity.getResultBuffer(activity)));
    
    ProgramEditCollectionActivity.getHandler(activity).sendEmptyMessage(2);
  }
}
