/*
 * Plays the channel's first VOD url when the row's status icon is clicked, if TvGuideUtils reports
 * the url list usable, and also stores that url in the adapter's playUrl. A null or empty list
 * does nothing.
 */
package com.talritor.tvguide;

import android.view.View;

import java.util.ArrayList;

final class RecordClickListener implements View.OnClickListener {
    private ChannelGridAdapter adapter;
    private GuideChannelInfo channel;

    RecordClickListener(ChannelGridAdapter owner, GuideChannelInfo channel) {
        this.adapter = owner;
        this.channel = channel;
    }

    public final void onClick(View v) {
        if (TvGuideUtils.isVodUrlListAvailable(this.adapter.activity, this.channel.vodUrlList)) {
            ArrayList playUrlList = this.channel.vodUrlList;
            if (playUrlList != null && playUrlList.size() > 0) {
            	adapter.playUrl = ((VodUrlInfo) playUrlList.get(0)).vodUrl;
                PictureRequest.playWebVideo(((VodUrlInfo) playUrlList.get(0)).urlLabel, adapter.playUrl,
                        true, this.adapter.activity.getContentResolver(),
                        this.adapter.activity);
            }
        }
    }
}
