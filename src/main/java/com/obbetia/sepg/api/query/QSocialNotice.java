/*
 * Polls the server for new social notices and reports list-refresh events, through a lazily
 * created singleton bound to a shared SepgQuery. Each method checks the service, forwards to the
 * server interface, passes exceptions to handleException and replaces a null result with
 * handlerErrResponse.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.social.SocialNewNoticeResponse;
import com.obbetia.sepg.api.tools.SepgLog;

/**
 * 互动通知.
 */
public class QSocialNotice extends BaseQ {
    static QSocialNotice inst;

    /**
     * The first call binds the query; later arguments are ignored.
     */
    public static QSocialNotice I(SepgQuery query) {
        if (inst == null) {
            inst = new QSocialNotice();
            inst.mQuery = query;
        }
        return inst;
    }

    // 新通知查询
    public SocialNewNoticeResponse hasNewNotice() {
        SocialNewNoticeResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("socialHasNewNotice ");
                out = mQuery.mServerInterface.socialHasNewNotice();
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("socialHasNewNotice", SocialNewNoticeResponse.class);
    }

    // 上报刷新列表事件
    public BaseResponse reportRefreshList(SendRefreshInfo info) {
        BaseResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("reportRefreshList ");
                // The refresh info is passed through as it is; nothing here validates it.
                out = mQuery.mServerInterface.socialReportRefreshList(info);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("reportRefreshList", BaseResponse.class);
    }
}
