/*
 * Stand-in for the open platforms' web hosts that the app calls by name on port 80 and that cannot
 * be had: Renren (graph.renren.com sign-in, api.renren.com REST API; see RenrenRoutes) and QQ Weibo
 * (open.t.qq.com; see QqWeiboRoutes). A small HTTP listener on 127.0.0.1 that tests start and stop;
 * the test JVM maps those host names to this machine (src/test/resources/hosts with
 * -Djdk.net.hosts.file), so nothing goes over the network. A request goes to the routes of the host
 * it names (Host header); replies are computed from what it carries.
 */
package guideserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OpenApiServer {

    /** The port the app's URLs name (http without a port). */
    public static final int PORT = 80;

    private static final Map<String, GuideServer.Route> routes = new ConcurrentHashMap<>();
    private static HttpServer server;

    private OpenApiServer() {
    }

    static void route(String host, String path, GuideServer.Route route) {
        routes.put(host + path, route);
    }

    /** Starts the listener once on 127.0.0.1:80; returns the port. */
    public static synchronized int start() throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        RenrenRoutes.register();
        QqWeiboRoutes.register();
        server = GuideServer.listen(PORT, "open-api-server", ex -> host(ex) + ex.path(), routes::get);
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The host name the request was addressed to, without a port. */
    static String host(Exchange ex) {
        String host = ex.header("Host");
        if (host == null) {
            return "";
        }
        int colon = host.indexOf(':');
        return (colon < 0 ? host : host.substring(0, colon)).toLowerCase();
    }
}
