package com.talritor.tvguide;

import android.view.View;

/**
 * The footer icon under the last channel row opens the channel editor through the adapter's
 * callback; nothing happens without a callback.
 */
final class ChannelAdapterClickListener
  implements View.OnClickListener
{
  private ChannelListAdapter2 adapter;
  
  ChannelAdapterClickListener(ChannelListAdapter2 adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (adapter.callback != null) {
      adapter.callback.onItemSelected(0);
    }
  }
}
