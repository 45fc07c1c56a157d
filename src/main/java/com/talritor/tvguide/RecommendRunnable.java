/*
 * Sends a recommendation of the current program to the friends mentioned in the comment, off the
 * UI thread. It builds a SendItemInfo of type Recomm from the activity's ids. It then checks that
 * the channel id is positive, along with the program id or the instance id as chosen by
 * isProgramOrInst. After that it either takes the friend selection (send mode 1) or calls
 * pushRecommend. Every outcome becomes a message and success flag handed to
 * RecommendResultRunnable, with handler messages 101 and 102 around the work.
 */
package com.talritor.tvguide;

import java.net.HttpURLConnection;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.talritor.common.util.WeMath;

public final class RecommendRunnable implements Runnable {
    /**
     * Package-private so that RecommendResultRunnable can reach the activity.
     */
    final SocialCommentActivity activity;
    private String comments;

    public RecommendRunnable(SocialCommentActivity activity, String comments) {
        this.activity = activity;
        this.comments = comments;
    }
    @Override
    public final void run() {
        String response = "";
        // The starting true is always overwritten, either by a branch below or by the catch.
        boolean success = true;
        SocialCommentActivity.getUiHandler(activity).sendEmptyMessage(101);
        try {
            SendItemInfo sendItemInfo = new SendItemInfo();
            sendItemInfo.comments = comments;
            sendItemInfo.itemType = SepgEnum.ItemType.Recomm;
            // Each id is converted with WeMath.IntegerValue. The checks below reject any value of
            // zero or less before anything is sent.
            sendItemInfo.progId = WeMath.IntegerValue(SocialCommentActivity.getProgramId(activity));
            sendItemInfo.instId = WeMath.IntegerValue(SocialCommentActivity.getInstanceId(activity));
            sendItemInfo.channelServerID = WeMath.IntegerValue(SocialCommentActivity.getChannelId(activity));

            // Program mode requires the program id and instance mode requires the instance id. The
            // channel id is required in both and is checked first, so a request missing both
            // reports only the channel.
            if (SocialCommentActivity.isProgramOrInst(activity)) {
                if (sendItemInfo.channelServerID <= 0) {
                    response = "推荐失败，频道Id为空";
                    success = false;
                } else if (sendItemInfo.progId <= 0) {
                    response = "推荐失败，节目Id为空";
                    success = false;
                } else {
                    // Mode 1: the friend list is open, so take its selection instead of sending
                    if (SocialCommentActivity.getSendMode(activity) == 1) {
                        // Resetting to 0 first means the next run sends to the collected mentions
                        // rather than reading the picker again.
                        SocialCommentActivity.setSendMode(activity, 0);
                        activity.atFriends = SocialCommentActivity.getFriendsFragment(activity).friendList;
                        if (activity.atFriends != null && activity.atFriends.size() > 0) {
                            // Success false with an empty message keeps the screen open.
                            // RecommendResultRunnable then skips the toast and, because atFriends
                            // is non-empty, closes the picker.
                            SocialCommentActivity.collectMentionNames(activity);
                            response = "";
                            success = false;
                        } else {
                            response = "未选择好友";
                            success = false;
                        }
                    } else {
                        // Only a non-empty list of mentioned user ids reaches the server. Success
                        // requires a non-null response whose statusCode is HTTP 200.
                        if (SocialCommentActivity.getMentionedUserIds(activity) != null && SocialCommentActivity.getMentionedUserIds(activity).size() > 0) {
                            BaseResponse result = TVGuideManager.getInstance().loginAndGetApi().pushRecommend(sendItemInfo, SocialCommentActivity.getMentionedUserIds(activity));
                            if (result != null && result.statusCode == HttpURLConnection.HTTP_OK) {
                                response = "推荐成功";
                                success = true;
                            } else {
                                response = "推荐失败";
                                success = false;
                            }
                        } else {
                            response = "至少选择一个好友";
                            success = false;
                        }
                    }
                }
            } else {
                if (sendItemInfo.channelServerID <= 0) {
                    response = "推荐失败，频道Id为空";
                    success = false;
                } else if (sendItemInfo.instId <= 0) {
                    response = "推荐失败，节目实例Id为空";
                    success = false;
                } else {
                    // Same selection and send logic as the program branch; the only difference is
                    // the instance-id check above.
                    if (SocialCommentActivity.getSendMode(activity) == 1) {
                        SocialCommentActivity.setSendMode(activity, 0);
                        activity.atFriends =  SocialCommentActivity.getFriendsFragment(activity).friendList;
                        if (activity.atFriends != null && activity.atFriends.size() > 0) {
                            SocialCommentActivity.collectMentionNames(activity);
                            response = "";
                            success = false;
                        } else {
                            response = "未选择好友";
                            success = false;
                        }
                    } else {
                        if (SocialCommentActivity.getMentionedUserIds(activity) != null && SocialCommentActivity.getMentionedUserIds(activity).size() > 0) {
                            BaseResponse result = TVGuideManager.getInstance().loginAndGetApi().pushRecommend(sendItemInfo, SocialCommentActivity.getMentionedUserIds(activity));
                            if (result != null && result.statusCode == HttpURLConnection.HTTP_OK) {
                                response = "推荐成功";
                                success = true;
                            } else {
                                response = "推荐失败";
                                success = false;
                            }
                        } else {
                            response = "至少选择一个好友";
                            success = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the network call, becomes the generic send-error
            // message.
            response = "发送出错了";
            success = false;
            e.printStackTrace();
        }
        // Toasts and view changes must run on the UI thread, so the result is handed over with
        // runOnUiThread rather than applied here.
        activity.runOnUiThread(new RecommendResultRunnable(this, response, success));
        SocialCommentActivity.getUiHandler(activity).sendEmptyMessage(102);
    }
}
