package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

import java.io.ByteArrayInputStream;
import java.util.List;

public final class MoreChannelParseTask
  implements Runnable
{
  private String content;
  private ProgramMoreChannelActivity activity;
  
  public MoreChannelParseTask(ProgramMoreChannelActivity paramProgramMoreChannelActivity, String paramString)
  {
    this.activity = paramProgramMoreChannelActivity;
    this.content = paramString;
  }
  
  @Override
  public final void run()
  {
    // Each run starts with a fresh buffer; getBytes() uses the platform default charset.
    StringBuffer localStringBuffer = new StringBuffer();
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(this.content.getBytes());
    
    ProgramMoreChannelActivity.setChannelGroups(activity, (List)ProgramEventDefinitionItem.parseXml(localByteArrayInputStream, localStringBuffer));
    
    // Message 2 is sent only after the groups are stored.
    ProgramMoreChannelActivity.getHandler(activity).sendEmptyMessage(2);
  }
}
