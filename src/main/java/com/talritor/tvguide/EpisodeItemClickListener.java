package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeItemClickListener
  implements AdapterView.OnItemClickListener
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeItemClickListener(ProgramEpisodeActivity paramProgramEpisodeActivity)
  {
    this.activity = paramProgramEpisodeActivity;
  }
  
  /**
   * Marks the tapped episode as selected, redraws the grid, and updates the title from descList at
   * the same position.
   */
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ProgramEpisodeActivity.getEpisodeAdapter(activity).setSelectedPosition(paramInt);
    
    ProgramEpisodeActivity.getEpisodeAdapter(activity).notifyDataSetChanged();
    
    ProgramEpisodeActivity.updateEpisodeTitle(activity, activity.descList, paramInt);
  }
}
