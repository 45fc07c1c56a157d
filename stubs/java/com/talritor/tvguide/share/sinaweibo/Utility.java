/*
 * Stand-in for the Sina Weibo SDK (old com.weibo.net v1, vendored as share.sinaweibo), which cannot be
 * had: URL encoding of parameters, the Authorization header scheme, and the HTTP call itself
 * (GET with a query, POST as a form, or multipart when a "pic" file is given).
 */
package com.talritor.tvguide.share.sinaweibo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Bundle;

public class Utility {

    private static Oauth2AccessTokenHeader authorization;

    public static void setAuthorization(Oauth2AccessTokenHeader header) {
        authorization = header;
    }

    public static String encodeUrl(WeiboParameters params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (int i = 0; i < params.size(); i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(params.getKey(i))).append('=').append(encode(params.getValue(i)));
        }
        return sb.toString();
    }

    /** The parameters of a redirect URL's query and fragment ("a=1&b=2"). */
    public static Bundle parseUrl(String url) {
        Bundle bundle = new Bundle();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            decode(url.substring(q + 1, h > q ? h : url.length()), bundle);
        }
        if (h >= 0) {
            decode(url.substring(h + 1), bundle);
        }
        return bundle;
    }

    private static void decode(String query, Bundle into) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    into.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    static String openUrl(String url, String method, WeiboParameters params, Token token) throws WeiboException {
        HttpURLConnection conn = null;
        try {
            boolean get = "GET".equalsIgnoreCase(method);
            String target = get && params != null && params.size() > 0 ? url + "?" + encodeUrl(params) : url;
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(get ? "GET" : "POST");
            if (authorization != null) {
                String header = authorization.getWeiboAuthHeader(method, url, params, token);
                if (header != null) {
                    conn.setRequestProperty("Authorization", header);
                }
            }
            if (!get) {
                conn.setDoOutput(true);
                String pic = params == null ? null : params.getValue("pic");
                if (pic != null && pic.length() > 0) {
                    writeMultipart(conn, params, pic);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(encodeUrl(params).getBytes("UTF-8"));
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : read(in);
            if (status != 200) {
                throw error(body, status);
            }
            return body;
        } catch (IOException e) {
            throw new WeiboException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static WeiboException error(String body, int status) {
        try {
            JSONObject json = new JSONObject(body);
            return new WeiboException(json.optString("error", body), json.optInt("error_code", status));
        } catch (JSONException e) {
            return new WeiboException(body, status);
        }
    }

    private static void writeMultipart(HttpURLConnection conn, WeiboParameters params, String pic) throws IOException {
        String boundary = "----weibo" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (int i = 0; i < params.size(); i++) {
            if ("pic".equals(params.getKey(i))) {
                continue;
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + params.getKey(i)
                    + "\"\r\n\r\n" + params.getValue(i) + "\r\n").getBytes("UTF-8"));
        }
        File file = new File(pic);
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        out.write(Files.readAllBytes(file.toPath()));
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buffer.write(b, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
