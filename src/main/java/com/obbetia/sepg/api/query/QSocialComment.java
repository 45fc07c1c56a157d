/*
 * Sends likes and comments for social items to the server interface of a shared SepgQuery, through
 * a lazily created singleton. Both methods check the service, forward the call, route exceptions
 * to handleException and return handlerErrResponse in place of a null result.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.tools.SepgLog;

/**
 * 互动评论.
 */
public class QSocialComment extends BaseQ {
    static QSocialComment inst;

    /**
     * The first call binds the query; later arguments are ignored.
     */
    public static QSocialComment I(SepgQuery query) {
        if (inst == null) {
            inst = new QSocialComment();
            inst.mQuery = query;
        }
        return inst;
    }

    // 点赞
    public BaseResponse sendPraise(String itemId, SepgEnum.ItemType itemType) {
        BaseResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("sendPraise ");
                // The ItemType enum is converted to its string form by SepgEnum.itemTypeStr before
                // it is sent.
                out = mQuery.mServerInterface.sendPraise(itemId, SepgEnum.itemTypeStr(itemType));
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("sendPraise", BaseResponse.class);
    }

    // 发表评论
    public BaseResponse sendComment(SendCommentInfo info) {
        BaseResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("sendComment ");
                // The comment info object is forwarded as given; nothing here validates it.
                out = mQuery.mServerInterface.sendComment(info);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("sendComment", BaseResponse.class);
    }
}
