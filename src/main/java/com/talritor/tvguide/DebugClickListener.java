/*
 * Click listener bound to a programs adapter and one program item; a click logs a fixed marker
 * line through the adapter's logger and reads the adapter's click handler and the item.
 */
package com.talritor.tvguide;

import android.view.View;

final class DebugClickListener
  implements View.OnClickListener
{
  private ChannelSpecificProgramsAdapter owner;
  private ProgramItem item;
  
  DebugClickListener(ChannelSpecificProgramsAdapter paramAdapter, ProgramItem paramProgramItem)
  {
	  this.owner = paramAdapter;
	  this.item = paramProgramItem;
  }
  public final void onClick(View paramView)
  {
    owner.log.logInfo("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
    ProgramClickHandler handler = owner.clickHandler;
    ProgramItem program = this.item;
  }
}
