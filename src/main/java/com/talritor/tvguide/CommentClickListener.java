/*
 * Opens SocialCommentActivity for the panel's program, passing its program and instance ids,
 * annotation, icon id and name as extras.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

final class CommentClickListener implements View.OnClickListener {
	private MoreChannelPanel panel;
	CommentClickListener(MoreChannelPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(panel.context, SocialCommentActivity.class);
		intent.putExtra("send_comment_program_id", panel.programId);
		intent.putExtra("send_comment_instance_id", panel.instanceId);
		intent.putExtra("annotation", panel.annotation);
		intent.putExtra("prog_icon_id", panel.progIconId);
		intent.putExtra("program_name", panel.programName);
		// Started for a result with request code 1000, so the reply reaches the hosting activity's
		// onActivityResult under that code.
		panel.activity.startActivityForResult(intent, 1000);
	}
}
