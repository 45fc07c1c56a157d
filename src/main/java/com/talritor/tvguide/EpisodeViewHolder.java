/*
 * Holds one sub-section tab's title, logo and items for EpisodeTabClickListener. The constructor
 * ignores its activity argument.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;

import java.util.List;

public final class EpisodeViewHolder
{
  public TextView title;
  public ImageView logo;
  public List items;
  
  public EpisodeViewHolder(ProgramEpisodeActivity activity) {}
}
