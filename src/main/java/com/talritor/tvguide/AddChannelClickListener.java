package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;
import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

/**
 * Opens the add-channel screen and hands it the current channel list in serialized form.
 */
public final class AddChannelClickListener
  implements View.OnClickListener
{
  private ProgramEditCollectionActivity activity;
  
  public AddChannelClickListener(ProgramEditCollectionActivity paramProgramEditCollectionActivity)
  {
    this.activity = paramProgramEditCollectionActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    String str = ProgramEditCollectionActivity.serializeChannelList(activity);
    // An empty string is sent when serialization yields null, so the receiver always gets a
    // non-null extra.
    localIntent.putExtra("program_total_channel_list" , str == null ? "" : str);
    localIntent.setClass(activity, ProgramAddChannelActivity.class);
    // Request code 101 identifies this launch when the result comes back.
    activity.startActivityForResult(localIntent, 101);
  }
}
