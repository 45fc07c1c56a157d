/*
 * Cancel handler for the collection editor: it reports the sort result, finishes the activity, and
 * dismisses managed dialog 1001, the id that EditCollectionHandler shows on message 4.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public final class EditCollectionCancelClickListener
        implements View.OnClickListener {
    private ProgramEditCollectionActivity activity;

    public EditCollectionCancelClickListener(ProgramEditCollectionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        ProgramEditCollectionActivity.returnSortResult(activity);
        activity.finish();
        // Activity.dismissDialog throws IllegalArgumentException if dialog 1001 was never shown
        // through showDialog, so this listener expects a click from inside that dialog.
        activity.dismissDialog(1001);
    }
}
