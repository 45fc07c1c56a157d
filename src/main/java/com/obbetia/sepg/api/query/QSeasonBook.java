package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.SeasonBookInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.SeasonBookEventListResponse;
import com.obbetia.sepg.api.response.SeasonBookListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

/**
 * 预约.
 */
public class QSeasonBook extends BaseQ {
    static QSeasonBook inst;

    /**
     * Synchronized, and the instance is fully set up in a local before being published, so
     * concurrent first calls yield one instance with mQuery already set. Later query arguments are
     * ignored.
     */
    public static synchronized QSeasonBook I(SepgQuery query) {
        if (inst == null) {
            QSeasonBook q = new QSeasonBook();
            q.mQuery = query;
            inst = q;
        }
        return inst;
    }

    /**
     * 查询用户订阅连续剧列表.
     *
     * @return 我的预约列表.
     */
    public SeasonBookListResponse getSeasonBookList() {
        SeasonBookListResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getSeasonBookList ");
                out = mQuery.mServerInterface.getSeasonBookList();
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getSeasonBookList", SeasonBookListResponse.class);
    }

    /**
     * 查询所有预约事件.
     *
     * @return 预约事件列表.
     */
    public SeasonBookEventListResponse getEventList() {
        SeasonBookEventListResponse out = null;
        if (mQuery.checkServiceNullAndSleep()) {
            try {
                SepgLog.i("getSeasonBookEventList ");
                // Asks the server for every booked event across all series, not for a single
                // series.
                out = mQuery.mServerInterface.getAllSeasonBookEventList();
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        }
        return out != null ?  out : mQuery.handlerErrResponse("getSeasonBookEventList", SeasonBookEventListResponse.class);
    }

    /**
     * Takes a whole SeasonBookInfo rather than an ID; it must be non-null, because its progID is
     * read for logging before the server call.
     */
    public SeasonBookEventListResponse getSeasonBookEventList(SeasonBookInfo progID) {
        SeasonBookEventListResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getSeasonBookEventList " + progID.progID);
                out = mQuery.mServerInterface.getSeasonBookEventList(progID);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getSeasonBookEventList", SeasonBookEventListResponse.class);
    }

    /**
     * 新增预约
     *
     * @param progID    连续剧ID
     * @param isNewOnly 是否只需要最新剧集
     */
    public BaseResponse addSeasonBook(int progID, boolean isNewOnly) {
        BaseResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("addSeasonBook " + progID + " " + isNewOnly);
                // isNewOnly is passed to the server unchanged, together with the series ID.
                out = mQuery.mServerInterface.addSeasonBook(progID, isNewOnly);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("addSeasonBook", BaseResponse.class);
    }

    /**
     * Removes the booking for the given series ID; on failure the caller gets the BaseResponse
     * from handlerErrResponse.
     */
    public BaseResponse deleteSeasonBook(int progID) {
        BaseResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("deleteSeasonBook " + progID);
                out = mQuery.mServerInterface.deleteSeasonBook(progID);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("deleteSeasonBook", BaseResponse.class);
    }
}
