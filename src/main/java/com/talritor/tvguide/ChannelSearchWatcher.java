/*
 * Filters the channel-adding activity's list as the search text changes. After each edit the
 * trimmed text is lower-cased and matched against each channel's lower-cased name and chId in the
 * full list. Matches replace the contents of the loaded list, which the adapter then shows; empty
 * text restores the full list instead. A missing or empty loaded list is first replaced by a new
 * one, so the clear and add calls always have a list.
 */
package com.talritor.tvguide;

import android.text.Editable;
import android.text.TextWatcher;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChannelSearchWatcher implements TextWatcher {
   private ProgramAddChannelActivity activity;

   public ChannelSearchWatcher(ProgramAddChannelActivity channelActivity) {
      this.activity = channelActivity;
   }

   @Override
   public void afterTextChanged(Editable s) {
      String sequence = ProgramAddChannelActivity.getSearchInput(activity).getText().toString().trim();
      if (ProgramAddChannelActivity.getLoadedChannels(activity) == null ||
            1 > ProgramAddChannelActivity.getLoadedChannels(activity).size()) {
         ProgramAddChannelActivity.setLoadedChannels(activity, new ArrayList());
      }
      if (sequence == null || 1 > sequence.length()) {
         ProgramAddChannelActivity.getLoadedChannels(activity).clear();
         ProgramAddChannelActivity.getLoadedChannels(activity).addAll(ProgramAddChannelActivity.getAllChannels(activity));
         ProgramAddChannelActivity.getChannelAdapter(activity).setChannels(ProgramAddChannelActivity.getLoadedChannels(activity));
      } else if (ProgramAddChannelActivity.getAllChannels(activity) != null && 1 <= ProgramAddChannelActivity.getAllChannels(activity).size()) {
         sequence = sequence.toLowerCase();
         ProgramAddChannelActivity.getLoadedChannels(activity).clear();
         Iterator iterator = ProgramAddChannelActivity.getAllChannels(activity).iterator();
         while (true) {
            if (!iterator.hasNext()) {
               break;
            }
            GuideChannelInfo channel = (GuideChannelInfo) iterator.next();
            String channelName = channel.channelName;
            String channelId = String.valueOf(channel.chId);
            // Channels without a name, or with an empty name, never match, even if their chId
            // would.
            if (channelName != null && 1 <= channelName.length() &&
                  channelId != null && 1 <= channelId.length()) {
               channelName = channelName.toLowerCase();
               channelId = channelId.toLowerCase();
               if ((channelName.contains(sequence)) || (channelId.contains(sequence))) {
                  ProgramAddChannelActivity.getLoadedChannels(activity).add(channel);
                  continue;
               }
            }
            continue;
         }
         ProgramAddChannelActivity.getChannelAdapter(activity).setChannels(ProgramAddChannelActivity.getLoadedChannels(activity));
      } else {
         return;
      }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
