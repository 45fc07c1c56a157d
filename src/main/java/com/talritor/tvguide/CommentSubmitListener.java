package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;

/**
 * Send button handler. Every click submits the fragment's comment text.
 */
public final class CommentSubmitListener implements View.OnClickListener {

    private SocialCommentFragment fragment;

    public CommentSubmitListener(SocialCommentFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onClick(View v) {
        fragment.submitComment();
    }
}
