/*
 * Part of the open platforms' stand-in (see OpenApiServer): Renren, which cannot be had. Signing in
 * (graph.renren.com/oauth/authorize, response_type=token; the page's login name is the parameter
 * "user") gives a user of the registered app an access token of Renren's form
 * (appnumber|6.hex.lifetime.time-uid, 72 characters URL-encoded) in the redirect's fragment. The
 * REST API (POST api.renren.com/restserver.do) checks the call's signature, the MD5 of its sorted
 * "name=value" parameters followed by the secret key of the token's app (the one registered app is
 * the one the app's code names), and then acts for the token's user: users.getInfo,
 * feed.publishFeed / feed.publish (kept), feed.get (the news feed: everything published, newest
 * first, by page and count; the feed type is not filtered). Errors are answered as Renren's
 * error_code / error_msg JSON.
 */
package guideserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RenrenRoutes {

    static final String GRAPH = "graph.renren.com";
    static final String API = "api.renren.com";
    static final String LIFETIME = "2592000";

    /** An item published to the feed. */
    public static final class Feed {
        public final long postId, time;
        public final String actorId, actorName, name, description, url, message, imageSrc;

        Feed(long postId, User actor, Map<String, String> p) {
            this.postId = postId;
            this.time = System.currentTimeMillis();
            this.actorId = actor.uid;
            this.actorName = actor.name;
            this.name = p.getOrDefault("name", "");
            this.description = p.getOrDefault("description", "");
            this.url = p.getOrDefault("url", "");
            this.message = p.getOrDefault("message", "");
            this.imageSrc = p.getOrDefault("image_src", "");
        }
    }

    static final class User {
        final String uid, name;

        User(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    private static final class App {
        final String number, secret;

        App(String number, String secret) {
            this.number = number;
            this.secret = secret;
        }
    }

    private static final class Token {
        final User user;
        final App app;

        Token(User user, App app) {
            this.user = user;
            this.app = app;
        }
    }

    /** The apps registered with Renren, by client id (API key): the one the app's code names. */
    private static final Map<String, App> apps = Map.of("YOUR_RENREN_CLIENT_ID", new App("100001", "YOUR_RENREN_SECRET_KEY"));
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Token> tokens = new LinkedHashMap<>();
    private static final List<Feed> feeds = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    private RenrenRoutes() {
    }

    static void register() {
        OpenApiServer.route(GRAPH, "/oauth/authorize", RenrenRoutes::authorize);
        OpenApiServer.route(API, "/restserver.do", RenrenRoutes::rest);
    }

    /** A feed item the named user published elsewhere (from another app or device). */
    public static synchronized Feed publishedElsewhere(String user, String name, String message, String url) {
        User u = user(user);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("name", name);
        p.put("description", message);
        p.put("message", message);
        p.put("url", url);
        Feed feed = new Feed(3000000000L + feeds.size() + 1, u, p);
        feeds.add(feed);
        return feed;
    }

    /** What was published to the feed so far, oldest first. */
    public static synchronized List<Feed> feeds() {
        return new ArrayList<>(feeds);
    }

    private static User user(String name) {
        User u = users.get(name);
        if (u == null) {
            u = new User(String.valueOf(200000000 + users.size() + 1), name);
            users.put(name, u);
        }
        return u;
    }

    private static void authorize(Exchange ex) throws IOException {
        String redirect = ex.param("redirect_uri", "");
        String name = ex.param("user", "");
        App app = apps.get(ex.param("client_id", ""));
        if (redirect.isEmpty() || !"token".equals(ex.param("response_type"))) {
            ex.reply(400, "text/plain", "invalid_request");
            return;
        }
        if (app == null || name.isEmpty()) {
            redirect(ex, redirect + "?error=" + (app == null ? "invalid_client" : "login_denied"));
            return;
        }
        String token;
        synchronized (RenrenRoutes.class) {
            User user = user(name);
            byte[] b = new byte[16];
            random.nextBytes(b);
            token = app.number + "|6." + hex(b) + "." + LIFETIME + "." + System.currentTimeMillis() / 1000 + "-" + user.uid;
            tokens.put(token, new Token(user, app));
        }
        redirect(ex, redirect + "#access_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)
                + "&expires_in=" + LIFETIME + "&scope=" + URLEncoder.encode(ex.param("scope", ""), StandardCharsets.UTF_8));
    }

    private static void redirect(Exchange ex, String location) throws IOException {
        ex.setHeader("Location", location);
        ex.reply(302, "text/plain", "");
    }

    private static void rest(Exchange ex) throws IOException {
        Map<String, String> p = ex.params();
        Token token;
        synchronized (RenrenRoutes.class) {
            token = tokens.get(p.getOrDefault("access_token", ""));
        }
        if (token == null) {
            error(ex, 2002, "invalid access_token");
            return;
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!"sig".equals(e.getKey())) {
                pairs.add(e.getKey() + "=" + e.getValue());
            }
        }
        Collections.sort(pairs);
        if (!md5(String.join("", pairs) + token.app.secret).equals(p.get("sig"))) {
            error(ex, 104, "Incorrect signature");
            return;
        }
        String method = p.getOrDefault("method", "");
        User user = token.user;
        if ("users.getInfo".equals(method)) {
            ex.json("[{\"uid\":" + user.uid + ",\"name\":\"" + WeiboRoutes.esc(user.name) + "\",\"tinyurl\":\"http://"
                    + GRAPH + "/tiny/" + user.uid + ".jpg\"}]");
        } else if ("feed.publishFeed".equals(method) || "feed.publish".equals(method)) {
            if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("description", "").isEmpty()
                    || p.getOrDefault("url", "").isEmpty()) {
                error(ex, 200, "name, description and url are required");
                return;
            }
            Feed feed;
            synchronized (RenrenRoutes.class) {
                feed = new Feed(3000000000L + feeds.size() + 1, user, p);
                feeds.add(feed);
            }
            ex.json("{\"post_id\":" + feed.postId + "}");
        } else if ("feed.get".equals(method)) {
            int page = Math.max(1, ex.intParam("page", 1));
            int count = Math.max(1, Math.min(100, ex.intParam("count", 30)));
            StringBuilder sb = new StringBuilder("[");
            synchronized (RenrenRoutes.class) {
                int skip = (page - 1) * count;
                int n = 0;
                for (int i = feeds.size() - 1 - skip; i >= 0 && n < count; i--, n++) {
                    Feed f = feeds.get(i);
                    sb.append(n == 0 ? "" : ",").append("{\"post_id\":").append(f.postId)
                            .append(",\"actor_id\":").append(f.actorId).append(",\"name\":\"").append(WeiboRoutes.esc(f.actorName))
                            .append("\",\"title\":\"").append(WeiboRoutes.esc(f.name)).append("\",\"message\":\"")
                            .append(WeiboRoutes.esc(f.message)).append("\",\"description\":\"").append(WeiboRoutes.esc(f.description))
                            .append("\",\"href\":\"").append(WeiboRoutes.esc(f.url)).append("\",\"update_time\":\"")
                            .append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(f.time)))
                            .append("\"}");
                }
            }
            ex.json(sb.append(']').toString());
        } else {
            error(ex, 3, "Unknown method: " + method);
        }
    }

    private static void error(Exchange ex, int code, String message) throws IOException {
        ex.json("{\"error_code\":" + code + ",\"error_msg\":\"" + WeiboRoutes.esc(message) + "\"}");
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
