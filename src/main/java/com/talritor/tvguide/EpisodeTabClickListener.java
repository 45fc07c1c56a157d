package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeTabClickListener
  implements View.OnClickListener
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeTabClickListener(ProgramEpisodeActivity paramProgramEpisodeActivity)
  {
    this.activity = paramProgramEpisodeActivity;
  }
  
  /**
   * The tapped view's tag must hold the tab index as a decimal string, or parseInt throws.
   */
  @Override
  public final void onClick(View paramView)
  {
    int j = Integer.parseInt(paramView.getTag().toString());
    
    MobeeLog.logDebug("prog_episode getProgramDesc click  " + j);
    
    EpisodeViewHolder localEpisodeViewHolder1;
    // The tapped tab gets the highlight logo and color and requests its description; all others
    // are reset.
    for (int k = 0; k < activity.subSectionViews.size(); k++)
    {
      localEpisodeViewHolder1 = (EpisodeViewHolder)activity.subSectionViews.get(k);
      if (k == j)
      {
        MobeeLog.logDebug("prog_episode getProgramDesc i " + k);
        
        ProgramEpisodeActivity.requestSectionDesc(activity, localEpisodeViewHolder1);
        
        localEpisodeViewHolder1.logo.setBackgroundResource(2131165230);
        

        localEpisodeViewHolder1.logo.setVisibility(0);
        
        localEpisodeViewHolder1.title.setTextColor(ProgramEpisodeActivity.getContext(activity).getResources().getColor(2131165230));
      }
      else
      {
        localEpisodeViewHolder1.logo.setBackgroundResource(0);
        
        localEpisodeViewHolder1.logo.setVisibility(4);
        
        localEpisodeViewHolder1.title.setTextColor(ProgramEpisodeActivity.getContext(activity).getResources().getColor(2131165229));
      }
    }
    // Each tab is taken as 18% of the screen width. With 1000 px, a tab is 180 px; tab 5 gives m =
    // 900 and i2 = 900 - 720 = 180.
    double widthPixels = ChangeSize.dm.widthPixels * 0.18D;
    
    int m = (int)(j * widthPixels);
    
    int i2 = (int)(m - widthPixels * 4.0D);
    
    long i1 = ProgramEpisodeActivity.getScrollContainer(activity).getScrollX();
    // Scrolls only when tab j falls outside the range from i2 to m, keeping it within about four
    // tab widths of the left edge.
    if (i1 < i2) {
      ProgramEpisodeActivity.getScrollContainer(activity).scrollTo(i2, ProgramEpisodeActivity.getScrollContainer(activity).getScrollY());
    } else if (i1 > m) {
      ProgramEpisodeActivity.getScrollContainer(activity).scrollTo(m, ProgramEpisodeActivity.getScrollContainer(activity).getScrollY());
    }
    if (ProgramEpisodeActivity.getScrollContainer(activity).getScrollX() > 0) {
      ProgramEpisodeActivity.getLeftArrow(activity).setVisibility(0);
    } else {
      ProgramEpisodeActivity.getLeftArrow(activity).setVisibility(4);
    }
    // The right arrow hides once the scroll reaches the end, where scrollX is at least the content
    // width minus the viewport width.
    if (ProgramEpisodeActivity.getScrollContainer(activity).getScrollX() >= ProgramEpisodeActivity.getSectionLayout(activity).getWidth() - ProgramEpisodeActivity.getScrollContainer(activity).getWidth()) {
      ProgramEpisodeActivity.getRightArrow(activity).setVisibility(4);
    } else {
      ProgramEpisodeActivity.getRightArrow(activity).setVisibility(0);
    }
    if (ProgramEpisodeActivity.getHeaderLayout(activity) != null)
    {
      // pageCount still holds the previous tab here and must be below subSectionViews.size(). The
      // header scroll is recorded under that index before pageCount moves to j.
      if (activity.episodeIds == null || activity.episodeIds.length != activity.subSectionViews.size()) {
        activity.episodeIds = new int[activity.subSectionViews.size()];
      }
      
      activity.episodeIds[activity.pageCount] = ProgramEpisodeActivity.getHeaderLayout(activity).getScrollX();
    }
    activity.pageCount = j;
    if (ProgramEpisodeActivity.getHeaderLayout(activity) != null) {
      ProgramEpisodeActivity.getHeaderLayout(activity).scrollTo(activity.episodeIds[j], ProgramEpisodeActivity.getHeaderLayout(activity).getScrollY());
    }
  }
}
