package com.talritor.tvguide.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.talritor.common.service.CommonService;
import com.talritor.tvguide.AppConfig2;

import guideserver.GuideServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part for the TV-guide app under Robolectric (shared by every part's tests): starts
 * the stand-in guide server, takes the Application Robolectric created from the manifest
 * (MobeeApplication), points the app's server setting at the stand-in server when its port is
 * not the one in assets/config.properties, creates CommonService and hands its binder to every
 * bind of its component (as Android does for the bound request service), and runs the main
 * looper while the app's background threads work. resetStatics() clears what the app keeps in
 * statics, so each test starts as a fresh process would.
 */
public final class AppHost {

    /** The port config.properties names (server_host=localhost:18080). */
    public static final int CONFIGURED_PORT = 18080;

    private static ServiceController<CommonService> service;
    private static android.os.IBinder binder;

    private AppHost() {
    }

    /** The stand-in guide server on -Dguide.port (default 18080); returns its port. */
    public static int startServer() {
        try {
            return GuideServer.start(Integer.getInteger("guide.port", CONFIGURED_PORT));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Everything a started app process has before its first screen: the server, a fresh process
     * view of the statics, the server setting, and the bound request service. Returns the app.
     */
    public static Application start() {
        int port = startServer();
        resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        pointAt(app, port);
        bindCommonService(app);
        return app;
    }

    /**
     * Points AppConfig2 (read from config.properties) at the stand-in server when it listens on
     * another port than the configured one.
     */
    public static void pointAt(Application app, int port) {
        AppConfig2 config = AppConfig2.getInstance(app);
        if (port != CONFIGURED_PORT) {
            config.serverHost = "localhost:" + port;
            config.serverIp = "127.0.0.1:" + port;
        }
    }

    /** Creates CommonService and makes every bind of its component get its binder. */
    public static CommonService bindCommonService(Application app) {
        service = Robolectric.buildService(CommonService.class).create();
        CommonService commonService = service.get();
        binder = commonService.onBind(new Intent(app, CommonService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), CommonService.class.getName()), binder);
        return commonService;
    }

    /** What a client gets when it binds CommonService. */
    public static android.os.IBinder commonServiceBinder() {
        return binder;
    }

    /** Ends the request service, as the process would when it dies. */
    public static void stop() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    /** The next activity the app asked to start whose class is the given one, or null. */
    public static Intent nextStarted(Application app, Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the main looper (advancing its clock) until the condition holds; false on timeout. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        return idleUntil(condition, timeoutMillis, 50);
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
     * Clears what an earlier test left in the app's statics: singletons that hold the old
     * Application, the server address switch, cached config rows, the current selection.
     */
    public static void resetStatics() {
        setStatic("com.talritor.tvguide.AppConfig2", "instance", null);
        setStatic("com.talritor.tvguide.ApiUrls", "ipAddress", null);
        setStatic("com.talritor.tvguide.HttpRequester", "instance", null);
        setStatic("com.talritor.tvguide.SessionHolder", "roomData", null);
        setStatic("com.talritor.tvguide.RecommendCategoryParser", "sharedTag", null);
        setStatic("com.talritor.tvguide.TvGuideHelper", "currentOperatorId", "-1");
        setStatic("com.talritor.tvguide.TvGuideHelper", "isEnabled", false);
        setStatic("com.talritor.tvguide.ChannelSelection", "selectedChannelId", "");
        setStatic("com.talritor.tvguide.ChannelSelection", "selectedChannelName", "");
        for (String field : new String[]{"operatorId", "roomId", "familyId", "timeStart", "timeEnd",
                "tempStartTime", "tempSTime", "tempETime"}) {
            setStatic("com.talritor.tvguide.common.MobeeConst", field, "");
        }
        clearCollection("com.talritor.tvguide.ConfigStore", "cache");
        setStatic("com.talritor.common.util.ResourceInitMng", "instance", null);
        setStatic("com.talritor.tvguide.program.widget.ChangeSize", "dm", null);
    }

    /** Sets a static field (final ones included) if the class and field exist. */
    public static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            if (Modifier.isFinal(f.getModifiers())) {
                return;
            }
            f.set(null, value);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // not in this build
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearCollection(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof java.util.Collection) {
                ((java.util.Collection<?>) value).clear();
            }
        } catch (ReflectiveOperationException e) {
            // not in this build
        }
    }

    /** The texts a user sees on the activity's screen: shown TextViews and described views. */
    public static java.util.List<String> screenTexts(Activity activity) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectTexts(android.view.View view, java.util.List<String> out) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            out.add(view.getContentDescription().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** GET on the stand-in server (for what a test expects the app to show). */
    public static String serverGet(String pathAndQuery) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + startServer() + pathAndQuery).openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a field of an object (private ones included), or null. */
    public static Object getField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
