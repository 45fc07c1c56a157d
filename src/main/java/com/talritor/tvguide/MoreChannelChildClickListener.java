package com.talritor.tvguide;

import android.view.View;
import android.widget.ExpandableListView;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class MoreChannelChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  public MoreChannelChildClickListener(ProgramMoreChannelActivity paramProgramMoreChannelActivity) {}
  
  /**
   * Returns false so the click is not consumed and the list's default child handling still runs.
   */
  @Override
  public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    return false;
  }
}
