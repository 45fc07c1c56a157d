/*
 * Stand-in for the guide server that the app and the SEPG code talk to (it cannot be had): a small
 * HTTP server on this machine. Each area registers its routes (see Routes); replies are computed
 * from the request and the data set in DataStore, and what clients post is kept there.
 */
package guideserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class GuideServer {

    /** Answers one request. */
    public interface Route {
        void handle(Exchange exchange) throws IOException;
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static HttpServer server;

    private GuideServer() {
    }

    /** Registers a route for an exact path, or for every path under a prefix ending in "*". */
    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts the server once per process on the given port (0 picks a free one); returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        Routes.registerAll();
        server = listen(port, "guide-server", Exchange::path, GuideServer::find);
        return server.getAddress().getPort();
    }

    /**
     * A started HTTP server on 127.0.0.1:port whose daemon threads hand each request to the route
     * that lookup finds under the request's key (404 when none, 500 when the route fails).
     */
    static HttpServer listen(int port, String threadName, Function<Exchange, String> key,
                             Function<String, Route> lookup) throws IOException {
        HttpServer listener = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        listener.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        listener.createContext("/", http -> {
            Exchange exchange = new Exchange(http);
            try {
                String name = key.apply(exchange);
                Route route = lookup.apply(name);
                if (route == null) {
                    exchange.reply(404, "text/plain", "no route " + name);
                } else {
                    route.handle(exchange);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.reply(500, "text/plain", String.valueOf(e));
            } finally {
                http.close();
            }
        });
        listener.start();
        return listener;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    /** Runs the server alone: java guideserver.GuideServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("guide server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
