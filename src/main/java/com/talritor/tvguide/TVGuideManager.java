/*
 * Holds the app-wide network API, the two worker pools and the social tab adapters. init must run
 * first, from an Activity. It builds the singleton once, reads server_host from the
 * config.properties asset and lets ApiUrls.ipAddress override it when non-empty. It also chooses
 * the auth file from the configured host. selectSubMenu switches between the friends-circle and
 * myself adapters, and loginAndGetApi logs in before handing out the API.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obbetia.sepg.api.TVGuideNetAPI;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.ServiceConfig;
import com.obbetia.sepg.api.model.social.CommentInfo;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TVGuideManager {
    /**
     * Null until init runs; getInstance returns it as it stands, so a caller before init gets
     * null.
     */
    private static TVGuideManager instance;
    private TVGuideNetAPI api;
    private Activity activity;
    /**
     * Both pools are static and replaced by resetExecutors, so callers read the field at each use;
     * a kept reference would point at a shut-down pool.
     */
    public static ExecutorService searchExecutor = Executors.newFixedThreadPool(2);
    public static ExecutorService imageExecutor = Executors.newFixedThreadPool(2);

    /**
     * Set only by selectSubMenu, and read from a pool thread by RefreshAdapterTask.
     */
    SocialBaseAdapter currentAdapter = null;
    private AdapterCallback adapterCallback;

    private AdapterListener adapterListener;

    private int currentMenuId;

    /**
     * Built lazily and kept in static fields, so switching tabs reuses them and comment dispatch
     * reaches them once created.
     */
    public static FriendsCircleAdapter friendsCircleAdapter;

    public static MyselfAdapter myselfAdapter;

    public static TVGuideManager getInstance() {
        return instance;
    }

    /**
     * Later calls return the existing instance and ignore their activity, so the API stays bound
     * to the first activity passed in.
     */
    public static TVGuideManager init(Activity activity) {
        if (instance == null) {
            instance = new TVGuideManager();
            String config_ca = null;
            Properties pp = new Properties();
            try {
                InputStream in = activity.getAssets().open("config.properties");
                try {
                    pp.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String config_host = pp.getProperty("server_host");

            String ip_txt = ApiUrls.ipAddress;
            // Only the configured host decides the auth file, even when ApiUrls.ipAddress
            // overrides the host below.
            if(config_host.contains("11.209")){
                config_ca ="scert_10_209";
            } else{
                config_ca = "scert_sdt_testing";
            }

            ServiceConfig config = new ServiceConfig();
            if (ip_txt != null && ip_txt.length() > 0) {
                config.serverHost = ip_txt;
            } else {
                config.serverHost = config_host;
            }
            config.authFile = config_ca;
            config.picCacheFolder = AppStorage.getIconsDir();
            instance.api = new TVGuideNetAPI(activity, config);
            instance.activity = activity;
            SocialTabRegistry.init(activity);
        }
        return instance;
    }

    /**
     * Each of the two known ids selects a lazily built adapter, marks it selected, unselects the
     * other and clears the other's cache; currentMenuId becomes 1 or 2. Any other id keeps the
     * previous adapter. The chosen adapter's cache is then cleared too, and a refresh is queued on
     * the search pool.
     */
    public final SocialBaseAdapter selectSubMenu(String subMenuId) {
        MobeeLog.logVerbose("getAdapter subMenuId " + subMenuId);
        ImageLoader.clearMemoryCache();
        if (subMenuId.equals("social_friends_circle")) {
            if (friendsCircleAdapter == null) {
                friendsCircleAdapter = new FriendsCircleAdapter(this.activity, adapterCallback);
                friendsCircleAdapter.setActionListener(adapterListener);
            }
            currentAdapter = friendsCircleAdapter;
            currentAdapter.menuItem.selected = true;
            if (myselfAdapter != null) {
                myselfAdapter.menuItem.selected = false;
                myselfAdapter.dataManager.clearCache();
            }
            currentMenuId = 1;
        } else if (subMenuId.equals("social_myself")) {
            if (myselfAdapter == null) {
                myselfAdapter = new MyselfAdapter(this.activity, adapterCallback);
                myselfAdapter.setActionListener(adapterListener);
            }
            currentAdapter = myselfAdapter;
            currentAdapter.menuItem.selected = true;
            if (friendsCircleAdapter != null) {
                friendsCircleAdapter.menuItem.selected = false;
                friendsCircleAdapter.dataManager.clearCache();
            }
            currentMenuId = 2;
        }

        currentAdapter.dataManager.clearCache();
        searchExecutor.execute(new RefreshAdapterTask(this));

        return currentAdapter;
    }

    public final void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public static void dispatchFriendsComment(SepgEnum.ItemType type, int id, CommentInfo comment) {
        if (friendsCircleAdapter != null) {
            friendsCircleAdapter.addComment(type, id, comment);
        }
    }

    public static void dispatchMyselfComment(SepgEnum.ItemType type, int id, CommentInfo comment) {
        if (myselfAdapter != null) {
            myselfAdapter.addComment(type, id, comment);
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones, so runnables handed to the old
     * pools are lost. The new pools start empty with two threads each.
     */
    public static void resetExecutors() {
        imageExecutor.shutdownNow();
        searchExecutor.shutdownNow();
        imageExecutor = null;
        searchExecutor = null;

        searchExecutor = Executors.newFixedThreadPool(2);
        imageExecutor = Executors.newFixedThreadPool(2);
    }

    /**
     * Same as resetExecutors for the image pool alone; searches keep running.
     */
    public static void resetImageExecutor() {
        imageExecutor.shutdownNow();
        imageExecutor = null;
        imageExecutor = Executors.newFixedThreadPool(2);
    }

    public final void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Logs in with the stored user id and passport on every call, then returns the same API object
     * that getApi returns without logging in.
     */
    public final TVGuideNetAPI loginAndGetApi() {
        String userid = AccountPrefs.getAccountValue(activity, "userid");
        String passport = AccountPrefs.getPassport((Context) activity);
        MobeeLog.logVerbose("get user_passport");
        this.api.login(userid, passport);
        Log.i("", "sepgApi: " + this.api.toString());
        return this.api;
    }

    public final TVGuideNetAPI getApi() {
        return this.api;
    }

    public final int getCurrentMenuId() {
        return currentMenuId;
    }
}
