/*
 * Part of the stand-in guide server (see GuideServer): the SEPG UDP proxy that pushes news to the
 * TV boxes' listeners. The device registration reply names it (udp_proxy ip/port); a box listens
 * on that port number on its own address and accepts packets only from the proxy's address. The
 * proxy sends from a second loopback address so it never shares the box's port: each box that
 * reported a user gets a recommendation sent to that user, a quiz result, and, every report
 * interval, whether its bookings changed with the open polls.
 */
package guideserver;

import guideserver.SepgStore.Device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class SepgUdpProxy {

    private static DatagramSocket socket;
    private static String host = "";
    private static int port;
    private static int session = 1;
    private static ScheduledExecutorService timer;

    private SepgUdpProxy() {
    }

    /** Picks the port the boxes listen on and opens the sending socket; once per process. */
    static synchronized void start() {
        if (socket != null) {
            return;
        }
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        } catch (IOException e) {
            port = 0;
            return;
        }
        for (String address : new String[]{"127.0.0.2", "127.0.0.1"}) {
            try {
                socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), 0));
                host = address;
                break;
            } catch (IOException e) {
                socket = null;
            }
        }
        if (socket == null) {
            port = 0;
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "sepg-udp-proxy");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(SepgUdpProxy::pushStatus, 60, 60, TimeUnit.SECONDS);
    }

    static synchronized String host() {
        return host;
    }

    static synchronized int port() {
        return port;
    }

    /** The TV boxes active in the last ten minutes, those of one user if a user is given. */
    private static List<Device> tvDevices(String userId) {
        List<Device> out = new ArrayList<>();
        synchronized (SepgStore.get()) {
            for (Device d : SepgStore.get().devices.values()) {
                boolean active = System.currentTimeMillis() - d.activeMillis < 10 * 60 * 1000L;
                if ("tv".equals(d.clientType) && active && (userId == null || userId.equals(d.userId))) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    /** Every box: its booking change flag (cleared by sending) and the open polls. */
    static void pushStatus() {
        for (Device d : tvDevices(null)) {
            pushStatus(d);
        }
    }

    /** One box's booking change flag (cleared by sending) and the open polls. */
    static void pushStatus(Device d) {
        if ("tv".equals(d.clientType)) {
            boolean changed;
            synchronized (SepgStore.get()) {
                changed = d.bookChanged;
                d.bookChanged = false;
            }
            send(SepgXml.result(200, "", SepgXml.values("is_book_change", changed), SepgDtvRoutes.openPolls()));
        }
    }

    /** A recommendation, to the boxes of its receivers. */
    static void pushRecommendation(SepgStore.Item item, List<String> receivers) {
        for (String userId : receivers) {
            if (!tvDevices(userId).isEmpty()) {
                Map<String, Object> values = SepgXml.values("session", nextSession());
                send(SepgXml.result(200, "", values, SepgContactRoutes.itemNode(item, userId)));
            }
        }
    }

    /** The result of a quiz a user answered, to that user's boxes. */
    static void pushQuizResult(SepgStore.Poll poll, String userId) {
        if (!tvDevices(userId).isEmpty()) {
            send(SepgXml.result(200, "", SepgXml.values("session", nextSession()), SepgContactRoutes.pollNode(poll, userId, false)));
        }
    }

    private static synchronized int nextSession() {
        return session++;
    }

    /** The boxes listen on the proxy's port number on this machine. */
    private static void send(String xml) {
        DatagramSocket s;
        int p;
        synchronized (SepgUdpProxy.class) {
            s = socket;
            p = port;
        }
        if (s == null || p <= 0) {
            return;
        }
        try {
            byte[] data = xml.getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), p));
        } catch (IOException e) {
            System.err.println("sepg udp proxy: " + e);
        }
    }
}
