package com.talritor.tvguide;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;

/**
 * Sends one praise in the background and posts the outcome to the activity's UI thread.
 */
final class PraiseTask implements Runnable {
    final PraiseClickListener holder;
    final Object[] args;


    PraiseTask(PraiseClickListener holder, Object[] args) {
        this.holder = holder;
        this.args = args;
    }

    @Override
    public final void run() {

        // args needs at least three entries, or indexing throws ArrayIndexOutOfBoundsException.
        if (!(args[0] instanceof DetailItemInfo) ||
                !(args[1] instanceof TextView) ||
                !(args[2] instanceof ImageView)) {
            return;
        }

        DetailItemInfo detailItemInfo = (DetailItemInfo) args[0];
        BaseResponse response = null;
        if (detailItemInfo != null) {
            String itemId = detailItemInfo.id;
            SepgEnum.ItemType itemType = detailItemInfo.itemType;
            if (itemId != null && itemId.length() > 0) {
                if (itemType != null) {
                    // items holds ids already praised in this adapter. A match skips the network
                    // call. The check and the request hold its lock, so a second quick tap on the
                    // same item waits and then finds it listed.
                    synchronized (holder.adapter.items) {
                        if (!holder.adapter.items.contains(itemId)) {
                            response = TVGuideManager.getInstance().loginAndGetApi().sendPraise(itemId, itemType);
                            if (response != null) {
                                // 200 records the praise locally and bumps the count. 414 means the
                                // server already has it. Any other code is only logged.
                                if (response.statusCode == 200) {
                                    holder.adapter.items.add(itemId);
                                    detailItemInfo.isPraised = true;
                                    detailItemInfo.praiseCount = 1 + detailItemInfo.praiseCount;
                                    SocialBaseAdapter.activity.runOnUiThread(new PraiseSuccessTask(this));
                                } else if (response.statusCode == 414) {
                                    SocialBaseAdapter.activity.runOnUiThread(new AlreadyPraisedOnServerTask(this));
                                }
                            }
                        } else {
                            SocialBaseAdapter.activity.runOnUiThread(new AlreadyPraisedLocalTask(this));
                        }
                    }
                }
            }
        }
        // The response is this task's own, so a praise running at the same time on the other
        // thread cannot change what is read here.
        if (response != null) {
            Log.i("", "praiseResponse: " + response.statusMessage + " errorCode: " + response.statusCode);
        }
    }
}
