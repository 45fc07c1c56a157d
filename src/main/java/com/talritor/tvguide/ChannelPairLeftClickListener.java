/*
 * Reports a click on a row's left half as a vote for item 2 × position, so row 3 votes for item 6.
 */
package com.talritor.tvguide;

import android.view.View;

final class ChannelPairLeftClickListener
  implements View.OnClickListener
{
  private int position;
  private ChannelPairAdapter owner;

  ChannelPairLeftClickListener(ChannelPairAdapter adapter, int position)
  {
	this.owner = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
	  owner.listener.vote(this.position * 2);
  }
}
