package com.talritor.tvguide;

import android.view.View;

/**
 * Any tap reports index 0 to the adapter's callback, whichever row it came from; nothing happens
 * without a callback.
 */
final class ChannelAdapterClickListener
  implements View.OnClickListener
{
  private ChannelListAdapter2 adapter;
  
  ChannelAdapterClickListener(ChannelListAdapter2 paramChannelListAdapter2)
  {
    this.adapter = paramChannelListAdapter2;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (adapter.listener2 != null) {
      adapter.listener2.onChannelItemClick(0);
    }
  }
}
