package com.obbetia.sepg.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obbetia.sepg.service.TVGuideService;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.task.UdpTask;
import com.obbetia.sepg.service.database.TVGuideSQLite;

import guideserver.GuideServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part for the SEPG service under Robolectric: starts the stand-in guide server, creates
 * TVGuideService and hands its binder to whoever binds it (as Android does for a bound service),
 * runs the main looper while waiting for the service's background work, and at the end closes what
 * the process would lose when it dies (the UDP listener socket, the thread pools, the database).
 * The SEPG code keeps its state in statics; resetStatics() gives each test a fresh process view.
 */
public final class SepgHost {

    private static final String[] QUERY_SINGLETONS = {"QBase", "QChannelList", "QCircle", "QCircleItem",
            "QCircleMng", "QCircleParticipant", "QCircleVirtualChannel", "QPicture", "QProgByCategory",
            "QProgByChannel", "QProgByProg", "QProgByRecommend", "QProgByRelated", "QProgDetail", "QProgPlaying",
            "QSeasonBook", "QSocialComment", "QSocialNotice", "QSocialPicture", "QSocialPollQuiz",
            "QSocialShareRecomm", "QSocialUser", "QSocialWatchingAttention"};

    private SepgHost() {
    }

    /** The stand-in guide server on -Dguide.port (default 18080); returns its port. */
    public static int startServer() {
        try {
            return GuideServer.start(Integer.getInteger("guide.port", 18080));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Frees the port (call from @AfterClass): other test classes may run the server in another class loader. */
    public static void stopServer() {
        GuideServer.stop();
    }

    /**
     * The stand-in server's data set as it starts (app side and SEPG side): what a test posted
     * (users, votes, shares, devices) is not seen by the next test. Called at each test's end.
     */
    public static void resetServerData() {
        guideserver.DataStore.reset();
        setStatic("guideserver.SepgStore", "instance", null);
    }

    /** Clears what an earlier test left in the SEPG statics (a new process starts with none of it). */
    public static void resetStatics() {
        TVGuideSQLite.closeInstance();
        Const.isRunByMobile = false;
        Const.isDeviceInfoPostOK = false;
        Const.isDeviceInfoPostIllegalCertification = false;
        Const.isChannelListFromNetOK = false;
        Const.verify_need_auth = false;
        Const.verify_name = "";
        Const.verify_pass = "";
        Const.verify_file_name = "";
        Const.verify_random = 0;
        Const.verify_failure_count = 0;
        Const.iRequestTimeOutCount = 0;
        Const.server_host = "";
        Const.server_port = 80;
        Const.system_conf_server_host = "";
        Const.system_conf_path = "";
        Const.system_verify_path = "";
        Const.resource_server_host = "";
        Const.resource_server_port = 80;
        Const.channel_group_id = "";
        Const.channel_group_version = "";
        Const.channel_group_md5 = "";
        Const.social_user_id = "";
        Const.social_passport = "";
        Const.social_user_qrcode = "";
        Const.pic_cache_path = "";
        UdpTask.udp_host = null;
        UdpTask.udp_port = 0;
        UdpTask.udp_failue_count = 0;
        UdpTask.udp_receive_once = false;
        for (String name : QUERY_SINGLETONS) {
            setStatic("com.obbetia.sepg.api.query." + name, "inst", null);
        }
        setStatic("com.obbetia.sepg.service.common.Const", "system_conf_server_port", 0);
        setStatic("com.obbetia.sepg.service.common.Const", "system_conf_pic_cache_size", 0);
        setStatic("com.obbetia.sepg.service.GlobalShare", "iLastTryDevicePostMillis", 0L);
        setStatic("com.obbetia.sepg.service.GlobalShare", "iTryDevicePostCount", 0L);
        setStatic("com.obbetia.sepg.service.common.task.AutoGetDataTask", "lastExecuteMillis", 0L);
        setStatic("com.obbetia.sepg.service.common.net.query.Q_ProgByRecommend", "iRequestFailureCount", 0);
        setStatic("com.obbetia.sepg.service.common.task.PictureCache", "iLastClearCacheTimeMillis", 0L);
        Const.verify_count = 0;
        // the shared HTTP clients: a new process opens new connections (old ones may point at a
        // server a previous test stopped)
        for (String client : new String[]{"httpClient", "httpClientShort"}) {
            Object old = getStatic("com.obbetia.sepg.service.common.net.WeHttpRequest", client);
            if (old instanceof org.apache.http.client.HttpClient) {
                ((org.apache.http.client.HttpClient) old).getConnectionManager().shutdown();
            }
            setStatic("com.obbetia.sepg.service.common.net.WeHttpRequest", client, null);
        }
    }

    private static Object getStatic(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + field, e);
        }
    }

    /**
     * Creates the service as Android does for a bind and makes the bind SepgQuery makes (its
     * action and the service's component) get its binder; other services' binds are left alone.
     * The service runs in this process, as it does embedded in the app.
     */
    public static TVGuideService createService(Context context) {
        ServiceController<TVGuideService> controller = Robolectric.buildService(TVGuideService.class).create();
        TVGuideService service = controller.get();
        Application app = (Application) context.getApplicationContext();
        String pkg = context.getPackageName();
        boolean program = pkg.equals("com.obbetia.sepg.service");
        ComponentName component = new ComponentName(pkg, TVGuideService.class.getName());
        Intent bind = new Intent(program ? "com.obbetia.sepg.service.TVGuideService" : pkg + ".TVGuideService");
        bind.setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component,
                service.onBind(new Intent(context, TVGuideService.class)));
        return service;
    }

    /**
     * The API of the social manager the app's start built (MainActivity builds it), once the
     * service it binds has registered the device.
     */
    public static com.obbetia.sepg.api.TVGuideNetAPI appApi() {
        com.obbetia.sepg.api.TVGuideNetAPI api = com.talritor.tvguide.TVGuideManager.getInstance().getApi();
        if (!idleUntil(() -> isBound(api) && Const.isDeviceInfoPostOK, 20000)) {
            throw new AssertionError("the SEPG service did not register the device");
        }
        return api;
    }

    /** Runs the main looper (advancing its clock) until the condition holds; false on timeout. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Whether a TVGuideNetAPI's query has the service's interface (its bind went through). */
    public static boolean isBound(Object tvGuideNetApi) {
        Object query = getField(tvGuideNetApi, "mQuery");
        return query != null && getField(query, "mServerInterface") != null;
    }

    /** Like idleUntil, moving the looper's clock by step milliseconds each turn (for long timers). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis, long stepMillis) {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a while (real time), letting background work go on. */
    public static void idleFor(long millis) {
        idleUntil(() -> false, millis);
    }

    /**
     * What a dying process loses: the UDP listener, the thread pools (their running requests end
     * first), the messages its handlers still hold, the database handle. Pass the service and the
     * TVGuideNetAPI clients that used it.
     */
    public static void stop(TVGuideService service, Object... clients) {
        java.util.List<Object> parts = new java.util.ArrayList<>();
        parts.add(service);
        Object share = getField(service, "mShare");
        if (share != null) {
            parts.add(share);
            for (String name : new String[]{"heartBeatApps", "heartBeatServer", "udp", "autoGetDataTask",
                    "requestCtrl", "socialPollTask", "socialRecommTask", "notification"}) {
                Object part = getField(share, name);
                if (part != null) {
                    parts.add(part);
                }
            }
            closeUdpSocket(getField(share, "udp"));
        }
        for (Object client : clients) {
            Object query = getField(client, "mQuery");
            if (query != null) {
                parts.add(query);
            }
        }
        for (Object part : parts) {
            for (Object value : fieldValues(part)) {
                if (value instanceof ExecutorService) {
                    ((ExecutorService) value).shutdownNow();
                }
            }
        }
        Object udp = share == null ? null : getField(share, "udp");
        long end = System.currentTimeMillis() + 20000;
        for (Object part : parts) {
            for (Object value : fieldValues(part)) {
                if (value instanceof ExecutorService) {
                    try {
                        // a pool made after the first round (the UDP listener restarts in a new one)
                        // ends as well
                        ((ExecutorService) value).shutdownNow();
                        while (!((ExecutorService) value).awaitTermination(100, java.util.concurrent.TimeUnit.MILLISECONDS)
                                && System.currentTimeMillis() < end) {
                            // a listener that opened its socket after the close above is still
                            // blocked in receive (an interrupt does not end it): close that one too
                            closeUdpSocket(udp);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        for (Object part : parts) {
            for (Object value : fieldValues(part)) {
                if (value instanceof android.os.Handler) {
                    ((android.os.Handler) value).removeCallbacksAndMessages(null);
                }
            }
        }
        TVGuideSQLite.closeInstance();
        // the stand-in server's data set as it starts, for the next test (the server itself keeps
        // running: the app's own background work may still be talking to it until AppHost.stop)
        resetServerData();
    }

    /** Closes the UDP listener's current socket, which ends its blocked receive. */
    private static void closeUdpSocket(Object udp) {
        DatagramSocket socket = udp == null ? null : (DatagramSocket) getField(udp, "mSocket");
        if (socket != null) {
            socket.close();
        }
    }

    private static java.util.List<Object> fieldValues(Object target) {
        java.util.List<Object> out = new java.util.ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    try {
                        f.setAccessible(true);
                        Object v = f.get(target);
                        if (v != null) {
                            out.add(v);
                        }
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // not readable: skip
                    }
                }
            }
        }
        return out;
    }

    public static Object getField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    public static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            if (Modifier.isStatic(f.getModifiers())) {
                f.set(null, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + field, e);
        }
    }
}
