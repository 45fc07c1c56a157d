/*
 * Click listener that runs ChannelSpecificProgramsAdapter.access$2200 on its owning adapter and
 * then dismisses the dialog it was given.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  private Dialog dialog;
  private ChannelSpecificProgramsAdapter owner;
  
  DismissClickListener(ChannelSpecificProgramsAdapter paramAdapter, Dialog paramDialog)
  {
	  this.owner = paramAdapter;
	  this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    ChannelSpecificProgramsAdapter.access$2200(owner);
    dialog.dismiss();
  }
}
