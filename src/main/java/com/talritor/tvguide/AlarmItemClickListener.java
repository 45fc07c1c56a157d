/*
 * Click handler shared by alarm rows: it reads the row position string from the clicked view's
 * tag, parses it and passes it to the adapter's callback.onItemSelected, and does nothing when no
 * callback is set.
 */
package com.talritor.tvguide;

import android.view.View;

final class AlarmItemClickListener
  implements View.OnClickListener
{
  private ProgramAlarmAdapter owner;

  AlarmItemClickListener(ProgramAlarmAdapter adapter)
  {
    this.owner = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    String position = (String)view.getTag();
    if (owner.callback != null)
    {
      owner.callback.onItemSelected(Integer.parseInt(position));
      return;
    }
  }
}
