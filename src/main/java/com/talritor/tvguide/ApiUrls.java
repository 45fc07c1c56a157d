/*
 * Builds strings for server requests: a base URL from a host, and a login URL path that carries a
 * derived code plus account parameters. The host is the static ipAddress when it is non-empty and
 * otherwise AppConfig2's serverHost, so setting ipAddress changes every later base URL.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.util.Log;

/**
 *
 * Builds server API URLs
 *
 */
public final class ApiUrls {

    /**
     * Server host used instead of the configured one when set
     */
    public static String ipAddress = null;

    /**
     * Url
     * @param context context
     * @return base url
     */
    public static String buildBaseUrl(Context context) {
        StringBuilder sb = new StringBuilder();

        // The result is the scheme plus the host only, with no path or trailing slash.
        sb.append("http://");

        String ipString = null;

        // Check if IP address is set
        if (ipAddress != null && ipAddress.length() > 0) {
            ipString = ipAddress;
            Log.i("ipString", "ipString: " + ipAddress);

        } else {
            Log.i("ipString", "ipString: " + ipAddress);
            AppConfig2 appConfig = AppConfig2.getInstance(context);
            ipString = appConfig.serverHost;
        }

        sb.append(ipString);
        return sb.toString();
    }

    /**
     * Constructing url for using weibo
     * @param weiboId
     * @param weiboUserId
     * @param nickName
     * @param accessToken
     * @param passport
     * @param imsi
     * @return url for logining using weibo
     */
    public static String buildWeiboLoginUrl(
            String weiboId, String weiboUserId, String nickName, String accessToken,
            String passport, String imsi) {

        String url = "/ucenter/basic/weibologin.action";

        // The full parameter set is added only when weiboId, weiboUserId and accessToken are all
        // non-empty, and nickName is optional. Otherwise only code is set, derived from "#" plus
        // the passport alone.
        if (weiboId != null && weiboId.length() > 0
                && weiboUserId != null && weiboUserId.length() > 0
                && accessToken != null && accessToken.length() > 0) {
            // code is the decimal hashCode of the helper's transform of weiboUserId, "#" and
            // passport. A null passport enters this string as the text "null".
            String totalStr = (weiboUserId + "#" + passport);
            String code = String.valueOf(Base64Obfuscator.obfuscate(totalStr).hashCode());
            url = UrlUtils.replaceUrlParam(url,
                    "code", code);
            url = UrlUtils.replaceUrlParam(url,
                    "weiboId", weiboId);
            url = UrlUtils.replaceUrlParam(url,
                    "weiboUserId", weiboUserId);
            url = UrlUtils.replaceUrlParam(url,
                    "bqsPassport", passport);
            url = UrlUtils.replaceUrlParam(url,
                    "accessToken", accessToken);
            url = UrlUtils.replaceUrlParam(url,
                    "imsi", imsi);
            if (nickName != null && nickName.length() > 0) {
                url = UrlUtils.replaceUrlParam(url,
                        "nickName", nickName);
            }

        } else {
            String totalStr = ("#" + passport);
            String code = String.valueOf(Base64Obfuscator.obfuscate(totalStr).hashCode());

            url = UrlUtils.replaceUrlParam(url,
                    "code", code);
        }

        return url;
    }
}
