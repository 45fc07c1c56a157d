/*
 * Removes one channel from the collection editor's list. It then flags the list through markSorted
 * and hands the updated list back to the activity's adapter.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public class ChannelRemoveHelper
{
  final ProgramEditCollectionActivity activity;
  
  public ChannelRemoveHelper(ProgramEditCollectionActivity activity)
  {
    this.activity = activity;
  }
  
  public void removeChannel(int index)
  {
    // An index at or past the list size leaves the list, the flag and the adapter unchanged.
    if (index < ProgramEditCollectionActivity.getChannelList(activity).size())
    {
      ProgramEditCollectionActivity.markSorted(activity, true);
      
      ProgramEditCollectionActivity.getChannelList(activity).remove(index);
      
      ProgramEditCollectionActivity.getAdapter(activity).setItems(ProgramEditCollectionActivity.getChannelList(activity));
    }
  }
}
