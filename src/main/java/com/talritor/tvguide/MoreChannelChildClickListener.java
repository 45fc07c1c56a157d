/*
 * Returns false for every child click, so the click is not consumed and the list goes on with its
 * default handling. The activity argument is not kept.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.ExpandableListView;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class MoreChannelChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  public MoreChannelChildClickListener(ProgramMoreChannelActivity activity) {}
  
  @Override
  public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
  {
    return false;
  }
}
