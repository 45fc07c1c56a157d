/*
 * Reads the ProgramDetailsIconItem stored as the clicked view's tag and passes its iconName,
 * iconTag and saved values, with the activity's content resolver and context, to
 * PictureRequest.playWebVideo. The result goes to ProgramDetailsActivity.handleOneType, and then
 * the activity's detailDialog is closed.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

/**
 * 列表项的点击事件监听器。
 */
public final class ChannelPickClickListener implements View.OnClickListener {

    private ProgramDetailsActivity activity;

    public ChannelPickClickListener(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a ProgramDetailsIconItem set when the row was built, or this cast throws
        // ClassCastException.
        final ProgramDetailsIconItem item = (ProgramDetailsIconItem) view.getTag();
        ProgramDetailsActivity.handleOneType(activity, PictureRequest.playWebVideo(item.iconName, item.iconTag,
                item.saved, activity.getContentResolver(),
                ProgramDetailsActivity.getContext(activity)));
        activity.detailDialog.dismiss();
    }
}
