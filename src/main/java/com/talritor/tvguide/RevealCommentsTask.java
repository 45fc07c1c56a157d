package com.talritor.tvguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows every comment beyond the first two for the item in the adapter's recommendInfo. It expects
 * tag[1..3] to hold the comment layout and two text views.
 */
final class RevealCommentsTask implements Runnable {
    private SocialItemInfoLoadTask owner;

    RevealCommentsTask(SocialItemInfoLoadTask socialItemInfoLoadTask) {
        this.owner = socialItemInfoLoadTask;
    }

    @Override
    public final void run() {
        ViewGroup commentLayout = (ViewGroup) this.owner.tag[1];
        TextView showCommentsTip = (TextView) this.owner.tag[2];
        TextView showAllComments = (TextView) this.owner.tag[3];
        // Hides the tip (GONE) and shows the "all comments" view (VISIBLE).
        showCommentsTip.setVisibility(View.GONE);
        showAllComments.setVisibility(View.VISIBLE);
        if (this.owner.owner.owner.recommendInfo.detailItemInfo.commentList != null) {
            // Add the comments after the first two
            int i = 0;
            // Starts at index 2. A list of 5 adds indices 2, 3 and 4. A list of 2 or fewer adds
            // nothing.
            while (i < this.owner.owner.owner.recommendInfo.detailItemInfo.commentList.size() - 2) {
                SocialBaseAdapter.addCommentView(this.owner.owner.owner.recommendInfo.detailItemInfo.commentList.get(i + 2), commentLayout);
                i++;
            }
        }
    }
}
