/*
 * Opens the channel picker from the collection editor when clicked. It serializes the activity's
 * current channel list, passes it to ProgramAddChannelActivity, and starts that screen for a
 * result with request code 101.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;
import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public final class AddChannelClickListener
  implements View.OnClickListener
{
  private ProgramEditCollectionActivity activity;
  
  public AddChannelClickListener(ProgramEditCollectionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    String channelList = ProgramEditCollectionActivity.serializeChannelList(activity);
    // A null serialization is sent as an empty string, so the receiving screen always finds a
    // String under this key.
    intent.putExtra("program_total_channel_list" , channelList == null ? "" : channelList);
    intent.setClass(activity, ProgramAddChannelActivity.class);
    activity.startActivityForResult(intent, 101);
  }
}
