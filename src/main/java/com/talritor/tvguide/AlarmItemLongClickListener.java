/*
 * Long-click handler for alarm rows: it parses the position string from the view's tag and passes
 * it to callback.onItemAction, returning true only when a callback received the event.
 */
package com.talritor.tvguide;

import android.view.View;

final class AlarmItemLongClickListener
  implements View.OnLongClickListener
{
  private ProgramAlarmAdapter owner;

  AlarmItemLongClickListener(ProgramAlarmAdapter adapter)
  {
    this.owner = adapter;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    String position = (String)view.getTag();
    boolean handled;
    if (owner.callback != null)
    {
      owner.callback.onItemAction(Integer.parseInt(position));
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }
}
