/*
 * Reports a click on a row's right half as a vote for item 2 × position + 1, so row 3 votes for
 * item 7.
 */
package com.talritor.tvguide;

import android.view.View;

final class ChannelPairRightClickListener
  implements View.OnClickListener
{
  private int position;
  private ChannelPairAdapter owner;

  ChannelPairRightClickListener(ChannelPairAdapter adapter, int position)
  {
	this.owner = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
	  this.owner.listener.vote(this.position * 2 + 1);
  }
}
