/*
 * Runs on the UI thread when the item id is already in the adapter's praised-id set: shows a short
 * toast, swaps the image on the ImageView in args[2] and redraws the adapter.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.Toast;

final class AlreadyPraisedLocalTask implements Runnable {
    private PraiseTask task;

    AlreadyPraisedLocalTask(PraiseTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(SocialBaseAdapter.activity, "已经赞过", Toast.LENGTH_SHORT).show();

        ((ImageView) this.task.args[2]).setImageResource(2130838062);
        this.task.holder.adapter.notifyDataSetChanged();
    }
}
