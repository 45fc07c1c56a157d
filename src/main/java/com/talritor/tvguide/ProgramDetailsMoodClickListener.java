/*
 * Opens the mood screen for the current program or instance and expects a result under request
 * code 108. The mode flag travels as is_program_or_inst, with prog_id in program mode and inst_id
 * otherwise.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProGramDetailMoodActivity;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsMoodClickListener implements View.OnClickListener {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsMoodClickListener(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(ProgramDetailsActivity.getActivityContext(this.detailsActivity), (Class<?>) ProGramDetailMoodActivity.class);
        intent.putExtra("is_program_or_inst", ProgramDetailsActivity.isProgramMode(this.detailsActivity));
        if (ProgramDetailsActivity.isProgramMode(this.detailsActivity)) {
            // A null or empty id (length below 1) cancels the launch.
            if (ProgramDetailsActivity.getProgramInfo(this.detailsActivity).programId == null || 1 > ProgramDetailsActivity.getProgramInfo(this.detailsActivity).programId.length()) {
                return;
            }
            intent.putExtra("prog_id", ProgramDetailsActivity.getProgramInfo(this.detailsActivity).programId);
        } else {
            if (ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).instId == null || 1 > ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).instId.length()) {
                return;
            }
            intent.putExtra("inst_id", ProgramDetailsActivity.getInstanceInfo(this.detailsActivity).instId);
        }
        // The mood screen's handler finishes with RESULT_OK on message 103, which is what this
        // request receives after a successful submit.
        this.detailsActivity.startActivityForResult(intent, 108);
    }
}
