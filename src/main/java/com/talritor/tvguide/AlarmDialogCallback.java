/*
 * Callbacks for the reservation dialog of GuideMySelfActivity. Both buttons dismiss the current
 * dialog and forget it. Cancel goes further only when a non-empty program id is stored: it posts
 * message 304, which shows the empty layout, and then asks the activity to cancel the reservation
 * under that id.
 */
package com.talritor.tvguide;

import android.app.Dialog;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

public final class AlarmDialogCallback
        implements ActionCallback
{
    private GuideMySelfActivity activity;

    public AlarmDialogCallback(GuideMySelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onConfirm()
    {
        // The null check means a repeat callback after the dialog is cleared does nothing.
        if (GuideMySelfActivity.getDialog(this.activity) != null)
        {
            GuideMySelfActivity.getDialog(this.activity).dismiss();
            GuideMySelfActivity.clearDialog(this.activity, (Dialog) null);
        }
    }

    @Override
    public final void onCancel()
    {
        if (GuideMySelfActivity.getDialog(this.activity) != null)
        {
            GuideMySelfActivity.getDialog(this.activity).dismiss();
            GuideMySelfActivity.clearDialog(this.activity, (Dialog) null);
        }
        // progId holds the alarm key built in ProgramItemCallback.onItemAction, and a null or
        // empty key skips the cancellation.
        if ((GuideMySelfActivity.getProgId(this.activity) != null) && (GuideMySelfActivity.getProgId(this.activity).length() > 0))
        {
            GuideMySelfActivity.getHandler(this.activity).sendEmptyMessage(304);
            GuideMySelfActivity.cancelReservation(this.activity, GuideMySelfActivity.getProgId(this.activity));
        }
    }
}
