/*
 * Toggles a channel's collected flag when a row of the channel list is tapped. The row's channel
 * comes from the activity's loaded list. The same flag is then set on the matching entry of the
 * full channel list, found through the activity's channel-id-to-index map. Finally the adapter is
 * given the loaded list again so the row redraws.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;

public final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
   private ProgramAddChannelActivity activity;

   public ChannelItemClickListener(ProgramAddChannelActivity channelActivity) {
      this.activity = channelActivity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Returns without change when no channels are loaded or position is greater than the loaded
      // list's size.
      if (ProgramAddChannelActivity.getLoadedChannels(activity) == null || ProgramAddChannelActivity.getLoadedChannels(activity).size() <= 0 ||
            ProgramAddChannelActivity.getLoadedChannels(activity).size() < position) {
         return;
      }
      GuideChannelInfo channel = (GuideChannelInfo) ProgramAddChannelActivity.getLoadedChannels(activity).get(position);
      if (channel != null) {
         int index;
         // Flag values other than "0" or "1" are left as they are, but the adapter still receives
         // the list afterwards.
         if ("0".equalsIgnoreCase(channel.isCollected)) {
            channel.isCollected = "1";
            // The index map is keyed by channelId and points into the full list, so a channel
            // shown in a search-filtered list also updates its copy in the full list.
            index = (Integer) ProgramAddChannelActivity.getChannelIndex(activity).get(channel.channelId);
            ((GuideChannelInfo) ProgramAddChannelActivity.getAllChannels(activity).get(index)).isCollected = "1";
         } else if ("1".equalsIgnoreCase(channel.isCollected)) {
            channel.isCollected = "0";
            index = (Integer) ProgramAddChannelActivity.getChannelIndex(activity).get(channel.channelId);
            ((GuideChannelInfo) ProgramAddChannelActivity.getAllChannels(activity).get(index)).isCollected = "0";
         }
         ProgramAddChannelActivity.getChannelAdapter(activity).setChannels(ProgramAddChannelActivity.getLoadedChannels(activity));
      }
   }
}
