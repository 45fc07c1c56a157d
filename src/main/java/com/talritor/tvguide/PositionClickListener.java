package com.talritor.tvguide;

import android.view.View;

/**
 * Reports the position captured at bind time to owner.callback. Clicks are ignored while no
 * listener is set.
 */
final class PositionClickListener
  implements View.OnClickListener
{
  private int position;
  private ChannelListAdapter2 owner;

  PositionClickListener(ChannelListAdapter2 owner, int position)
  {
	this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
	  if(this.owner.callback != null){
		  this.owner.callback.onChannelItemClick(this.position);
	  }
  }
}
