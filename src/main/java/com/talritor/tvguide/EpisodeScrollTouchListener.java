package com.talritor.tvguide;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeScrollTouchListener
  implements View.OnTouchListener
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeScrollTouchListener(ProgramEpisodeActivity paramProgramEpisodeActivity)
  {
    this.activity = paramProgramEpisodeActivity;
  }
  
  /**
   * Returns false so the scroll view still handles the touch itself.
   */
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case 0: 
      
      ProgramEpisodeActivity.updateArrowVisibility(activity);
      break;
    // ACTION_UP falls through to the ACTION_CANCEL case and also updates the arrows.
    case 1: 
      Log.e("test", "up");
      
    case 3: 
      ProgramEpisodeActivity.updateArrowVisibility(activity);
      break;
    case 2: 
      
      ProgramEpisodeActivity.updateArrowVisibility(activity);
    }
    return false;
  }
}
