/*
 * Completion callback for the comment dialog of a SocialCommentFragment: when done, it closes the
 * input area and resets the fragment's shared showing flag.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;

/**
 * 回调
 * 
 */
public final class CommentDialogCallback implements DoneCallback{
	private SocialCommentFragment fragment;

	public CommentDialogCallback(SocialCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDone() {
		fragment.commentContainer.setVisibility(View.GONE);
		SocialCommentFragment.hideKeyboard(this.fragment.activity,
				this.fragment.commentEdit);
		// Static flag, so clearing it here affects every fragment instance, not only this
		// callback's fragment.
		SocialCommentFragment.sIsShowing = false;
	}
}
