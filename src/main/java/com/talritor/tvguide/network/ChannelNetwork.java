/*
 * Loads the TV guide's channel list and each channel's playbill from three sources: in-memory
 * caches, local XML files, or server requests made through mServiceHelper. The results go to a
 * ChannelDataRefreshListener. refreshData picks the path. requestChannelData handles the list and
 * requestChannelDetailsData handles the playbills. Server replies come back through
 * getCallBackChannel and getCallBackChannelDetails, are parsed on mThreadPool into
 * allChannelItemList and allChannelDetailMap, and are written back to files. Per-submenu
 * comma-joined channel ids in subChannelIdsSbMap link a loaded list to its playbill request.
 * setLinstener must run before any playbill request or cache read of details, since getTime reads
 * programDateTimeMng.
 */
package com.talritor.tvguide.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talritor.common.ServiceHelper;
import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.FileUtils;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.common.util.WeString;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.common.MenuConst;
import com.talritor.tvguide.common.MobeeConst;
import com.talritor.tvguide.common.MobeeNetwork;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.database.TVGuideDBHelper;
import com.talritor.tvguide.program.ProgramDateTimeMng;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.ProgramGuideMng;
import com.talritor.tvguide.program.ProgramRequestUrlMng;
import com.talritor.tvguide.program.definitionItem.ChannelPlayBillDataItem;
import com.talritor.tvguide.setting.definitionitem.ChannelItemMng;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;
import com.talritor.common.util.WeMath;

import java.io.ByteArrayInputStream;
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

public class ChannelNetwork extends MobeeNetwork {

    /**
     * TIME_INTERVAL (60) is the age limit passed to Utils.hasTimeElapsed for the operator's
     * original channel file. TIME_INTERVAL_GET_CHANNE_LLIST (60 * 24 = 1440) is the limit checked
     * against the saved channel list file's last-modified time.
     */
    private final int TIME_INTERVAL = 60, TIME_INTERVAL_GET_CHANNE_LLIST = 60 * 24;
    /**
     * Message code handled by mHandler. It pushes the current time window and allChannelDetailMap
     * to the listener on the handler's thread, including when the map was filled on a pool thread.
     */
    private final int MSG_SET_ALL_CHANNEL_DETAIL_TIME = 3;
    /**
     * Wrapped as synchronized in the constructor because pool threads and the UI path both clear
     * and refill it. It is replaced wholesale, never merged.
     */
    public List<GuideChannelInfo> allChannelItemList; // save all channel (xml file)
    /**
     * Replaced wholesale by each playbill parse, from a file or a server reply, and handed as the
     * same live map to updateAllChannelPlayBillData.
     */
    public Map<String, ChannelPlayBillDataItem> allChannelDetailMap; // save all channel Detail (xml file)
    /**
     * Lazy per-class cache keyed by the sub menu id string, filled by getCachedChannelData. It is
     * cleared whenever allChannelItemList is reloaded, because its lists are derived from it.
     */
    private Map<String, List<GuideChannelInfo>> subChannelListMap; // save subClass channelList(now ,use int)
    private ProgramGuideCallback.ChannelDataRefreshListener onRefreshListener;
    /**
     * Output list reused by every search call. It is cleared and refilled each time, so a caller
     * holding the returned reference sees it change on the next call.
     */
    private List<GuideChannelInfo> filterAllChannelList; // save all filter channel (from program search)
    private ProgramDateTimeMng programDateTimeMng;
    /**
     * Set by clearAllChannelData on the channel menu, so that the next network refresh of a sub
     * menu reloads the whole list. It is cleared again by refreshData, by the playbill callback,
     * and by any failed playbill request.
     */
    private boolean isRequestAllChannel = false;
    /**
     * Comma-joined channel ids for the most recent list built. A new buffer replaces it only when
     * it already holds text, so buffers already stored in subChannelIdsSbMap keep their contents.
     */
    private StringBuffer channelIdsSb = new StringBuffer();
    private StringBuffer fileSb = new StringBuffer();
    private StringBuffer resultSb = new StringBuffer();

    /**
     * Answers a list view's data request from cache only (bLoadFromNetwork false). The main menu
     * id is only logged.
     */
    public ProgramGuideCallback.ListViewRequestDataCallback requestDataCallback = new ProgramGuideCallback.ListViewRequestDataCallback() {
        @Override
        public void onListviewRequestData(String mainMenuId, String subMenuId) {
            MobeeLog.logVerbose("onListviewRequestData mainMenuId:" + mainMenuId + ", subMenuId:" + subMenuId);
            refreshData(subMenuId, false);
        }
    };

    /**
     * Used by errorHandle to show the no-network dialog.
     */
    public GlobalFunction mGlobal;

    /**
     * Each collection is wrapped with Collections.synchronized* so single calls are locked across
     * the UI thread and mThreadPool.
     */
    public ChannelNetwork(Activity pContext, ServiceHelper pServiceHelper, GlobalFunction global) {
        super(pContext, pServiceHelper);
        this.allChannelItemList = Collections.synchronizedList(new ArrayList<GuideChannelInfo>());
        this.allChannelDetailMap = Collections.synchronizedMap(new HashMap<String, ChannelPlayBillDataItem>());
        this.subChannelListMap = Collections
                .synchronizedMap(new HashMap<String, List<GuideChannelInfo>>());
        this.filterAllChannelList = Collections
                .synchronizedList(new ArrayList<GuideChannelInfo>());
        
        mGlobal = global;
    }

    /**
     * Must be called before any path reaching getTime. Without a date manager, getTime fails on
     * the null programDateTimeMng.
     */
    public void setLinstener(ProgramGuideCallback.ChannelDataRefreshListener pOnRefreshListener,
            ProgramDateTimeMng pProgramDateTimeMng) {
        this.onRefreshListener = pOnRefreshListener;
        this.programDateTimeMng = pProgramDateTimeMng;
    }

    /**
     * Returns whether a progress indicator should be shown. "all" always goes through
     * requestChannelData. Other ids read the cached class list first, then do one of three things:
     * reload everything, request playbills for that list, or push the list straight to the
     * listener. For example, refreshData("3", false) filters channels with classid 3 and pushes
     * them, and still returns true.
     */
    public boolean refreshData(String subMenuId, boolean bLoadFromNetwork) {
        boolean isShowProgress = true;
        Log.i("", "channel subMenuId: " + subMenuId);
        // Matched case-insensitively here, while getCachedChannelData compares with "all" exactly.
        if (subMenuId.equalsIgnoreCase("all")) {
            requestChannelData(bLoadFromNetwork, subMenuId);
        } else {
            // first read from cached memory
            List<GuideChannelInfo> list = getCachedChannelData(subMenuId);

            if (bLoadFromNetwork) {
                if (isRequestAllChannel) {
                    // when update channel, request all data.
                    isShowProgress = requestChannelData(bLoadFromNetwork, subMenuId);
                    // Cleared only after the full reload was started, so the flag has already
                    // steered requestChannelData and requestChannelDetailsData during this call.
                    isRequestAllChannel = false;
                } else {
                    // Must run before requestChannelDetailsData, whose request reads the
                    // subChannelIdsSbMap entry for subMenuId put here.
                    getChannelIdsSb(subMenuId, list);
                    isShowProgress = requestChannelDetailsData(bLoadFromNetwork, subMenuId);
                }
            } else {
                // then update view
                if (this.onRefreshListener != null && list != null) {
                    this.onRefreshListener.updateChannelData(list, subMenuId);
                } else {
                    MobeeLog.logWarning("null");
                }
            }
        }
        return isShowProgress;
    }

    /**
     * For "all", returns the shared live allChannelItemList, not a copy. For an id that parses to
     * a class id above zero, returns the cached class list or filters one now. Any other id gives
     * null. An empty filter result is not cached, so the next call filters again.
     */
    private List<GuideChannelInfo> getCachedChannelData(String subMenuId) {
        // get memory cache
        MobeeLog.logVerbose("channel_data " + subMenuId);
        List<GuideChannelInfo> list = null;

        if (subMenuId.equals("all")) {
            list = this.allChannelItemList;
        } else {
            // when subMenuId is int, classId must be int
            int classId = WeMath.IntegerValue(subMenuId);
            if (classId > 0) {
                if (this.subChannelListMap.containsKey(subMenuId)) {
                    // if exist(before get)
                    list = this.subChannelListMap.get(subMenuId);
                    MobeeLog.logVerbose("channel_data " + subMenuId + " contains size:" + list.size());
                } else {
                    list = new ArrayList<GuideChannelInfo>();
                    // if cache not exist, filter now
                    this.filterChannelDataByClass(classId, list);
                    MobeeLog.logVerbose("channel_data " + subMenuId + " filter size:" + list.size());
                    if (list.size() > 0) {
                        this.subChannelListMap.put(subMenuId, list);
                    }
                }
            }
        }
        return list;
    }

    /**
     * With non-empty text, matches channel names and ids. With empty text, restores the current
     * sub menu's class list; "all" maps to class 0, which means every channel. Either way the
     * listener gets the shared filterAllChannelList.
     */
    public List<GuideChannelInfo> filterChannelProgBySearchText(final String searchTextStr) {
        if (searchTextStr != null && searchTextStr.length() >= 1) {
            filterChannelData(searchTextStr, this.filterAllChannelList);
        } else {
            int index = 0;
            if (!MenuConst.iSubMenuId.equalsIgnoreCase("all")) {
                // An id that does not parse defaults to 0, which filterChannelDataByClass treats
                // as all channels.
                index = Utils.String2Int(MenuConst.iSubMenuId, 0);
            }
            filterChannelDataByClass(index, this.filterAllChannelList);
        }
        if (this.onRefreshListener != null) {
            this.onRefreshListener.updateChannelData(this.filterAllChannelList,
                    MenuConst.iSubMenuId);
        }
        return this.filterAllChannelList;
    }

    private List<GuideChannelInfo> filterChannelData(String searchKeyword,
            List<GuideChannelInfo> filterAllChannelList) {
        filterAllChannelList.clear();
        String tempChannelName, tempChannelId;
        // Iterates a copy, so a concurrent clear and refill of allChannelItemList by
        // parseChannelxml does not disturb the loop.
        List<GuideChannelInfo> snapshot = new ArrayList<GuideChannelInfo>(this.allChannelItemList);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            GuideChannelInfo tempChannelItem = snapshot.get(i);
            tempChannelName = tempChannelItem.name;
            // Concatenating with "" makes the id a String whatever the type of chid.
            tempChannelId = tempChannelItem.chid + "";
            if (tempChannelName == null
                    || ((tempChannelName.length() < 1 || tempChannelId != null)
                            && tempChannelId.length() < 1)) {
                continue;
            }
            // Only the name and id are lowercased, not the keyword, so an uppercase letter in
            // searchKeyword never matches.
            tempChannelName = tempChannelName.toLowerCase();
            tempChannelId = tempChannelId.toLowerCase();
            // Substring match on either field. For example, keyword "news" matches a channel named
            // "BBC News", and "10" matches chid 101.
            if (tempChannelName.contains(searchKeyword) || tempChannelId.contains(searchKeyword)) {
                filterAllChannelList.add(tempChannelItem);
            }
        }
        return filterAllChannelList;
    }

    /**
     * Clears the output list and refills it. Class 0 copies every channel, and any other value
     * keeps entries whose classid equals it exactly, skipping nulls.
     */
    private List<GuideChannelInfo> filterChannelDataByClass(int classId,
            List<GuideChannelInfo> filterAllChannelList) {
        filterAllChannelList.clear();
        if (classId == 0) {
            filterAllChannelList.addAll(this.allChannelItemList);
        } else {
            int size = this.allChannelItemList.size();
            for (int i = 0; i < size; i++) {
                GuideChannelInfo channelItem = this.allChannelItemList.get(i);
                if (channelItem != null && channelItem.classid == classId) {
                    filterAllChannelList.add(channelItem);
                }
            }
        }
        return filterAllChannelList;
    }

    /**
     * Removes channels from allChannelItemList in place, only for users without a group id (empty
     * or "-1"). If the user's not-selected file exists, the channel ids in its JSON set are
     * removed. Otherwise the operator's original list acts as an allow-list. If that file is
     * missing or too old, a fresh copy is requested and the list is left as it is for now.
     */
    private void filterUserDisabledChannel() {
        if (this.allChannelItemList == null || this.allChannelItemList.size() < 1) {
            MobeeLog.logDebug("allChannelItemList is null or allChannelItemList.size less than 1 ");
            return;
        }

        String groupId = LocalFileMng.getMsiInfoToSharedPreference(this.mContext, "group_id");
        // Users in a group keep their full list, because a group's list file is already specific
        // to it.
        if (TextUtils.isEmpty(groupId) == false && groupId.equals("-1") == false) {
            return;
        }

        String path = "";
        String originalPath = "";
        String fileOldTime = "";
        // When the room is a device for which roomIsSkyDevice is true, path and originalPath stay
        // empty and no file is looked up by name.
        if (!TVGuideDBHelper.roomIsSkyDevice(this.mContext.getContentResolver(),
                MobeeConst.roomId)) {
            // The not-selected file is keyed by the current room id concatenated with the operator
            // id.
            path = LocalFileMng.guideChannelNotSelectedPath(String.valueOf(UserAccountMng.getCurrentRoomId(this.mContext))
                    + MobeeConst.operatorId);
            originalPath = LocalFileMng.guideChannelOriginalListPath(MobeeConst.operatorId);
            fileOldTime = LocalFileMng.getSharedPreference(this.mContext,
                    MobeeConst.operatorId + "channel_original_list_time");
        }

        String fileStr;
        Set<String> disableSet;
        if (FileUtils.exists(path)) {
            fileStr = ProgramGuideMng.file2String(path);
        } else {
            MobeeLog.logDebug("user not disable channel , read original channelList file to filter ");
            HashSet<String> freeAndHdChannelIdSet = new HashSet<String>();
            if (FileUtils.exists(originalPath)) {
                // The original list is reparsed only while it is younger than TIME_INTERVAL.
                // Otherwise a fresh copy is requested, and the list is left unfiltered.
                if (Utils.hasTimeElapsed(TIME_INTERVAL, fileOldTime)) {
                    MobeeLog.logDebug("channelOriginal file has time elapsed , use MobeeConst.familyId get channelList from server... ");
                    getOriginalOperatorChannelFromServer();
                    return;
                } else {
                    String tempData = ProgramGuideMng.file2String(originalPath);
                    if (tempData == null || tempData.length() < 1) {
                        MobeeLog.logDebug("tempData is null or tempData.len less than 1 ");
                        return;
                    }
                    // Parses the original operator list only to collect its non-empty channelid
                    // values into the allow-set.
                    ArrayList<GuideChannelInfo> operatorChannelIdList = GuideChannelInfo
                            .getOperatorXmlParse(tempData, new StringBuffer(), true);
                    for (GuideChannelInfo guideChannel : operatorChannelIdList) {
                        if (guideChannel != null) {
                            String guideChannelId = guideChannel.channelid;
                            if (!TextUtils.isEmpty(guideChannelId)) {
                                freeAndHdChannelIdSet.add(guideChannelId);
                            }
                        }
                    }
                }
            } else {
                MobeeLog.logDebug("originalpath is not exist , use MobeeConst.familyId get channelList from server... ");
                getOriginalOperatorChannelFromServer();
                return;

            }
            // An empty allow-set removes nothing, so an original file without ids leaves every
            // channel in place.
            if (this.allChannelItemList != null && this.allChannelItemList.size() > 0
                    && !freeAndHdChannelIdSet.isEmpty()) {
                for (Iterator<GuideChannelInfo> iter = this.allChannelItemList.iterator(); iter
                        .hasNext();) {
                    GuideChannelInfo allChannelItem = iter.next();
                    // Null entries and channels whose id is in the operator list are kept. Every
                    // other channel is removed through the iterator.
                    if (allChannelItem == null
                            || freeAndHdChannelIdSet.contains(allChannelItem.channelid)) {
                        continue;
                    }
                    iter.remove();
                }
            } 
            return;
        }

        if (fileStr == null || fileStr.length() < 1) {
            MobeeLog.logDebug("fileStr is null or fileStr.len less than 1 ");
            return;
        }
        // The not-selected file holds a JSON collection of channel ids, turned into a set here.
        disableSet = ProgramGuideMng.fromJson2Set(fileStr);
        if (this.allChannelItemList != null && this.allChannelItemList.size() > 0) {
            for (Iterator<GuideChannelInfo> iter = this.allChannelItemList.iterator(); iter
                    .hasNext();) {
                GuideChannelInfo allChannelItem = iter.next();
                // Channels without a channelid can never be disabled and are always kept.
                if (allChannelItem == null || allChannelItem.channelid == null
                        || allChannelItem.channelid.length() < 1) {
                    continue;
                }
                if (disableSet.contains(allChannelItem.channelid)) {
                    iter.remove();
                    this.allChannelItemList.remove(allChannelItem);
                }
            }
        } 
    }

    /**
     * Requests the full channel list for the current operator and family under the action
     * "guide_get_channel". The reply is handled by getCallBackChannel.
     */
    private void sendChannelRequestToServer() {
        String url = ProgramRequestUrlMng.getChannelListUrl(mContext,MobeeConst.operatorId,
                MobeeConst.familyId);
        if (url == null || url.length() <= 0) {
            MobeeLog.logDebug("channel url is null ");
        } else {
            // send to request server
            this.cancleAllPrevRequest();
            int taskId = mServiceHelper.startProgramRequest(url,
                    "guide_get_channel", "channel",
                    MenuConst.iSubMenuId);
            // The task id is recorded even when negative. A negative id only adds a log line.
            this.putTaskId(taskId);
            if (taskId < 0) {
                MobeeLog.logDebug("cancel currentRequest failed");
            }
        }
    }

    /**
     * Returns true only when a playbill request was actually started. Precondition:
     * subChannelIdsSbMap already holds an entry for subMenuId, put by getChannelIdsSb,
     * requestChannelData or parseChannelxml. With no channels loaded, the pending full-reload flag
     * is dropped and nothing is sent.
     */
    private boolean sendChannelDetailsRequestToServer(String subMenuId) {
        boolean isShowProgress = false;
        if (this.allChannelItemList == null || this.allChannelItemList.size() < 1) {
            MobeeLog.logDebug("allChannelItemList is null or allChannelItemList.size less than 1 ");
            this.isRequestAllChannel = false;
        } else {
            if (subMenuId != null && subMenuId.length() > 0 && this.subChannelIdsSbMap != null
                    && !this.subChannelIdsSbMap.equals("")) {
                isShowProgress = this.sendChannelPlayBillRequestToServer(this.subChannelIdsSbMap
                        .get(subMenuId).toString());
            }
        }
        return isShowProgress;
    }

    /**
     * Joins the non-empty channelid values of list with commas and stores the buffer under
     * subMenuId. For example, ids "101", "" and "205" give "101,205".
     */
    private void getChannelIdsSb(String subMenuId, List<GuideChannelInfo> list) {
        if (list == null || list.size() < 0) {
            return;
        }
        if (this.channelIdsSb == null || this.channelIdsSb.length() > 0) {
            this.channelIdsSb = new StringBuffer();
        }
        for (GuideChannelInfo channelItem : list) {
            if (channelItem.channelid == null || channelItem.channelid.length() < 1) {
                continue;
            }
            int index = 0;
            if (!this.channelIdsSb.equals(channelItem.channelid)) {
                if (this.channelIdsSb.length() > 0) {
                    this.channelIdsSb.append(",");
                }
                this.channelIdsSb.append(channelItem.channelid);
                index++;
            }
        }
        this.subChannelIdsSbMap.put(subMenuId, this.channelIdsSb);
    }

    /**
     * Builds the schedule URL for the comma-joined channelId string over the window from getTime,
     * with the end derived by changeChannelEndTime. It records the window start parsed from the
     * URL, then starts "guide_channel_play_bill". It returns true only for a started task with a
     * non-negative id. Each early exit clears isRequestAllChannel.
     */
    private boolean sendChannelPlayBillRequestToServer(String channelId) {
        boolean isShowProgress = false;
        if (channelId == null || channelId.length() <= 0) {
            MobeeLog.logDebug("channId is null or channelId.length less than 1");
            this.isRequestAllChannel = false;
        } else {
            getTime();
            // Writes the shared MobeeConst.tempSTime and tempETime. These global values are also
            // what mHandler reports to the listener.
            MobeeConst.tempSTime = MobeeConst.timeStart;
            MobeeConst.tempETime = ProgramGuideMng.changeChannelEndTime(MobeeConst.tempSTime);
            if (MobeeConst.tempSTime == null || MobeeConst.tempSTime.length() <= 0
                    || MobeeConst.tempETime == null || MobeeConst.tempETime.length() <= 0) {
                MobeeLog.logDebug("MobeeConst.timeStart is null or timeEnd is null ");
                this.isRequestAllChannel = false;
            } else {
                String url = ProgramRequestUrlMng.getChannelScheduleUrl(mContext,channelId,
                        MobeeConst.tempSTime, MobeeConst.tempETime);
                if (url == null || url.length() <= 0) {
                    MobeeLog.logDebug("channel schedule url is null ");
                    this.isRequestAllChannel = false;
                } else {
                    isShowProgress = true;
                    // Copies the URL's own decoded timestart into MobeeConst.tempStartTime before
                    // the request starts.
                    this.getTempStartTime(url);
                    this.cancleAllPrevRequest();
                    int taskId = mServiceHelper.startProgramRequest(url,
                            "guide_channel_play_bill", "channel",
                            MenuConst.iSubMenuId);
                    this.putTaskId(taskId);
                    if (taskId < 0) {
                        isShowProgress = false;
                        MobeeLog.logDebug("cancel currentRequest failed");
                    }
                }
            }
        }
        return isShowProgress;
    }

    /**
     * Runs on a new background thread. It picks the channel file for a group, a device for which
     * roomIsSkyDevice is true, or the operator, then parses it into ChannelItemMng. It then
     * fetches the operator's original list from the server. getOriginalOperatorChannelFromServer
     * is reached on every run, whether or not the file was read.
     */
    public void readOperatorNonSupportChannel() {
        MobeeLog.logInfo("readOperatorNonSupportChannel()");
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isNeedDownload = true;
                String groupId = LocalFileMng.getMsiInfoToSharedPreference(mContext, "group_id");
                String tempPath = "";
                String fileOldTime = "";
                if (TextUtils.isEmpty(groupId) == false && groupId.equals("-1") == false) {
                    tempPath = LocalFileMng.guideGroupChannelOriginalListPath(groupId,UserAccountMng.getCurrentRoomId(mContext));
                    fileOldTime = LocalFileMng.getSharedPreference(mContext, groupId + "group_channel_original_list_time");

                } else {
                    if (TVGuideDBHelper.roomIsSkyDevice(mContext.getContentResolver(),
                            MobeeConst.roomId)) {
                        // The path key is the family id with the fixed suffix shown; its timestamp
                        // is stored under the family id.
                        tempPath = LocalFileMng.guideChannelListPath(MobeeConst.familyId + "111");
                        fileOldTime = LocalFileMng.getSharedPreference(mContext,
                                MobeeConst.familyId + "channel_list_time");
                    } else {
                        tempPath = LocalFileMng.guideChannelOriginalListPath(MobeeConst.operatorId);
                        fileOldTime = LocalFileMng.getSharedPreference(mContext,
                                MobeeConst.operatorId + "channel_original_list_time");
                    }
                }
                if (FileUtils.exists(tempPath)) {
                    String tempData = ProgramGuideMng.file2String(tempPath);
                    // An empty or unreadable file asks the server at once and ends the thread
                    // without touching ChannelItemMng.
                    if (tempData == null || tempData.length() < 1) {
                        MobeeLog.logDebug("tempData is null ");
                        getOriginalOperatorChannelFromServer();
                        return;
                    }
                    ArrayList<GuideChannelInfo> operatorChannelIdList = GuideChannelInfo
                            .getOperatorXmlParse(tempData, new StringBuffer(), false);
                    
                    // Called on this background thread with the parsed list, before the age check.
                    ChannelItemMng.instance().initChannelData(operatorChannelIdList);                    
                    if (Utils.hasTimeElapsed(30, fileOldTime)) {
                        isNeedDownload = true;
                    }
                }
                if (isNeedDownload) {
                    getOriginalOperatorChannelFromServer();
                }
            }
        }).start();
    }

    /**
     * Uses the same list URL as sendChannelRequestToServer but the action
     * "action_guide_original_channel", tagged with the current main menu id. It does not cancel
     * earlier requests, so it can run alongside a list or playbill request.
     */
    private void getOriginalOperatorChannelFromServer() {
        String originalChannelUrl = ProgramRequestUrlMng.getChannelListUrl(mContext,
                MobeeConst.operatorId, MobeeConst.familyId);
        if (originalChannelUrl == null || originalChannelUrl.length() <= 0) {
            MobeeLog.logDebug("Original channel url is null ");
        } else {
            int taskId = mServiceHelper.startProgramRequest(originalChannelUrl,
                    "action_guide_original_channel", MenuConst.iMainMenuId,
                    MenuConst.iSubMenuId);
            this.putTaskId(taskId);
            if (taskId < 0) {
                MobeeLog.logDebug("cancel currentRequest failed");
            }
        }
    }

    /**
     * Returns whether progress should show. From network, it just sends the list request.
     * Otherwise it tries memory first, then the saved list file. After showing the list, it moves
     * on to playbills. It downloads the list instead when no data was found or the file is older
     * than TIME_INTERVAL_GET_CHANNE_LLIST. For example, a readable but stale file is still shown,
     * and a new list request replaces the playbill step.
     */
    private boolean requestChannelData(boolean isLoadFromNetwork, String subMenuId) {
        boolean isShowProgress = true;
        if (isLoadFromNetwork) {
            sendChannelRequestToServer();
        } else {
            boolean isNeedDownloadAllChannelData = true;
            // Memory is usable only with a listener, a non-empty list and no pending full reload.
            boolean hasAllChannelData = (this.onRefreshListener != null
                    && this.allChannelItemList != null && this.allChannelItemList.size() > 0 && (this.isRequestAllChannel == false));
            if (UserGuideConst.CHANNEL_SWITCHED == false && hasAllChannelData) {
                isShowProgress = false;
                MobeeLog.logInfo("read cache , allChannelItemList is not null ");
                this.filterUserDisabledChannel();
                ArrayList<GuideChannelInfo> list = new ArrayList<GuideChannelInfo>();
                // The class filter uses the global MenuConst.iSubMenuId, while the listener is
                // told the subMenuId argument.
                this.filterChannelDataByClass(Utils.String2Int(MenuConst.iSubMenuId, 0), list);
                this.onRefreshListener.updateChannelData(list, subMenuId);
                isNeedDownloadAllChannelData = false;
            } else {
                // Set before the file is read, and never cleared in this class, so later calls
                // here keep skipping the memory shortcut.
                UserGuideConst.CHANNEL_SWITCHED = true;
                String groupId = LocalFileMng.getMsiInfoToSharedPreference(mContext, "group_id");
                String path;
                if (TextUtils.isEmpty(groupId) == false && groupId.equals("-1") == false) {
                    path =LocalFileMng.mkGroupChannelFile(groupId,UserAccountMng.getCurrentRoomId(mContext));
                } else {
                    path = LocalFileMng.mkChannelFile(MobeeConst.operatorId,MobeeConst.familyId);
                }

                // Without a listener the file is not read at all, and the list is downloaded
                // instead.
                if (FileUtils.exists(path) && this.onRefreshListener != null) {
                    InputStream inputStream = FileUtils.openStream(path);
                    if (inputStream != null) {
                        List<GuideChannelInfo> list = null;
                        // The per-class cache is cleared with the list because its lists were
                        // filtered from the old data.
                        this.allChannelItemList.clear();
                        this.subChannelListMap.clear();
                        this.allChannelItemList.addAll(GuideChannelInfo.parseAllChannelDefinition(
                                inputStream, fileSb));
                        this.filterUserDisabledChannel();
                        if (this.allChannelItemList != null && this.allChannelItemList.size() > 0) {
                            isShowProgress = false;
                            // For "all" this is the live shared list, so later filtering shows up
                            // in what the listener holds.
                            list = this.getCachedChannelData(subMenuId);
                            this.onRefreshListener.updateChannelData(list, subMenuId);
                            isNeedDownloadAllChannelData = false;
                            if (this.channelIdsSb == null || this.channelIdsSb.length() > 0) {
                                this.channelIdsSb = new StringBuffer();
                            }
                            for (GuideChannelInfo channelItem : this.allChannelItemList) {
                                if (channelItem.channelid == null
                                        || channelItem.channelid.length() < 1) {
                                    continue;
                                }
                                int index = 0;
                                if (!this.channelIdsSb.equals(channelItem.channelid)) {
                                    if (this.channelIdsSb.length() > 0) {
                                        this.channelIdsSb.append(",");
                                    }
                                    this.channelIdsSb.append(channelItem.channelid);
                                    index++;
                                }
                            }
                            // The ids of every loaded channel, not only the sub menu's, are stored
                            // under subMenuId for the playbill request.
                            this.subChannelIdsSbMap.put(subMenuId, this.channelIdsSb);
                        }
                    }
                    // The age check runs even after a successful read. The file's modified time is
                    // set to the save time by parseChannelxml.
                    long time = FileUtils.lastModified(path);
                    if (Utils.hasTimeElapsed(TIME_INTERVAL_GET_CHANNE_LLIST, time)) {
                        isNeedDownloadAllChannelData = true;
                    }
                }
            }
            MobeeLog.logInfo("requestChannelData isNeedDownloadAllChannelData:" + isNeedDownloadAllChannelData);
            if (isNeedDownloadAllChannelData) {
                sendChannelRequestToServer();
            } else {
                isShowProgress = requestChannelDetailsData(isLoadFromNetwork, subMenuId);
            }
        }
        return isShowProgress;
    }

    /**
     * Returns whether progress should show. On a network load or a pending full reload, it
     * requests playbills directly and returns true whatever the send reports. Otherwise it reuses
     * the map in memory, or the saved playbill file. A missing, empty or outdated file triggers a
     * server request.
     */
    private boolean requestChannelDetailsData(boolean isLoadFromNetwork, String subMenuId) {

        boolean isShowProgress = true;
        if (isLoadFromNetwork || this.isRequestAllChannel) {
            MobeeLog.logDebug("no file , request channelDetails from server direct");
            this.sendChannelDetailsRequestToServer(subMenuId);
        } else {
            boolean isNeedDownloadDetailChannelData = true;
            if (UserGuideConst.CHANNEL_SWITCHED == false && this.allChannelDetailMap != null
                    && this.allChannelDetailMap.size() > 0) {
                isShowProgress = false;
                MobeeLog.logInfo("read cache , allChannelDetailMap is not null ");
                // Memory hit: the listener is updated through mHandler rather than directly.
                this.mHandler.sendEmptyMessage(MSG_SET_ALL_CHANNEL_DETAIL_TIME);
                isNeedDownloadDetailChannelData = false;
            } else {
                String groupId = LocalFileMng.getMsiInfoToSharedPreference(mContext,"group_id");
                String path = "";
                if (TextUtils.isEmpty(groupId) == false && groupId.equals("-1") == false) {
                    path = LocalFileMng.mkGroupChannelDetailFile(groupId,UserAccountMng.getCurrentRoomId(mContext));
                } else {
                    path = LocalFileMng.mkChannelDetailFile(MobeeConst.operatorId,MobeeConst.familyId);
                }
                if (FileUtils.exists(path)) {
                    InputStream inputStream = FileUtils.openStream(path);
                    if (inputStream != null) {
                        // The map is cleared before refilling, so an unparsable file leaves it
                        // empty and forces a download.
                        this.allChannelDetailMap.clear();
                        this.allChannelDetailMap
                                .putAll(ChannelPlayBillDataItem.parseChannelPlayBillListXml(inputStream, fileSb));
                        if (this.allChannelDetailMap != null && this.allChannelDetailMap.size() > 0) {
                            isShowProgress = false;
                            this.mHandler.sendEmptyMessage(MSG_SET_ALL_CHANNEL_DETAIL_TIME);
                            isNeedDownloadDetailChannelData = false;
                        }
                    }
                    // parseChannelPlayBillXml stamps the file with the URL's timestart, so
                    // isTimeOut compares the current window start with the window the file
                    // actually holds.
                    long time = FileUtils.lastModified(path);
                    getTime();
                    if (TVGuideUtils.isTimeOut(MobeeConst.timeStart, time) == true) {
                        isNeedDownloadDetailChannelData = true;
                    }
                } 
            }
            if (isNeedDownloadDetailChannelData) {
                MobeeLog.logDebug("file is not exist , request channelDetails from server direct");
                isShowProgress = this.sendChannelDetailsRequestToServer(subMenuId);
            }
        }
        return isShowProgress;
    }

    /** rqs success, then parse */
    public void getCallBackChannel(int errCode, Bundle param) {
        if (errCode == 0) {
            String result = param.getString("return_request_data");
            if (result != null && result.length() > 0) {
                this.parseChannelxml(result, resultSb, param.getString("request_url"));
            }
        } else {
            errorHandle(errCode);
        }
    }

    /** rqs success, then parse */
    public void getCallBackChannelDetails(int errCode, Bundle param) {
        // Cleared first, so success and failure both end a pending full reload.
        this.isRequestAllChannel = false;
        if (errCode == 0) {
            String result = param.getString("return_request_data");
            if (result != null && result.length() > 0) {
                this.parseChannelPlayBillXml(result, resultSb, param.getString("request_url"));
            }
        } else {
            errorHandle(errCode);
        }
    }

    /**
     * -3 shows the no-network dialog through mGlobal. -2 and every other non-zero code are only
     * logged.
     */
    private void errorHandle(int errCode) {
        if (-3 == errCode) {
            mGlobal.showNotNetworkDialog();
        }else if (-2 == errCode){
            MobeeLog.logWarning("auth error ");
        }
        else{
            MobeeLog.logDebug("other error ");
        }
    }

    /** parse channel xml file */
    private void parseChannelxml(final String result, final StringBuffer sb, final String url) {
        // On a pool thread: replaces the list, applies the disabled-channel filter when
        // user_change_channel is "true" (case-insensitive), and pushes the list to the listener on
        // the channel menu. It then builds the "all" id string, starts the "all" playbill request
        // and saves the raw XML. An empty parse result returns before any of that, so nothing is
        // saved and the old file stays.
        this.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
                allChannelItemList.clear();
                subChannelListMap.clear();
                allChannelItemList.addAll(GuideChannelInfo.parseAllChannelDefinition(inputStream,
                        sb));
                
                String path;
                String groupId = LocalFileMng.getMsiInfoToSharedPreference(mContext, "group_id");
                String isChangeChannel = UserAccountMng.getUserInfoValue(mContext, "user_change_channel");
                if (isChangeChannel != null && !isChangeChannel.equals("") && isChangeChannel.equalsIgnoreCase("true")) {
                    filterUserDisabledChannel();
                }
                if (allChannelItemList == null || allChannelItemList.size() < 1) {
                    MobeeLog.logDebug("allChannelItemList is null , don't save into file ");
                    return;
                }
				if ("channel".equalsIgnoreCase(MenuConst.iMainMenuId)) {
                    if (onRefreshListener != null) {
                        // This listener call happens on the pool thread, unlike the playbill path,
                        // which goes through mHandler.
                        onRefreshListener.updateChannelData(allChannelItemList, "all");
                    }
                }
                if (channelIdsSb == null || channelIdsSb.length() > 0) {
                    channelIdsSb = new StringBuffer();
                }
                for (GuideChannelInfo channelItem : allChannelItemList) {
                    if (channelItem.channelid == null || channelItem.channelid.length() < 1) {
                        continue;
                    }
                    int index = 0;
                    if (!channelIdsSb.equals(channelItem.channelid)) {
                        if (channelIdsSb.length() > 0) {
                            channelIdsSb.append(",");
                        }
                        channelIdsSb.append(channelItem.channelid);
                        index++;
                    }
                }
                subChannelIdsSbMap.put("all", channelIdsSb);
                // Reads the "all" entry put just above. The network flag makes it request
                // playbills directly, without looking at files.
                requestChannelDetailsData(true, "all");
                String urlFamilyId = WeString.getValueFromUrl(url, "familyid");
                String urlOperatorId = WeString.getValueFromUrl(url, "operatorid");
                MobeeLog.logDebug("channel.urlFamilyId: " + urlFamilyId + ", channel.urlOperatorId: " + urlOperatorId);     
                if (TextUtils.isEmpty(groupId) == false && groupId.equals("-1") == false) {
                    path =LocalFileMng.mkGroupChannelFile(groupId,UserAccountMng.getCurrentRoomId(mContext));
                } else {
                    // The file name uses the familyid and operatorid taken from the request URL,
                    // so the saved list matches the request even if MobeeConst changed since.
                    path = LocalFileMng.mkChannelFile(urlOperatorId,urlFamilyId);
                }
                if (FileUtils.writeString(path, result)) {
                    // A modified time of now is what requestChannelData later compares with
                    // TIME_INTERVAL_GET_CHANNE_LLIST.
                    FileUtils.setLastModified(path, System.currentTimeMillis());
                }
            }
        });
    }

    /** parse channel details xml file */
    private void parseChannelPlayBillXml(final String result, final StringBuffer sb, final String url) {
        // On a pool thread: replaces the playbill map and notifies the listener through mHandler
        // when on the channel menu, even if the map came out empty. Only a non-empty result is
        // saved, and the file's modified time is set to the request's timestart.
        this.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
                allChannelDetailMap.clear();
                allChannelDetailMap.putAll(ChannelPlayBillDataItem.parseChannelPlayBillListXml(
                        inputStream, sb));
                if ("channel".equalsIgnoreCase(MenuConst.iMainMenuId)) {
                    mHandler.sendEmptyMessage(MSG_SET_ALL_CHANNEL_DETAIL_TIME);
                }
                MobeeLog.logDebug("allChannelDetailMap.size : " + allChannelDetailMap.size());
                if (allChannelDetailMap == null || allChannelDetailMap.size() < 1) {
                    MobeeLog.logDebug("allChannelDetailMap is null , don't save into file ");
                    return;
                }
                // Taken from the URL the reply was requested with, so the saved file records the
                // window it covers for the isTimeOut check.
                long time = WeString.getTimeLongFromUrl(url, "timestart");
                String path;
                String groupId = LocalFileMng.getMsiInfoToSharedPreference(mContext, "group_id");
                if (TextUtils.isEmpty(groupId) == false && groupId.equals("-1") == false) {
                    path = LocalFileMng.mkGroupChannelDetailFile(groupId,UserAccountMng.getCurrentRoomId(mContext));
                } else {
                    path =LocalFileMng.mkChannelDetailFile(MobeeConst.operatorId,MobeeConst.familyId);
                }
                Log.i("",  "allChannelDetailMap path :  "+ path);
                if (FileUtils.writeString(path, result)) {
                    FileUtils.setLastModified(path, time);
                }
            }
        });
    }

    /**
     * Created without an explicit Looper, so it posts to the thread that constructs
     * ChannelNetwork. The message refreshes the time window through getTime, then pushes the
     * window and the live playbill map.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALL_CHANNEL_DETAIL_TIME:
                    if (onRefreshListener != null) {
                        getTime();
                        MobeeConst.tempSTime = MobeeConst.timeStart;
                        MobeeConst.tempETime = ProgramGuideMng.changeChannelEndTime(MobeeConst.tempSTime);
                        onRefreshListener.updateChannelDetailsTime(MobeeConst.tempSTime, MobeeConst.tempETime);
                        onRefreshListener.updateAllChannelPlayBillData(allChannelDetailMap);
                        MobeeLog.logDebug("MSG_SET_ALL_CHANNEL_DETAIL_TIME allChannelDetailMap.size : "+ allChannelDetailMap.size());
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * On the channel menu the data is kept and only the full-reload flag is set, so the screen
     * keeps its content until the next network refresh. On other menus, the list and playbill map
     * are emptied at once. subChannelListMap is left untouched in both cases.
     */
    public void clearAllChannelData() {
        if ("channel".equalsIgnoreCase(MenuConst.iMainMenuId)) {
            this.isRequestAllChannel = true;
        } else {
            if (allChannelItemList != null) {
                this.allChannelItemList.clear();
            }
            if (allChannelDetailMap != null) {
                this.allChannelDetailMap.clear();
            }
        }
    }
    
    /**
     * Empties the list and playbill map whatever the menu. The per-class cache and the id strings
     * stay as they are.
     */
    public void clearAllChannelCacheData() {
        if (allChannelItemList != null) {
            this.allChannelItemList.clear();
        }
        if (allChannelDetailMap != null) {
            this.allChannelDetailMap.clear();
        }
    }

    /**
     * Only playbills are dropped, so the next requestChannelDetailsData falls through to the file
     * or the server while the channel list stays.
     */
    public void clearByResetTitleTime() {
        if (allChannelDetailMap != null) {
            this.allChannelDetailMap.clear();
        }
    }

    /**
     * Takes the text between "timestart=" (10 characters long) and "&timeend=" and URL-decodes it.
     * For example, "timestart=A%20B&timeend=C" gives "A B". If either marker is missing, the
     * substring throws; the exception is only logged, and tempStartTime keeps its old value.
     */
    private void getTempStartTime(String url) {
        try {
            if (url == null || url.length() <= 0) {
                return;
            }
            int sPosition = url.indexOf("timestart=");
            int ePosition = url.indexOf("&timeend=");

            MobeeConst.tempStartTime = URLDecoder.decode(url.substring(sPosition + 10, ePosition),
                    "UTF-8");
        } catch (Exception e) {
            MobeeLog.logDebug(e.toString());
        }
    }

    /**
     * Copies the date manager's window into the shared MobeeConst.timeStart and timeEnd, which the
     * playbill request and the file age check then read.
     */
    private void getTime() {
        MobeeConst.timeStart = programDateTimeMng.getTimeStart();
        MobeeConst.timeEnd = programDateTimeMng.getTimeEnd();
    }

    /**
     * Maps a sub menu id to the comma-joined channel ids sent in its playbill request. Field
     * initializers run before the constructor body, so the map exists despite being declared last.
     */
    private Map<String, StringBuffer> subChannelIdsSbMap = new HashMap<String, StringBuffer>();
}
