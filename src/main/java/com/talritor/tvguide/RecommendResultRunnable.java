/*
 * Applies the outcome of a RecommendRunnable on the UI thread. It shows the message as a toast and
 * finishes the activity on success. Otherwise, once friends have been picked, it restores the
 * comment tip and toolbar, removes the friend picker and posts message 106.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

final class RecommendResultRunnable implements Runnable {
    private RecommendRunnable task;
    private String message;
    private boolean success;

    RecommendResultRunnable(RecommendRunnable task, String message, boolean success) {
        this.task = task;
        this.message = message;
        this.success = success;
    }
    @Override
    public final void run() {
        // An empty message, as left after friends are picked, shows no toast.
        if (message != null && message.length() > 0) {
            Toast.makeText(task.activity, message, Toast.LENGTH_SHORT).show();
        }
        // A failure without selected friends leaves the screen as it is
        if (success) {
            task.activity.finish();
        } else if (task.activity.atFriends == null || task.activity.atFriends.size() <= 0) {
            return;
        }
        // This is also reached after finish(), so the view reset runs while the activity closes
        // too.
        SocialCommentActivity.getTipView(task.activity).setText(R.string.comment_tip);
        SocialCommentActivity.getToolbarLayout(task.activity).setVisibility(View.VISIBLE);
        if (SocialCommentActivity.getFriendsFragment(task.activity) != null) {
            task.activity.getSupportFragmentManager().beginTransaction().remove(SocialCommentActivity.getFriendsFragment(task.activity)).commit();
        }
        SocialCommentActivity.getUiHandler(task.activity).sendEmptyMessage(106);
    }
}
