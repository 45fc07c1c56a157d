/*
 * Parses the held text with GuideChannelInfo.parseChannelStream, passes the result to the details
 * activity's showChannelName, and then marks loading as finished.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

import java.io.ByteArrayInputStream;

public final class ProgramDetailsParseRunnable
        implements Runnable {
    private ProgramDetailsActivity activity;

    private String                 text;

    public ProgramDetailsParseRunnable(ProgramDetailsActivity activity,
                                       String text) {
        this.activity = activity;

        this.text = text;
    }

    public final void run() {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(
                text.getBytes());
        // The buffer is an extra argument for the parser; nothing here reads it afterwards.
        StringBuffer instName = new StringBuffer();

        ProgramDetailsActivity.showChannelName(activity, GuideChannelInfo
                .parseChannelStream(inputStream, instName));

        // The finished flag is set only after showChannelName returns, so it stays unset if
        // parsing or display throws.
        ProgramDetailsActivity.setLoadingFinished(activity, true);
    }
}
