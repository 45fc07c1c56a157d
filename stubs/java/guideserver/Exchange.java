/*
 * Part of the stand-in guide server (see GuideServer): one request with its parameters, and its reply.
 */
package guideserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class Exchange {

    /** The X-Powered-By value of every reply. */
    public static final String POWERED_BY = "ExampleCo";

    private final HttpExchange http;
    private final Map<String, String> params = new LinkedHashMap<>();
    private byte[] body = new byte[0];

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        parse(http.getRequestURI().getRawQuery());
        InputStream in = http.getRequestBody();
        if ("gzip".equalsIgnoreCase(http.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        body = buffer.toByteArray();
        String type = http.getRequestHeaders().getFirst("Content-Type");
        // The app labels every POST as a form, XML bodies too: only a body that is not XML is a form.
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type != null && type.startsWith("application/x-www-form-urlencoded") && !text.startsWith("<")) {
            parse(text);
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public String method() {
        return http.getRequestMethod();
    }

    public String path() {
        return http.getRequestURI().getPath();
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public void setHeader(String name, String value) {
        http.getResponseHeaders().set(name, value);
    }

    public void reply(int status, String contentType, byte[] data) throws IOException {
        http.getResponseHeaders().set("Content-Type", contentType);
        // The app's request code takes only replies from its own server as such (BaseHttpRequest).
        http.getResponseHeaders().set("X-Powered-By", POWERED_BY);
        String accept = header("Accept-Encoding");
        if (data.length > 0 && accept != null && accept.contains("gzip")
                && (contentType.startsWith("text/") || contentType.contains("xml") || contentType.contains("json"))) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(data);
            }
            data = zipped.toByteArray();
            http.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        http.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(data);
            }
        }
    }

    public void reply(int status, String contentType, String text) throws IOException {
        reply(status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public void xml(String xml) throws IOException {
        reply(200, "text/xml", xml);
    }

    public void json(String json) throws IOException {
        reply(200, "application/json", json);
    }

    /** The passport (session token) the app adds to every request, or null. */
    public String passport() {
        String p = params.get("bqsPassport");
        return p == null || p.isEmpty() ? null : p;
    }

    /** "http://host:port" as the client addressed this server. */
    public String baseUrl() {
        String host = header("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + http.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    /** A success reply: {@code <result><status>0</status><msg>ok</msg>body</result>}. */
    public void ok(String body) throws IOException {
        xml(Xml.result("0", "ok", body));
    }

    /** A failure reply with the status code and message the app's parsers read. */
    public void fail(String status, String message) throws IOException {
        xml(Xml.result(status, message, ""));
    }

    public void png(byte[] data) throws IOException {
        reply(200, "image/png", data);
    }
}
