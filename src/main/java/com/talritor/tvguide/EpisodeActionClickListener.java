/*
 * Closes the episode screen through ProgramEpisodeActivity.closeActivity whenever the view it is
 * attached to is clicked. The clicked view itself is never inspected.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeActionClickListener
  implements View.OnClickListener
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeActionClickListener(ProgramEpisodeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    ProgramEpisodeActivity.closeActivity(activity);
  }
}
