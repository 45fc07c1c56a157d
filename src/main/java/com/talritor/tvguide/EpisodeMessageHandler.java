/*
 * Turns message codes from the episode screen's background work into UI updates on the handler's
 * thread. These cover binding views, building the sub-section tabs, filling and sizing the
 * horizontal episode grid, showing the server-error or no-network dialog, and toggling the
 * progress bar. A code with no case is ignored. The grid sizing in case 17 reads ChangeSize.dm, so
 * the display metrics must already be stored there.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeMessageHandler
  extends Handler
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeMessageHandler(ProgramEpisodeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1: 
      ProgramEpisodeActivity.bindViews(activity);
      
      break;
    case 16: 
      // Sub-sections are built only when the episode list has entries; a null or empty list leaves
      // the screen unchanged.
      if ((activity.episodeList != null) && (activity.episodeList.size() > 0))
      {
        ProgramEpisodeActivity.buildSubSections(activity, activity.episodeList);

      }
      break;
    case 17: 
      if ((activity.descList != null) && (activity.descList.size() > 0))
      {
        ProgramEpisodeActivity.getSectionLayout(activity).setFocusable(true);
        ProgramEpisodeActivity.getGridContainer(activity).setFocusable(true);
        ProgramEpisodeActivity.getEpisodeGrid(activity).setFocusable(false);
        // The first load creates the adapter and fits the grid height. Later loads reuse the
        // adapter, reset its selection to the first item and swap in the new list.
        if (ProgramEpisodeActivity.getEpisodeAdapter(activity) == null)
        {
          ProgramEpisodeActivity.setEpisodeAdapter(activity, new ChannelAdapter(ProgramEpisodeActivity.getContext(activity), activity.descList, activity.app));
          ProgramEpisodeActivity.getEpisodeGrid(activity).setAdapter(ProgramEpisodeActivity.getEpisodeAdapter(activity));
          ProgramEpisodeActivity.fitGridHeight(ProgramEpisodeActivity.getEpisodeGrid(activity));
        }
        else
        {
          ProgramEpisodeActivity.getEpisodeAdapter(activity).setSelectedPosition(0);
          
          ProgramEpisodeActivity.getEpisodeAdapter(activity).notifyDataSetChanged();
          ProgramEpisodeActivity.getEpisodeAdapter(activity).setItems(activity.descList);
        }
        int episodeCount = ProgramEpisodeActivity.getEpisodeAdapter(activity).getCount();
        // Each column is 46% of the shorter screen side. For a 1080 by 1920 display, requestCount
        // is (int)(1080 * 0.46) = 496.
        if (ChangeSize.dm.widthPixels > ChangeSize.dm.heightPixels)
        {
          activity.requestCount = ((int)(ChangeSize.dm.heightPixels * 0.46D));
        }
        else {
          activity.requestCount = ((int)(ChangeSize.dm.widthPixels * 0.46D));
        }

        Log.d("", "ChangeSize.getWidth():" + ChangeSize.dm.widthPixels);
        
        int gridHeight = ProgramEpisodeActivity.getEpisodeGrid(activity).getLayoutParams().height;
        
        // The grid is laid out as a single row. Each of the episodeCount columns takes
        // requestCount plus the 10 px spacing, so 5 episodes at 496 give a width of 2530.
        int gridWidth = (activity.requestCount + 10) * episodeCount;
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(gridWidth, gridHeight);
        ProgramEpisodeActivity.getEpisodeGrid(activity).setLayoutParams(gridParams);
        ProgramEpisodeActivity.getEpisodeGrid(activity).setHorizontalSpacing(10);
        ProgramEpisodeActivity.getEpisodeGrid(activity).setColumnWidth(activity.requestCount);
        ProgramEpisodeActivity.getEpisodeGrid(activity).setNumColumns(episodeCount);
        
        // After every load, the first episode is selected and its title is shown.
        ProgramEpisodeActivity.getEpisodeAdapter(activity).setSelectedPosition(0);
        ProgramEpisodeActivity.updateEpisodeTitle(activity, activity.descList, 0);
      }
      
      break;
    case 11: 
      // The previous error dialog is dismissed and dropped before a new one takes its place, so
      // repeated error messages do not stack dialogs.
      if (ProgramEpisodeActivity.getErrorDialog(activity) != null)
      {
        ProgramEpisodeActivity.getErrorDialog(activity).dismiss();
        
        ProgramEpisodeActivity.setErrorDialog(activity, null);
      }
      ProgramEpisodeActivity.setErrorDialog(activity, TvGuideHelper.showServerErrorDialog(ProgramEpisodeActivity.getContext(activity)));
      
      ProgramEpisodeActivity.getErrorDialog(activity).show();
      
      break;
    case 10: 
      MobeeLog.logInfo("prog_episode creatNoNetDialog");
      // The no-network dialog uses the same slot as the loading dialog, so any dialog already held
      // there is dismissed before the new one replaces it.
      if (ProgramEpisodeActivity.getLoadingDialog(activity) != null)
      {
        ProgramEpisodeActivity.getLoadingDialog(activity).dismiss();
        
        ProgramEpisodeActivity.setLoadingDialog(activity, null);
      }
      ProgramEpisodeActivity.setLoadingDialog(activity, TvGuideHelper.createNoNetDialog(ProgramEpisodeActivity.getContext(activity)));
      ProgramEpisodeActivity.getLoadingDialog(activity).show();
      
      break;
    case 14: 
      // Codes 14 and 15 show and hide the progress bar. INVISIBLE keeps the bar's space in the
      // layout.
      ProgramEpisodeActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
      
      break;
    case 15: 
      ProgramEpisodeActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
      
      break;
    }
  }
}
