/*
 * Runs in the background to parse a channel program XML response into a map and publish it on
 * GuideMySelfActivity. It then signals the handler with message 309, and the handler passes the
 * map to the channel adapter. A non-empty map causes the raw XML to be written to a file chosen by
 * account and room, with the file's modified time set to the start time parsed for the channel. An
 * empty or null map is only logged and nothing is saved.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.io.ByteArrayInputStream;
import java.util.Map;

public final class ChannelDetailLoader
        implements Runnable
{
    private GuideMySelfActivity activity;
    private String xml;
    private StringBuffer buffer;
    private String channelId;

    public ChannelDetailLoader(GuideMySelfActivity activity, String xml, StringBuffer buffer, String channelId)
    {
        this.activity = activity;
        this.xml = xml;
        this.buffer = buffer;
        this.channelId = channelId;
    }

    @Override
    public final void run()
    {
        // String.getBytes uses the platform default charset, so the parser reads the XML in that
        // encoding.
        ByteArrayInputStream in = new ByteArrayInputStream(this.xml.getBytes());
        Map programMap = ChannelProgramParser.parseChannelPrograms(in, this.buffer);
        // programMap is assigned before message 309 is sent, so the handler sees the new map.
        this.activity.programMap = programMap;
        GuideMySelfActivity.getHandler(this.activity).sendEmptyMessage(309);
        GuideMySelfActivity.getLogger(this.activity).logDebug("itemMap.size: " + programMap.size());
        // A null or empty result is never written, so an empty response does not replace the file
        // already stored.
        if ((this.activity.programMap != null) && (this.activity.programMap.size() > 0))
        {
            long startTime = GuideMySelfActivity.parseStartTime(this.activity, this.channelId);
            String detailPath = AppStorage.getChannelDetailPath(GuideMySelfActivity.getAccountId(this.activity), GuideMySelfActivity.getRoomId(this.activity));
            // Cache the raw response and stamp the file with the start time
            if (FileUtils.writeString(detailPath, this.xml))
                FileUtils.setLastModified(detailPath, startTime);
        }
        else
        {
            GuideMySelfActivity.getLogger(this.activity).logDebug("channelDetailMap is null , don't save into file ");
        }
    }
}
