/*
 * UI-thread step after SendDetailCommentTask succeeds. It closes the detail comment input and
 * builds a CommentInfo from the sent data and the stored account nickname. It then hands that
 * comment to TVGuideManager for the list of the current menu. The task's activity, container,
 * input, item and position fields supply the view state it works on.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;
import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.model.social.SendCommentInfo;

/**
 * 评论提交后更新列表
 * 
 */
final class DetailCommentPostedUpdater implements Runnable {
	/**
	 * 发送的信息
	 */
	private SendCommentInfo sendInfo;
	/**
	 * 评论发送任务
	 */
	private SendDetailCommentTask task;

	/**
	 * 构造器
	 * 
	 * @param task
	 *            评论发送任务
	 * @param sendInfo
	 *            发送的信息
	 */
	DetailCommentPostedUpdater(SendDetailCommentTask task,
			SendCommentInfo sendInfo) {
		this.task = task;
		this.sendInfo = sendInfo;
	}

	@Override
	public final void run() {
		task.container.setVisibility(View.GONE);
		task.commentInput.setText("");
		SocialCommentFragment.hideKeyboard(task.activity,
				task.commentInput);
		CommentInfo newComment = new CommentInfo();
		newComment.id = sendInfo.itemId;
		newComment.comments = sendInfo.comments;
		newComment.sender.nickName = AccountPrefs
				.getAccountValue(task.activity, "nickname");
		// Menu id 1 routes to dispatchFriendsComment and 2 to dispatchMyselfComment; any other id
		// leaves the lists untouched.
		if (TVGuideManager.getInstance().getCurrentMenuId() == 1) {
			TVGuideManager.getInstance()
					.dispatchFriendsComment(task.info.itemType, task.position,
							newComment);
		} else if (TVGuideManager.getInstance().getCurrentMenuId() == 2) {
			TVGuideManager.getInstance().dispatchMyselfComment(task.info.itemType,
					task.position, newComment);
		}
	}
}
