/*
 * Back-button handler for the collection editing screen. When the activity reports a changed sort
 * order, it shows a short toast and submits the order instead of leaving. Otherwise it returns the
 * sort result and finishes.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public final class EditCollectionBackClickListener
        implements View.OnClickListener {
    private ProgramEditCollectionActivity activity;

    public EditCollectionBackClickListener(ProgramEditCollectionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (ProgramEditCollectionActivity.isSorted(activity)) {
            // The literal is passed as a string resource id to Toast.makeText.
            Toast.makeText(ProgramEditCollectionActivity.getAppContext(activity),
                           2131427441, Toast.LENGTH_SHORT).show();
            ProgramEditCollectionActivity.submitSortOrder(activity);
            // Returning here leaves the activity open while the new order is submitted.
            return;
        }
        ProgramEditCollectionActivity.returnSortResult(activity);
        activity.finish();
    }
}
