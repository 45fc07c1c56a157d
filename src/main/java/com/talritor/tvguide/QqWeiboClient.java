/*
 * Talks to the weibo service's OAuth 1.0 open API: it gets request and access tokens, reads user
 * info, single tweets and the home timeline, and posts tweets with no picture, one picture or
 * several. Each method signs its parameters, mostly through QqOAuth helpers, sends them with
 * HttpRequestHelper, and returns the raw reply or values parsed from it. Under OAuth 1.0, the
 * token and secret from requestToken go to accessToken with the user's verifier. The pair it
 * returns is what the other methods take as oAuthToken and oAuthTokenSecret. Errors in the request
 * steps are caught and logged, not thrown.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.share.qqweibo.QqOAuth;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class QqWeiboClient {

    private Logger2 log = LoggerFactory.getLogger();

    /**
     * Scratch state that every call overwrites, so one instance used from several threads would
     * mix up these values.
     */
    private String requestUrl = "";
    private String httpMethod = "";
    private String signedParams = "";
    private String response = "";


    /**
     * Returns the data.nick field of the user-info JSON, or an empty string if signing, the
     * request or parsing fails.
     */
    public final String getUserNick(String oAuthToken, String oAuthTokenSecret,
            String format) {
        this.requestUrl = "http://open.t.qq.com/api/user/info";
        this.httpMethod = "GET";
        String s = "";
        try {
            this.signedParams =
                    QqOAuth.buildGetParams(requestUrl,
                                       this.httpMethod, oAuthToken,
                                       oAuthTokenSecret, format, null);
            HttpRequestHelper test = new HttpRequestHelper();
            this.response =
                    test.httpGet(this.requestUrl, this.signedParams);
            JSONObject one = new JSONObject(this.response);
            JSONObject two = one.getJSONObject("data");
            s = two.getString("nick");
        } catch (Exception e) {
            this.log.logError("e:" + e.getMessage());
        }

        return s;
    }

    /**
     * Fetches one tweet by id through a signed GET and returns the raw reply text in the requested
     * format.
     */
    public final String getTweet(String oAuthToken, String oAuthTokenSecret,
            String format, String id) {
        this.requestUrl = "http://open.t.qq.com/api/t/show";
        this.httpMethod = "GET";
        try {
            this.signedParams = QqOAuth.buildGetParams(requestUrl, this.httpMethod,
                                                   oAuthToken,
                                                   oAuthTokenSecret, format, id);
            HttpRequestHelper http = new HttpRequestHelper();

            this.response = http.httpGet(this.requestUrl, this.signedParams);
        } catch (Exception e) {
            this.log.logError("e:" + e.getMessage());
        }

        return this.response;
    }

    /**
     * Posts a text tweet. Content, format, client IP and coordinates all go into the signed form
     * body from buildPostParams, and the raw reply is returned.
     */
    public final String addTweet(String oAuthToken, String oAuthTokenSecret,
            String format, String content, String clientip, String longitude, String latitude) {
        this.requestUrl = "http://open.t.qq.com/api/t/add";
        this.httpMethod = "POST";
        try {
            this.signedParams =
                    QqOAuth.buildPostParams(requestUrl,
                                       this.httpMethod, oAuthToken,
                                       oAuthTokenSecret, content, format, clientip, longitude, latitude);
            HttpRequestHelper http = new HttpRequestHelper();
            this.response =
                    http.httpPostForm(this.requestUrl, this.signedParams);
        } catch (Exception e) {
            this.log.logError("e:" + e.toString());
        }

        return this.response;
    }

    /**
     * Unlike the other calls, this builds and signs the parameter list itself. The fixed OAuth
     * fields come first, then each optional argument that is present, with every value encoded
     * before signing.
     */
    public final String getHomeTimeline(String oAuthToken, String oAuthTokenSecret, String format, String pageFlag, String pageTime, String reqNum, String type, String contentType)
    {
      this.requestUrl = "http://open.t.qq.com/api/statuses/home_timeline";
      this.httpMethod = "GET";
      try
      {
		String consumerSecret = "YOUR_CONSUMER_SECRET";
        List<OAuthParameter> list = new ArrayList<OAuthParameter>();

        String timestamp = QqOAuth.generateTimestamp();
        String nonce = QqOAuth.generateNonce();
        list.add(new OAuthParameter("oauth_consumer_key", QqOAuth.encode("YOUR_CONSUMER_KEY")));
        list.add(new OAuthParameter("oauth_signature_method", QqOAuth.encode("HMAC-SHA1")));
        list.add(new OAuthParameter("oauth_timestamp", QqOAuth.encode(timestamp)));
        list.add(new OAuthParameter("oauth_nonce", QqOAuth.encode(nonce)));
        list.add(new OAuthParameter("oauth_version", QqOAuth.encode("1.0")));
        // Arguments that StringUtils.isEmpty reports as empty are left out, so they are neither
        // signed nor sent.
        if (!StringUtils.isEmpty(oAuthToken))
          list.add(new OAuthParameter("oauth_token", QqOAuth.encode(oAuthToken)));
        if (!StringUtils.isEmpty(format))
          list.add(new OAuthParameter("format", QqOAuth.encode(format)));
        if (!StringUtils.isEmpty(pageFlag))
          list.add(new OAuthParameter("pageflag", QqOAuth.encode(pageFlag)));
        if (!StringUtils.isEmpty(pageTime))
          list.add(new OAuthParameter("pagetime", QqOAuth.encode(pageTime)));
        if (!StringUtils.isEmpty(reqNum))
          list.add(new OAuthParameter("reqnum", QqOAuth.encode(reqNum)));
        if (!StringUtils.isEmpty(type))
          list.add(new OAuthParameter("type", QqOAuth.encode(type)));
        if (!StringUtils.isEmpty(contentType))
          list.add(new OAuthParameter("contenttype", QqOAuth.encode(contentType)));
        // The signature covers every parameter added so far, so it must be computed before
        // oauth_signature joins the list.
        String signature = QqOAuth.generateSignature(this.httpMethod, this.requestUrl, list, consumerSecret, oAuthTokenSecret);
        list.add(new OAuthParameter("oauth_signature", QqOAuth.encode(signature)));
        // Sorting uses OAuthParameter's name-then-value order, which fixes the order of the query
        // string.
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        Iterator iterator = list.iterator();
        // Joins the sorted pairs as name=value&. The loop ends only through the return once the
        // iterator is exhausted.
        while (true)
        {
          if (!iterator.hasNext())
          {
            // Drops the trailing ampersand, so "a=1&b=2&" becomes "a=1&b=2". The list always holds
            // at least six entries, so the builder is never empty here.
            builder.deleteCharAt(-1 + builder.length());
            this.signedParams = builder.toString();
            this.response = new HttpRequestHelper().httpGet(this.requestUrl, this.signedParams);
            return this.response;
          }
          OAuthParameter parameter = (OAuthParameter)iterator.next();
          builder.append(parameter.getName()).append("=").append(parameter.getValue()).append("&");
        }
      }
      catch (Exception e)
      {
        this.log.logError("e:" + e.toString());
      }
	  // Reached only when a step above throws.
	  return this.response;
    }

    /**
     * Posts a tweet with one image sent as a file part named paramName, using the same signed
     * fields as addTweet, and passes the reply to logIfEnabled.
     */
    public final String addTweetWithPic(String oAuthToken,
                                        String oAuthTokenSecret, String format,
                                        String content, String clientip,
                                        String longitude, String latitude,
                                        String paramName, String imageFile) {
        this.requestUrl = "http://open.t.qq.com/api/t/add_pic";
        this.httpMethod = "POST";

        try {
            this.signedParams = QqOAuth.buildPostParams(requestUrl, this.httpMethod, oAuthToken, oAuthTokenSecret, content, format, clientip, longitude, latitude);

            HttpRequestHelper http = new HttpRequestHelper();
            this.response = http.httpPostFile(this.requestUrl, this.signedParams, paramName, imageFile);
            this.log.logIfEnabled("http.httpPostForm(urlStr, paramsStr):" +
                                 this.response);
        }
        catch (Exception e)
        {
            this.log.logError("e:" + e.toString());
        }

        return this.response;
    }

    /**
     * Sends every existing picture path as a multipart pic part. If no paths are given, or none
     * exist, it falls back to a text-only addTweet.
     */
    public final String addTweetWithPics(String oAuthToken,
            String oAuthTokenSecret,
            String format,
                                         String content, String clientip,
                                        String longitude, String latitude,
                                        String[] filePaths) {
        // This local shadows the response field and stays null if the multipart post throws.
        String response = null;
        List amList;

        if ((filePaths != null) && (filePaths.length > 0)) {
            amList = new ArrayList();

            for (String filePath : filePaths) {
                File f = new File(filePath);
                // Paths missing on disk are skipped. For example, {"a.jpg", "gone.jpg"} with only
                // a.jpg present sends a single pic part.
                if (f.exists()) {
                    amList.add(new OAuthParameter("pic", filePath));
                }
            }
            if (amList.size() > 0) {
                this.requestUrl = "http://open.t.qq.com/api/t/add_pic";
                this.httpMethod = "POST";
                try {
                    this.signedParams = QqOAuth.buildPostParams(requestUrl, this.httpMethod, oAuthToken, oAuthTokenSecret, content, format, clientip, longitude, latitude);
                    HttpRequestHelper http = new HttpRequestHelper();
                    response = http.httpPostMultipart(this.requestUrl, this.signedParams, amList);
                }
                catch (Exception e)
                {
                    this.log.logError("e:" + e.toString());
                }
            } else {
                response = addTweet(oAuthToken, oAuthTokenSecret, format, content, clientip, longitude, latitude);
            }
        }
        else {
            response = addTweet(oAuthToken, oAuthTokenSecret, format, content, clientip, longitude, latitude);
        }
        return response;
    }

    /**
     * Fetches a request token and returns a map holding oauth_token and oauth_token_secret. The
     * map is empty if the request or parsing fails.
     */
    public final Map requestToken() {
        requestUrl = "http://open.t.qq.com/cgi-bin/request_token";
        httpMethod = "GET";
        Map map = new HashMap();

        try {
            signedParams = QqOAuth.buildRequestTokenParams(requestUrl, httpMethod, "null");
            HttpRequestHelper http = new HttpRequestHelper();
            response = http.httpGet(this.requestUrl, this.signedParams);
            String paramsStr = this.response;
            map = new HashMap();
            if (StringUtils.isEmpty(paramsStr)) {
                throw new Exception("the String is null");
            }
            String[] mapStr = paramsStr.split("&");
            // The reply must split into more than two pairs; two or fewer are logged as an error.
            if (mapStr.length <= 2) {
                throw new Exception("the String is error.");
            }
            // Token and secret are read by position, not by name.
            // "oauth_token=t&oauth_token_secret=s&oauth_callback_confirmed=true" gives t and s.
            String oauthTokenStr = mapStr[0];
            String oauthTokenSecret = mapStr[1];
            // A pair is used only if it splits into exactly two parts, so "oauth_token=" or
            // "a=b=c" adds nothing.
            String[] otStr = oauthTokenStr.split("=");
            if (otStr.length == 2) {
                map.put("oauth_token", otStr[1]);
            }
            String[] otsStr = oauthTokenSecret.split("=");
            if (otsStr.length == 2)
                map.put("oauth_token_secret", otsStr[1]);
        } catch (Exception e) {
            this.log.logError("e:" + e.toString());
        }

        return map;
    }

    /**
     * Exchanges the request token, its secret and the verifier for an access token. Every
     * well-formed name=value pair of the reply goes into the map, which is empty on failure.
     */
    public final Map accessToken(String oAuthToken, String oAuthTokenSecret, String verifier) {
        requestUrl = "http://open.t.qq.com/cgi-bin/access_token";
        httpMethod = "GET";
        Map map = new HashMap();

        try {
            signedParams = QqOAuth.buildAccessTokenParams(requestUrl, httpMethod, oAuthToken, oAuthTokenSecret, verifier);
            HttpRequestHelper http = new HttpRequestHelper();
            response = http.httpGet(this.requestUrl, this.signedParams);
            if (StringUtils.isEmpty(response)) {
                throw new Exception("the String is null");
            }
            // Pairs such as "name=" or "k=a=b" that do not split into exactly two parts are
            // dropped. A repeated name keeps its last value.
            for (String pair : response.split("&")) {
                String[] kv = pair.split("=");
                if (kv.length == 2) {
                    map.put(kv[0], kv[1]);
                }
            }
        } catch (Exception e) {
            this.log.logError("e:" + e.toString());
        }

        return map;
    }
}
