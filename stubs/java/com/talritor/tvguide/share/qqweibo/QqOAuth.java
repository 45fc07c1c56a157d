/*
 * Stand-in for the QQ (Tencent) Weibo SDK's OAuth 1.0 helper, which cannot be had: percent
 * encoding, timestamp and nonce, the HMAC-SHA1 signature and the signed query strings that
 * QqWeiboClient sends (the app named it DataCallback, a name MainActivity uses for something else).
 * The consumer key and secret are the app's placeholders.
 */
package com.talritor.tvguide.share.qqweibo;

import com.talritor.tvguide.OAuthParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class QqOAuth {

    static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
    private static final SecureRandom RANDOM = new SecureRandom();

    private QqOAuth() {
    }

    /** RFC 3986 percent encoding, as OAuth 1.0 signs it. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String generateTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public static String generateNonce() {
        return String.valueOf(100000000L + (RANDOM.nextLong() & 0x7fffffffL) % 900000000L);
    }

    /** HMAC-SHA1 over "METHOD&url&params" with the key "consumerSecret&tokenSecret", Base64. */
    public static String generateSignature(String method, String url, List<OAuthParameter> params,
            String consumerSecret, String tokenSecret) throws Exception {
        List<OAuthParameter> sorted = new ArrayList<OAuthParameter>(params);
        Collections.sort(sorted);
        StringBuilder normalized = new StringBuilder();
        for (OAuthParameter p : sorted) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            normalized.append(p.getName()).append('=').append(p.getValue());
        }
        String base = method.toUpperCase() + "&" + encode(url) + "&" + encode(normalized.toString());
        String key = encode(consumerSecret) + "&" + encode(tokenSecret == null || "null".equals(tokenSecret) ? "" : tokenSecret);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        return java.util.Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8")));
    }

    /** Query string of a signed GET of the API (format and optional id). */
    public static String buildGetParams(String url, String method, String token, String tokenSecret,
            String format, String id) throws Exception {
        List<OAuthParameter> list = base(token);
        add(list, "format", format);
        add(list, "id", id);
        return sign(method, url, list, tokenSecret);
    }

    /** Form body of a signed POST of a tweet. */
    public static String buildPostParams(String url, String method, String token, String tokenSecret,
            String content, String format, String clientip, String longitude, String latitude) throws Exception {
        List<OAuthParameter> list = base(token);
        add(list, "content", content);
        add(list, "format", format);
        add(list, "clientip", clientip);
        add(list, "jing", longitude);
        add(list, "wei", latitude);
        return sign(method, url, list, tokenSecret);
    }

    /** Query string of the request-token call; the callback "null" means out of band. */
    public static String buildRequestTokenParams(String url, String method, String callback) throws Exception {
        List<OAuthParameter> list = base(null);
        add(list, "oauth_callback", callback);
        return sign(method, url, list, null);
    }

    /** Query string of the access-token call: the request token, signed with its secret, and the verifier. */
    public static String buildAccessTokenParams(String url, String method, String token, String tokenSecret,
            String verifier) throws Exception {
        List<OAuthParameter> list = base(token);
        add(list, "oauth_verifier", verifier);
        return sign(method, url, list, tokenSecret);
    }

    private static List<OAuthParameter> base(String token) {
        List<OAuthParameter> list = new ArrayList<OAuthParameter>();
        list.add(new OAuthParameter("oauth_consumer_key", encode(CONSUMER_KEY)));
        list.add(new OAuthParameter("oauth_signature_method", "HMAC-SHA1"));
        list.add(new OAuthParameter("oauth_timestamp", generateTimestamp()));
        list.add(new OAuthParameter("oauth_nonce", generateNonce()));
        list.add(new OAuthParameter("oauth_version", "1.0"));
        add(list, "oauth_token", token);
        return list;
    }

    private static void add(List<OAuthParameter> list, String name, String value) {
        if (value != null && value.length() > 0) {
            list.add(new OAuthParameter(name, encode(value)));
        }
    }

    private static String sign(String method, String url, List<OAuthParameter> list, String tokenSecret)
            throws Exception {
        list.add(new OAuthParameter("oauth_signature", encode(generateSignature(method, url, list, CONSUMER_SECRET, tokenSecret))));
        Collections.sort(list);
        StringBuilder out = new StringBuilder();
        for (OAuthParameter p : list) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(p.getName()).append('=').append(p.getValue());
        }
        return out.toString();
    }
}
