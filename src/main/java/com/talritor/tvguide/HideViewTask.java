package com.talritor.tvguide;

import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

/**
 * Hides the list footer's progress view. It touches a view, so it must run on the UI thread; 8 is
 * View.GONE.
 */
public final class HideViewTask
  implements Runnable
{
  private ProgramGuideCustomListView view;

  public HideViewTask(ProgramGuideCustomListView paramProgramGuideCustomListView)
  {
    this.view = paramProgramGuideCustomListView;
  }

  @Override
  public final void run()
  {
    ProgramGuideCustomListView.getFooterProgress(this.view).setVisibility(8);
  }
}
