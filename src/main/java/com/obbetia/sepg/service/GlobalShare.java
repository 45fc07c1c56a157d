/*
 * Central shared state and helpers for the background service. The first tryInit call builds the
 * helper objects and a three-thread pool. A Handler then runs a message schedule: device-info
 * posts with growing retry delays, a category fetch five seconds after a successful post, a
 * connectivity check every three minutes and a cache sweep every five minutes. The class keeps
 * in-memory channel lists and a response cache whose entries are keyed by class name and an md5 of
 * a key, with an expiry that depends on the response type. It also copies channel and category
 * data between the server, SQLite tables and memory.
 */
package com.obbetia.sepg.service;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.obbetia.sepg.api.model.CategoryInfo;
import com.obbetia.sepg.api.model.ChannelCategoryInfo;
import com.obbetia.sepg.api.model.ChannelInfo;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.model.RecommendCategoryInfo;
import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.response.CategoryListResponse;
import com.obbetia.sepg.api.response.ChannelCategoryListResponse;
import com.obbetia.sepg.api.response.ChannelListResponse;
import com.obbetia.sepg.api.response.ChannelProgListResponse;
import com.obbetia.sepg.api.response.ChannelWeekProgListResponse;
import com.obbetia.sepg.api.response.ForecastProgListResponse;
import com.obbetia.sepg.api.response.HeartBeatResponse;
import com.obbetia.sepg.api.response.MainPageRecommendResponse;
import com.obbetia.sepg.api.response.PlayingProgListResponse;
import com.obbetia.sepg.api.response.ProgListResponse;
import com.obbetia.sepg.api.response.RecommendCategoryListResponse;
import com.obbetia.sepg.api.response.RecommendProgListResponse;
import com.obbetia.sepg.api.response.RelatedProgListResponse;
import com.obbetia.sepg.api.response.social.PollListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.model.ServerChannel;
import com.obbetia.sepg.service.common.net.query.Q_ChannelList;
import com.obbetia.sepg.service.common.net.query.Q_DeviceInfoPost;
import com.obbetia.sepg.service.common.net.query.Q_ProgByCategory;
import com.obbetia.sepg.service.common.net.query.Q_ProgByRecommend;
import com.obbetia.sepg.service.common.task.AutoGetDataTask;
import com.obbetia.sepg.service.common.task.FrequentRequestCtrl;
import com.obbetia.sepg.service.common.task.HeartBeatApps;
import com.obbetia.sepg.service.common.task.HeartBeatServer;
import com.obbetia.sepg.service.common.task.NotificationTask;
import com.obbetia.sepg.service.common.task.PictureCache;
import com.obbetia.sepg.service.common.task.ResourceCache;
import com.obbetia.sepg.service.common.task.SocialPollTask;
import com.obbetia.sepg.service.common.task.SocialRecommTask;
import com.obbetia.sepg.service.common.task.UdpTask;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.obbetia.sepg.service.common.tools.WeStatus;
import com.obbetia.sepg.service.common.tools.WeString;
import com.obbetia.sepg.service.common.util.HttpUtil;
import com.obbetia.sepg.service.database.WeSQLiteTable;
import com.obbetia.sepg.service.database.table.TCategoryChannel;
import com.obbetia.sepg.service.database.table.TCategoryGuide;
import com.obbetia.sepg.service.database.table.TCategoryRecommend;
import com.obbetia.sepg.service.database.table.TChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The helper fields stay null until tryInit runs. Handler branches that submit work use
 * threadPool, so tryInit must run before those messages are handled.
 */
public class GlobalShare {
    public Service mService;
    public HeartBeatApps heartBeatApps;
    public HeartBeatServer heartBeatServer;
    public HttpUtil http;
    public PictureCache picCache;
    public UdpTask udp;
    public ExecutorService threadPool;
    public AutoGetDataTask autoGetDataTask;
    public NotificationTask notification;
    public ResourceCache resourceCache;
    public FrequentRequestCtrl requestCtrl;
    public SocialPollTask socialPollTask;
    public SocialRecommTask socialRecommTask;

    /**
     * Runs only once because heartBeatApps doubles as the guard; later calls, even with another
     * Service, do nothing. Const.init runs before any helper is built.
     */
    public void tryInit(Service service) {
        if (heartBeatApps == null) {
            mService = service;

            Const.init(service);

            // Three workers share the database read, device posts, category fetches and
            // connectivity probes; extra tasks wait in the queue.
            threadPool = Executors.newFixedThreadPool(3);

            heartBeatApps = new HeartBeatApps(this);
            heartBeatServer = new HeartBeatServer(this);
            http = new HttpUtil(this);
            udp = new UdpTask(this);
            autoGetDataTask = new AutoGetDataTask(service, this);
            notification = new NotificationTask();
            picCache = new PictureCache(this);
            resourceCache = new ResourceCache(this);

            requestCtrl = new FrequentRequestCtrl();
            socialRecommTask = new SocialRecommTask(this);
            socialPollTask = new SocialPollTask(this);

            // The database is read off the calling thread. The first device post is queued only
            // after that read finishes. On mobile runs the read is skipped and posting starts at
            // once.
            threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    if (!Const.isRunByMobile) {
                        readDatabase(mService);
                    }

                    mHandler.sendEmptyMessage(MSG_DEVICE_INFO_POST);
                }
            });

            // The first connectivity check fires 180000 ms (three minutes) after init; each check
            // then reschedules itself.
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECT, 180000);

            {
                // Sweeps expired cache entries and starts the five-minute repeat of the sweep.
                tryClearTimeoutCache();
            }
        }
    }

    /**
     * Time of the latest post attempt made with network available. It starts at 0, so the first
     * tryRePostDeviceInfo call posts immediately. It is static, so all instances share it.
     */
    static long iLastTryDevicePostMillis = 0;
    private static final int MSG_DEVICE_INFO_POST = 1;
    private static final int MSG_CHECK_CONNECT = 2;
    private static final int MSG_CLEAR_TIMEOUT_RESPONSE = 3;
    private static final int MSG_GET_CATEGORY_LIST = 4;

    /**
     * Counts consecutive failed post rounds; it sets the retry delay and is reset to 0 on success.
     */
    static long iTryDevicePostCount = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs GlobalShare, so
     * all scheduled messages are handled on that thread; constructing on a thread without a Looper
     * throws.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DEVICE_INFO_POST) {

                // Drops any queued duplicate so only one post round is pending at a time.
                mHandler.removeMessages(MSG_DEVICE_INFO_POST);

                threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Without network no post is attempted, but the round still counts as a
                        // failure below and is retried.
                        if (WeDevice.isNetworkAvailable(mService, "try_device_info_post")) {

                            iLastTryDevicePostMillis = System.currentTimeMillis();

                            SepgLog.v("try post device info");

                            new Q_DeviceInfoPost(GlobalShare.this).excute();

                            // On success both counters reset, and on non-mobile runs the category
                            // lists are fetched five seconds later.
                            if (Const.isDeviceInfoPostOK) {
                                {
                                    iTryDevicePostCount = 0;
                                    Const.verify_count = 0;
                                }

                                if (!Const.isRunByMobile) {
                                    mHandler.sendEmptyMessageDelayed(MSG_GET_CATEGORY_LIST, 5000);
                                }
                            }
                        }

                        // The retry delay follows the failure count: counts 1 and 2 wait 10000 ms,
                        // and count 3 and every later count wait 20000 ms. For example, the fourth
                        // failed round is retried after 20 s.
                        if (!Const.isDeviceInfoPostOK) {
                            long interval = 0;
                            iTryDevicePostCount++;

                            if (iTryDevicePostCount >= 3) {
                                interval = 20000;
                            } else if (iTryDevicePostCount >= 6) {
                                interval = 60000;
                            } else {
                                interval = 10000;
                            }

                            mHandler.sendEmptyMessageDelayed(MSG_DEVICE_INFO_POST, interval);
                        }
                    }
                });
            } else if (msg.what == MSG_GET_CATEGORY_LIST) {
                // Each fetch goes to the network only when the cache holds no non-empty list for
                // it.
                threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        requestCategorys();
                        requestRecommendCategory();
                    }
                });
            } else if (msg.what == MSG_CLEAR_TIMEOUT_RESPONSE) {
                tryClearTimeoutCache();
            } else if (msg.what == MSG_CHECK_CONNECT) {
                // Removing pending copies keeps a single three-minute chain of checks.
                mHandler.removeMessages(MSG_CHECK_CONNECT);

                boolean isNetworkOk = WeStatus.isNetworkConnected(mService);
                SepgLog.d("check connect : failed count " + Const.iRequestTimeOutCount + ", isNetworkOk " + isNetworkOk);
                // When Const has recorded three or more request timeouts and the network reports
                // connected, a recommend-category list request is issued on a worker. It runs only
                // if device info was posted and http exists.
                if (Const.iRequestTimeOutCount >= 3 && isNetworkOk) {
                    threadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            if (Const.isDeviceInfoPostOK && http != null) {
                                Q_ProgByRecommend qq = new Q_ProgByRecommend(GlobalShare.this);
                                qq.catList();
                            }
                        }
                    });
                }

                // Reschedules unconditionally, so the check repeats every three minutes for as
                // long as the handler lives.
                mHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECT, 3 * 60 * 1000);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Forces a new device post while keeping attempts about 10 s apart. If the last attempt was
     * 4000 ms ago, the post is delayed 6000 ms; beyond 9700 ms it is sent immediately.
     */
    public void tryRePostDeviceInfo() {
        SepgLog.v("try re post device info");

        // With the flag cleared, the worker's retry chain keeps running until the flag reads true
        // again after a post.
        Const.isDeviceInfoPostOK = false;

        mHandler.removeMessages(MSG_DEVICE_INFO_POST);

        long diffMillis = System.currentTimeMillis() - iLastTryDevicePostMillis;

        if (diffMillis > 9700) {
            mHandler.sendEmptyMessage(MSG_DEVICE_INFO_POST);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_DEVICE_INFO_POST, 10000 - diffMillis);
        }
    }

    public BaseResponse playingReportResponse = new BaseResponse();
    public HeartBeatResponse heartBeatResponse = new HeartBeatResponse();

    /**
     * readDatabase rebuilds this list while holding its lock. Other code that iterates it must
     * also lock on it. An empty list makes isChannelListOK return true.
     */
    public List<EpgChannel> epgChannelList = Collections.synchronizedList(new ArrayList<EpgChannel>());
    /**
     * Maps server channel id to channel details. Only readDatabase fills it, and the first row
     * wins for each id. SparseArray has no locking of its own, so readDatabase locks on the map.
     */
    public SparseArray<ServerChannel> channelServerMap = new SparseArray<ServerChannel>();

    /**
     * Categories with their channels; readDatabase swaps in a new inner list.
     */
    public ChannelCategoryListResponse channelListResponse = new ChannelCategoryListResponse();
    public PollListResponse pollListResponse = new PollListResponse();

    /**
     * Requires both the Const flag and at least one category in the response.
     */
    public boolean isResponseChannelCategoryFromNetOk() {
        return (Const.isChannelListFromNetOK && channelListResponse != null && channelListResponse.channelCategoryList != null && channelListResponse.channelCategoryList.size() > 0);
    }

    /**
     * If readDatabase or an earlier call cached a non-empty CategoryListResponse under the empty
     * key, nothing happens. Otherwise the list is queried from the network and written to SQLite.
     * Category lists never expire in the cache, so a non-empty database copy prevents network
     * fetches until clearCache empties the cache.
     */
    private void requestCategorys() {
        CategoryListResponse spDefaultResponse = (CategoryListResponse) getResponseFromCache(CategoryListResponse.class.getSimpleName());
        if (spDefaultResponse != null && spDefaultResponse.categoryList != null && spDefaultResponse.categoryList.size() > 0) {
        } else {
            final Q_ProgByCategory pQuery = new Q_ProgByCategory(this);
            spDefaultResponse = pQuery.catList();

            writeCategoryListToDatabase(spDefaultResponse);
        }
    }

    /**
     * Same cache-then-network pattern as requestCategorys, applied to recommend categories.
     */
    private void requestRecommendCategory() {
        RecommendCategoryListResponse response = (RecommendCategoryListResponse) getResponseFromCache(RecommendCategoryListResponse.class.getSimpleName());
        if (response != null && response.recommendCategoryList != null && response.recommendCategoryList.size() > 0) {
        } else {
            final Q_ProgByRecommend pQuery = new Q_ProgByRecommend(this);
            response = pQuery.catList();

            writeRecommendCategoryListToDatabase(response);
        }
    }

    /**
     * Replaces the guide category table in one transaction: drop, create, then upsert each row by
     * CategoryID. A null or empty list leaves the table and the sync flag untouched. The flag is
     * saved only after the transaction ends.
     */
    public void writeCategoryListToDatabase(CategoryListResponse response) {
        List<CategoryInfo> list = response.categoryList;

        if (list != null && list.size() > 0) {
            TCategoryGuide catSqlObj = new TCategoryGuide(mService);

            catSqlObj.beginTransaction();
            {
                catSqlObj.dropTable();
                catSqlObj.createTable();

                for (CategoryInfo ci : list) {
                    TCategoryGuide tcr = new TCategoryGuide(mService, ci.id, ci.name, ci.pictureID);
                    tcr.queryUpdateOrInsert("CategoryID");
                }
            }
            catSqlObj.endTransaction();

            {
                Const.is_sync_category_list = true;
                Const.saveConfig(mService);
            }
        }
    }

    /**
     * Same drop, create and upsert pattern for recommend categories; these rows carry no picture
     * id.
     */
    public void writeRecommendCategoryListToDatabase(RecommendCategoryListResponse response) {
        List<RecommendCategoryInfo> list = response.recommendCategoryList;

        if (list != null && list.size() > 0) {
            TCategoryRecommend catSqlObj = new TCategoryRecommend(mService);

            catSqlObj.beginTransaction();
            {
                catSqlObj.dropTable();
                catSqlObj.createTable();

                for (RecommendCategoryInfo rci : list) {
                    TCategoryRecommend tcr = new TCategoryRecommend(mService, rci.id, rci.name);
                    tcr.queryUpdateOrInsert("CategoryID");
                }
            }
            catSqlObj.endTransaction();

            {
                Const.is_sync_recommend_category_list = true;
                Const.saveConfig(mService);
            }
        }
    }

    /**
     * Only the server id is always set. For an unknown id, for example createChannelInfo(42) with
     * no entry 42, the EPG id, name and picture keep their defaults.
     */
    public ChannelInfo createChannelInfo(int channelServerID) {
        ChannelInfo ci = new ChannelInfo();

        ci.channelServerID = channelServerID;

        ServerChannel sc = channelServerMap.get(channelServerID);
        if (sc != null) {
            ci.channelEpgID = sc.channelEpgID;
            ci.channelName = sc.channelName;
            ci.pictureID = sc.pictureID;
        }

        return ci;
    }

    public boolean isChannelListOK() {
        // A non-null but empty EPG list returns true before any other check runs.
        if (epgChannelList != null && epgChannelList.size() == 0) {
            return true;
        }

        // Otherwise the result needs at least one server channel plus a non-empty channel group id
        // and version.
        boolean isOK = (channelServerMap.size() > 0 && !Const.channel_group_id.equals("") && !Const.channel_group_version.equals(""));

        if (isOK) {
            int i_ok_count = 0;
            // Counts categories that have at least one channel. An exception during the count is
            // logged and the count reached so far is kept. A null category list therefore gives 0
            // and false, while a good category before a broken one still gives true.
            try {
                for (ChannelCategoryInfo cci : channelListResponse.channelCategoryList) {
                    if (cci != null && cci.channelList.size() > 0) {
                        i_ok_count++;
                    }
                }
            } catch (Exception e) {
                if (SepgLog.IS_LOG_ON) e.printStackTrace();
            }

            if (i_ok_count < 1) {
                isOK = false;
            }
        }

        SepgLog.v("isChannelListOK() " + isOK);

        return isOK;
    }

    /**
     * One cache slot: the response plus the time it was stored or last replaced, from which its
     * expiry is measured.
     */
    class OneCache {
        public BaseResponse response;
        public Long addTimeMillis;
    }

    /**
     * Keys have the form SimpleClassName@md5(key). Loops and check-then-remove steps lock the map
     * explicitly.
     */
    private Map<String, OneCache> responsesCaches = Collections.synchronizedMap(new HashMap<String, OneCache>());

    /**
     * The class part of the key comes from the runtime class of response, so a lookup must pass
     * the same simple name. Re-putting replaces the response in place and refreshes the time,
     * which restarts expiry. A null response throws NullPointerException at getClass().
     */
    public void putResponseToCache(BaseResponse response, String key) {
        String hash = response.getClass().getSimpleName() + "@" + WeString.md5(key);

        OneCache one = responsesCaches.get(hash);
        if (one != null) {
            one.response = null;
            one.response = response;
        } else {
            one = new OneCache();
            one.response = response;
            responsesCaches.put(hash, one);
        }

        one.addTimeMillis = System.currentTimeMillis();

        SepgLog.d("putResponseToCache " + hash + ", cache size " + responsesCaches.size());
    }

    public void putResponseToCache(BaseResponse response, Integer id) {
        putResponseToCache(response, Integer.toString(id));
    }

    /**
     * Uses the empty key, the slot readDatabase fills for the two category lists.
     */
    public void putResponseToCache(BaseResponse response) {
        putResponseToCache(response, "");
    }

    /**
     * Expiry works in three tiers. Program list responses stay fresh up to Const.cache_time()
     * seconds. Forecast and main-page recommend responses stay fresh up to cache_time2() seconds.
     * Category and channel list responses never expire. Any other type counts as expired at once,
     * and so does a first- or second-tier entry past its limit, because it falls through the later
     * checks.
     */
    private boolean isCacheTimeout(String hash, OneCache one) {
        boolean isTimeout = false;

        // Cuts from the first '@' to the end, leaving the class name.
        String simpleClassName = hash.replaceAll("@.*", "");
        // Whole seconds, truncated: an age of 59999 ms counts as 59.
        long iWaitSeconds = (System.currentTimeMillis() - one.addTimeMillis) / 1000;
        String names = ",";

        // The commas around each name make the match whole-name: ",ProgListResponse," does not
        // occur inside ",ChannelProgListResponse,".
        names = "," + ChannelProgListResponse.class.getSimpleName() + ","
                + ChannelWeekProgListResponse.class.getSimpleName() + ","
                + PlayingProgListResponse.class.getSimpleName() + ","
                + RecommendProgListResponse.class.getSimpleName() + ","
                + RelatedProgListResponse.class.getSimpleName() + ","
                + ProgListResponse.class.getSimpleName() + ","
        ;

        // The bound is inclusive. With cache_time() at 300, an entry stored 300 s ago is still
        // fresh, while one stored 301 s ago falls through and expires.
        if (names.indexOf("," + simpleClassName + ",") >= 0 && iWaitSeconds <= Const.cache_time()) {
        } else {
            names = "," + ForecastProgListResponse.class.getSimpleName() + ","
                    + MainPageRecommendResponse.class.getSimpleName() + ","
            ;

            if (names.indexOf("," + simpleClassName + ",") >= 0 && iWaitSeconds <= Const.cache_time2()) {
            } else {
                names = "," + CategoryListResponse.class.getSimpleName() + ","
                        + ChannelListResponse.class.getSimpleName() + ","
                        + ChannelCategoryListResponse.class.getSimpleName() + ","
                        + RecommendCategoryListResponse.class.getSimpleName() + ","
                ;

                // Only the list types in this tier escape expiry.
                if (names.indexOf("," + simpleClassName + ",") < 0) {
                    isTimeout = true;
                }
            }
        }

        return isTimeout;
    }

    /**
     * Derives the key the same way as the put methods; a missing key does nothing.
     */
    public void removeResponseFromCache(String simpleClassName, String key) {
        String hash = simpleClassName + "@" + WeString.md5(key);

        if (responsesCaches.containsKey(hash)) {
            synchronized (responsesCaches) {
                responsesCaches.remove(hash);
            }
        }
    }

    /**
     * Expired entries are removed when read, so a miss and an expiry both return null and the
     * caller has to refetch.
     */
    public BaseResponse getResponseFromCache(String simpleClassName, String key) {
        BaseResponse response = null;

        String hash = simpleClassName + "@" + WeString.md5(key);
        OneCache one = responsesCaches.get(hash);
        if (one != null) {

            if (isCacheTimeout(hash, one)) {
                SepgLog.w("getResponseFromCache empty " + hash);

                // The response is nulled before removal, so anyone still holding this OneCache
                // sees no response.
                one.response = null;
                responsesCaches.remove(hash);
            } else {
                return one.response;
            }
        }

        SepgLog.d("getResponseFromCache null " + hash);

        return response;
    }

    public BaseResponse getResponseFromCache(String simpleClassName, Integer id) {
        return getResponseFromCache(simpleClassName, Integer.toString(id));
    }

    public BaseResponse getResponseFromCache(String simpleClassName) {
        return getResponseFromCache(simpleClassName, "");
    }

    /**
     * The explicit lock is needed because iterating a synchronizedMap's views is not covered by
     * the map's own locking. Each response is nulled, then the map is emptied.
     */
    public void clearCache(Activity context) {
        synchronized (responsesCaches) {
            Iterator<OneCache> iterator = responsesCaches.values().iterator();
            while (iterator.hasNext()) {
                OneCache one = iterator.next();
                one.response = null;
            }

            responsesCaches.clear();
        }
    }

    /**
     * Removing any pending sweep before rescheduling keeps exactly one sweep queued every five
     * minutes, even when this method is called directly.
     */
    public void tryClearTimeoutCache() {
        mHandler.removeMessages(MSG_CLEAR_TIMEOUT_RESPONSE);

        if (responsesCaches.size() > 0) {
            SepgLog.v("tryClearTimeoutCache()");

            synchronized (responsesCaches) {
                // Keys are collected first and removed after the loop, because removing during
                // entrySet iteration would throw ConcurrentModificationException.
                List<String> needClearHashs = new ArrayList<String>();

                for (Map.Entry<String, OneCache> entry : responsesCaches.entrySet()) {
                    if (isCacheTimeout(entry.getKey(), entry.getValue())) {
                        needClearHashs.add(entry.getKey());
                    }
                }

                for (String hash : needClearHashs) {
                    if (responsesCaches.containsKey(hash)) {
                        OneCache one = responsesCaches.get(hash);
                        one.response = null;
                        responsesCaches.remove(hash);
                        SepgLog.v("clear one cache " + hash);
                    }
                }

                needClearHashs.clear();
            }
        }

        mHandler.sendEmptyMessageDelayed(MSG_CLEAR_TIMEOUT_RESPONSE, 5 * 60 * 1000);
    }


    /**
     * 1---- CategoryChannel 的 Id 和  Channel 的 CotegoryId 对应关系
     */
    public void writeDatabase(Service context, List<ChannelCategoryInfo> list) {
        // A null or empty list touches no table, makes no server request and leaves the sync flag
        // unchanged.
        if (list != null && list.size() > 0) {

            // 频道名称 -> 本地 EPG ID
            Map<String, Integer> nameMap = new HashMap<String, Integer>();
            // When names repeat, the first EPG id seen is kept.
            for (EpgChannel ec : epgChannelList) {
                if (!nameMap.containsKey(ec.channelName)) {
                    nameMap.put(ec.channelName, ec.channelEpgID);
                }
            }

            // The category table is rewritten in its own transaction before the channel table, so
            // the two rewrites are not one atomic step.
            TCategoryChannel catSqlObj = new TCategoryChannel(context);
            catSqlObj.beginTransaction();
            {
                catSqlObj.dropTable();
                catSqlObj.createTable();

                for (ChannelCategoryInfo cci : list) {
                    TCategoryChannel tcr = new TCategoryChannel(context, cci.id, cci.name);
                    tcr.queryUpdateOrInsert("CategoryID");
                }
            }
            catSqlObj.endTransaction();


            TChannel channelSqlObj = new TChannel(context);
            channelSqlObj.beginTransaction();
            {
                channelSqlObj.dropTable();
                channelSqlObj.createTable();

                // Maps EPG id to category id from the given list. append on an existing key
                // replaces the value, so a channel listed in several categories keeps the last
                // one.
                SparseArray<String> id2cat = new SparseArray<String>();
                for (ChannelCategoryInfo cci : list) {
                    for (ChannelInfo info : cci.channelList) {
                        id2cat.append(info.channelEpgID, cci.id);
                    }
                }

                /**
                 * 以服务器的频道列表获取最根本的所有频道数据
                 */
                Q_ChannelList channelQuery = new Q_ChannelList(this);
                // The server list alone decides which channel rows are written. This request runs
                // while the channel transaction is open and after the table was recreated.
                ChannelListResponse response = channelQuery.getAllList();

                // A server channel whose name matches a local channel takes the local EPG id, and
                // the category lookup uses that id. For example, server "News" with id 7 and local
                // "News" with id 12 is stored with id 12 and the category of 12. Channels with no
                // category get "".
                for (ChannelInfo ci : response.channelList) {
                    if (nameMap.containsKey(ci.channelName)) {
                        ci.channelEpgID = nameMap.get(ci.channelName);
                    }

                    String catId = id2cat.get(ci.channelEpgID);
                    if (catId == null) {
                        catId = "";
                    }

                    // The server id is stored as a decimal string, and readDatabase parses it back
                    // with Integer.parseInt. Rows are upserted by "chid".
                    new TChannel(context, ci.channelName,
                            ci.channelEpgID, Integer.toString(ci.channelServerID),
                            ci.pictureID, catId, ci.isHD).queryUpdateOrInsert("chid");
                }
            }
            channelSqlObj.endTransaction();

            {
                // The flag is set only after both tables have been rewritten.
                Const.is_sync_server_channel_list = true;
                Const.saveConfig(context);
            }
        }
    }

    /**
     * Rebuilds the in-memory channel state from SQLite, then seeds the response cache with both
     * category lists under the empty key.
     */
    public void readDatabase(Service context) {
        List<ChannelCategoryInfo> tempList = new ArrayList<ChannelCategoryInfo>();

        TCategoryChannel tableCat = new TCategoryChannel(context);
        ArrayList<WeSQLiteTable> catList = tableCat.queryList("SELECT * FROM " + tableCat.tableName + " ORDER BY sort ASC");

        TChannel tableChannel = new TChannel(context);
        ArrayList<WeSQLiteTable> channelList = tableChannel.queryList("SELECT * FROM " + tableChannel.tableName + " ORDER BY sort ASC");

        SepgLog.d("database channel list size " + channelList.size());

        // Every channel row goes into this list, including rows whose category matches no category
        // row.
        synchronized (epgChannelList) {
            epgChannelList.clear();

            String channel_list_str = "";

            for (WeSQLiteTable channel : channelList) {
                TChannel tc = (TChannel) channel;

                EpgChannel ec = new EpgChannel();
                ec.channelEpgID = tc.getChid();
                ec.channelName = tc.getName();
                epgChannelList.add(ec);

                channel_list_str += tc.getChid() + "," + tc.getName() + ";";

                SepgLog.v("database channel " + tc.getName() + ", localId " + tc.getChid() + ", serverId " + tc.getId() + ", catId " + tc.getCategory_id());
            }

            SepgLog.v("database channels: " + channel_list_str);
        }

        // Every channel row is scanned for each category, so the cost grows as categories ×
        // channels. A channel whose category id matches no category row stays out of
        // channelServerMap and out of the category lists.
        synchronized (channelServerMap) {
            channelServerMap.clear();

            for (WeSQLiteTable cat : catList) {
                TCategoryChannel tcc = (TCategoryChannel) cat;

                ChannelCategoryInfo cci = new ChannelCategoryInfo();
                cci.id = tcc.getCategoryID();
                cci.name = tcc.getCategoryName();

                for (WeSQLiteTable channel : channelList) {
                    TChannel tc = (TChannel) channel;

                    if (tc.getCategory_id().equals(tcc.getCategoryID())) {

                        ChannelInfo ci = new ChannelInfo();
                        ci.channelEpgID = tc.getChid();
                        // A non-numeric stored id throws NumberFormatException out of
                        // readDatabase.
                        ci.channelServerID = Integer.parseInt(tc.getId());
                        ci.channelName = tc.getName();
                        ci.pictureID = tc.getIcon_id();
                        ci.isHD = tc.getIs_hd() > 0;
                        cci.channelList.add(ci);

                        ServerChannel sc = new ServerChannel();
                        sc.sort = tc.getSort();
                        sc.channelEpgID = ci.channelEpgID;
                        sc.channelServerID = ci.channelServerID;
                        sc.channelName = ci.channelName;
                        sc.pictureID = ci.pictureID;
                        sc.isHD = ci.isHD;

                        // A channel listed under several categories keeps its first ServerChannel.
                        if (channelServerMap.indexOfKey(sc.channelServerID) < 0) {
                            channelServerMap.append(sc.channelServerID, sc);
                        }
                    }
                }

                tempList.add(cci);
            }

            // The tick starts while the map lock is still held, once the map is complete.
            autoGetDataTask.startTick();
        }

        synchronized (channelListResponse) {
            // Clearing the old list first also empties it for anyone still holding a reference to
            // it.
            channelListResponse.channelCategoryList.clear();
            channelListResponse.channelCategoryList = tempList;

            for (ChannelCategoryInfo cci : channelListResponse.channelCategoryList) {
                SepgLog.d("database channel list " + cci.id + " " + cci.name + " channels size " + cci.channelList.size());
            }
        }

        TCategoryGuide tableCatG = new TCategoryGuide(context);
        ArrayList<WeSQLiteTable> catGList = tableCatG.queryList("SELECT * FROM " + tableCatG.tableName + " ORDER BY sort ASC");

        // category list
        CategoryListResponse clResponse = new CategoryListResponse();
        for (WeSQLiteTable cat : catGList) {
            TCategoryGuide tcg = (TCategoryGuide) cat;

            CategoryInfo ci = new CategoryInfo();
            ci.id = tcg.getCategoryID();
            ci.name = tcg.getCategoryName();
            ci.pictureID = tcg.getIconID();

            clResponse.categoryList.add(ci);
        }
        // The list is cached even when empty. An empty list still lets requestCategorys go to the
        // network, while a non-empty one, which never expires, stops it.
        putResponseToCache(clResponse);

        TCategoryRecommend tableCatR = new TCategoryRecommend(context);
        ArrayList<WeSQLiteTable> catRList = tableCatR.queryList("SELECT * FROM " + tableCatR.tableName + " ORDER BY sort ASC");

        // recommend category list
        RecommendCategoryListResponse rclResponse = new RecommendCategoryListResponse();
        for (WeSQLiteTable cat : catRList) {
            TCategoryRecommend tcr = (TCategoryRecommend) cat;

            RecommendCategoryInfo rci = new RecommendCategoryInfo();
            rci.id = tcr.getCategoryID();
            rci.name = tcr.getCategoryName();

            rclResponse.recommendCategoryList.add(rci);
        }
        // Same seeding for recommend categories, read by requestRecommendCategory.
        putResponseToCache(rclResponse);
    }

}
