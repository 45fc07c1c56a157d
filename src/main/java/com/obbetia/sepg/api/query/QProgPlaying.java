/*
 * Reports channel playback to the server and reads a channel's current and next programme events,
 * through a lazily created singleton bound to a shared SepgQuery. The report runs asynchronously
 * on the query's thread pool. When the server says bookings changed, the task refetches all
 * booking events through the QSeasonBook singleton and hands them to the query's
 * bookEventChangeCallback, so that callback runs on a pool thread.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.ChannelTwoProgResponse;
import com.obbetia.sepg.api.response.PlayingReportResponse;
import com.obbetia.sepg.api.tools.SepgLog;

public class QProgPlaying extends BaseQ {
    static QProgPlaying inst;

    /**
     * Only the first call's query is bound; later arguments are ignored.
     */
    public static QProgPlaying I(SepgQuery query) {
        if (inst == null) {
            inst = new QProgPlaying();
            inst.mQuery = query;
        }
        return inst;
    }


    /**
     * 节目播放上报给服务器.
     *
     * @param channelServerID 频道服务器ID.
     */
    public void report(final int channelServerID) {
        // The service check runs on the caller's thread before anything is queued; if it fails,
        // nothing is submitted and a reconnect is requested instead.
        if (mQuery.checkServiceNullAndSleep()) {
            SepgLog.i("playingReport " + channelServerID);
            // report returns as soon as the task is queued; results and errors show up only
            // through the callback and handleException.
            mQuery.mThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        PlayingReportResponse response = mQuery.mServerInterface.playingReport(channelServerID);
                        SepgLog.v("playingReport channelID " + channelServerID + " , is_book_change " + response.isBookChange);
                        // The event list is fetched only when both the change flag is set and a
                        // callback is registered, using QSeasonBook bound to the same query.
                        if (response.isBookChange && mQuery.bookEventChangeCallback != null) {
                            mQuery.bookEventChangeCallback.onSeasonBookEventListChanges(QSeasonBook.I(mQuery).getEventList());
                        }
                    } catch (Exception e) {
                        // Exceptions here, including one caused by a null response, stay on the
                        // pool thread and go to handleException; the caller never sees them.
                        mQuery.handleException(e);
                    }
                }
            });
        }
        else {
            SepgLog.e("playingReport server interface null");
            mQuery.getServiceConnect();
        }
    }

    /* 通过频道服务器ID, 获取对应频道当前播放事件和下一播放事件列表. */
    public ChannelTwoProgResponse getChannelTwoProgEvent(int channelServerID) {
        ChannelTwoProgResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getChannelTwoProgEvent " + channelServerID);
                out = mQuery.mServerInterface.getChannelTwoProgEvent(channelServerID);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getChannelTwoProgEvent", ChannelTwoProgResponse.class);
    }
}
