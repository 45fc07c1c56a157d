package com.talritor.tvguide;

import android.view.View;

/**
 * A click on a row container asks the adapter's loadMoreCallback to start, via onStart.
 */
final class MainMenuMoreClickListener
  implements View.OnClickListener
{
  private MainMenuAdapter owner;

  MainMenuMoreClickListener(MainMenuAdapter paramMenuGridAdapter)
  {
    this.owner = paramMenuGridAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
	  this.owner.loadMoreCallback.onStart();
  }
}
