/*
 * Applies UI changes for the collection editor by message code. Code 2 reloads the channel list
 * and the layout, 1 calls notifyIfBackground, 102 and 103 hide and show the loading view, 3
 * returns the sort result and finishes, 4 shows managed dialog 1001, and 5 replaces any current
 * dialog with a no-network dialog. The work runs on the handler's looper thread, so code such as
 * EditCollectionRefreshRunnable posts codes here instead of touching views.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;

public final class EditCollectionHandler
        extends Handler {
    private ProgramEditCollectionActivity activity;

    public EditCollectionHandler(ProgramEditCollectionActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes not listed fall out of the switch and are ignored.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ProgramEditCollectionActivity.refreshChannelList(activity);
                ProgramEditCollectionActivity.refreshLayout(activity);
                return;
            case 1:
                activity.notifyIfBackground();
                return;
            // 102 hides the loading view and 103 shows it.
            case 102:
                ProgramEditCollectionActivity.getLoadingView(activity)
                        .setVisibility(View.GONE);
                return;
            case 103:
                ProgramEditCollectionActivity.getLoadingView(activity)
                        .setVisibility(View.VISIBLE);
                return;
            case 3:
                // Code 3 does the same as the cancel button, but with no dialog to dismiss.
                ProgramEditCollectionActivity.returnSortResult(activity);
                activity.finish();
                return;
            case 4:
                activity.showDialog(1001);
                return;
            case 5:
                // The current dialog is dismissed and cleared first, so repeated code 5 messages
                // replace the dialog instead of stacking dialogs.
                if (ProgramEditCollectionActivity.getDialog(activity) != null) {
                    ProgramEditCollectionActivity.getDialog(activity).dismiss();
                    ProgramEditCollectionActivity.setDialog(activity,
                            (Dialog) null);
                }
                // The no-network dialog is built with the activity's app context and stored back
                // on the activity, so the next code 5 can find and dismiss it.
                ProgramEditCollectionActivity
                        .setDialog(activity, TvGuideHelper
                                .createNoNetDialog(ProgramEditCollectionActivity
                                        .getAppContext(activity)));

                ProgramEditCollectionActivity.getDialog(activity).show();
        }
    }
}
