/*
 * Parses the mood XML text on whatever thread runs it. It stores the items in the activity's
 * moodItems and the task sequence in the activity, then posts 104 so the handler refreshes the
 * adapter.
 */
package com.talritor.tvguide;

import java.util.List;

import com.talritor.tvguide.program.activity.ProGramDetailMoodActivity;

public final class ProGramDetailMoodLoader implements Runnable {
    private String contentText;
    private ProGramDetailMoodActivity moodActivity;

    public ProGramDetailMoodLoader(ProGramDetailMoodActivity proGramDetailMoodActivity, String contentText) {
        this.moodActivity = proGramDetailMoodActivity;
        this.contentText = contentText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StringBuffer statusBuffer = new StringBuffer();
        StringBuffer taskSeqBuffer = new StringBuffer();
        // The parser receives the current list and fills two buffers: one with status text, one
        // with the task sequence number.
        this.moodActivity.moodItems = ProgramItem2.parseXml(this.contentText, statusBuffer, this.moodActivity.moodItems, taskSeqBuffer);
        // A non-numeric sequence becomes the default 0, and any value below 1, such as -5, is
        // clamped to 0.
        ProGramDetailMoodActivity.setTaskSeq(this.moodActivity, DeviceUtils.parseLongOrDefault(taskSeqBuffer.toString(), 0L));
        if (ProGramDetailMoodActivity.getTaskSeq(this.moodActivity) < 1) {
            ProGramDetailMoodActivity.setTaskSeq(this.moodActivity, 0L);
        }
        // A null or empty result only logs the status buffer; 104 is still posted so the adapter
        // receives whatever list is left.
        if (this.moodActivity.moodItems == null || this.moodActivity.moodItems.size() <= 0) {
            Logger2 logger = ProGramDetailMoodActivity.getLogger(this.moodActivity);
            StringBuilder sb = new StringBuilder();
            sb.append("tempBuffer: ");
            sb.append(statusBuffer.toString());
            logger.logDebug(sb.toString());
        }
        this.moodActivity.handler.sendEmptyMessage(104);
    }
}
