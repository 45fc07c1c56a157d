/*
 * Fetches programme text, detail info, cast info, a detail-page URL and webview authentication
 * headers from the server interface of a shared SepgQuery, through a lazily created singleton. The
 * methods that return response objects replace a null result with handlerErrResponse. The two that
 * return plain values, the URL string and the header map, fall back to an empty string or an empty
 * map instead. When the service check fails, these two also log an error and call
 * getServiceConnect. Exceptions from any server call go to handleException rather than to the
 * caller.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.model.ProgDetailReq;
import com.obbetia.sepg.api.response.ProgDetailInfoResponse;
import com.obbetia.sepg.api.response.ProgPersonInfoResponse;
import com.obbetia.sepg.api.response.ProgTextInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QProgDetail extends BaseQ {
    static QProgDetail inst;

    /**
     * Only the first call's query is bound; later arguments are ignored.
     */
    public static QProgDetail I(SepgQuery query) {
        if (inst == null) {
            inst = new QProgDetail();
            inst.mQuery = query;
        }
        return inst;
    }

    /**
     * 通过节目ID, 节目实例ID查询节目文本信息.
     *
     * @param progID     节目ID.
     * @param progInstID 节目实例ID.
     * @return 节目文本信息.
     */
    public ProgTextInfoResponse getProgTextInfo(int progID, int progInstID) {
        ProgTextInfoResponse out = null;
        String info = "getProgTextInfo("+ progID +", "+ progInstID +")";
         if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i(info);
                out = mQuery.mServerInterface.getProgTextInfo(progID, progInstID);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse(info, ProgTextInfoResponse.class);
    }

    /**
     * 通过节目ID, 节目实例ID获取节目详情页URL.
     *
     * @param progID     节目ID.
     * @param progInstID 节目实例ID.
     * @return 节目详情页URL, 失败时为空串.
     */
    public String getProgDetailURL(int progID, int progInstID) {
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getProgDetailURL " + progID +" , " + progInstID);
                // The server's string is returned directly from inside the try; the empty string
                // below is reached only after an exception or a failed service check.
                return mQuery.mServerInterface.getProgDetailURL(progID, progInstID);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        else {
            SepgLog.e("getProgDetailURL server interface null");
            // Unlike the response-returning methods, this one asks the query to reconnect when the
            // service check fails.
            mQuery.getServiceConnect();
        }

        return "";
    }

    /**
     * 获取节目详情.
     */
    public ProgDetailInfoResponse getProgDetailInfo(ProgDetailReq req) {
        ProgDetailInfoResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                // req must not be null: toStringEcho is called on it before the server call, and
                // the resulting exception would go to handleException, leaving the error response
                // as the result.
                SepgLog.i("getProgDetailInfo() " + req.toStringEcho() );
                out = mQuery.mServerInterface.getProgDetailInfo(req);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getProgDetailInfo", ProgDetailInfoResponse.class);
    }

    /**
     * 获取演员信息.
     */
    public ProgPersonInfoResponse getProgPersonInfo(int progPersonInfoId) {
        ProgPersonInfoResponse out = null;
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getProgPersonInfo " + progPersonInfoId);
                out = mQuery.mServerInterface.getProgPersonInfo(progPersonInfoId);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        return out != null ? out : mQuery.handlerErrResponse("getProgPersonInfo", ProgPersonInfoResponse.class);
    }

    /**
     * 获取webview的认证头.
     * @param url 页面地址
     * @return 认证头, 失败时为空表
     */
    public Map<String, String> getWebviewAuthHeaders(String url) {
        // Created up front so the method never returns null; the map stays empty when the service
        // is down or the server returns null.
        Map<String, String> header =  new HashMap<String, String>();
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getWebviewAuthHeaders ");
                // The server returns a raw Map; each key and value is converted with toString into
                // the typed result.
                Map out = mQuery.mServerInterface.getWebviewAuthHeaders(url);
                if (out != null ) {
                    Iterator iter = out.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        // If an exception is thrown partway through this loop, the entries already
                        // copied stay in the returned map.
                        header.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        else {
            SepgLog.e("getWebviewAuthHeaders server interface null");
            mQuery.getServiceConnect();
        }
        return header;
    }
}
