/*
 * Forwards a click on a row container to the adapter's loadMoreCallback.onStart, taking nothing
 * from the clicked view.
 */
package com.talritor.tvguide;

import android.view.View;

final class MainMenuMoreClickListener
  implements View.OnClickListener
{
  private MainMenuAdapter owner;

  MainMenuMoreClickListener(MainMenuAdapter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
	  this.owner.loadMoreCallback.onStart();
  }
}
