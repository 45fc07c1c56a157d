/*
 * Single-method listener that is handed the list of recommended program events when they arrive.
 */
package com.obbetia.sepg.api.callback;

import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.List;

/**
 * 如果有推荐节目到达，将返回一个推荐的节目列表
 *
 */
public interface RecommendNotificationCallBack {
	void onRecommendNotification( List<ProgEventInfo> progEventList );
}
