/*
 * Selecting an episode marks that position in the episode adapter, redraws the grid so the
 * highlight moves, and shows the title for the same position in the activity's descList.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeItemClickListener
  implements AdapterView.OnItemClickListener
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeItemClickListener(ProgramEpisodeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ProgramEpisodeActivity.getEpisodeAdapter(activity).setSelectedPosition(position);
    
    ProgramEpisodeActivity.getEpisodeAdapter(activity).notifyDataSetChanged();
    
    // The position is also used as an index into descList, so the adapter must hold descList's
    // items in the same order, as the handler sets it up.
    ProgramEpisodeActivity.updateEpisodeTitle(activity, activity.descList, position);
  }
}
