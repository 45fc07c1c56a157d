/*
 * Part of the stand-in guide server (see GuideServer): a small Sina Weibo open API under /weibo/
 * (the share.sinaweibo SDK stand-in reaches it when the system property weibo.server is
 * http://127.0.0.1:<port>/weibo/2/). Signing in (oauth2/authorize, response_type=token) makes a
 * user and an access token for a login name; the API calls then act for the token's user: who am I
 * (account/get_uid, users/show), post a status with or without a picture (statuses/update,
 * statuses/upload, kept with their annotations), and read the friends' timeline (everyone's
 * statuses, newest first, paged by since_id / max_id / count). An unknown token is answered with
 * Weibo's error 21332.
 */
package guideserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class WeiboRoutes {

    static final String P = "/weibo/";

    static final class WeiboUser {
        final String uid, screenName, token;

        WeiboUser(String uid, String screenName, String token) {
            this.uid = uid;
            this.screenName = screenName;
            this.token = token;
        }
    }

    static final class Status {
        final long id;
        final Date created;
        final WeiboUser user;
        final String text, annotations, picture;

        Status(long id, Date created, WeiboUser user, String text, String annotations, String picture) {
            this.id = id;
            this.created = created;
            this.user = user;
            this.text = text;
            this.annotations = annotations;
            this.picture = picture;
        }
    }

    private static final Map<String, WeiboUser> byName = new LinkedHashMap<>();
    private static final Map<String, WeiboUser> byToken = new LinkedHashMap<>();
    private static final List<Status> statuses = new ArrayList<>();
    private static final AtomicLong ids = new AtomicLong(3500000000000000L);

    private WeiboRoutes() {
    }

    static void register() {
        GuideServer.route(P + "oauth2/authorize", WeiboRoutes::authorize);
        GuideServer.route(P + "2/account/get_uid.json", ex -> {
            WeiboUser u = user(ex);
            if (u != null) {
                ex.json("{\"uid\":" + u.uid + "}");
            }
        });
        GuideServer.route(P + "2/users/show.json", WeiboRoutes::show);
        GuideServer.route(P + "2/statuses/update.json", ex -> post(ex, null));
        GuideServer.route(P + "2/statuses/upload.json", WeiboRoutes::upload);
        GuideServer.route(P + "2/statuses/friends_timeline.json", WeiboRoutes::timeline);
    }

    /** The statuses posted so far, oldest first (what reached Weibo). */
    static synchronized List<Status> posted() {
        return new ArrayList<>(statuses);
    }

    /** Signs a login name in: the redirect carries the user's token, as Weibo's token flow does. */
    private static void authorize(Exchange ex) throws IOException {
        String name = ex.param("userId", "");
        String redirect = ex.param("redirect_uri", "");
        if (name.isEmpty() || redirect.isEmpty()) {
            error(ex, 400, 21323, "invalid_request");
            return;
        }
        WeiboUser u;
        synchronized (WeiboRoutes.class) {
            u = byName.get(name);
            if (u == null) {
                long uid = 1000000000L + byName.size() + 1;
                u = new WeiboUser(String.valueOf(uid), name, "2.00" + Long.toHexString(Double.doubleToLongBits(Math.random())) + uid);
                byName.put(name, u);
                byToken.put(u.token, u);
            }
        }
        ex.setHeader("Location", redirect + "#access_token=" + u.token + "&expires_in=86400&uid=" + u.uid);
        ex.reply(302, "text/plain", "");
    }

    private static WeiboUser user(Exchange ex) throws IOException {
        String token = ex.param("access_token");
        String auth = ex.header("Authorization");
        if ((token == null || token.isEmpty()) && auth != null && auth.startsWith("OAuth2 ")) {
            token = auth.substring(7).trim();
        }
        WeiboUser u;
        synchronized (WeiboRoutes.class) {
            u = token == null ? null : byToken.get(token);
        }
        if (u == null) {
            error(ex, 403, 21332, "invalid_access_token");
        }
        return u;
    }

    private static void show(Exchange ex) throws IOException {
        if (user(ex) == null) {
            return;
        }
        WeiboUser shown;
        synchronized (WeiboRoutes.class) {
            shown = null;
            for (WeiboUser u : byName.values()) {
                if (u.uid.equals(ex.param("uid"))) {
                    shown = u;
                }
            }
        }
        if (shown == null) {
            error(ex, 400, 20003, "User does not exists!");
        } else {
            ex.json(userJson(ex, shown));
        }
    }

    private static void post(Exchange ex, String picture) throws IOException {
        post(ex, ex.params(), picture);
    }

    private static void post(Exchange ex, Map<String, String> form, String picture) throws IOException {
        WeiboUser u = user(ex, form);
        if (u == null) {
            return;
        }
        String text = form.get("status");
        if (text == null || text.trim().isEmpty()) {
            error(ex, 400, 10016, "miss required parameter (status)");
            return;
        }
        if (text.codePointCount(0, text.length()) > 140) {
            error(ex, 400, 20012, "Text too long, please input text less than 140 characters!");
            return;
        }
        Status s;
        synchronized (WeiboRoutes.class) {
            s = new Status(ids.incrementAndGet(), new Date(), u, text, form.get("annotations"), picture);
            statuses.add(s);
        }
        ex.json(statusJson(ex, s));
    }

    private static WeiboUser user(Exchange ex, Map<String, String> form) throws IOException {
        if (form == ex.params()) {
            return user(ex);
        }
        String token = form.get("access_token");
        WeiboUser u;
        synchronized (WeiboRoutes.class) {
            u = token == null ? null : byToken.get(token);
        }
        if (u == null) {
            String auth = ex.header("Authorization");
            synchronized (WeiboRoutes.class) {
                u = auth != null && auth.startsWith("OAuth2 ") ? byToken.get(auth.substring(7).trim()) : null;
            }
        }
        if (u == null) {
            error(ex, 403, 21332, "invalid_access_token");
        }
        return u;
    }

    /** A multipart post: the text fields plus the picture file "pic". */
    private static void upload(Exchange ex) throws IOException {
        String type = ex.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            error(ex, 400, 10016, "miss required parameter (pic)");
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> form = new LinkedHashMap<>();
        String picture = null;
        String body = new String(ex.body(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]+)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                picture = value.length() + " bytes";
            } else {
                form.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (picture == null) {
            error(ex, 400, 10016, "miss required parameter (pic)");
            return;
        }
        post(ex, form, picture);
    }

    private static void timeline(Exchange ex) throws IOException {
        if (user(ex) == null) {
            return;
        }
        long since = parse(ex.param("since_id"));
        long max = parse(ex.param("max_id"));
        int count = Math.max(1, Math.min(100, ex.intParam("count", 20)));
        StringBuilder sb = new StringBuilder("{\"statuses\":[");
        int n = 0;
        synchronized (WeiboRoutes.class) {
            for (int i = statuses.size() - 1; i >= 0 && n < count; i--) {
                Status s = statuses.get(i);
                if ((since > 0 && s.id <= since) || (max > 0 && s.id > max)) {
                    continue;
                }
                sb.append(n++ == 0 ? "" : ",").append(statusJson(ex, s));
            }
        }
        ex.json(sb.append("],\"total_number\":").append(n).append('}').toString());
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String statusJson(Exchange ex, Status s) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        StringBuilder sb = new StringBuilder("{\"id\":").append(s.id).append(",\"idstr\":\"").append(s.id)
                .append("\",\"created_at\":\"").append(f.format(s.created)).append("\",\"text\":\"").append(esc(s.text)).append('"');
        if (s.annotations != null && !s.annotations.isEmpty()) {
            sb.append(",\"annotations\":").append(s.annotations);
        }
        if (s.picture != null) {
            sb.append(",\"thumbnail_pic\":\"").append(ex.baseUrl()).append(P).append("pic/").append(s.id).append('"');
        }
        return sb.append(",\"user\":").append(userJson(ex, s.user)).append('}').toString();
    }

    private static String userJson(Exchange ex, WeiboUser u) {
        return "{\"id\":" + u.uid + ",\"screen_name\":\"" + esc(u.screenName) + "\",\"name\":\"" + esc(u.screenName)
                + "\",\"profile_image_url\":\"" + ex.baseUrl() + P + "avatar/" + u.uid + "\"}";
    }

    private static void error(Exchange ex, int status, int code, String message) throws IOException {
        ex.reply(status, "application/json", "{\"error\":\"" + esc(message) + "\",\"error_code\":" + code
                + ",\"request\":\"" + esc(ex.path()) + "\"}");
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
