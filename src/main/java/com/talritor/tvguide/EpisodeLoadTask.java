package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeLoadTask
  implements Runnable
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeLoadTask(ProgramEpisodeActivity paramProgramEpisodeActivity)
  {
    this.activity = paramProgramEpisodeActivity;
  }
  
  /**
   * A program uses its instId and an instance uses its progId; when the matching item is null,
   * nothing is requested.
   */
  @Override
  public final void run()
  {
    if (ProgramEpisodeActivity.isProgram(activity))
    {
      if (ProgramEpisodeActivity.getProgramItem(activity) != null) {
        ProgramEpisodeActivity.requestEpisodeList(activity, ProgramEpisodeActivity.getProgramItem(activity).instId);
      }
    }
    else if (ProgramEpisodeActivity.getProgramInstItem(activity) != null) {
      ProgramEpisodeActivity.requestEpisodeList(activity, ProgramEpisodeActivity.getProgramInstItem(activity).progId);
    }
  }
}
