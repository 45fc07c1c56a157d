/*
 * Runnable that posts a comment for the fragment's current detail item and, on a 200 response,
 * schedules CommentPostedUpdater on the UI thread. It writes its request and response into the
 * fragment's sendInfo and response fields. The updater reads sendInfo, so it must be set before
 * the post, as it is here.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;
import com.obbetia.sepg.api.model.social.SendCommentInfo;

public final class SendCommentTask implements Runnable {
    private String commentText;
    final SocialCommentFragment fragment;

    public SendCommentTask(SocialCommentFragment fragment,
                           String commentText) {
        this.fragment = fragment;
        this.commentText = commentText;
    }

    @Override
    public final void run() {
        // Without a detail item nothing is sent and no UI update follows.
        if (fragment.detailItem != null) {
            fragment.sendInfo = new SendCommentInfo();
            fragment.sendInfo.itemId = fragment.detailItem.id;
            fragment.sendInfo.itemType = fragment.detailItem.itemType;
            fragment.sendInfo.comments = this.commentText;
            fragment.response = TVGuideManager.getInstance().loginAndGetApi()
                    .sendComment(fragment.sendInfo);
            if ((fragment.response != null)
                    && (fragment.response.statusCode == 200))
                fragment.activity.runOnUiThread(new CommentPostedUpdater(this));
        }
    }
}
