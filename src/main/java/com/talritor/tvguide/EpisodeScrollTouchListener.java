/*
 * Refreshes the episode strip's arrow visibility on touch down, move, up and cancel. It returns
 * false so the touched view still handles the scroll itself.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeScrollTouchListener
  implements View.OnTouchListener
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeScrollTouchListener(ProgramEpisodeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN: 
      
      ProgramEpisodeActivity.updateArrowVisibility(activity);
      break;
    case MotionEvent.ACTION_UP: 
      // ACTION_UP logs first and then falls through to the ACTION_CANCEL case, so both refresh the
      // arrows.
      Log.e("test", "up");
      
    case MotionEvent.ACTION_CANCEL: 
      ProgramEpisodeActivity.updateArrowVisibility(activity);
      break;
    case MotionEvent.ACTION_MOVE: 
      
      ProgramEpisodeActivity.updateArrowVisibility(activity);
    }
    return false;
  }
}
