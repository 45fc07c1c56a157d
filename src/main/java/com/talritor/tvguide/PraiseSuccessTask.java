/*
 * Runs on the UI thread after a praise returns status 200: adds one to the count TextView, swaps
 * the praise icon image and redraws the adapter.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.TextView;

final class PraiseSuccessTask implements Runnable {

    private PraiseTask task;

    PraiseSuccessTask(PraiseTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TextView textView = (TextView) this.task.args[1];

        String s = textView.getText().toString();
        // The text has to parse as an int or this throws. For example, "7" becomes "8"; leading
        // zeros are stripped, so a text of "-1" gives an empty label.
        s = String.valueOf(Integer.parseInt(s) + 1).replaceFirst("^0*", "");
        if (s != null) {
            textView.setText(s);
        }

        ((ImageView) this.task.args[2]).setImageResource(2130838062);
        this.task.holder.adapter.notifyDataSetChanged();
    }
}
