/*
 * ImageSource for ProgramMoreChannelActivity that ignores selection and action events and turns
 * each image request into a background icon fetch for the given id.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.widget.ImageView;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

public final class ProgramIconListener implements ImageSource {

    private ProgramMoreChannelActivity activity;

    public ProgramIconListener(ProgramMoreChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int row) {

    }

    @Override
    public void loadImage(final String iconId, final ImageView view) {
        // Null, empty and "-1" ids are only logged, and no fetch is started.
        if (iconId == null || iconId.length() <= 0 || "-1".equalsIgnoreCase(iconId)) {

            Log.i(ProgramMoreChannelActivity.notifyIfBackground(), "iconId is null !");
        } else if (iconId != null && iconId.length() > 0) {
            // Every other id, "0" included, is added to the activity's selected ids before its
            // background task is started.
            if ("0".equalsIgnoreCase(iconId)) {
                ProgramMoreChannelActivity.getSelectedIds(this.activity).add(iconId);
                ProgramMoreChannelActivity.runInBackground(activity, iconId);
            } else {
                ProgramMoreChannelActivity.getSelectedIds(this.activity).add(iconId);
                ProgramMoreChannelActivity.runInBackground(activity, iconId);
            }
        }
    }

    @Override
    public void onItemAction(int row) {

    }

}
