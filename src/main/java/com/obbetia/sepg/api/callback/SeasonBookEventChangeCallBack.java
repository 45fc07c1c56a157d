/*
 * Single-method listener handed a SeasonBookEventListResponse that carries the booked events after
 * a change.
 */
package com.obbetia.sepg.api.callback;

import com.obbetia.sepg.api.response.SeasonBookEventListResponse;

/**
 * 预约变更的回调，返回变更后的预约事件列表
 *
 */
public interface SeasonBookEventChangeCallBack {
	void onSeasonBookEventListChanges( SeasonBookEventListResponse response );
	
}
