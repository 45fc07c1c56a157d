/*
 * Parses XML video configuration text into ProgramEntity objects and replaces the stored video
 * configurations through the content resolver. A null or empty parse result leaves the stored
 * configurations untouched. The content is converted with the platform default charset.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public final class VideoConfigParser implements Runnable {
    private WelcomActivity activity;
    private String content;
    private StringBuffer buffer;

    public VideoConfigParser(WelcomActivity activity, String content, StringBuffer buffer) {
        this.activity = activity;
        this.content = content;
        this.buffer = buffer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayList<ProgramEntity> cfgList = ProgramEntity.parseXml(new ByteArrayInputStream(this.content.getBytes()), this.buffer);
        if (cfgList != null && cfgList.size() > 0) {
            GuideDataAccess.replaceVideoCfgs(this.activity.getContentResolver(), cfgList);
        }
    }
}
