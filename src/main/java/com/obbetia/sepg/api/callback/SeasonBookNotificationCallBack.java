/*
 * Single-method listener handed the program events tied to an incoming booking notification.
 */
package com.obbetia.sepg.api.callback;

import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.List;

/**
 * 预约节目的通知，返回相关的节目列表
 * 
 */
public interface SeasonBookNotificationCallBack {
	void onSeasonBookNotification( List<ProgEventInfo> progEventList );
}
