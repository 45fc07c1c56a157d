/*
 * Listener that receives the detail item carried by an incoming recommendation message.
 */
package com.obbetia.sepg.api.callback;

import com.obbetia.sepg.api.model.social.DetailItemInfo;

/**
 * 当推荐消息到来时，会触发回调，此回调中会传递推荐内容。
 *
 */
public interface SocialRecommendMessageCallBack {
	void onNewRecommendMessage( DetailItemInfo detailInfo );
}
