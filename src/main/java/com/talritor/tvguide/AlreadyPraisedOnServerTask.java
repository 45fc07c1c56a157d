/*
 * Runs on the UI thread when the server answers a praise with status 414: shows the same toast as
 * the local case, swaps the image on the ImageView in args[2] and redraws the adapter.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.Toast;

final class AlreadyPraisedOnServerTask implements Runnable {
    private PraiseTask task;

    AlreadyPraisedOnServerTask(PraiseTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(SocialBaseAdapter.activity, "已经赞过", Toast.LENGTH_SHORT).show();
        ((ImageView) this.task.args[2]).setImageResource(2130838062);
        this.task.holder.adapter.notifyDataSetChanged();
    }
}
