/*
 * Part of the open platforms' stand-in (see OpenApiServer): QQ (Tencent) Weibo's open API at
 * open.t.qq.com, which cannot be had. Calls are OAuth 1.0 signed: the stand-in rebuilds the base
 * string (METHOD&url&sorted parameters, RFC 3986 encoded) and checks the HMAC-SHA1 signature with
 * the registered consumer's secret (the app's, as its code names key and secret) and the token's
 * secret. /cgi-bin/request_token issues a request token and its secret; /cgi-bin/authorize is the
 * sign-in page of a request token (its login name is the parameter "user"; the page then goes to
 * an address carrying the token and a verifier);
 * /cgi-bin/access_token, signed with the request token's secret, exchanges token and verifier for
 * the user's access token, its secret and name (the same pair each time for a user, as signIn
 * gives it). The API acts for the access token's user: t/add (text), t/add_pic (multipart with the
 * picture "pic"), statuses/home_timeline (everyone's tweets, newest first, reqnum, pageflag 1/2 =
 * older/newer than pagetime), t/show (one tweet by id), user/info. Answers are QQ's JSON
 * (ret 0 = ok; ret 1 = bad parameter, ret 3 = failed authentication).
 */
package guideserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class QqWeiboRoutes {

    static final String HOST = "open.t.qq.com";

    /** A tweet that reached QQ Weibo. */
    public static final class Tweet {
        public final long id, timestamp;
        public final String name, text, clientIp, picture;

        Tweet(long id, String name, String text, String clientIp, String picture) {
            this.id = id;
            this.timestamp = System.currentTimeMillis() / 1000;
            this.name = name;
            this.text = text;
            this.clientIp = clientIp;
            this.picture = picture;
        }
    }

    /** The registered apps' consumer keys and secrets: the app's own, as its code names them. */
    private static final Map<String, String> consumers = Map.of("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
    private static final Map<String, String> requestTokens = new LinkedHashMap<>();
    /** request token -> {verifier, user name}, once the user signed in on its authorize page */
    private static final Map<String, String[]> verifiers = new LinkedHashMap<>();
    /** access token -> {secret, user name} */
    private static final Map<String, String[]> accessTokens = new LinkedHashMap<>();
    private static final List<Tweet> tweets = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    private QqWeiboRoutes() {
    }

    static void register() {
        OpenApiServer.route(HOST, "/cgi-bin/request_token", QqWeiboRoutes::requestToken);
        OpenApiServer.route(HOST, "/cgi-bin/authorize", QqWeiboRoutes::authorize);
        OpenApiServer.route(HOST, "/cgi-bin/access_token", QqWeiboRoutes::accessToken);
        OpenApiServer.route(HOST, "/api/t/add", ex -> add(ex, ex.params(), null));
        OpenApiServer.route(HOST, "/api/t/add_pic", QqWeiboRoutes::addPic);
        OpenApiServer.route(HOST, "/api/statuses/home_timeline", QqWeiboRoutes::homeTimeline);
        OpenApiServer.route(HOST, "/api/t/show", QqWeiboRoutes::show);
        OpenApiServer.route(HOST, "/api/user/info", QqWeiboRoutes::userInfo);
    }

    /** A user signs in (as the authorize page ends): returns {access token, token secret}. */
    public static synchronized String[] signIn(String name) {
        for (Map.Entry<String, String[]> e : accessTokens.entrySet()) {
            if (e.getValue()[1].equals(name)) {
                return new String[]{e.getKey(), e.getValue()[0]};
            }
        }
        String[] pair = {newToken(), newToken()};
        accessTokens.put(pair[0], new String[]{pair[1], name});
        return pair;
    }

    /** The tweets posted so far, oldest first. */
    public static synchronized List<Tweet> tweets() {
        return new ArrayList<>(tweets);
    }

    private static String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return new java.math.BigInteger(1, b).toString(16);
    }

    private static void requestToken(Exchange ex) throws IOException {
        if (!signed(ex, ex.params(), "")) {
            ex.reply(401, "text/plain", "check sign error");
            return;
        }
        String token = newToken();
        String secret = newToken();
        synchronized (QqWeiboRoutes.class) {
            requestTokens.put(token, secret);
        }
        ex.reply(200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
    }

    /** The sign-in page of a request token; signed in as "user", it goes on to the token and a verifier. */
    private static void authorize(Exchange ex) throws IOException {
        String token = ex.param("oauth_token", "");
        String name = ex.param("user", "");
        String verifier = newToken().substring(0, 6);
        synchronized (QqWeiboRoutes.class) {
            if (!requestTokens.containsKey(token)) {
                ex.reply(400, "text/plain", "oauth_token invalid");
                return;
            }
            if (!name.isEmpty()) {
                verifiers.put(token, new String[]{verifier, name});
            }
        }
        if (name.isEmpty()) {
            ex.reply(200, "text/html", "<form action=\"/cgi-bin/authorize\"><input type=\"hidden\" name=\"oauth_token\" value=\""
                    + token + "\"><input name=\"user\"><input type=\"submit\"></form>");
            return;
        }
        ex.setHeader("Location", "http://" + HOST + "/cgi-bin/authorize?oauth_token=" + token + "&oauth_verifier=" + verifier);
        ex.reply(302, "text/plain", "");
    }

    /** A signed-in request token and its verifier, signed with the token's secret, give the user's access token. */
    private static void accessToken(Exchange ex) throws IOException {
        Map<String, String> params = ex.params();
        String token = params.getOrDefault("oauth_token", "");
        String secret;
        String[] approved;
        synchronized (QqWeiboRoutes.class) {
            secret = requestTokens.get(token);
            approved = verifiers.get(token);
        }
        if (secret == null || approved == null || !approved[0].equals(params.get("oauth_verifier")) || !signed(ex, params, secret)) {
            ex.reply(401, "text/plain", "check sign error");
            return;
        }
        String[] pair;
        synchronized (QqWeiboRoutes.class) {
            requestTokens.remove(token);
            verifiers.remove(token);
            pair = signIn(approved[1]);
        }
        ex.reply(200, "text/plain", "oauth_token=" + pair[0] + "&oauth_token_secret=" + pair[1] + "&name=" + URLEncoder.encode(approved[1], StandardCharsets.UTF_8));
    }

    /** The user of a correctly signed call by an access token, or null after answering the error. */
    private static String user(Exchange ex, Map<String, String> params) throws IOException {
        String[] token;
        synchronized (QqWeiboRoutes.class) {
            token = accessTokens.get(params.getOrDefault("oauth_token", ""));
        }
        if (token == null || !signed(ex, params, token[0])) {
            json(ex, 3, token == null ? "access token invalid" : "check sign error", "null");
            return null;
        }
        return token[1];
    }

    private static void add(Exchange ex, Map<String, String> params, String picture) throws IOException {
        String name = user(ex, params);
        if (name == null) {
            return;
        }
        String text = params.getOrDefault("content", "");
        if (text.trim().isEmpty() || params.getOrDefault("clientip", "").isEmpty()) {
            json(ex, 1, "content and clientip are required", "null");
            return;
        }
        Tweet t;
        synchronized (QqWeiboRoutes.class) {
            t = new Tweet(70000000000000L + tweets.size() + 1, name, text, params.get("clientip"), picture);
            tweets.add(t);
        }
        json(ex, 0, "ok", "{\"id\":\"" + t.id + "\",\"time\":" + t.timestamp + "}");
    }

    /** Multipart: the signed text fields plus the picture "pic". */
    private static void addPic(Exchange ex) throws IOException {
        String type = ex.header("Content-Type");
        Map<String, String> form = new LinkedHashMap<>();
        String picture = null;
        if (type != null && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
            String body = new String(ex.body(), StandardCharsets.ISO_8859_1);
            Pattern namePattern = Pattern.compile("name=\"([^\"]+)\"");
            for (String part : body.split(Pattern.quote(boundary))) {
                if (!part.startsWith("\r\n")) {
                    continue;
                }
                // after the boundary line: the part's headers up to the first empty line, then its content
                String rest = part.substring(2);
                int head = rest.startsWith("\r\n") ? 0 : rest.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = rest.substring(0, head);
                String value = rest.substring(head == 0 ? 2 : head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                Matcher m = namePattern.matcher(headers);
                if (!m.find()) {
                    continue;
                }
                if (headers.contains("filename=") && "pic".equals(m.group(1))) {
                    picture = value.length() + " bytes";
                } else if (!headers.contains("filename=")) {
                    form.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        if (picture == null) {
            json(ex, 1, "pic is required", "null");
            return;
        }
        add(ex, form, picture);
    }

    private static void homeTimeline(Exchange ex) throws IOException {
        if (user(ex, ex.params()) == null) {
            return;
        }
        int reqnum = Math.max(1, Math.min(70, ex.intParam("reqnum", 20)));
        int pageflag = ex.intParam("pageflag", 0);
        long pagetime = ex.intParam("pagetime", 0);
        StringBuilder info = new StringBuilder("[");
        int n = 0;
        boolean more = false;
        synchronized (QqWeiboRoutes.class) {
            for (int i = tweets.size() - 1; i >= 0; i--) {
                Tweet t = tweets.get(i);
                if ((pageflag == 1 && t.timestamp >= pagetime) || (pageflag == 2 && t.timestamp <= pagetime)) {
                    continue;
                }
                if (n == reqnum) {
                    more = true;
                    break;
                }
                info.append(n++ == 0 ? "" : ",").append(tweetJson(t));
            }
        }
        json(ex, 0, "ok", "{\"info\":" + info.append(']') + ",\"hasnext\":" + (more ? 0 : 1)
                + ",\"timestamp\":" + System.currentTimeMillis() / 1000 + "}");
    }

    private static void show(Exchange ex) throws IOException {
        if (user(ex, ex.params()) == null) {
            return;
        }
        Tweet found = null;
        synchronized (QqWeiboRoutes.class) {
            for (Tweet t : tweets) {
                if (String.valueOf(t.id).equals(ex.param("id"))) {
                    found = t;
                }
            }
        }
        if (found == null) {
            json(ex, 1, "no such tweet", "null");
        } else {
            json(ex, 0, "ok", tweetJson(found));
        }
    }

    private static void userInfo(Exchange ex) throws IOException {
        String name = user(ex, ex.params());
        if (name != null) {
            json(ex, 0, "ok", "{\"name\":\"" + WeiboRoutes.esc(name) + "\",\"nick\":\"" + WeiboRoutes.esc(name) + "\"}");
        }
    }

    private static String tweetJson(Tweet t) {
        return "{\"id\":\"" + t.id + "\",\"name\":\"" + WeiboRoutes.esc(t.name) + "\",\"nick\":\"" + WeiboRoutes.esc(t.name)
                + "\",\"text\":\"" + WeiboRoutes.esc(t.text) + "\",\"timestamp\":" + t.timestamp
                + (t.picture == null ? "" : ",\"image\":[\"http://" + HOST + "/pic/" + t.id + "\"]") + "}";
    }

    private static void json(Exchange ex, int ret, String msg, String data) throws IOException {
        ex.json("{\"ret\":" + ret + ",\"msg\":\"" + WeiboRoutes.esc(msg) + "\",\"errcode\":" + (ret == 0 ? 0 : ret * 10)
                + ",\"data\":" + data + "}");
    }

    /** Whether the OAuth 1.0 HMAC-SHA1 signature of the call is right for the consumer and token secret. */
    static boolean signed(Exchange ex, Map<String, String> params, String tokenSecret) {
        String consumerSecret = consumers.get(params.getOrDefault("oauth_consumer_key", ""));
        String signature = params.get("oauth_signature");
        if (consumerSecret == null || signature == null || !"HMAC-SHA1".equals(params.get("oauth_signature_method"))) {
            return false;
        }
        List<String[]> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"oauth_signature".equals(e.getKey())) {
                pairs.add(new String[]{encode(e.getKey()), encode(e.getValue())});
            }
        }
        pairs.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
        StringBuilder normalized = new StringBuilder();
        for (String[] p : pairs) {
            normalized.append(normalized.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
        }
        String base = ex.method().toUpperCase() + "&" + encode("http://" + OpenApiServer.host(ex) + ex.path())
                + "&" + encode(normalized.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(signature);
        } catch (java.security.GeneralSecurityException e) {
            return false;
        }
    }

    /** RFC 3986 percent encoding. */
    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
