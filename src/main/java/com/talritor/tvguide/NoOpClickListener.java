/*
 * Click listener whose click does nothing; the activity argument is ignored.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(ProgramDetailsActivity activity) {
    }

    @Override
    public final void onClick(View v) {
    }
}
