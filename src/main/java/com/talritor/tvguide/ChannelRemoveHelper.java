package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public class ChannelRemoveHelper
{
  final ProgramEditCollectionActivity activity;
  
  public ChannelRemoveHelper(ProgramEditCollectionActivity paramProgramEditCollectionActivity)
  {
    this.activity = paramProgramEditCollectionActivity;
  }
  
  /**
   * Indexes at or beyond the list size are ignored; a negative index reaches remove and throws.
   */
  public void removeChannel(int paramInt)
  {
    if (paramInt < ProgramEditCollectionActivity.getChannelList(activity).size())
    {
      // The activity is marked as changed before removal, and the adapter is then given the
      // shortened list.
      ProgramEditCollectionActivity.markSorted(activity, true);
      
      ProgramEditCollectionActivity.getChannelList(activity).remove(paramInt);
      
      ProgramEditCollectionActivity.getAdapter(activity).setItems(ProgramEditCollectionActivity.getChannelList(activity));
    }
  }
}
