/*
 * Callbacks for the confirm dialog that removes a collected program. Both buttons dismiss the
 * current dialog and forget it. Cancel additionally checks the selected program id: when it is
 * non-empty, cancel posts message 304, which shows the empty layout, and calls cancelCollectProg
 * with that id.
 */
package com.talritor.tvguide;

import android.app.Dialog;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

public final class CollectDialogCallback
        implements ActionCallback
{
    private GuideMySelfActivity activity;

    public CollectDialogCallback(GuideMySelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onConfirm()
    {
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
        // selectedId is set from the program's programId in ProgramItemCallback.onItemAction just
        // before the confirm dialog opens. A null or empty id skips the call.
        if ((GuideMySelfActivity.getSelectedId(this.activity) != null) && (GuideMySelfActivity.getSelectedId(this.activity).length() > 0))
        {
            GuideMySelfActivity.getHandler(this.activity).sendEmptyMessage(304);
            GuideMySelfActivity.cancelCollectProg(this.activity, GuideMySelfActivity.getSelectedId(this.activity));
        }
    }
}
