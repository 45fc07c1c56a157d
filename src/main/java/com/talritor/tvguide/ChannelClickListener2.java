/*
 * Handles a tap on a channel row's logo. It asks the owning ChannelListAdapter3's callback to
 * remove the channel at the position captured when the listener was built, and logs an error
 * instead when no callback is set.
 */
package com.talritor.tvguide;

import android.view.View;

final class ChannelClickListener2 implements View.OnClickListener
{
    private ChannelListAdapter3 adapter;
    private int position;

    ChannelClickListener2(ChannelListAdapter3 channellistadapter, int i)
    {
        adapter = channellistadapter;
        position = i;

    }

    public final void onClick(View view)
    {
        if (adapter.callback == null)
        {
            adapter.logger.logError("bad callback is null");
        }
        else
        {
            adapter.callback.removeChannel(position);
        }
    }
}
