/*
 * Parses the held text with ProgramEventDefinitionItem.parseXml and hands the result to the
 * program activity. It runs as a Runnable. run turns the text into a byte stream, stores the
 * parsed list through the activity's static setter, logs the list's size, and then posts message
 * 101 to the activity's handler. Message 101 is where ProgramEventHandler builds and shows the
 * first day's list.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

import java.io.ByteArrayInputStream;

public final class ChannelDailyEventLoader
        implements Runnable {
    private ProgramEachOfProgramActivity activity;

    private String                       text;

    public ChannelDailyEventLoader(ProgramEachOfProgramActivity activity,
                                   String text) {
        this.activity = activity;
        this.text = text;
    }

    public final void run() {
        // The buffer is only passed to parseXml as its second argument; nothing here reads it
        // afterwards.
        StringBuffer stringBuffer = new StringBuffer();
        // getBytes uses the platform default charset, so the bytes the parser sees depend on that
        // charset.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                text.getBytes());

        ProgramEachOfProgramActivity
                .setAllPrograms(activity, ProgramEventDefinitionItem.parseXml(
                        byteArrayInputStream, stringBuffer));

        // The size is read back through getAllPrograms, so it reports what the activity holds
        // after the setter ran.
        ProgramEachOfProgramActivity
                .getLogger(activity)
                .logDebug(
                        "channelDailyEventList.size(): "
                                + ProgramEachOfProgramActivity.getAllPrograms(
                                        activity).size());

        // The message is posted only after the list is stored, so the handler side can read the
        // parsed programs.
        ProgramEachOfProgramActivity.getHandler(activity)
                .sendEmptyMessage(101);
    }
}
