/*
 * Closes GuideMySelfActivity by calling finish on it, whichever view was clicked.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

public final class BackClickListener2
        implements View.OnClickListener
{
    private GuideMySelfActivity activity;

    public BackClickListener2(GuideMySelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
