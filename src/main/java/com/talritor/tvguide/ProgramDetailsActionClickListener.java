/*
 * Click handler that runs the details screen's collectChannel step on tap; the listener keeps only
 * the activity reference and makes no checks of its own.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsActionClickListener implements View.OnClickListener {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsActionClickListener(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProgramDetailsActivity.collectChannel(this.detailsActivity);
    }
}
