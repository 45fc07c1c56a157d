/*
 * When run, sends message 1 to the activity's handler, so the refresh happens on that handler's
 * thread even when the task runs elsewhere.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class MoreChannelRefreshTask
  implements Runnable
{
  private ProgramMoreChannelActivity activity;
  
  public MoreChannelRefreshTask(ProgramMoreChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    ProgramMoreChannelActivity.getHandler(activity).sendEmptyMessage(1);
  }
}
