/*
 * Listener with two entry points: one receives the choices of a new poll, the other receives a
 * poll's result.
 */
package com.obbetia.sepg.api.callback;

import com.obbetia.sepg.api.model.social.PollChoiceInfo;
import com.obbetia.sepg.api.model.social.PollResultInfo;

/**
 * 当投票消息或投票结果到来时，会触发回调。
 *
 */
public interface SocialPollMessageCallBack {
	void onNewPollMessage( PollChoiceInfo pollChoice );	
	void onPollResult( PollResultInfo pollResult );
}
