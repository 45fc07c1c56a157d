/*
 * Parses a response string into channel groups with ProgramEventDefinitionItem.parseXml and stores
 * them in the activity. It then sends message 2 to the activity's handler, which acts on the
 * result. The status buffer is local, so any status text the parser writes is discarded.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

import java.io.ByteArrayInputStream;

public final class MoreChannelParseTask
  implements Runnable
{
  private String content;
  private ProgramMoreChannelActivity activity;
  
  public MoreChannelParseTask(ProgramMoreChannelActivity activity, String content)
  {
    this.activity = activity;
    this.content = content;
  }
  
  @Override
  public final void run()
  {
    StringBuffer statusMsg = new StringBuffer();
    ByteArrayInputStream inputStream = new ByteArrayInputStream(this.content.getBytes());
    
    ProgramMoreChannelActivity.setChannelGroups(activity, ProgramEventDefinitionItem.parseXml(inputStream, statusMsg));
    
    ProgramMoreChannelActivity.getHandler(activity).sendEmptyMessage(2);
  }
}
