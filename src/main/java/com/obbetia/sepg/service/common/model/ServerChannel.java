/*
 * Holds one channel's identity, display data and cached programme list, with sync time and failure
 * count deciding when that list is refreshed or reused.
 */
package com.obbetia.sepg.service.common.model;

import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道信息类
 */
public class ServerChannel {
    //频道Epg系统ID
    public int channelEpgID = -1;
    //频道服务器ID
    public int channelServerID = -1;
    //频道名称
    public String channelName = "";
    //图片ID
    public String pictureID = "";
    //是否是高清频道
    public boolean isHD;
    //本地排序位置
    public int sort;
    //频道对应的节目列表
    public List<ProgEventInfo> weekProgEventList = new ArrayList<ProgEventInfo>();
    //最后同步节目列表时间
    public long syncTime;
    //获取节目列表失败次数
    public int failureCount;

    public boolean isNeedUpdateProgList() {
        // Refresh is due when more than 15 cached events are over 10 minutes old, or when fewer
        // than 3 failures have occurred and the last sync was over 5 minutes ago.
        if ((weekProgEventList.size() > 15 && System.currentTimeMillis() - syncTime > 600000) || //10 * 60 * 1000
            (failureCount < 3 && System.currentTimeMillis() - syncTime > 300000)) //5 * 60 * 1000
            return true;
        else return false;
    }

    public boolean isProgListCacheOk() {
        // The cache stays usable for 16 minutes, longer than the 10-minute refresh window.
        if (weekProgEventList.size() > 15 && System.currentTimeMillis() - syncTime < 960000) //16 * 60 * 1000
            return true;
        else return false;
    }

}
