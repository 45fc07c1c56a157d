/*
 * Click listener for the trailing "more" row built by ProgramListAdapter, constructed with that
 * adapter.
 */
package com.talritor.tvguide;

import android.view.View;

final class MoreClickListener implements View.OnClickListener
{
    MoreClickListener(ProgramListAdapter programadapter)
    {

    }

    public final void onClick(View view)
    {
    }
}
