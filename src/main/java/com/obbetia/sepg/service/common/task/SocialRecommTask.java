/*
 * Polls the recommendation query for its first item and publishes it on the shared heartbeat
 * response when its id is higher than the current one. resetReceiveNewRecomm posts a delayed
 * message to mHandler. The handler calls doGetNewRecommItem, which hands runnable to the shared
 * thread pool, and runnable's finally block calls resetReceiveNewRecomm again, closing the loop.
 * The loop stops when running on mobile, or when the check in doGetNewRecommItem fails, since
 * nothing then reschedules it.
 */
package com.obbetia.sepg.service.common.task;

import android.os.Handler;
import android.os.Message;

import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.response.social.ItemListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.query.Q_SocialRecommend;
import com.talritor.common.util.WeMath;

public class SocialRecommTask {

    static final int MSG_TRY_REFRESH_RECOMM = 1;
    GlobalShare mShare;

    /**
     * Counts runs since the last non-empty response: it is raised at the start of each run and
     * reset to 0 when an item list comes back.
     */
    int iRequestFailureCount;

    public SocialRecommTask(GlobalShare share) {
        mShare = share;
    }

    /**
     * Set only when tryPutNewRecommItem accepts an item. It starts at 0, so until then the elapsed
     * time exceeds five minutes and the failure branches decide the delay.
     */
    long lastReceivedRecommMillis;

    // schedule the next refresh: 30s shortly after a received item,
    // otherwise 90s, or 300s after repeated failures
    public void resetReceiveNewRecomm() {
        // Dropping any pending refresh first keeps at most one scheduled.
        mHandler.removeMessages(MSG_TRY_REFRESH_RECOMM);
        if (Const.isRunByMobile) {
            SepgLog.i("resetReceiveNewRecomm run by mobile return "); return;
        }

        long fiveMinuts = System.currentTimeMillis() - lastReceivedRecommMillis;
        // Example: with no item accepted yet, a count of up to 3 gives 90s, and the fourth
        // consecutive empty or failed run raises it to 4 and the delay to 300s. An item accepted
        // within five minutes overrides the count.
        if (fiveMinuts < (5 *60 * 1000)) {
            mHandler.sendEmptyMessageDelayed(MSG_TRY_REFRESH_RECOMM, 30 * 1000);
        } else if (iRequestFailureCount <= 3) {
            mHandler.sendEmptyMessageDelayed(MSG_TRY_REFRESH_RECOMM, 90 * 1000);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_TRY_REFRESH_RECOMM, 300 * 1000);
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this task, which must have one.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TRY_REFRESH_RECOMM) {
                // Removes any duplicate refresh queued meanwhile before starting a fetch.
                mHandler.removeMessages(MSG_TRY_REFRESH_RECOMM);
                doGetNewRecommItem();
            }
            super.handleMessage(msg);
        }

    };

    public void doGetNewRecommItem() {

        try {
            // When this check fails the runnable is not submitted, so no refresh is rescheduled
            // until resetReceiveNewRecomm is called again.
            if (Const.isDeviceInfoPostOK("SocialRecommTask") && !Const.social_user_id.equals("")) {
                mShare.threadPool.execute(runnable);
            }
        } catch (Exception e) {
            if (SepgLog.IS_LOG_ON) {
                e.printStackTrace();
            }
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                iRequestFailureCount++;

                Q_SocialRecommend query = new Q_SocialRecommend(mShare);
                // Requests one item at offset 0; only that first item is offered to
                // tryPutNewRecommItem.
                ItemListResponse response = query.list(0, 1);
                if (response.itemList != null && response.itemList.size() > 0) {
                    iRequestFailureCount = 0;
                    tryPutNewRecommItem(response.itemList.get(0));
                }
            } catch (Exception e) {
                if (SepgLog.IS_LOG_ON) {
                    e.printStackTrace();
                }
            } finally {
                // Rescheduling in finally means a failed or empty query still queues the next
                // attempt.
                resetReceiveNewRecomm();
            }
        }
    };

    public void tryPutNewRecommItem(DetailItemInfo newItem) {
        try {
            SepgLog.v("tryPutNewRecommItem id " + newItem.id);

            int id = WeMath.IntegerValue(newItem.id);
            // Only a positive id greater than the current one is accepted, so older or repeated
            // items are ignored. The comparison happens while the lock is held.
            synchronized (mShare.heartBeatResponse) {
                int oldId = WeMath.IntegerValue(mShare.heartBeatResponse.detailItemInfo.id);
                if (id > 0 && id > oldId) {
                    // Sets both the shared timestamp and this task's own timestamp; the latter
                    // selects the 30-second interval in resetReceiveNewRecomm.
                    mShare.heartBeatResponse.lastReceiveRecommMillis = System.currentTimeMillis();
                    mShare.heartBeatResponse.detailItemInfo = newItem;
                    lastReceivedRecommMillis = System.currentTimeMillis();
                }

            }

        } catch (Exception e) {
            if (SepgLog.IS_LOG_ON) {
                e.printStackTrace();
            }
        }
    }
}
