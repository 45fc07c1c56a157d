package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

/**
 * Hides the list footer's progress view. It touches a view, so it must run on the UI thread.
 */
public final class HideViewTask
  implements Runnable
{
  private ProgramGuideCustomListView view;

  public HideViewTask(ProgramGuideCustomListView view)
  {
    this.view = view;
  }

  @Override
  public final void run()
  {
    ProgramGuideCustomListView.getFooterProgress(this.view).setVisibility(View.GONE);
  }
}
