/*
 * Base for queries that share the global state and record exceptions into a response.
 */
package com.obbetia.sepg.service.common.net;

import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;

public class BaseQuery {

    protected GlobalShare mShare;

    public BaseQuery(GlobalShare share) {
        mShare = share;
    }

    /**
     * 错误信息处理
     */
    protected void handleException(BaseResponse response, Exception e) {
        if (response == null || e == null) return;

        // A non-blank status message that is already set is kept; only a null or blank one gets
        // the exception text.
        if (response.statusMessage == null || response.statusMessage.trim().equals("")) {
            response.statusMessage = e.toString();
        }

        if (SepgLog.IS_LOG_ON)
            e.printStackTrace();
    }
}
