/*
 * Closes GuideHelpDocumentActivity by calling finish on it, whichever view was clicked.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideHelpDocumentActivity;

public final class FinishClickListener
        implements View.OnClickListener
{
    private GuideHelpDocumentActivity activity;

    public FinishClickListener(GuideHelpDocumentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
