/*
 * Handles a click on a sub-section tab whose tag holds its index. It highlights that tab and
 * requests its description, scrolls the tab strip so the tab stays in view, and updates the left
 * and right arrows. It also saves and restores the header's horizontal scroll for each tab:
 * activity.pageCount carries the previously selected tab between clicks, and episodeIds holds one
 * saved scroll offset per tab.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

public final class EpisodeTabClickListener
  implements View.OnClickListener
{
  private ProgramEpisodeActivity activity;
  
  public EpisodeTabClickListener(ProgramEpisodeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The tag must be a decimal number string; the same index addresses subSectionViews and
    // episodeIds.
    int tabIndex = Integer.parseInt(view.getTag().toString());
    
    MobeeLog.logDebug("prog_episode getProgramDesc click  " + tabIndex);
    
    EpisodeViewHolder holder;
    // Only the clicked tab gets the highlight colour and the visible logo and triggers
    // requestSectionDesc. All other tabs are cleared, and clicking the same tab again requests its
    // description again.
    for (int i = 0; i < activity.subSectionViews.size(); i++)
    {
      holder = (EpisodeViewHolder)activity.subSectionViews.get(i);
      if (i == tabIndex)
      {
        MobeeLog.logDebug("prog_episode getProgramDesc i " + i);
        
        ProgramEpisodeActivity.requestSectionDesc(activity, holder);
        
        holder.logo.setBackgroundResource(2131165230);
        

        holder.logo.setVisibility(View.VISIBLE);
        
        holder.title.setTextColor(ProgramEpisodeActivity.getContext(activity).getResources().getColor(2131165230));
      }
      else
      {
        holder.logo.setBackgroundResource(0);
        
        holder.logo.setVisibility(View.INVISIBLE);
        
        holder.title.setTextColor(ProgramEpisodeActivity.getContext(activity).getResources().getColor(2131165229));
      }
    }
    // Each tab is taken as 18% of the screen width. With 1000 px, a tab is 180 px; tab 5 gives maxScrollX =
    // 900 and minScrollX = 900 - 720 = 180.
    double widthPixels = ChangeSize.dm.widthPixels * 0.18D;
    
    int maxScrollX = (int)(tabIndex * widthPixels);
    
    int minScrollX = (int)(maxScrollX - widthPixels * 4.0D);
    
    long scrollX = ProgramEpisodeActivity.getScrollContainer(activity).getScrollX();
    // Scrolls only when the tab falls outside the range from minScrollX to maxScrollX, keeping it within about four
    // tab widths of the left edge.
    if (scrollX < minScrollX) {
      ProgramEpisodeActivity.getScrollContainer(activity).scrollTo(minScrollX, ProgramEpisodeActivity.getScrollContainer(activity).getScrollY());
    } else if (scrollX > maxScrollX) {
      ProgramEpisodeActivity.getScrollContainer(activity).scrollTo(maxScrollX, ProgramEpisodeActivity.getScrollContainer(activity).getScrollY());
    }
    // The arrows are set from the scroll position after any scrollTo. For a section 2000 px wide
    // in an 800 px container, the left arrow shows for any scrollX above 0, and the right arrow
    // hides from scrollX 1200 on.
    if (ProgramEpisodeActivity.getScrollContainer(activity).getScrollX() > 0) {
      ProgramEpisodeActivity.getLeftArrow(activity).setVisibility(View.VISIBLE);
    } else {
      ProgramEpisodeActivity.getLeftArrow(activity).setVisibility(View.INVISIBLE);
    }
    if (ProgramEpisodeActivity.getScrollContainer(activity).getScrollX() >= ProgramEpisodeActivity.getSectionLayout(activity).getWidth() - ProgramEpisodeActivity.getScrollContainer(activity).getWidth()) {
      ProgramEpisodeActivity.getRightArrow(activity).setVisibility(View.INVISIBLE);
    } else {
      ProgramEpisodeActivity.getRightArrow(activity).setVisibility(View.VISIBLE);
    }
    if (ProgramEpisodeActivity.getHeaderLayout(activity) != null)
    {
      // pageCount still holds the previous tab here and must be below subSectionViews.size(). The
      // header scroll is recorded under that index before pageCount moves to tabIndex.
      if (activity.episodeIds == null || activity.episodeIds.length != activity.subSectionViews.size()) {
        // Whenever the tab count changes, the array is recreated filled with zeros, which drops
        // every saved offset.
        activity.episodeIds = new int[activity.subSectionViews.size()];
      }
      
      activity.episodeIds[activity.pageCount] = ProgramEpisodeActivity.getHeaderLayout(activity).getScrollX();
    }
    activity.pageCount = tabIndex;
    // The header returns to the offset saved when this tab was last left, or 0 if none was saved.
    if (ProgramEpisodeActivity.getHeaderLayout(activity) != null) {
      ProgramEpisodeActivity.getHeaderLayout(activity).scrollTo(activity.episodeIds[tabIndex], ProgramEpisodeActivity.getHeaderLayout(activity).getScrollY());
    }
  }
}
