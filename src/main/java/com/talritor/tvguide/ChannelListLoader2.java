/*
 * Builds the activity's channel lists on a worker thread from a channel stream. The stream is
 * parsed into the full list. Ids to hide are then removed: those in the not-selected file for this
 * user and source URL, or, when no such file exists, the comma-separated ids in the activity's
 * list buffer. Each remaining channel id is indexed by its position, and the full list is copied
 * into a new loaded list. Finally the empty or loaded state is set and messages 2 and 3 are posted
 * to the activity's UI handler, so views are touched only by the handler's thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ChannelListLoader2 implements Runnable {
   private ProgramAddChannelActivity activity;

   private StringBuffer buffer;

   private InputStream stream;

   public ChannelListLoader2(ProgramAddChannelActivity activity,
         InputStream stream, StringBuffer buffer) {
      this.activity = activity;
      this.stream = stream;
      this.buffer = buffer;
   }

   @Override
   public void run() {
      ProgramAddChannelActivity.setAllChannels(activity,
            GuideChannelInfo.parseChannelStream(this.stream, this.buffer));
      // The not-selected file's path is keyed by the user id and source URL concatenated into one
      // string.
      String dataPath = AppStorage.getChannelNotSelectedPath(
            ProgramAddChannelActivity.getUserId(activity) + ProgramAddChannelActivity.getSourceUrl(activity));
      Set disChanSet = null;
      if (FileUtils.exists(dataPath)) {
         String fileContent = ProgramAddChannelActivity.readFileContent(this.activity, dataPath);
         disChanSet = ProgramAddChannelActivity.parseChannelIdSet(this.activity, fileContent);
      } else {
         // With neither a file nor a non-empty list buffer, disChanSet stays null and is passed on
         // as null.
         if (ProgramAddChannelActivity.getListBuffer(this.activity) != null && ProgramAddChannelActivity.getListBuffer(this.activity).length() > 0) {
            String[] splitSelectedChannelIds = ProgramAddChannelActivity.getListBuffer(this.activity).toString().split(",");
            disChanSet = ProgramAddChannelActivity.toNonEmptySet(this.activity, splitSelectedChannelIds);
         }
      }

      ProgramAddChannelActivity.removeChannelsByIds(activity, disChanSet);

      // The index is rebuilt after removal, so each position matches the filtered full list;
      // ChannelItemClickListener uses these positions to find the full-list entry.
      ProgramAddChannelActivity.setChannelIndex(activity, new HashMap());
      int i = 0;
      for (GuideChannelInfo channel : (List<GuideChannelInfo>) ProgramAddChannelActivity.getAllChannels(activity)) {
         ProgramAddChannelActivity.getChannelIndex(activity).put(channel.channelId, i);
         i++;
      }

      ProgramAddChannelActivity.setLoadedChannels(activity, new ArrayList());
      ProgramAddChannelActivity.getLoadedChannels(activity).addAll(ProgramAddChannelActivity.getAllChannels(activity));

      // An empty result is not treated as a failure: loadFailed stays false and the empty view
      // shows the no-channels message.
      if (ProgramAddChannelActivity.getLoadedChannels(activity) == null ||
            ProgramAddChannelActivity.getLoadedChannels(activity).size() <= 0) {
         ProgramAddChannelActivity.setLoadFailed(activity, false);
         ProgramAddChannelActivity.setShowEmpty(activity, true);
         ProgramAddChannelActivity.setEmptyMessageRes(activity, R.string.no_channels);
      } else {
         ProgramAddChannelActivity.setLoadFailed(activity, false);
         ProgramAddChannelActivity.setShowEmpty(activity, false);
      }
      ProgramAddChannelActivity.getUiHandler(activity).sendEmptyMessage(2);
      ProgramAddChannelActivity.getUiHandler(activity).sendEmptyMessage(3);
   }
}
