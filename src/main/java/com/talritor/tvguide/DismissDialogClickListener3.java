/*
 * On a click, submits the edited sort order through the activity and then dismisses the activity's
 * managed dialog with id 1001, in that order.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public final class DismissDialogClickListener3
  implements View.OnClickListener
{
  private ProgramEditCollectionActivity activity;
  
  public DismissDialogClickListener3(ProgramEditCollectionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    ProgramEditCollectionActivity.submitSortOrder(activity);
    
    activity.dismissDialog(1001);
  }
}
