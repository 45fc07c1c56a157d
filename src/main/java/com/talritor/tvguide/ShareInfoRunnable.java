/*
 * Shares the current program with the server on a worker thread. It fills a SendItemInfo of type
 * Share from the activity's ids. It requires a positive channel id, plus a positive program id or
 * instance id depending on isProgramOrInst. It then calls sendShareInfo and hands the message and
 * success flag to ShareResultRunnable on the UI thread, with handler messages 101 and 102 around
 * the work.
 */
package com.talritor.tvguide;

import java.net.HttpURLConnection;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.talritor.common.util.WeMath;

public final class ShareInfoRunnable implements Runnable {

    /**
     * Package-private so that ShareResultRunnable can reach the activity to show a toast and
     * finish it.
     */
    final SocialCommentActivity activity;
    private String comments;

    public ShareInfoRunnable(SocialCommentActivity activity, String comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public final void run() {
        String response = "";
        boolean success = false;
        SocialCommentActivity.getUiHandler(activity).sendEmptyMessage(101);
        try {
            SendItemInfo sendItemInfo = new SendItemInfo();
            sendItemInfo.comments = comments;
            sendItemInfo.itemType = SepgEnum.ItemType.Share;
            sendItemInfo.progId = WeMath.IntegerValue(SocialCommentActivity.getProgramId(activity));
            sendItemInfo.instId = WeMath.IntegerValue(SocialCommentActivity.getInstanceId(activity));
            sendItemInfo.channelServerID = WeMath.IntegerValue(SocialCommentActivity.getChannelId(activity));

            // The channel is checked before the program or instance id, so when both are missing
            // only the channel message is reported. For example, channel 0 with program 5 fails on
            // the channel.
            if (SocialCommentActivity.isProgramOrInst(activity)) {
                if (sendItemInfo.channelServerID <= 0) {
                    response = "分享失败，频道Id为空";
                    success = false;
                } else if (sendItemInfo.progId <= 0) {
                    response = "分享失败，节目Id为空";
                    success = false;
                } else {
                    BaseResponse result = TVGuideManager.getInstance().loginAndGetApi().sendShareInfo(sendItemInfo);
                    // Success needs a non-null response whose statusCode is HTTP 200; a null
                    // response or any other code counts as failure.
                    if (result != null && result.statusCode == HttpURLConnection.HTTP_OK) {
                        response = "分享成功";
                        success = true;
                    } else {
                        response = "分享失败";
                        success = false;
                    }
                }
            } else {
                if (sendItemInfo.channelServerID <= 0) {
                    response = "分享失败，频道Id为空";
                    success = false;
                } else if (sendItemInfo.instId <= 0) {
                    response = "分享失败，节目实例Id为空";
                    success = false;
                } else {
                    BaseResponse result = TVGuideManager.getInstance().loginAndGetApi().sendShareInfo(sendItemInfo);
                    if (result != null && result.statusCode == HttpURLConnection.HTTP_OK) {
                        response = "分享成功";
                        success = true;
                    } else {
                        response = "分享失败";
                        success = false;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the id conversion, loginAndGetApi or the send all become the generic
            // send-error message.
            response = "发送出错了";
            success = false;
            e.printStackTrace();
        }
        // The result runs on the UI thread because it shows a toast and may finish the activity.
        activity.runOnUiThread(new ShareResultRunnable(this, response, success));
        SocialCommentActivity.getUiHandler(activity).sendEmptyMessage(102);
    }
}
