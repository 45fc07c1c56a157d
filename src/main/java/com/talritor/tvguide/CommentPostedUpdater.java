/*
 * Runs on the UI thread after SendCommentTask gets a 200 response. It closes the comment input,
 * raises the shown comment count by one and adds the new comment to the fragment's page data. It
 * reads fragment.sendInfo, which the task sets before posting this runnable.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;
import com.obbetia.sepg.api.model.social.CommentInfo;

/**
 * 评论提交
 * 
 */
final class CommentPostedUpdater implements Runnable {

	/**
	 * 评论发送任务
	 */
	private SendCommentTask task;

	/**
	 * 构造器
	 * 
	 * @param task
	 *            评论发送任务
	 */
	CommentPostedUpdater(SendCommentTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.fragment.commentContainer.setVisibility(View.GONE);
		task.fragment.commentEdit.setText("");
		SocialCommentFragment.hideKeyboard(task.fragment.activity,
				task.fragment.commentEdit);
		String oldValue = task.fragment.titleText.getText().toString();
		// The count text is parsed, incremented and stripped of leading zeros, e.g. "12" becomes
		// "13".
		String newValue = String.valueOf(Integer.parseInt(oldValue) + 1)
				.replaceFirst("^0*", "");
		if (oldValue != null) {
			task.fragment.titleText.setText(newValue);
		}
		CommentInfo newComment = new CommentInfo();
		newComment.id = task.fragment.sendInfo.itemId;
		newComment.comments = task.fragment.sendInfo.comments;
		newComment.sender.nickName = task.fragment.nickname;
		SocialCommentFragment.addCommentToItem(newComment,
				task.fragment.pageData, task.fragment.position);
	}
}
