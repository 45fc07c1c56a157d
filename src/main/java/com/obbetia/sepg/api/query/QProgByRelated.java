/*
 * Forwards related-programme lookups, by channel or by programme ID, to the server interface of a
 * shared SepgQuery through a lazily created singleton. Every method checks the service with
 * checkServiceNullAndSleep, logs, calls the server and hands exceptions to handleException. A null
 * result is swapped for handlerErrResponse, keyed by the bare method name without its arguments.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.RelatedProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

/**
 * 相关节目查询.
 */
public class QProgByRelated extends BaseQ {
    static QProgByRelated inst;

    /**
     * Only the first call's query is kept; the argument of later calls is ignored.
     */
    public static QProgByRelated I(SepgQuery query) {
        if (inst == null) {
            inst = new QProgByRelated();
            inst.mQuery = query;
        }
        return inst;
    }

    /**
     * 通过频道号获取对应频道的相关节目.
     *
     * @param channelServerID 频道服务器ID.
     * @return 节目列表.
     */
    public RelatedProgListResponse getRelatedProgEventList(int channelServerID) {
        RelatedProgListResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getRelatedProgEventList("+channelServerID+")");
                // Passes -1 for both counts, so this behaves like the three-argument overload
                // called with -1, -1, apart from the log text.
                out = mQuery.mServerInterface.getRelatedProgEventList(channelServerID, -1, -1);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getRelatedProgEventList", RelatedProgListResponse.class);
    }

    /**
     * 通过节目ID获取相关节目.
     * @param progID 节目ID
     * @param backwardCount 往前的个数
     * @param forwardCount 往后的个数
     */
    public RelatedProgListResponse getRelatedProgEventListByProgID(int progID, int backwardCount, int forwardCount) {
        RelatedProgListResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getRelatedProgEventListByProgID("+progID+")");
                // backwardCount and forwardCount are passed through unchanged; no range is
                // enforced here.
                out = mQuery.mServerInterface.getRelatedProgEventListByProgID(progID, backwardCount, forwardCount);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getRelatedProgEventListByProgID", RelatedProgListResponse.class);
    }

    /**
     * 通过频道号获取相关节目.
     * @param backwardCount 往前的个数
     * @param forwardCount 往后的个数
     */
    public RelatedProgListResponse getRelatedProgEventList(int channelServerID, int backwardCount, int forwardCount) {
        RelatedProgListResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getRelatedProgEventList("+channelServerID+", "+backwardCount+", "+forwardCount+")");
                out = mQuery.mServerInterface.getRelatedProgEventList(channelServerID, backwardCount, forwardCount);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getRelatedProgEventList", RelatedProgListResponse.class);
    }
}
