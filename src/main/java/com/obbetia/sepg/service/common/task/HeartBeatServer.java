/*
 * Sends a periodic playing report for the last known user id and channel id through
 * Q_PlayingReport on the shared thread pool. The first tick comes 5 seconds after construction,
 * and later ticks come every Const.prog_report_interval seconds. The setters store values along
 * with their time, and values that have not been refreshed within two intervals are reset. A
 * report is sent only while HeartBeatApps has a live app and there is a user id or a positive
 * channel. When run by mobile, no query is built and no tick is scheduled.
 */
package com.obbetia.sepg.service.common.task;

import android.os.Handler;
import android.os.Message;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.query.Q_PlayingReport;

public class HeartBeatServer {
	private GlobalShare mShare;
	private Q_PlayingReport query;
	/**
	 * -1 and "" mean no current value, and the handler resets to them.
	 */
	private int lastSendChannelId = -1;
	private String lastSendUserlId = "";
	private long lastSendChannelIdMillis, lastSendUserIdMillis;
	private static final int MSG_HEART_BEAT = 1;

	public HeartBeatServer(GlobalShare share) {
		this.mShare = share;
		if (Const.isRunByMobile) {
			SepgLog.i("HeartBeatServer run by mobile return ");
		} else {
			this.query = new Q_PlayingReport(mShare);
			// mHandler is a field initializer, so it already exists here even though it is
			// declared below.
			mHandler.sendEmptyMessageDelayed(MSG_HEART_BEAT, 5 * 1000);
		}
	}

	public void setChannelId(int channelId) {
		this.lastSendChannelId = channelId;
		this.lastSendChannelIdMillis = System.currentTimeMillis();
	}

	public void setUserIdAndChannelId(String userId, int channelId) {
		this.lastSendChannelId = channelId;
		this.lastSendChannelIdMillis = System.currentTimeMillis();
		this.lastSendUserlId = userId;
		this.lastSendUserIdMillis = System.currentTimeMillis();
	}

	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_HEART_BEAT) {
				// Keeps a single queued tick even if one was posted from elsewhere.
				mHandler.removeMessages(MSG_HEART_BEAT);
				long reportInetrvalMillis = Const.prog_report_interval * 1000;
				try {
					// With an interval of 30 s the cutoff is 60000 ms, so a channel set 61 s ago
					// is reset to -1.
					if (System.currentTimeMillis() - lastSendChannelIdMillis > (reportInetrvalMillis * 2)) {
						lastSendChannelId = -1;// 超过两个上报周期未更新则重置为-1
					}
					if (System.currentTimeMillis() - lastSendUserIdMillis > (reportInetrvalMillis * 2)) {
						lastSendUserlId = "";
					}
					if (mShare.heartBeatApps.getAppCount() > 0) {// 所有apps都死掉也就不需要心跳也就不需要记录了
																	// 只要apps里面还有一个活着 就应该心跳
						// 没有有效的播放状态时不上报
						if (!lastSendUserlId.equals("") || lastSendChannelId > 0) {
							// The runnable reads both fields when it runs on the pool thread, not
							// when it is queued.
							mShare.threadPool.execute(new Runnable() {
								@Override
								public void run() {
									query.doReport(lastSendUserlId, lastSendChannelId);
								}
							});
						}
					}
				} catch (Exception ex) {
					if (SepgLog.IS_LOG_ON) {
						ex.printStackTrace();
					}
				}
				// Rescheduled outside the try, so a thrown exception does not stop the loop.
				mHandler.sendEmptyMessageDelayed(MSG_HEART_BEAT, reportInetrvalMillis);
			}
			super.handleMessage(msg);
		}
	};

}
