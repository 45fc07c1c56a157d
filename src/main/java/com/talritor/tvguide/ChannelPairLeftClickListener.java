package com.talritor.tvguide;

import android.view.View;

/**
 * Votes for the left item of its row, at index position × 2. The position is captured when the row
 * is bound.
 */
final class ChannelPairLeftClickListener
  implements View.OnClickListener
{
  private int position;
  private ChannelPairAdapter owner;

  ChannelPairLeftClickListener(ChannelPairAdapter paramChannelPairAdapter, int position)
  {
	this.owner = paramChannelPairAdapter;
    this.position = position;
  }

  @Override
  public final void onClick(View paramView)
  {
	  owner.listener.vote(this.position * 2);
  }
}
