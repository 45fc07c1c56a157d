/*
 * Stand-in for a video web site whose live pages redirect to the RTSP stream, as the web video
 * screen (WebviewLiveActivity.getRtspAddressByHttpSocket) asks them over a plain socket: a small
 * socket server on 127.0.0.1. It reads one request per connection, taking lines that end in "\n"
 * alone as web servers do, and answers GET /live/NAME.html with 302 and
 * "Location: rtsp://HOST:554/live/NAME.sdp" (HOST from the Host line), any other request with 404.
 */
package videosite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoSite {

    private static final Pattern LIVE_PAGE = Pattern.compile("GET /live/([A-Za-z0-9_-]+)\\.html HTTP/1\\.[01]");

    private final ServerSocket server;

    /** Starts on a free port of 127.0.0.1. */
    public VideoSite() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "video-site");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                answer(s);
            } catch (IOException e) {
                // the socket closed or the client went away: take the next one
            }
        }
    }

    private static void answer(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        String host = null;
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("host:")) {
                host = line.substring(5).trim();
            }
        }
        Matcher m = LIVE_PAGE.matcher(requestLine == null ? "" : requestLine.trim());
        String reply;
        if (m.matches() && host != null) {
            String hostOnly = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
            reply = "HTTP/1.1 302 Found\r\nLocation: rtsp://" + hostOnly + ":554/live/" + m.group(1) + ".sdp\r\n"
                    + "Content-Length: 0\r\nConnection: close\r\n\r\n";
        } else {
            reply = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
        }
        OutputStream out = s.getOutputStream();
        out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
