/*
 * Wraps the recommendation calls of the server interface held by a shared SepgQuery behind a
 * lazily created singleton. Each public method follows one pattern: only when
 * mQuery.checkServiceNullAndSleep() returns true does it log a call description and forward to
 * mQuery.mServerInterface. Any exception goes to mQuery.handleException. A null result, whether
 * from a failed check, an exception or the server itself, is replaced by mQuery.handlerErrResponse
 * with the same description and the expected response class.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.response.MainPageRecommendResponse;
import com.obbetia.sepg.api.response.RecommendCategoryListResponse;
import com.obbetia.sepg.api.response.RecommendProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;

/**
 * 电视猜你喜欢查询.
 */
public class QProgByRecommend extends BaseQ {
    static QProgByRecommend inst;

    /**
     * Binds the query only when the instance is first created; later calls return the same object
     * and ignore their query argument.
     */
    public static QProgByRecommend I(SepgQuery query) {
        if (inst == null) {
            inst = new QProgByRecommend();
            inst.mQuery = query;
        }
        return inst;
    }

    /**
     * 获取猜你喜欢推荐分组列表信息.
     *
     * @return 分组列表.
     */
    public RecommendCategoryListResponse getRecommendCategoryList() {
        RecommendCategoryListResponse out = null;
        // The same text is both logged and passed to handlerErrResponse, so the error response
        // names the call that failed.
        String info = "getRecommendCategoryList()";
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i(info);
                out = mQuery.mServerInterface.getRecommendCategoryList();
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ?  out : mQuery.handlerErrResponse(info, RecommendCategoryListResponse.class);
    }

    /**
     * 获取首页推荐.
     */
    public MainPageRecommendResponse getMainPageRecommend(){
        MainPageRecommendResponse out = null;
        String info = "getMainPageRecommend()";
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i(info);
                out = mQuery.mServerInterface.getMainPageRecommend();
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ?  out : mQuery.handlerErrResponse(info, MainPageRecommendResponse.class);
    }
    /**
     * 获取对应分组下的猜你喜欢节目列表.
     *
     * @param recommendCategoryID 分组ID.
     * @return 节目列表.
     */
    public RecommendProgListResponse getRecommendProgList(int recommendCategoryID) {
        RecommendProgListResponse out = null;
        // The category ID is built into the description, e.g. getRecommendProgList(7), so logs and
        // error responses for different groups can be told apart.
        String info = "getRecommendProgList(" + recommendCategoryID + ")";
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i(info);
                out = mQuery.mServerInterface.getRecommendProgList(recommendCategoryID);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ?  out : mQuery.handlerErrResponse(info, RecommendProgListResponse.class);
    }

}
