package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeLoadTask
  implements Runnable
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeLoadTask(ProgramEpisodeActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * A program and an instance both use their programme id; when the matching item is null,
   * nothing is requested.
   */
  @Override
  public final void run()
  {
    if (ProgramEpisodeActivity.isProgram(activity))
    {
      if (ProgramEpisodeActivity.getProgramItem(activity) != null) {
        ProgramEpisodeActivity.requestEpisodeList(activity, ProgramEpisodeActivity.getProgramItem(activity).programId);
      }
    }
    else if (ProgramEpisodeActivity.getProgramInstItem(activity) != null) {
      ProgramEpisodeActivity.requestEpisodeList(activity, ProgramEpisodeActivity.getProgramInstItem(activity).progId);
    }
  }
}
