package com.talritor.tvguide;

import android.view.View;

/**
 * Forwards a long press as onItemAction. It returns true only when a callback received it, so the
 * press is consumed only then.
 */
final class AlarmItemLongClickListener
  implements View.OnLongClickListener
{
  private ProgramAlarmAdapter owner;

  AlarmItemLongClickListener(ProgramAlarmAdapter paramProgramAlarmAdapter)
  {
    this.owner = paramProgramAlarmAdapter;
  }

  @Override
  public final boolean onLongClick(View paramView)
  {
    String position = (String)paramView.getTag();
    boolean bool;
    if (owner.callback != null)
    {
      owner.callback.onItemAction(Integer.parseInt(position));
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }
}
