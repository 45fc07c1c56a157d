/*
 * Runnable that resets the list view's refresh state (passing 3), stamps the current time string,
 * redraws the header and hides the footer progress. It changes views, so it must run on the UI
 * thread.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

public final class ListViewRefreshTask
  implements Runnable
{
  private ProgramGuideCustomListView listView;

  public ListViewRefreshTask(ProgramGuideCustomListView listView)
  {
    this.listView = listView;
  }

  @Override
  public final void run()
  {
    ProgramGuideCustomListView.resetRefreshState(this.listView, 3);
    this.listView.setUpdateTime(DeviceUtils.getCurrentTimeString());
    ProgramGuideCustomListView.refreshHeaderView(this.listView);
    ProgramGuideCustomListView.getFooterProgress(this.listView).setVisibility(View.GONE);
  }
}
