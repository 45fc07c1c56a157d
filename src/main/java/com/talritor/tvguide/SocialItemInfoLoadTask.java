/*
 * Runs on the search executor. It reads the item from the tag, requests its recommendation or
 * share info from the server, and stores the response on the list adapter. It then posts either a
 * UI task that reveals the comments or one that shows a server-error toast.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;

/**
 * Fetches the recommendation or share info of an item from the server and
 * posts the result to the UI thread.
 */
final class SocialItemInfoLoadTask implements Runnable {
    final SocialItemActionListener owner;

    final Object[] tag;

    SocialItemInfoLoadTask(SocialItemActionListener owner, Object[] tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // Tag layout: entry 0 is the DetailItemInfo and entry 1 the ViewGroup holding its comment
        // rows. Any other shape ends the task without a request.
        if (tag[0] instanceof DetailItemInfo && tag[1] instanceof ViewGroup) {
            DetailItemInfo info = (DetailItemInfo) tag[0];
            if (info != null) {
                String shareID = info.id;
                SepgEnum.ItemType type = info.itemType;
                // A null or empty id, like a null type, ends the task before any network call.
                if (shareID == null || shareID.length() <= 0) {
                    return;
                }
                if (type == null) {
                    return;
                }
                // Recomm fills recommendInfo and Share fills shareInfo. Any other type makes no
                // request, but the checks below still run.
                if (type.equals(SepgEnum.ItemType.Recomm)) {
                    owner.owner.recommendInfo = TVGuideManager.getInstance()
                            .loginAndGetApi().getRecommendInfo(shareID);
                } else if (type.equals(SepgEnum.ItemType.Share)) {
                    owner.owner.shareInfo = TVGuideManager.getInstance()
                            .loginAndGetApi().getShareInfo(shareID);
                }

                // Both adapter fields are checked whatever type was just fetched. Each keeps its
                // value from earlier runs, so a response stored by an earlier click is acted on
                // here again.
                if (owner.owner.recommendInfo != null) {
                    // Status 200 posts the comment-reveal task. Any other status posts the error
                    // toast; a null response posts nothing.
                    if (owner.owner.recommendInfo.statusCode == 200) {
                        SocialBaseAdapter.activity
                                .runOnUiThread(new RevealCommentsTask(this));
                    } else {
                        SocialBaseAdapter.activity
                                .runOnUiThread(new ShowServerErrorToastTask(this));
                    }
                }
                if (owner.owner.shareInfo != null) {
                    if (owner.owner.shareInfo.statusCode == 200) {
                        SocialBaseAdapter.activity
                                .runOnUiThread(new RevealCommentsAndMarkTask(this));
                    } else {
                        SocialBaseAdapter.activity
                                .runOnUiThread(new ShowServerErrorToastLater(this));
                    }
                }
            }
        }
    }
}
