/*
 * Ignores loaded events. On a failure it advances the static
 * ProgramMoreChannelActivity.currentPage by one and reloads, but never past the last page: with
 * pageCount 3, a failure on page 0 or 1 advances, while a failure on page 2 does nothing.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class MoreChannelPagingListener
  implements ChannelListener
{
  private ProgramMoreChannelActivity activity;
  
  public MoreChannelPagingListener(ProgramMoreChannelActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onLoaded(String menuId) {}
  
  @Override
  public final void onFailed(String menuId)
  {
    if (ProgramMoreChannelActivity.currentPage < ProgramMoreChannelActivity.pageCount - 1)
    {
      ProgramMoreChannelActivity.currentPage += 1;
      
      ProgramMoreChannelActivity.reloadComments(activity);
    }
  }
}
