/*
 * Opens the tag editor on tap only when the details screen has pending tags; with an empty pending
 * list the tap does nothing at all.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsShowListClickListener implements View.OnClickListener {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsShowListClickListener(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (ProgramDetailsActivity.getPendingTags(this.detailsActivity).size() > 0) {
            ProgramDetailsActivity.openTagEditor(this.detailsActivity);
        }
    }
}
