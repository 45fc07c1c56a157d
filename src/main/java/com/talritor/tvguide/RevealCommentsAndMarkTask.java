package com.talritor.tvguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Does the same as RevealCommentsTask but reads the adapter's shareInfo. Afterwards it marks the
 * adapter's comments as expanded.
 */
final class RevealCommentsAndMarkTask implements Runnable {
    private SocialItemInfoLoadTask owner;

    RevealCommentsAndMarkTask(SocialItemInfoLoadTask socialItemInfoLoadTask) {
        this.owner = socialItemInfoLoadTask;
    }

    @Override
    public final void run() {
        ViewGroup commentLayout = (ViewGroup) this.owner.tag[1];
        TextView showCommentsTip = (TextView) this.owner.tag[2];
        TextView showAllComments = (TextView) this.owner.tag[3];
        showCommentsTip.setVisibility(View.GONE);
        showAllComments.setVisibility(View.VISIBLE);
        if (this.owner.owner.owner.shareInfo.detailItemInfo.commentList != null) {
            // Add the comments after the first two
            int i = 0;
            // Index 2 is the first comment added. With 4 comments it adds indices 2 and 3.
            while (i < this.owner.owner.owner.shareInfo.detailItemInfo.commentList.size() - 2) {
                SocialBaseAdapter.addCommentView(this.owner.owner.owner.shareInfo.detailItemInfo.commentList.get(i + 2), commentLayout);
                i++;
            }
        }
        // The flag is set even when commentList is null.
        this.owner.owner.owner.commentsExpanded = true;
    }
}
