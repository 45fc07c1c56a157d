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
 * bind of its component (as Android does for the bound request service), creates the embedded
 * SEPG service TVGuideService for the SEPG client's bind, serves the app's binds of the other
 * services of its manifest as Android does (Robolectric's robolectric.bindRealServices: created on
 * the first bind, destroyed when the last client unbinds), and runs the main
 * looper while the app's background threads work. resetStatics() clears what the app keeps in
 * statics, so each test starts as a fresh process would.
 */
public final class AppHost {

    /** The port config.properties names (server_host=localhost:18080). */
    public static final int CONFIGURED_PORT = 18080;

    private static ServiceController<CommonService> service;
    private static com.obbetia.sepg.service.TVGuideService sepgService;
    private static android.os.IBinder binder;
    private static final java.util.List<ServiceController<?>> startedServices = new java.util.ArrayList<>();
    private static final java.util.Set<String> runningServices = new java.util.HashSet<>();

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
     * view of the statics, the server setting, and the bound services. Returns the app.
     */
    public static Application start() {
        int port = startServer();
        resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("robolectric.bindRealServices", "true");
        pointAt(app, port);
        bindCommonService(app);
        bindSepgService(app);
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
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CommonService.class),
                new ComponentName(app.getPackageName(), CommonService.class.getName()), binder);
        return commonService;
    }

    /**
     * Creates the embedded SEPG service (TVGuideService) and makes the bind of the app's SEPG
     * client (SepgQuery, built by MainActivity's social manager) get its binder.
     */
    public static void bindSepgService(Application app) {
        sepgService = com.obbetia.sepg.testing.SepgHost.createService(app);
    }

    /** The services the app still binds end with its process (and their bindings with them). */
    public static void endBoundServices() {
        for (Object bound : boundServices("records").values()) {
            Object running = getField(bound, "service");
            if (running != null) {
                ((android.app.Service) running).onDestroy();
            }
        }
        boundServices("records").clear();
        boundServices("recordsByConnection").clear();
    }

    /** Robolectric's services for the app's binds: "records" by component, "recordsByConnection". */
    private static java.util.Map<?, ?> boundServices(String map) {
        Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
        return (java.util.Map<?, ?>) getField(getField(instrumentation, "realBoundServices"), map);
    }

    /** What a client gets when it binds CommonService. */
    public static android.os.IBinder commonServiceBinder() {
        return binder;
    }

    /**
     * Creates and starts each service the app asked for with startService (once per class), as
     * Android would; CommonService is already running. Returns how many were started.
     */
    public static int runStartedServices(Application app) {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || CommonService.class.getName().equals(component.getClassName())
                    || sepgService != null && sepgService.getClass().getName().equals(component.getClassName())
                    || boundServices("records").containsKey(component) // a bind (Robolectric lists it too) runs it
                    || !runningServices.add(component.getClassName())) {
                continue;
            }
            try {
                Class<? extends android.app.Service> cls =
                        Class.forName(component.getClassName()).asSubclass(android.app.Service.class);
                startedServices.add(Robolectric.buildService(cls, intent).create().startCommand(0, ++count));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return count;
    }

    /**
     * Ends the test's process: first lets the background work the test started finish (the
     * request service's and the app's pools, the threads the app started), so that none of it
     * lands in the next test's stores or statics; then ends the services, as the process would
     * when it dies.
     */
    public static void stop() {
        pauseResumedActivities();
        awaitBackgroundWork();
        for (ServiceController<?> started : startedServices) {
            started.destroy();
        }
        startedServices.clear();
        runningServices.clear();
        endBoundServices();
        if (service != null) {
            java.util.concurrent.ExecutorService requests = requestPool(service.get());
            service.destroy();
            service = null;
            if (requests != null) {
                // the request service's network pool goes with the service's process
                requests.shutdownNow();
            }
        }
        binder = null;
        Object manager = getStaticValue("com.talritor.tvguide.TVGuideManager", "instance");
        Object api = manager == null ? null : getField(manager, "api");
        if (sepgService != null) {
            com.obbetia.sepg.testing.SepgHost.stop(sepgService, api == null ? new Object[0] : new Object[]{api});
            sepgService = null;
        }
        // the social manager's SEPG client (MainActivity builds it) and its pool end with the process
        Object query = api == null ? null : getField(api, "mQuery");
        Object queryPool = query == null ? null : getField(query, "mThreadPool");
        if (queryPool instanceof java.util.concurrent.ExecutorService) {
            ((java.util.concurrent.ExecutorService) queryPool).shutdownNow();
        }
        // what the services' ends queued (settings writes) runs before the next test's start
        awaitBackgroundWork();
        renewStaticPools();
        // the stand-in server starts again with its data set for the next test (and frees the
        // port for a test that runs it in another class loader)
        com.obbetia.sepg.testing.SepgHost.resetServerData();
        GuideServer.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Static pools of the app (class, field, threads as the class declares them); ConfigStore last. */
    private static final Object[][] STATIC_POOLS = {
        {"com.talritor.tvguide.TVGuideManager", "searchExecutor", 2},
        {"com.talritor.tvguide.TVGuideManager", "imageExecutor", 2},
        {"com.talritor.tvguide.ImageLoader", "executor", 2},
        {"com.talritor.tvguide.BitmapCache", "executor", 1},
        {"com.talritor.tvguide.TaskExecutor", "executor", 5},
        {"com.talritor.tvguide.PendingRequests", "executor", 2},
        {"com.talritor.tvguide.ConfigStore", "executor", 3},
    };

    /** Threads alive when the process view was last reset: older than the test's own work. */
    private static java.util.Set<Thread> threadsAtStart;

    /** How long stop() waits for the test's background work before it gives up on it. */
    private static final long BACKGROUND_WAIT_MS = 20000;

    /** The app's screens in the foreground (resumed), as the test's Application saw them. */
    private static final java.util.Set<Activity> resumedActivities =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static Application trackedApp;

    /** Follows the screens of the test's Application (Robolectric makes one per test). */
    private static void trackActivities(Application app) {
        resumedActivities.clear();
        if (app == null || app == trackedApp) {
            return;
        }
        trackedApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, android.os.Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                resumedActivities.add(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
                resumedActivities.remove(a);
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                resumedActivities.remove(a);
            }
        });
    }

    /**
     * The screens still in the foreground leave it, as when the user leaves the app: their own
     * onPause stops what they run while shown (the recommendation pager's auto-scroll timer).
     */
    private static void pauseResumedActivities() {
        for (Activity a : new java.util.ArrayList<>(resumedActivities)) {
            try {
                shadowOf(Looper.getMainLooper()).runPaused(() ->
                        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a));
            } catch (RuntimeException e) {
                System.err.println("AppHost.stop: pausing " + a.getClass().getName() + " failed: " + e);
            }
        }
        resumedActivities.clear();
    }

    /**
     * Waits until the threads the app started during the test are done or idle (a pool thread
     * waiting for a task) and the app's pools (the static ones and the request service's) have
     * nothing running or queued, as long as one round of waiting lets new work appear (a
     * request's result writing the settings). A thread pausing on a timer (the statistics
     * upload's 10 s) is interrupted, as the process end would cut it short; what the thread does
     * after its pause is still waited for.
     */
    private static void awaitBackgroundWork() {
        long end = System.currentTimeMillis() + BACKGROUND_WAIT_MS;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            busy = false;
            for (Thread t : busyAppThreads()) {
                busy = true;
                try {
                    t.join(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                if (isSleeping(t)) {
                    t.interrupt();
                }
            }
            for (java.util.concurrent.ExecutorService pool : appPools()) {
                while (isBusy(pool) && System.currentTimeMillis() < end) {
                    busy = true;
                    sleep(10);
                }
            }
        }
        if (busy) {
            System.err.println("AppHost.stop: background work still running after " + BACKGROUND_WAIT_MS
                    + " ms: " + busyAppThreads());
        }
    }

    /**
     * Threads started since the reset that run the app's code (not a pool thread waiting for its
     * next task, nor a server's or the framework's thread).
     */
    private static java.util.List<Thread> busyAppThreads() {
        java.util.List<Thread> out = new java.util.ArrayList<>();
        if (threadsAtStart == null) {
            return out;
        }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t != Thread.currentThread() && t.isAlive() && !threadsAtStart.contains(t) && runsAppCode(e.getValue())) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean runsAppCode(StackTraceElement[] stack) {
        boolean app = false;
        for (StackTraceElement frame : stack) {
            String c = frame.getClassName();
            if (c.equals("java.util.concurrent.ThreadPoolExecutor") && frame.getMethodName().equals("getTask")) {
                return false; // a pool thread waiting for work
            }
            if ((c.startsWith("com.talritor.") || c.startsWith("com.obbetia.") || c.startsWith("com.android.dlna.")
                    || c.startsWith("oms.") || c.startsWith("com.tencent.")) && !c.contains(".testing.")) {
                app = true;
            }
        }
        return app;
    }

    private static boolean isSleeping(Thread t) {
        StackTraceElement[] stack = t.getStackTrace();
        return stack.length > 0 && "java.lang.Thread".equals(stack[0].getClassName())
                && stack[0].getMethodName().startsWith("sleep");
    }

    private static java.util.List<java.util.concurrent.ExecutorService> appPools() {
        java.util.List<java.util.concurrent.ExecutorService> out = new java.util.ArrayList<>();
        if (service != null) {
            java.util.concurrent.ExecutorService requests = requestPool(service.get());
            if (requests != null) {
                out.add(requests);
            }
        }
        for (Object[] pool : STATIC_POOLS) {
            Object value = getStaticValue((String) pool[0], (String) pool[1]);
            if (value instanceof java.util.concurrent.ExecutorService) {
                out.add((java.util.concurrent.ExecutorService) value);
            }
        }
        return out;
    }

    /** The request service's network pool (CommonService.core's executor), or null. */
    private static java.util.concurrent.ExecutorService requestPool(CommonService commonService) {
        Object core = commonService == null ? null : getField(commonService, "core");
        Object executor = core == null ? null : getField(core, "executor");
        return executor instanceof java.util.concurrent.ExecutorService
                ? (java.util.concurrent.ExecutorService) executor : null;
    }

    private static boolean isBusy(java.util.concurrent.ExecutorService pool) {
        if (pool instanceof java.util.concurrent.ThreadPoolExecutor) {
            java.util.concurrent.ThreadPoolExecutor tpe = (java.util.concurrent.ThreadPoolExecutor) pool;
            return !tpe.isTerminated() && (tpe.getActiveCount() > 0 || !tpe.getQueue().isEmpty());
        }
        return false;
    }

    /**
     * The app's static pools as a new process has them: the old ones (idle by now, or shut down
     * by a test) end and fresh ones of the declared size take their place.
     */
    private static void renewStaticPools() {
        for (Object[] pool : STATIC_POOLS) {
            Object old = getStaticValue((String) pool[0], (String) pool[1]);
            if (old instanceof java.util.concurrent.ExecutorService) {
                java.util.concurrent.ExecutorService executor = (java.util.concurrent.ExecutorService) old;
                executor.shutdown();
                try {
                    if (!executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS)) {
                        executor.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                setStatic((String) pool[0], (String) pool[1],
                        java.util.concurrent.Executors.newFixedThreadPool((Integer) pool[2]));
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A registered user's start: WelcomActivity runs until it asks for MainActivity, which is then
     * created from that intent (as Android would) and returned; null when the start did not get there.
     */
    public static com.talritor.tvguide.activity.MainActivity launchMain(Application app) {
        com.talritor.tvguide.AccountPrefs.putAccountValue(app, "user_has_register", "1");
        Robolectric.buildActivity(com.talritor.tvguide.activity.WelcomActivity.class).setup();
        final Intent[] next = new Intent[1];
        if (!idleUntil(() -> (next[0] = nextStarted(app, com.talritor.tvguide.activity.MainActivity.class)) != null, 30000)) {
            return null;
        }
        com.talritor.tvguide.activity.MainActivity main =
                Robolectric.buildActivity(com.talritor.tvguide.activity.MainActivity.class, next[0]).setup().get();
        runStartedServices(app);
        return main;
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
        setStatic("com.talritor.tvguide.StatisticsCache", "instance", null);
        setStatic("com.talritor.tvguide.program.DownloadService", "instance", null);
        // the social manager and its pages: an old one holds the SEPG client of a stopped service
        setStatic("com.talritor.tvguide.TVGuideManager", "instance", null);
        setStatic("com.talritor.tvguide.TVGuideManager", "friendsCircleAdapter", null);
        setStatic("com.talritor.tvguide.TVGuideManager", "myselfAdapter", null);
        setStatic("com.talritor.tvguide.SocialBaseAdapter", "activity", null);
        for (String list : new String[]{"friendTabs", "myTabs"}) {
            clearCollection("com.talritor.tvguide.SocialTabRegistry", list);
        }
        clearMap("com.talritor.tvguide.SocialTabRegistry", "tabMap");
        setStatic("com.talritor.tvguide.social.fragment.SocialCommentFragment", "sIsShowing", false);
        setStatic("com.talritor.tvguide.share.sinaweibo.data.MyWeiboManager", "mWeiboManager", null);
        setStatic("com.talritor.tvguide.share.sinaweibo.Weibo", "instance", null);
        setStatic("com.talritor.tvguide.setting.user.activity.SocialCommentActivity", "dataChanged", false);
        // singletons holding an old test's activities, handles and context
        setStatic("com.talritor.tvguide.ActivityStack", "instance", null);
        setStatic("com.talritor.tvguide.GuideChannelManager", "instance", null);
        setStatic("com.talritor.tvguide.CallbackRegistry", "instance", null);
        setStatic("com.talritor.tvguide.CallbackRegistry", "lastId", 0);
        setStatic("com.talritor.tvguide.SessionHolder", "lastId", 0L);
        setStatic("com.talritor.tvguide.setting.definitionitem.ChannelItemMng", "instance", null);
        setStatic("com.talritor.common.account.ClientConfigMng", "m_instance", null);
        setStatic("com.talritor.tvguide.DeviceManager", "instance", null);
        setStatic("com.talritor.tvguide.DeviceManager", "selectedUuid", "");
        setStatic("com.android.dlna.server.services.dmc.DlnaDmcServiceInterface", "instant", null);
        setStatic("com.android.dlna.server.services.remoteCtler.DlnaRemoteCtlerServiceInterface", "instant", null);
        setStatic("com.talritor.tvguide.DlnaConfig", "ip", null);
        setStatic("com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity", "currentRequestId", -1);
        setStatic("com.talritor.tvguide.setting.definitionitem.UserGuideConst", "GROUP_ID", "-1");
        setStatic("com.talritor.tvguide.setting.definitionitem.UserGuideConst", "CHANNEL_SWITCHED", false);
        // flags and values screens keep for the next screen of the same process
        setStatic("com.talritor.tvguide.activity.MainActivity", "sIsActive", false);
        setStatic("com.talritor.tvguide.AccountPrefs", "passport", "");
        setStatic("com.talritor.tvguide.TvGuideUtils", "cacheCleared", false);
        setStatic("com.talritor.tvguide.TvGuideUtils", "showCheckBoxLayout", false);
        setStatic("com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity", "portraitId", "");
        setStatic("com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity", "portraitVersion", "");
        setStatic("com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity", "loginStatus", "");
        setStatic("com.talritor.tvguide.program.activity.ProgramMoreChannelActivity", "currentPage", 0);
        setStatic("com.talritor.tvguide.program.activity.ProgramMoreChannelActivity", "isDataChanged", false);
        setStatic("com.talritor.tvguide.program.search.ProgramSearchActivity", "hotKeywords", null);
        setStatic("com.talritor.tvguide.program.search.ProgramSearchActivity", "historyKeywords", null);
        // the embedded SEPG service's statics (the app runs it in its own process)
        com.obbetia.sepg.testing.SepgHost.resetStatics();
        threadsAtStart = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        trackActivities(RuntimeEnvironment.getApplication());
    }

    /**
     * A static field's value, or null when the class or field is not in this build, or the app has
     * not loaded the class (reading would initialize it, which the app's process has not done).
     */
    public static Object getStaticValue(String className, String field) {
        if (!((org.robolectric.internal.ClassTracker) AppHost.class.getClassLoader()).isClassLoaded(className)) {
            return null;
        }
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void clearMap(String className, String field) {
        Object value = getStaticValue(className, field);
        if (value instanceof java.util.Map) {
            ((java.util.Map<?, ?>) value).clear();
        }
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

    /**
     * The texts of every row a list adapter offers (each row built as the list would build it),
     * one string per row; rows off screen included.
     */
    public static java.util.List<String> rowTexts(android.widget.AdapterView<?> list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        android.widget.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            java.util.List<String> texts = new java.util.ArrayList<>();
            if (row != null) {
                collectTexts(row, texts);
            }
            rows.add(String.join(" | ", texts));
        }
        return rows;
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
