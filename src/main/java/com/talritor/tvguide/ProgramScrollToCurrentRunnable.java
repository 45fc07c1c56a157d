/*
 * Finds the first program in a list whose status from the activity's getProgramStatus is 2. It
 * then posts message 100 with that program's index to the activity's handler, and
 * ProgramEventHandler uses the index to select the row in the list view.
 */
package com.talritor.tvguide;

import android.os.Message;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

import java.util.ArrayList;
import java.util.List;

public final class ProgramScrollToCurrentRunnable
        implements Runnable {
    private ProgramEachOfProgramActivity activity;
    private List                         list;

    public ProgramScrollToCurrentRunnable(ProgramEachOfProgramActivity activity,
                                          List list) {
        this.activity = activity;
        this.list = list;
    }

    public final void run() {
        // The loop works on a copy, so it sees a fixed snapshot even if the held list changes; its
        // size is read once.
        List list = new ArrayList();
        list.addAll(this.list);
        if (1 <= list.size()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) list.get(i);
                // Items missing a start or end time are skipped but keep their place, so the index
                // sent still matches the row position.
                if ((item == null) || (item.timeStart == null)
                        || (1 > item.timeStart.length())
                        || (item.timeEnd == null)
                        || (1 > item.timeEnd.length())) {
                    continue;
                }
                int status = ProgramEachOfProgramActivity.getProgramStatus(activity,
                        item.timeStart, item.timeEnd);
                // Only the first match is sent. For example, statuses 3, 3, 2, 2 send index 2, and
                // the loop stops there.
                if (2 == status) {
                    Message message = new Message();
                    message.what = 100;
                    message.arg1 = i;
                    ProgramEachOfProgramActivity.getHandler(activity)
                            .sendMessageDelayed(message, 50L);
                    return;
                }
            }
        }
    }
}
