/*
 * Applies UI updates for the mood screen on the handler's thread, keyed by message.what from 100
 * to 105. The codes hide the progress bar, show the no-network dialog, show the server-error
 * dialog, finish with RESULT_OK, refresh the adapter, or rename one mood item.
 * ProGramDetailMoodLoader posts 104 here so the adapter refresh happens on this thread. Unknown
 * codes are ignored.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.program.activity.ProGramDetailMoodActivity;

public final class ProGramDetailMoodHandler extends Handler {
    private ProGramDetailMoodActivity moodActivity;

    public ProGramDetailMoodHandler(ProGramDetailMoodActivity proGramDetailMoodActivity) {
        this.moodActivity = proGramDetailMoodActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                // This hides the loading indicator.
                ProGramDetailMoodActivity.getProgressBar(this.moodActivity).setVisibility(View.GONE);
                break;
            case 101:
                // Any earlier no-network dialog is dismissed and dropped first, so repeated 101
                // messages leave just one dialog on screen.
                if (ProGramDetailMoodActivity.getLoadDialog(this.moodActivity) != null) {
                    ProGramDetailMoodActivity.getLoadDialog(this.moodActivity).dismiss();
                    ProGramDetailMoodActivity.setLoadDialog(this.moodActivity, (Dialog) null);
                }
                ProGramDetailMoodActivity.setLoadDialog(this.moodActivity, TvGuideHelper.createNoNetDialog(ProGramDetailMoodActivity.getContext(this.moodActivity)));
                ProGramDetailMoodActivity.getLoadDialog(this.moodActivity).show();
                break;
            case 102:
                MobeeLog.logDebug("OPERATOR_MSG_WIFI showNotAccessServerDialog()");
                // Uses the same replace-then-show pattern as 101, but for the progress-dialog
                // slot.
                if (ProGramDetailMoodActivity.getProgressDialog(this.moodActivity) != null) {
                    ProGramDetailMoodActivity.getProgressDialog(this.moodActivity).dismiss();
                    ProGramDetailMoodActivity.setProgressDialog(this.moodActivity, (Dialog) null);
                }
                ProGramDetailMoodActivity.setProgressDialog(this.moodActivity, TvGuideHelper.showServerErrorDialog(ProGramDetailMoodActivity.getContext(this.moodActivity)));
                ProGramDetailMoodActivity.getProgressDialog(this.moodActivity).show();
                break;
            case 103:
                // The caller sees success.
                this.moodActivity.setResult(Activity.RESULT_OK);
                this.moodActivity.finish();
                break;
            case 104:
                // Passes the shared list together with the task sequence the loader parsed.
                ProGramDetailMoodActivity.getAdapter(this.moodActivity).updateData(this.moodActivity.moodItems, ProGramDetailMoodActivity.getTaskSeq(this.moodActivity));
                break;
            case 105:
                // obj must be the new name and arg1 the item index. For example, arg1 2 with obj
                // "x" renames the third item, and an index outside moodItems throws.
                String name = (String) message.obj;
                int index = message.arg1;
                ((ProgramItem2) this.moodActivity.moodItems.get(index)).setName(name);
                // The rename only changes the list; re-posting 104 is what pushes it to the
                // adapter.
                this.moodActivity.handler.sendEmptyMessage(104);
                break;
            default:
                break;
        }
    }
}
