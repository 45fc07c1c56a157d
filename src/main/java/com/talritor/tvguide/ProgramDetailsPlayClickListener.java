/*
 * Starts playback for the shown program or instance. A single video source plays directly through
 * PictureRequest.playWebVideo and startPlayback, and several sources open a picker. A missing
 * item, empty id or empty source list does nothing. Program mode reads vodUrls, and instance mode
 * reads vodList.
 */
package com.talritor.tvguide;

import android.text.TextUtils;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsPlayClickListener implements View.OnClickListener {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsPlayClickListener(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (ProgramDetailsActivity.isProgramMode(this.detailsActivity)) {
            if (ProgramDetailsActivity.getProgramInfo(this.detailsActivity) == null || TextUtils.isEmpty(ProgramDetailsActivity.getProgramInfo(this.detailsActivity).programId) || ProgramDetailsActivity.getProgramInfo(this.detailsActivity).vodUrls.isEmpty()) {
                return;
            }
            // Example: two vodUrls open the picker, while exactly one plays vodUrls.get(0) at
            // once.
            if (ProgramDetailsActivity.getProgramInfo(this.detailsActivity).vodUrls.size() > 1) {
                ProgramDetailsActivity.showProgramChannelPicker(this.detailsActivity, ProgramDetailsActivity.getProgramInfo(this.detailsActivity));
                return;
            } else {
                // Program sources pass vodLabel and then vodUrl as the first two arguments.
                ProgramDetailsActivity.startPlayback(this.detailsActivity, PictureRequest.playWebVideo(((VodUrlItem) ProgramDetailsActivity.getProgramInfo(this.detailsActivity).vodUrls.get(0)).vodLabel, ((VodUrlItem) ProgramDetailsActivity.getProgramInfo(this.detailsActivity).vodUrls.get(0)).vodUrl, false, this.detailsActivity.getContentResolver(), ProgramDetailsActivity.getActivityContext(this.detailsActivity)));
                return;
            }
        }
        // Program mode always returns above, so only the instance path reaches this point.
        if (ProgramDetailsActivity.getInstanceInfo(this.detailsActivity) == null || TextUtils.isEmpty(ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).instId) || ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).vodList.isEmpty()) {
            return;
        }
        if (ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).vodList.size() > 1) {
            ProgramDetailsActivity.showInstChannelPicker(this.detailsActivity, ProgramDetailsActivity.getInstanceInfo(this.detailsActivity));
        } else {
            // Instance sources pass the channel id and then the name in the same two argument
            // positions.
            ProgramDetailsActivity.startPlayback(this.detailsActivity, PictureRequest.playWebVideo(((ChannelItem) ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).vodList.get(0)).id, ((ChannelItem) ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).vodList.get(0)).name, false, this.detailsActivity.getContentResolver(), ProgramDetailsActivity.getActivityContext(this.detailsActivity)));
        }
    }
}
