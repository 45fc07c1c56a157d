/*
 * Loads the TV guide's channel list and per-channel schedules, from cached files when they are
 * usable and from the server otherwise, and keeps them in memory for the listener passed to
 * setListeners. requestChannelData fills allChannels and, unless it starts a list download,
 * continues into requestChannelDetails. That method fills channelDetails and sends message 3 to
 * handler, or calls requestChannelSchedule, which asks the server for the ids stored in
 * channelIdsByMenu for the menu. Server replies arrive in onChannelResponse and onDetailResponse
 * and are handed to save tasks on the executor. Static state in MobeeConst (time window, operator,
 * family and room ids) and ChannelSelection (selected menu) decides which files, URLs and filters
 * are used.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.common.MobeeConst;
import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talritor.common.util.WeMath;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChannelListManager extends PendingRequests {
   /**
    * Reused by searchChannels and returned to callers, so each search overwrites the list handed
    * out by the previous one.
    */
   private List searchResults = Collections.synchronizedList(new ArrayList());

   /**
    * Set by resetChannelsOnChange; makes requestChannelData reread files and requestChannelDetails
    * go straight to the server. It is cleared when a schedule request gives up, a detail response
    * arrives or an async menu reload finishes.
    */
   private boolean needReload = false;

   /**
    * Holds the comma-separated ids of the last build; each build starts a new buffer, so entries
    * already stored in channelIdsByMenu keep their own contents.
    */
   StringBuffer channelIds = new StringBuffer();

   /**
    * Maps a sub-menu id to its filtered channel list; getChannelsForMenu adds only non-empty
    * results, and the map is cleared whenever allChannels is reloaded from file.
    */
   Map channelCache = Collections.synchronizedMap(new HashMap());

   private ImageLoadCallback errorCallback;

   public List allChannels = Collections.synchronizedList(new ArrayList());

   ChannelDataUpdater listener;

   /**
    * Maps a channel id to its parsed schedule data; selectMenu and holdsEvery look channels up in
    * it by channelId.
    */
   public Map channelDetails = Collections.synchronizedMap(new HashMap());

   /**
    * Scratch buffer shared by the channel-list and detail file parses.
    */
   private StringBuffer parseBuffer = new StringBuffer();

   private StringBuffer responseBuffer = new StringBuffer();

   private TimeSlotPicker keyProvider;

   public ChannelTimeListener fetchCallback = new RequestDataListener(this);

   /**
    * Receives message 3 whenever schedules are available in channelDetails.
    */
   Handler handler = new ChannelDetailHandler(this);

   /**
    * Maps a sub-menu id to the id buffer that requestChannelSchedule puts into the schedule URL.
    */
   Map channelIdsByMenu = new HashMap();

   public ChannelListManager(Activity activity, RequestManager requestManager,
         ImageLoadCallback pager) {
      super(activity, requestManager);
      this.errorCallback = pager;
   }

   /**
    * Clears list and refills it from allChannels. Type 0 copies every channel; any other type
    * keeps only channels whose classId equals it, e.g. type 5 keeps class-5 channels. The passed
    * list is the one returned.
    */
   private List filterByType(int type, List list) {
      list.clear();
      if (type == 0) {
         list.addAll(this.allChannels);
         return list;
      }
      int size = this.allChannels.size();
      for (int i = 0; i < size; i++) {
         GuideChannelInfo channel = (GuideChannelInfo) this.allChannels.get(i);
         if ((channel != null) && (channel.classId == type)) {
            list.add(channel);
         }
      }
      return list;
   }

   /**
    * Each id is followed by a comma unless allChannels holds exactly one entry, so ids "a" and "b"
    * give "a,b,". Each call starts a new channelIds buffer, which the map stores for the menu.
    */
   private void updateChannelIds(String subMenuId, List channels) {
      if ((channels == null) || (channels.size() < 0)) {
         return;
      }
      if ((this.channelIds == null) || (this.channelIds.length() > 0)) {
         this.channelIds = new StringBuffer();
      }
      Iterator iterator = channels.iterator();
      while (iterator.hasNext()) {
         GuideChannelInfo channel = (GuideChannelInfo) iterator.next();
         if ((channel.channelId != null) && (channel.channelId.length() > 0) &&
               (!this.channelIds.equals(channel.channelId))) {
            this.channelIds.append(channel.channelId);
            if (1 != this.allChannels.size()) {
               this.channelIds.append(",");
            }
         }
      }
      // requestChannelSchedule later reads this menu's entry to build its URL.
      channelIdsByMenu.put(subMenuId, channelIds);
   }

   /**
    * With uiAndMemoryOnly, it only requests the list and returns true. Otherwise it fills
    * allChannels from the group file (when a group_id other than "-1" is stored), from the
    * operator file, or from memory. It then requests the list again if the file was missing,
    * unreadable, empty or timed out, returning true only when no data was read. If no request is
    * needed, it moves on to requestChannelDetails and returns that result.
    */
   boolean requestChannelData(boolean uiAndMemoryOnly, String subMenuId) {
      boolean isNeedDownloadAllChannelData = true;
      if (uiAndMemoryOnly) {
         // request the channel list from the server directly
         requestChannelList();
         return isNeedDownloadAllChannelData;
      }

      boolean otherError = false;
      boolean result;
      // While TvGuideHelper.isEnabled is true, every call takes this file branch, and the branch
      // itself sets the flag to true.
      if ((this.listener == null) || (this.allChannels == null) ||
            (this.allChannels.size() <= 0) || needReload ||
            (TvGuideHelper.isEnabled)) {
         TvGuideHelper.isEnabled = true;
         String groupId = AppStorage.getMsiString(this.activity,
               "group_id");
         String groupPath = null;
         // A missing or "-1" group_id selects the operator/family file instead of the group/room
         // file.
         if (TextUtils.isEmpty(groupId) || groupId.equals("-1")) {
            groupPath = AppStorage.getOperatorPath(
                  MobeeConst.operatorId, MobeeConst.familyId);
         } else {
            groupPath = AppStorage.getGroupPath(groupId,
                  AccountPrefs.getCurrentRoomId(this.activity));
         }
         // Without a listener nothing is read, result is true and the download flag stays true, so
         // the list is requested.
         if ((FileUtils.exists(groupPath)) && (this.listener != null)) {
            InputStream stream = FileUtils.openStream(groupPath);
            if (stream != null) {
               this.allChannels.clear();
               channelCache.clear();
               this.allChannels.addAll(GuideChannelInfo.parseChannelStream(
                     stream, this.parseBuffer));
               // Disabled channels are removed before the list is pushed to the listener and
               // before the id buffer is built.
               filterDisabledChannels();
               if ((this.allChannels == null) || (this.allChannels.size() <= 0)) {
                  otherError = true;
                  result = true;
               } else {
                  List mashupChannels = getChannelsForMenu(subMenuId);
                  this.listener.updateChannelData2(mashupChannels, subMenuId);

                  // Each load starts from an empty buffer, so no ids of an earlier load remain.
                  if ((this.channelIds == null) || (this.channelIds.length() > 0)) {
                     this.channelIds = new StringBuffer();
                  }
                  Iterator iterator = this.allChannels.iterator();
                  while (iterator.hasNext()) {
                     GuideChannelInfo channel = (GuideChannelInfo) iterator
                           .next();
                     if ((channel.channelId != null)
                           && (channel.channelId.length() > 0)
                           && (!this.channelIds.equals(channel.channelId))) {
                        this.channelIds.append(channel.channelId);
                        if (1 != this.allChannels.size()) {
                           this.channelIds.append(",");
                        }
                     }
                  }
                  channelIdsByMenu.put(subMenuId, this.channelIds);
                  result = false;
               }
            } else {
               otherError = true;
               result = true;
            }
            // Only a file that isTimedOut(1440, …) does not reject lets a good read skip the
            // download; an older file is requested again even after a good read.
            if (!DeviceUtils.isTimedOut(1440, FileUtils.lastModified(groupPath))) {
               isNeedDownloadAllChannelData = otherError;
            }
         } else {
            result = true;
         }
      } else {
         MobeeLog.logInfo("read cache , allChannelItemList is not null ");
         filterDisabledChannels();
         // The memory path filters by the class number parsed from the selected menu name; a name
         // that isn't a number gives 0, which means all channels.
         ArrayList tempList = new ArrayList();
         List list = filterByType(DeviceUtils.parseIntOrDefault(
               ChannelSelection.selectedChannelName, 0), tempList);
         this.listener.updateChannelData2(list, subMenuId);
         isNeedDownloadAllChannelData = false;
         result = false;
      }
      MobeeLog.logInfo("requestChannelData isNeedDownloadAllChannelData:" +
            isNeedDownloadAllChannelData);
      if (isNeedDownloadAllChannelData) {
         requestChannelList();
      } else {
         result = requestChannelDetails(uiAndMemoryOnly, subMenuId);
      }
      return result;
   }

   /**
    * Returns allChannels itself for "all", and null for ids that WeMath.IntegerValue turns into
    * zero or less. Any other id gets its cached or newly filtered class list: "3" filters classId
    * 3 once, then the cached list is served until channelCache is cleared. Empty results are not
    * cached, so they are filtered again on every call.
    */
   private List getChannelsForMenu(String subMenuId) {
      MobeeLog.logVerbose("channel_data " + subMenuId);
      List result = null;
      if (subMenuId.equals("all")) {
         result = this.allChannels;
         return result;
      }
      int subMenuKey = WeMath.IntegerValue(subMenuId);
      if (subMenuKey <= 0) {
         return result;
      }
      if (channelCache.containsKey(subMenuId)) {
         result = (List) channelCache.get(subMenuId);
         MobeeLog.logVerbose("channel_data " + subMenuId + " contains size:" +
               result.size());
         return result;
      }
      result = new ArrayList();
      filterByType(subMenuKey, result);
      MobeeLog
            .logVerbose("channel_data " + subMenuId + " filter size:" + result.size());
      if (result.size() > 0) {
         channelCache.put(subMenuId, result);
      }
      return result;
   }

   /**
    * Does for schedules what requestChannelData does for the list. With uiAndMemoryOnly or
    * needReload, it requests the schedule at once and returns true. Otherwise it reloads
    * channelDetails from the group or operator detail file when TvGuideHelper.isEnabled is set or
    * the map is empty, and reuses memory when neither holds; handler gets message 3 whenever
    * details are available. If the file was missing, unreadable, empty or outside the current time
    * window, it returns requestChannelSchedule's result; otherwise it returns false.
    */
   boolean requestChannelDetails(boolean uiAndMemoryOnly,
         String subMenuId) {
      boolean isContinue = false;
      if ((uiAndMemoryOnly) || (needReload)) {
         MobeeLog.logDebug("no file , request channelDetails from server direct");
         requestChannelSchedule(subMenuId);
         isContinue = true;
         return isContinue;
      }
      boolean isNeedDownloadChannelDetailData = true;
      if ((TvGuideHelper.isEnabled) || (this.channelDetails == null) ||
            (this.channelDetails.size() <= 0)) {
         String groupId = AppStorage.getMsiString(this.activity,
               "group_id");
         String groupDetailPath = null;
         if (TextUtils.isEmpty(groupId) || groupId.equals("-1")) {
            groupDetailPath = AppStorage.getOperatorDetailPath(
                  MobeeConst.operatorId, MobeeConst.familyId);
         } else {
            groupDetailPath = AppStorage.getGroupDetailPath(groupId,
                  AccountPrefs.getCurrentRoomId(this.activity));

         }
         if (FileUtils.exists(groupDetailPath)) {
            InputStream stream = FileUtils.openStream(groupDetailPath);
            if (stream != null) {
               this.channelDetails.clear();
               this.channelDetails.putAll(ChannelProgramParser
                     .parseChannelPrograms(stream, this.parseBuffer));
               if ((this.channelDetails == null) || (this.channelDetails.size() <= 0)) {
                  isContinue = true;
               } else {
                  isContinue = false;
                  this.handler.sendEmptyMessage(3);
               }
            } else {
               isContinue = true;
            }
            long lastModified = FileUtils.lastModified(groupDetailPath);
            // isTimeMismatch compares against MobeeConst.timeStart, which refreshKeys has
            // just updated.
            refreshKeys();
            if (!TvGuideUtils.isTimeMismatch(MobeeConst.timeStart,
                  lastModified)) {
               // Details from a file matching the current window are kept; a failed or empty read
               // still leads to a schedule request.
               isNeedDownloadChannelDetailData = isContinue;
            }
         } else {
            isContinue = true;
         }
      } else {
         MobeeLog.logInfo("read cache , allChannelDetailMap is not null ");
         this.handler.sendEmptyMessage(3);
         isContinue = false;
         isNeedDownloadChannelDetailData = false;
      }
      if (isNeedDownloadChannelDetailData) {
         MobeeLog
               .logDebug("file is not exist , request channelDetails from server direct");
         isContinue = requestChannelSchedule(subMenuId);
      }
      return isContinue;
   }

   /**
    * Code -3 calls onRelease on the callback given to the constructor; -2 and every other code are
    * only logged.
    */
   private void handleError(int error) {
      if (-3 == error)
         errorCallback.onRelease();
      else if (-2 == error)
         MobeeLog.logWarning("auth error ");
      else
         MobeeLog.logDebug("other error ");
   }

   /**
    * Builds the schedule URL from the menu's stored id buffer and a time window, records the URL's
    * start time, runs dispatchPending and sends a request tagged "guide_channel_play_bill".
    * Returns true only when that request got a non-negative id. Every early exit returns false,
    * and all but the subMenuId and map check also clear needReload.
    */
   private boolean requestChannelSchedule(String subMenuId) {
      boolean otherError = false;
      if ((this.allChannels == null) || (this.allChannels.size() <= 0)) {
         MobeeLog
               .logDebug("allChannelItemList is null or allChannelItemList.size less than 1 ");
         this.needReload = false;
         return otherError;
      }
      if ((subMenuId == null) || (subMenuId.length() <= 0) ||
            (this.channelIdsByMenu == null) ||
            (this.channelIdsByMenu.equals(""))) {
         return otherError;
      }
      String channId = ((StringBuffer) this.channelIdsByMenu.get(subMenuId))
            .toString();
      if ((channId == null) || (channId.length() <= 0)) {
         MobeeLog.logDebug("channId is null or channelId.length less than 1");
         this.needReload = false;
         return otherError;
      }

      // refreshKeys sets timeStart from the keyProvider; timeEnd is then replaced by addOneHour
      // applied to that start.
      refreshKeys();
      MobeeConst.timeStart = MobeeConst.timeStart;
      MobeeConst.timeEnd = ProgramTimeUtils
            .addOneHour(MobeeConst.timeStart);
      if ((MobeeConst.timeStart == null) ||
            (MobeeConst.timeStart.length() <= 0) ||
            (MobeeConst.timeEnd == null) ||
            (MobeeConst.timeEnd.length() <= 0)) {
         MobeeLog.logDebug("MobeeConst.timeStart is null or timeEnd is null ");
         this.needReload = false;
         return otherError;
      }
      String channelScheUrl = ApiUrls2.getChannelScheduleUrl(channId,
            MobeeConst.timeStart, MobeeConst.timeEnd);
      if ((channelScheUrl == null) || (channelScheUrl.length() <= 0)) {
         MobeeLog.logDebug("channel schedule url is null ");
         this.needReload = false;
         return otherError;
      }

      otherError = true;
      parseTimeStart(channelScheUrl);
      dispatchPending();

      int currentRequest = this.callback.requestProgram(channelScheUrl,
            "guide_channel_play_bill", "channel",
            ChannelSelection.selectedChannelName);
      // The id is added to the pending set before its sign is checked, so a negative id is
      // recorded too.
      addPending(currentRequest);

      if (currentRequest < 0) {
         MobeeLog.logDebug("cancel currentRequest failed");
         otherError = false;
         return otherError;
      }
      return otherError;
   }

   /**
    * Stores the URL-decoded text between "timestart=" and "&timeend=" as MobeeConst.tempStartTime,
    * e.g. "…timestart=10%3A00&timeend=…" gives "10:00". If "&timeend=" is missing, substring
    * throws; the exception is logged and tempStartTime keeps its old value.
    */
   private static void parseTimeStart(String originalUrl) {
      try {
         if ((originalUrl != null) && (originalUrl.length() > 0)) {
            int beginIndex = originalUrl.indexOf("timestart=");
            int endIndex = originalUrl.indexOf("&timeend=");
            MobeeConst.tempStartTime = URLDecoder.decode(originalUrl
                  .substring(beginIndex + "timestart=".length(),
                        endIndex), "UTF-8");
            return;
         }
      } catch (Exception e) {
         MobeeLog.logDebug(e.toString());
      }
   }

   /**
    * Acts only when no group is set, meaning group_id is empty or "-1". If the not-selected file
    * exists, channels whose ids it lists are removed. Otherwise allChannels is cut down to the ids
    * found in the operator's original channel list file. When that file is missing or its stored
    * time fails isExpired(60, …), the original list is requested and allChannels is left
    * unfiltered.
    */
   final void filterDisabledChannels() {
      if ((this.allChannels == null) || (this.allChannels.size() <= 0)) {
         MobeeLog
               .logDebug("allChannelItemList is null or allChannelItemList.size less than 1 ");
         return;
      }
      String groupId = AppStorage.getMsiString(this.activity,
            "group_id");
      if ((!TextUtils.isEmpty(groupId)) && (!groupId.equals("-1"))) {
         return;
      }
      ContentResolver contentResolver = this.activity.getContentResolver();
      GuideDataAccess.logInvalidRoomId(contentResolver, MobeeConst.roomId);
      // Unlike ChannelListLoader2, this not-selected path is keyed by room id plus operator id.
      String channelNotSelectedPath = AppStorage
            .getChannelNotSelectedPath(AccountPrefs
                  .getCurrentRoomId(this.activity)
                  + MobeeConst.operatorId);
      String channelOriginalPath = AppStorage
            .getChannelOriginalXmlPath(MobeeConst.operatorId);
      String channelOriginalListTime = AppStorage.getTvGuideString(
            this.activity, MobeeConst.operatorId
                  + "channel_original_list_time");
      if (FileUtils.exists(channelNotSelectedPath)) {
         String fileStr = ProgramTimeUtils
               .readFileText(channelNotSelectedPath);
         // An empty or unreadable file leaves the list unchanged.
         if ((fileStr == null) || (fileStr.length() <= 0)) {
            MobeeLog.logDebug("fileStr is null or fileStr.len less than 1 ");
            return;
         }
         Set disChannelSet = ProgramTimeUtils.parseChannelIds(fileStr);
         if ((this.allChannels == null) || (this.allChannels.size() <= 0)) {
            return;
         }
         Iterator iterator = this.allChannels.iterator();
         while (iterator.hasNext()) {
            GuideChannelInfo channel = (GuideChannelInfo) iterator.next();
            if ((channel != null) &&
                  (channel.channelId != null) &&
                  (channel.channelId.length() > 0) &&
                  (disChannelSet.contains(channel.channelId))) {
               iterator.remove();
               this.allChannels.remove(channel);
            }
         }
      } else {
         boolean needToGetDateFromServer = false;
         MobeeLog
               .logDebug("user not disable channel , read original channelList file to filter ");
         Set addChannelSet = new HashSet();

         // When the original list is missing or expired, it is re-requested and the list is left
         // unfiltered.
         if (!FileUtils.exists(channelOriginalPath)) {
            MobeeLog
                  .logDebug("originalpath is not exist , use MobeeConst.familyId get channelList from server... ");
            requestOriginalChannelList();
            return;
         } else {
            String tempData = null;
            if (DeviceUtils.isExpired(60, channelOriginalListTime)) {
               needToGetDateFromServer = true;
            }

            if (needToGetDateFromServer) {
               MobeeLog
                     .logDebug("channelOriginal file has time elapsed , use MobeeConst.familyId get channelList from server... ");
               requestOriginalChannelList();
               return;
            } else {
               tempData = ProgramTimeUtils.readFileText(channelOriginalPath);
               if ((tempData == null) || (tempData.length() <= 0)) {
                  MobeeLog
                        .logDebug("tempData is null or tempData.len less than 1 ");
                  return;
               }
               List tempList = GuideChannelInfo.parseChannelXmlFlagged(
                     tempData, new StringBuffer(), true);
               Iterator itera = tempList.iterator();
               while (itera.hasNext()) {
                  GuideChannelInfo tempCh = (GuideChannelInfo) itera.next();
                  if (tempCh == null) {
                     continue;
                  }
                  String channelId = tempCh.channelId;
                  if (!TextUtils.isEmpty(channelId)) {
                     addChannelSet.add(channelId);
                  }
               }
            }
         }
         if ((this.allChannels == null) || (this.allChannels.size() <= 0)) {
            return;
         }
         Iterator iterator = this.allChannels.iterator();
         while (iterator.hasNext()) {
            GuideChannelInfo channel = (GuideChannelInfo) iterator.next();
            // Null entries are kept; a channel whose id is absent from the original list is
            // dropped, including one with a null or empty id, since such ids are never added to
            // the set.
            if ((channel == null) ||
                  (addChannelSet.contains(channel.channelId))) {
               continue;
            }
            iterator.remove();
         }
      }
   }

   /**
    * Requests the full channel list tagged "guide_get_channel" after dispatchPending; a null or
    * empty URL sends nothing.
    */
   private void requestChannelList() {
      String ChannelUrl = ApiUrls2.getChannelListUrl(this.activity,
            MobeeConst.operatorId, MobeeConst.familyId);
      if ((ChannelUrl == null) || (ChannelUrl.length() <= 0)) {
         MobeeLog.logDebug("channel url is null ");
         return;
      }
      dispatchPending();
      int currentRequest = this.callback.requestProgram(ChannelUrl,
            "guide_get_channel", "channel",
            ChannelSelection.selectedChannelName);
      addPending(currentRequest);

      if (currentRequest < 0)
         MobeeLog.logDebug("cancel currentRequest failed");
   }

   /**
    * Uses the same URL as requestChannelList but tags the request "action_guide_original_channel",
    * passes selectedChannelId and does not call dispatchPending first.
    */
   final void requestOriginalChannelList() {
      String ChannelUrl = ApiUrls2.getChannelListUrl(this.activity,
            MobeeConst.operatorId, MobeeConst.familyId);
      if ((ChannelUrl == null) || (ChannelUrl.length() <= 0)) {
         MobeeLog.logDebug("Original channel url is null ");
         return;
      }
      int currentRequest = this.callback.requestProgram(ChannelUrl,
            "action_guide_original_channel",
            ChannelSelection.selectedChannelId,
            ChannelSelection.selectedChannelName);

      addPending(currentRequest);

      if (currentRequest < 0)
         MobeeLog.logDebug("cancel currentRequest failed");
   }

   /**
    * Copies the keyProvider's current and next date-time into the shared MobeeConst window;
    * setListeners must have supplied the keyProvider first.
    */
   final void refreshKeys() {
      MobeeConst.timeStart = this.keyProvider.currentDateTime();
      MobeeConst.timeEnd = this.keyProvider.nextDateTime();
   }

   /**
    * A non-empty sequence refills searchResults with the channels whose lower-cased name or chId
    * text contains the sequence as given. An empty or null sequence restores the selected class,
    * or all channels for "all" and non-numeric names. Either way the result goes to the listener,
    * if there is one, and is returned.
    */
   public final List searchChannels(String sequence) {
      if ((sequence != null) && (sequence.length() > 0)) {
         List searchResults = this.searchResults;
         searchResults.clear();
         // A snapshot copy is iterated, so changes to allChannels during the loop don't affect it.
         List channels = new ArrayList(this.allChannels);
         int size = channels.size();
         for (int i = 0; i < size; i++) {
            GuideChannelInfo channel = (GuideChannelInfo) channels.get(i);
            String channelName = channel.channelName;
            String channelId = String.valueOf(channel.chId);
            if ((channelName != null) &&
                  ((channelName.length() > 0) || (channelId != null)) &&
                  (channelId.length() > 0)) {
               channelName = channelName.toLowerCase();
               channelId = channelId.toLowerCase();
               if ((channelName.contains(sequence)) ||
                     (channelId.contains(sequence))) {
                  searchResults.add(channel);
               }
            }
         }
      } else {
         int selectedChannel = 0;
         if (!ChannelSelection.selectedChannelName.equalsIgnoreCase("all")) {
            selectedChannel = DeviceUtils.parseIntOrDefault(
                  ChannelSelection.selectedChannelName, 0);
         }
         filterByType(selectedChannel, this.searchResults);
      }

      if (this.listener != null) {
         this.listener.updateChannelData2(this.searchResults,
               ChannelSelection.selectedChannelName);
      }
      return this.searchResults;
   }

   /**
    * With code 0 and non-empty "return_request_data", the data and its "request_url" go to a
    * ChannelListSaveTask on the executor; empty data is dropped, and any other code goes to
    * handleError.
    */
   public final void onChannelResponse(int currentRequest,
         Bundle responseBundle) {
      if (currentRequest == 0) {
         String channelsXmlData = responseBundle
               .getString("return_request_data");
         if ((channelsXmlData != null) && (channelsXmlData.length() > 0)) {
            StringBuffer buffer = this.responseBuffer;
            String requestUrl = responseBundle.getString("request_url");
            executor.execute(new ChannelListSaveTask(this, channelsXmlData,
                  buffer, requestUrl));
         }
      } else {
         handleError(currentRequest);
      }
   }

   public final void setListeners(ChannelDataUpdater listener,
         TimeSlotPicker keyProvider) {
      this.listener = listener;
      this.keyProvider = keyProvider;
   }

   /**
    * The async flag is passed on as uiAndMemoryOnly. "all" always returns true; a non-async call
    * for it, while it is the selected menu, also requests the schedule of all channels when
    * channelDetails hold some channels but not all of them. A non-async call for another menu
    * pushes that menu's cached list to the listener, and requests its schedule when it is the
    * selected menu and its channels are not in channelDetails.
    */
   public final boolean selectMenu(String subMenuId, boolean async) {
      boolean result = true;
      Log.i("", "channel subMenuId: " + subMenuId);
      if (subMenuId.equalsIgnoreCase("all")) {
         requestChannelData(async, subMenuId);
         // The details hold only the class fetched last, so "all" asks for the schedule of all
         // channels when the details lack some of them.
         if (!async && (this.channelDetails.size() > 0) && subMenuId.equals(ChannelSelection.selectedChannelName)
               && !holdsEvery(this.channelDetails, this.allChannels)) {
            updateChannelIds(subMenuId, this.allChannels);
            requestChannelDetails(true, subMenuId);
         }
      } else {
         List channels = getChannelsForMenu(subMenuId);
         if (async) {
            // With needReload set, the async path reloads list and details through
            // requestChannelData and then clears the flag.
            if (this.needReload) {
               result = requestChannelData(async, subMenuId);
               this.needReload = false;
            } else {
               updateChannelIds(subMenuId, channels);
               result = requestChannelDetails(async, subMenuId);
            }
         } else {
            if ((this.listener != null) && (channels != null)) {
               this.listener.updateChannelData2(channels, subMenuId);
               // The details hold only the class fetched last, so the class shown asks for its own
               // schedule when the details lack it.
               if (subMenuId.equals(ChannelSelection.selectedChannelName) && (channels.size() > 0)
                     && !this.channelDetails.containsKey(((GuideChannelInfo) channels.get(0)).channelId)) {
                  updateChannelIds(subMenuId, channels);
                  result = requestChannelDetails(true, subMenuId);
               }
            } else {
               MobeeLog.logWarning("null");
            }
         }
      }
      return result;
   }

   /** Whether details hold an entry for each of the channels. */
   static boolean holdsEvery(Map details, List channels) {
      // An empty channel list returns true.
      for (int i = 0; i < channels.size(); i++) {
         if (!details.containsKey(((GuideChannelInfo) channels.get(i)).channelId)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Runs ChannelListLoader with this manager on a new thread, so the call returns at once.
    */
   public final void readNonSupportChannels() {
      MobeeLog.logInfo("readOperatorNonSupportChannel()");
      new Thread(new ChannelListLoader(this)).start();
   }

   /**
    * needReload is cleared for every response; otherwise this works like onChannelResponse but
    * hands the data to a ChannelDetailSaveTask.
    */
   public final void onDetailResponse(int currentRequest, Bundle responseBundle) {
      this.needReload = false;
      if (currentRequest == 0) {
         String channelsJsonData = responseBundle
               .getString("return_request_data");
         if ((channelsJsonData != null) && (channelsJsonData.length() > 0)) {
            StringBuffer buffer = this.responseBuffer;
            String requestUrl = responseBundle.getString("request_url");
            executor.execute(new ChannelDetailSaveTask(this, channelsJsonData,
                  buffer, requestUrl));
         }
      } else {
         handleError(currentRequest);
      }
   }

   /**
    * When the selected id is "channel", memory is kept and needReload makes the next load reread
    * its sources; for any other id both channels and details are cleared.
    */
   public final void resetChannelsOnChange() {
      if ("channel".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
         this.needReload = true;
      } else {
         if (this.allChannels != null) {
            this.allChannels.clear();
         }
         if (this.channelDetails != null) {
            this.channelDetails.clear();
         }
      }
   }

   public final void clearChannels() {
      if (this.allChannels != null) {
         this.allChannels.clear();
      }
      if (this.channelDetails != null) {
         this.channelDetails.clear();
      }
   }

   public final void clearDetails() {
      if (this.channelDetails != null)
         this.channelDetails.clear();
   }
}
