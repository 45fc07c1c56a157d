/*
 * Lets a listener receive the current channel list once that list becomes ready.
 */
package com.obbetia.sepg.api.callback;

import com.obbetia.sepg.api.model.ChannelInfo;

import java.util.List;

/**
 * 台单就绪事件的回调，返回当前的频道列表
 *
 */
public interface ChannelListReadyCallBack {
	void onChannelListReady( List<ChannelInfo> ChannelLists );
}
