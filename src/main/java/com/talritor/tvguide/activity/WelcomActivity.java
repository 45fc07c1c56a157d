/*
 * Runs the TV guide's startup screen. It resolves the server host and loads classification,
 * video-playback and recommendation data, reusing cached copies when present. It then checks the
 * stored login and settles an operator and room. Finally it opens either the main screen or the
 * first-login screen. Network requests go through the inherited manager, tagged with action names,
 * and their results are dispatched in onPrepareState under the same names. That method sets
 * readiness flags and posts message 100 to the handler. navigateNext uses operatorRequested,
 * roomDataSaved and recommendLoading to decide whether to request an operator, start the
 * recommendation load, or leave the screen. Static methods that take the activity expose private
 * state and steps to code outside the class.
 */
package com.talritor.tvguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.BackgroundInitTask;
import com.talritor.tvguide.ConfigStore;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.FileUtils;
import com.talritor.common.util.ResourceInitMng;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.HostResolveRunnable;
import com.talritor.tvguide.HostResolveTask;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.GuideOperator;
import com.talritor.tvguide.OperatorResultCallback;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.RecommendCategoryParser;
import com.talritor.tvguide.RecommendGroupParser;
import com.talritor.tvguide.RequestCallback;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.SessionHolder;
import com.talritor.tvguide.OperatorChannelSaver;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.StartupTask;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.UploadCallback;
import com.talritor.tvguide.UserLogoutTask;
import com.talritor.tvguide.VideoConfigParser;
import com.talritor.tvguide.ProgramEntity;
import com.talritor.tvguide.WelcomeDismissListener;
import com.talritor.tvguide.WelcomeGuideClassifySaveRunner;
import com.talritor.tvguide.CacheTimeUpdater;
import com.talritor.tvguide.WelcomeHandler;
import com.talritor.tvguide.WelcomeNoticeSaver;
import com.talritor.tvguide.XmlResponseParser;
import com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity;

import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Startup activity whose progress is held in boolean flags, which network callbacks and background
 * threads set and navigateNext reads.
 */
public class WelcomActivity extends BasicActivity {
    /**
     * Host used for requests. resolveServerHost sets it from AppConfig2 and replaces it with the
     * configured IP when resolution times out.
     */
    public String serverHost;
    public String hostName;
    public InetAddress serverAddress;

    private Activity activity;
    private Logger2 logger = LoggerFactory.getLogger();

    /**
     * Set when the back key is pressed; other code reads it through isBackPressed.
     */
    private boolean backPressed = false;
    private boolean userInfoReady = false;

    /**
     * Which of the six indicator images animateIndicator highlights next; it stays in the range 0
     * to 5.
     */
    private int indicatorIndex = 0;
    /**
     * The first_setup value stored before onCreate overwrote it with "false". Room deletion and
     * logout run only when it is non-empty.
     */
    private String firstSetup = "";

    /**
     * Operators parsed from the operator-list response; the first entry supplies the operator id
     * used to match or create a room.
     */
    private ArrayList operatorList = null;
    private RoomData currentOperator = null;

    /**
     * Set only when the operator-list request was accepted (task id not negative). It keeps
     * navigateNext from sending that request again.
     */
    private boolean operatorRequested = false;
    /**
     * Set once a room matching the operator is found, or once a room upload reports success. Until
     * then navigateNext still treats an operator as needed after a request.
     */
    private boolean roomDataSaved = false;
    private boolean channelClassifyReady = false;
    private boolean guideClassifyReady = false;
    private boolean videoConfigReady = false;
    public ApiUrls hostConfig = new ApiUrls();

    private Runnable hostResolveTask = new HostResolveRunnable(this);
    private UploadCallback operatorCallback = new OperatorResultCallback(this);
    private Dialog errorDialog = null;

    private Handler handler = new WelcomeHandler(this);

    private ImageView indicatorImage0;
    private ImageView indicatorImage1;
    private ImageView indicatorImage2;
    private ImageView indicatorImage3;
    private ImageView indicatorImage4;
    private ImageView indicatorImage5;

    /**
     * Set when navigateNext starts the recommendation step, so that a later call reaches the
     * launch branch instead of starting it again.
     */
    private boolean recommendLoading = false;
    /**
     * Shared buffer handed to VideoConfigParser along with the video-configuration response.
     */
    private StringBuffer responseBuffer = new StringBuffer();
    private RequestServiceCallback requestCallback = new RequestCallback(this);

    /**
     * The static accessors below take the activity explicitly, so code outside the class that
     * holds a WelcomActivity can read its private fields and call its private methods.
     */
    public static Handler getHandler(WelcomActivity activity) {
        return activity.handler;
    }

    /**
     * Returns the text after key and one following character, up to the next '&' or the end. For
     * "a=1&token=xyz&b=2" with key "token", cutting after "token=" leaves "xyz&b=2", which returns
     * "xyz". It uses the first occurrence of key anywhere in the string and returns "" for a null
     * or empty query, or one without key.
     */
    public static String extractParam(WelcomActivity activity, String query,
            String key) {
        if (query == null || query.length() <= 0 || !query.contains(key)) {
            return "";
        }
        query = query.substring(query.indexOf(key) + key.length() + 1);
        int indexOf = query.indexOf("&");
        if (indexOf < 0) {
            return query;
        }
        return query.substring(0, indexOf);
    }

    public static RoomData getOperator(WelcomActivity activity) {
        return activity.currentOperator;
    }

    /**
     * Returns only the first of the six indicator images.
     */
    public static ImageView getIndicatorImage(WelcomActivity activity) {
        return activity.indicatorImage0;
    }

    public static RequestManager getRequestService(WelcomActivity activity) {
        return activity.manager;
    }

    /**
     * Same effect as continueStartup: both run navigateNext.
     */
    public static void triggerNavigateNext(WelcomActivity activity) {
        activity.navigateNext();
    }

    public static void triggerUserCheck(WelcomActivity activity) {
        activity.checkUserLogin();
    }

    public static Activity getHostActivity(WelcomActivity activity) {
        return activity.activity;
    }

    public static RoomData getCurrentOperator(WelcomActivity activity) {
        return activity.currentOperator;
    }

    public static boolean isBackPressed(WelcomActivity activity) {
        return activity.backPressed;
    }

    public static boolean isUserInfoReady(WelcomActivity activity) {
        return activity.userInfoReady;
    }

    public static boolean isChannelClassifyReady(WelcomActivity activity) {
        return activity.channelClassifyReady;
    }

    public static boolean isGuideClassifyReady(WelcomActivity activity) {
        return activity.guideClassifyReady;
    }

    public static boolean isVideoConfigReady(WelcomActivity activity) {
        return activity.videoConfigReady;
    }

    public static void continueStartup(WelcomActivity activity) {
        activity.navigateNext();
    }

    public static ImageView getImageView(WelcomActivity activity) {
        return null;
    }

    public static void startUserCheck(WelcomActivity activity) {
        activity.checkUserLogin();
    }

    public static Logger2 getLogger(WelcomActivity activity) {
        return activity.logger;
    }

    public static RequestServiceCallback getRequestCallback(WelcomActivity activity) {
        return activity.requestCallback;
    }

    public static RequestManager getRequestManager(WelcomActivity activity) {
        return activity.manager;
    }

    /**
     * Gives all six images the same background first, then applies the other background to the
     * image at indicatorIndex only, so exactly one differs per call. The default branch covers
     * index 0. After using index 5 the counter reaches 6 and wraps to 0, so six calls cycle
     * through every image.
     */
    public static void animateIndicator(WelcomActivity activity) {

        activity.indicatorImage0.setBackgroundResource(2130838092);
        activity.indicatorImage1.setBackgroundResource(2130838092);
        activity.indicatorImage2.setBackgroundResource(2130838092);
        activity.indicatorImage3.setBackgroundResource(2130838092);
        activity.indicatorImage4.setBackgroundResource(2130838092);
        activity.indicatorImage5.setBackgroundResource(2130838092);
        switch (activity.indicatorIndex) {
        default:
            activity.indicatorImage0.setBackgroundResource(2130838093);
            break;
        case 1:
            activity.indicatorImage1.setBackgroundResource(2130838093);
            break;
        case 2:
            activity.indicatorImage2.setBackgroundResource(2130838093);
            break;
        case 3:
            activity.indicatorImage3.setBackgroundResource(2130838093);
            break;
        case 4:
            activity.indicatorImage4.setBackgroundResource(2130838093);
            break;
        case 5:
            activity.indicatorImage5.setBackgroundResource(2130838093);
            break;
        }
        // Advance and wrap so the next call highlights the following image.
        activity.indicatorIndex = activity.indicatorIndex + 1;
        if (activity.indicatorIndex >= 6) {
            activity.indicatorIndex = 0;
        }
    }

    /**
     * Host resolution is started on its own thread rather than on the caller's.
     */
    public static void startHostResolveThread(WelcomActivity activity) {
        new Thread(new HostResolveTask(activity)).start();
    }

    /**
     * Runs hostResolveTask on a one-thread pool and waits at most 3000 ms. If the wait times out,
     * the configured server IP replaces the host, both in this activity and in the static
     * ApiUrls.ipAddress. Interrupt and execution failures are only printed and keep the configured
     * host. Afterwards, if the chosen host differs from the stored one and firstSetup is
     * non-empty, cached programs and rooms are deleted and the new host is stored as both
     * server_host and server_ip.
     */
    public static void resolveServerHost(WelcomActivity activity) {
        activity.serverHost = AppConfig2.getInstance(activity.activity).serverHost;
        // Read before resolution so the chosen host can be compared with what the previous run
        // stored.
        String savedHost = ConfigStore.getConfig(activity.activity.getContentResolver(),
                "client_config", "server_host");
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1);
        try {
            Object address = newFixedThreadPool
                    .submit(activity.hostResolveTask)
                    .get(3000, TimeUnit.MILLISECONDS);
            Log.i("hostServer", "hostServer obj: " + address);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
            // the primary host did not answer in time, fall back to the backup host
            activity.serverHost = AppConfig2.getInstance(activity.activity).serverIp;
            ApiUrls apiUrls = activity.hostConfig;
            ApiUrls.ipAddress = activity.serverHost;
            Log.i("hostServer", "hostServer time: " + e.getMessage()
                    + " host: " + activity.serverHost);
        }
        // shutdown stops the pool from accepting work but does not interrupt a task still running
        // after the timeout.
        newFixedThreadPool.shutdown();
        // A host change invalidates cached guide data, so programs and rooms tied to the old
        // server are removed before the new host is recorded.
        if (!activity.serverHost.equals(savedHost) && !activity.firstSetup.equals("")) {
            GuideDataAccess.deleteProgram(
                    activity.activity.getContentResolver(), null);
            GuideDataAccess.deleteRoom(
                    activity.activity.getContentResolver(), null);
            ConfigStore.setConfig(activity.activity.getContentResolver(),
                    "client_config", "server_host", activity.serverHost);
            ConfigStore.setConfig(activity.activity.getContentResolver(),
                    "client_config", "server_ip", activity.serverHost);
        }
    }

    /**
     * Sets roomDataSaved and returns true whatever value is passed in.
     */
    public static boolean markRoomDataSaved(WelcomActivity welcomactivity, boolean flag) {
        welcomactivity.roomDataSaved = true;
        return true;
    }

    /**
     * When the guide-category XML file already exists, the data is marked ready and nothing is
     * downloaded. Otherwise a request tagged "guide_get_guide_classify_list" is queued; its result
     * is handled in onPrepareState, which sets guideClassifyReady. A negative task id means the
     * request was not started and is only logged.
     */
    public static void requestGuideClassify(WelcomActivity welcomactivity) {
        boolean needDownload = true;
        if (FileUtils.exists(AppStorage.getGuideCatXmlPath())) {
           welcomactivity.guideClassifyReady = true;
            needDownload = false;
            Log.d("", (new StringBuilder("requestGuideClassifyData fileOldTime ::")).append(AppStorage.getTvGuideString(welcomactivity.activity, "cat_original_time")).toString());
        }
        String prefix = "url:";
        if (needDownload) {
            Activity activity = welcomactivity.activity;
            String url = ApiUrls2.getGuideCategoryListUrl();
            Log.d("", (new StringBuilder(String.valueOf(prefix))).append(url).toString());
            if (url != null && url.length() > 0) {
                int id = welcomactivity.manager.requestProgram(url, "guide_get_guide_classify_list", "", "");
                if (id < 0) {
                    welcomactivity.logger.logError("start download guide classify list failed");
                    return;
                }
            } else {
                welcomactivity.logger.logError("guideClassify url is null ");
            }
        }
    }

    /**
     * Same cache-or-download pattern for channel classification. An existing file sets
     * channelClassifyReady at once; otherwise the request is tagged
     * "guide_get_channel_classify_data" for onPrepareState.
     */
    public static void requestChannelClassify(WelcomActivity activity) {
        boolean needDownload;
        needDownload = true;
        if (FileUtils.exists(AppStorage.getChannelSubPath())) {
            needDownload = false;
            activity.channelClassifyReady = true;
        }
        if (needDownload) {
            String url = ApiUrls2.getChannelClassListUrl();
            if (url == null || url.length() <= 0) {
                activity.logger.logError("channelClassify url is null ");
            } else if (activity.manager
                    .requestProgram(url, "guide_get_channel_classify_data", "",
                            "") < 0) {
                activity.logger
                        .logError("start download channel classify list failed");
            }
        }
    }

    /**
     * Video-playback configuration counts as cached only when the stored list is non-empty and its
     * first entry has jsVodBase64 set. In that case videoConfigReady is set immediately. Otherwise
     * a request tagged "guide_get_video_playing_cfg_data" is queued, and the flag is set later
     * when its response arrives.
     */
    public static void requestVideoPlayingConfig(WelcomActivity activity) {
        boolean needDownload;

        List allEpgInfo = GuideDataAccess.getVideoCfgList(
                activity.getContentResolver());
        needDownload = true;
        if (allEpgInfo != null && allEpgInfo.size() != 0
                && ((ProgramEntity) allEpgInfo.get(0)).jsVodBase64 != null) {
            needDownload = false;
        }
        if (needDownload) {
            String url = ApiUrls2.getGuideVideoCfgUrl();
            if (url == null || url.length() <= 0) {
                activity.logger.logError("channelClassify url is null ");
            } else if (activity.manager.requestCommon(url,
                    "guide_get_video_playing_cfg_data") < 0) {
                activity.logger
                        .logError("start download channel classify list failed");
            }
        } else {
            activity.videoConfigReady = true;
        }
    }

    @Override
    protected final void onPrepare() {
        // Preparation work runs on a new thread so the UI thread is not blocked.
        new Thread(new BackgroundInitTask(this)).start();
    }

    /**
     * Handles one request result. The bundle carries action_name (the tag given when the request
     * was made), return_request_data, err_code and task_id. Error codes -3 and -1 post message 110
     * through sendNetworkErrorMessage and stop that branch. Each successful download branch hands
     * its payload to a background thread and marks its data ready without waiting for that thread.
     */
    @Override
    protected final void onPrepareState(Bundle bundle) {
        if (bundle != null) {
            String action = bundle.getString("action_name");
            String category = bundle.getString("category_name");
            String responseData = bundle.getString("return_request_data");
            int errCode = bundle.getInt("err_code");
            MobeeLog.logDebug((new StringBuilder(
                    "prog_e category: ")).append(category).append(", action: ").append(action).append(", errCode: ").append(errCode).append(", taskId: ").append(bundle.getInt("task_id")).toString());
            // The function-entry response is parsed into services before the login check, which
            // then decides whether user information must be fetched.
            if (action.equals("action_function_entry")) {
                if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                    return;
                }
                XmlResponseParser.parseServices(activity, responseData);
                checkUserLogin();
            } else if (action.equalsIgnoreCase("action_user_register")) {
                if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                    return;
                }
                StringBuffer resultBuffer = new StringBuffer();
                // A successful registration status leads to an automatic login with the stored
                // username and password. A failure clears the saved user and shows the error
                // dialog.
                if (XmlResponseParser.parseStatusResponse(activity, responseData, resultBuffer)) {
                    String userName = AccountPrefs.getAccountValue(activity, "username");
                    String password = AccountPrefs.getAccountValue(activity, "password");
                    manager.requestManualLogin("action_user_auto_login", userName, password);
                }
                else {
                 AccountPrefs.clearUserInfo(activity);
                 showErrorDialog();
                }
            } else if (action.equalsIgnoreCase("action_user_get_info")) {
                // Once user information is available, the operator list is requested and
                // userInfoReady is set. Other non-network error codes are ignored here.
                if (errCode == 0) {
                    requestOperatorId(null, false);
                    userInfoReady = true;
                } else if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                }
            } else if ("action_user_auto_login".equalsIgnoreCase(action))
            {
                if (errCode == 0) {
                    requestOperatorId(null, false);
                    userInfoReady = true;
                }
                else
                {
                    showErrorDialog();
                }
            }
            else if ("action_get_operator_id".equals(action))
            {
                if (errCode == 0) {
                    saveOperatorData(responseData);
                } else if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                }
            } else if (action.equalsIgnoreCase("guide_get_channel_classify_data")) {
                // The inner check repeats the outer one. Saving runs in the background only when
                // the payload is non-empty, but the ready flag and message 100 (after 10 ms) are
                // sent even for an empty payload.
                if (errCode == 0) {
                    if (errCode == 0) {
                        String channelData = bundle
                                .getString("return_request_data");
                        if (channelData != null && channelData.length() > 0) {
                           StringBuffer channelBuffer = responseBuffer;
                            (new Thread(new CacheTimeUpdater(this, channelData))).start();
                        }
                    }
                    channelClassifyReady = true;
                    handler.sendEmptyMessageDelayed(100, 10L);
                } else if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                }
            } else if (action.equalsIgnoreCase("guide_get_guide_classify_list")) {
                if (errCode == 0) {
                    if (errCode == 0) {
                        String guideData = bundle
                                .getString("return_request_data");
                        if (guideData != null && guideData.length() > 0) {
                            StringBuffer guideBuffer = responseBuffer;
                            (new Thread(new WelcomeGuideClassifySaveRunner(this, guideData))).start();
                        }
                    }
                    guideClassifyReady = true;
                    handler.sendEmptyMessageDelayed(100, 10L);
                } else if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                }
            } else if (action.equalsIgnoreCase("guide_get_video_playing_cfg_data")) {
                if (errCode == 0) {
                    if (errCode == 0) {
                        String videoData = bundle
                                .getString("return_request_data");
                        if (videoData != null && videoData.length() > 0) {
                            StringBuffer videoBuffer = responseBuffer;
                            (new Thread(new VideoConfigParser(this, videoData, videoBuffer))).start();
                        }
                    }
                    videoConfigReady = true;
                    handler.sendEmptyMessageDelayed(100, 10L);
                } else if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                }
            } else if (action.equalsIgnoreCase("guide_guide_get_recommend_group_data")) {
                if (errCode == 0) {
                    if (errCode == 0) {
                        String recommendData = bundle
                                .getString("return_request_data");
                        if (recommendData != null && recommendData.length() > 0) {
                            RecommendCategoryParser.sharedTag = recommendData;
                           StringBuffer recommendBuffer = responseBuffer;
                            String requestUrl = bundle
                                    .getString("request_url");
                            (new Thread(new RecommendGroupParser(this, requestUrl, recommendData))).start();
                        }
                    }
                    handler.sendEmptyMessageDelayed(100, 10L);
                    return;
                }
                if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                    return;
                }
                recommendLoading = false;
                if (operatorList != null) {
                    createDefaultOperator();
                } else {
                    requestOperatorId(null, false);
                }
            } else if (action.equalsIgnoreCase("guide_get_new_notice")) {
                // Notices are saved on a background thread. This branch posts no message and sets
                // no flag, so it does not affect navigation.
                if (errCode == 0) {
                    if (errCode == 0) {
                        String noticeData = bundle
                                .getString("return_request_data");
                        if (noticeData != null && noticeData.length() > 0) {
                            StringBuffer noticeBuffer = responseBuffer;
                            (new Thread(new WelcomeNoticeSaver(this, noticeData))).start();
                        }
                    }
                    return;
                }
                if (errCode == -3 || errCode == -1) {
                    sendNetworkErrorMessage();
                    return;
                }
            }
        }
    }

    /**
     * The arguments are not used. The URL comes from TvGuideHelper. An empty URL is only logged.
     * operatorRequested is set only when the manager accepts the request.
     */
    private void requestOperatorId(String s, boolean flag) {
        Activity hostActivity = activity;
        String operatorRequestURL = TvGuideHelper.getOperatorListUrl(
                null, false);
        Log.d("", (new StringBuilder("operatorRequestURL\uFF1A")).append(operatorRequestURL).toString());
        if (TvGuideHelper.isEmpty(operatorRequestURL))
            logger.logDebug("operatorRequestURL is null");
        else {
            if (manager.requestCommon(operatorRequestURL, "action_get_operator_id") >= 0)
                operatorRequested = true;
        }
    }

    /**
     * Replaces operatorList with the parsed response, then looks through the stored rooms for one
     * whose operator id equals the first parsed operator's id. The first such room becomes the
     * current room, roomDataSaved is set, and message 100 is posted. If nothing matches, including
     * when there are no rooms or no operators, a default operator room is created and uploaded
     * instead.
     */
    private void saveOperatorData(String response) {
        StringBuffer buffer = new StringBuffer();
        if (operatorList != null)
            operatorList.clear();
        operatorList = GuideOperator.parseXmlOperators(response, buffer);
        // The list is parsed before this check, so an empty response still replaces operatorList
        // but skips room matching and creation.
        if (TvGuideHelper.isEmpty(response))
            return;
        ArrayList roomList = GuideDataAccess
                .getRoomList(activity.getContentResolver());
        String operatorId;
        if (operatorList != null && operatorList.size() > 0)
            operatorId = ((GuideOperator) operatorList.get(0)).operatorId;
        else
            operatorId = "";
        boolean found = false;
        Iterator iterator;
        if (roomList != null && roomList.size() > 0) {
            iterator = roomList.iterator();
            // The loop ends on the first match or when the rooms run out. An empty operatorId
            // never matches.
            do {
                if (!iterator.hasNext())
                    break;
                RoomData roomdata = (RoomData) iterator.next();
                if (!TextUtils.isEmpty(operatorId) && operatorId.equals(
                        roomdata.getOperatorId())) {
                    AccountPrefs.setCurrentRoomId(activity, roomdata.getRoomId());
                    found = true;
                }
            } while (!found);
        }
        if (found) {
            roomDataSaved = true;
            handler.sendEmptyMessageDelayed(100, 10L);
            return;
        }
        Log.d("", "saveOperatorData newRoomData");
        createDefaultOperator();
    }

    /**
     * Deletes stored program alarms whose start time is earlier than the start of today.
     * Formatting the current time with the date-only pattern and parsing it back drops the time of
     * day, so a call made at 14:30 compares against 00:00 of the same day. Nothing is deleted
     * unless a current room with a non-empty operator id exists. One unparsable start time ends
     * the whole pass through the catch, leaving later items unchecked.
     */
    public static void removeExpiredAlarms(WelcomActivity activity) {
        try {
            SimpleDateFormat dayFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = dayFormat.parse(dayFormat
                    .format(new Date()));
            long today = date.getTime();
            String roomId = AccountPrefs.getCurrentRoomId(activity.activity);
            if (roomId != null) {
                RoomData roomdata = GuideDataAccess.getRoomData(
                        activity.getContentResolver(), roomId);
                if (roomdata != null) {
                    String operatorId = roomdata.getOperatorId();
                    if (operatorId != null && operatorId.length() > 0) {
                        ContentResolver contentresolver = activity
                                .getContentResolver();
                        List list = GuideDataAccess.getProgramList(
                                contentresolver, null);
                        if (list != null && list.size() > 0) {
                            int i = 0;
                            for (; i < list.size(); i++) {
                                ProgramAlarm programalarmdataitem = (ProgramAlarm) list
                                        .get(i);
                                if (programalarmdataitem != null
                                        && timeFormat.parse(
                                                programalarmdataitem.timeStart).getTime() < today) {
                                    String channelId = programalarmdataitem.channelId;
                                    String programId = programalarmdataitem.progId;
                                    String startTime = programalarmdataitem.timeStart;
                                    String alarmKey = null;
                                    // The key joins channel id, operator id, program id and start
                                    // time with dots. For channel c1, operator op2 and program p3
                                    // it reads c1.op2.p3. followed by the start text. If any part
                                    // is empty, the item is logged and skipped.
                                    if (channelId != null && channelId.length() > 0
                                            && operatorId != null && operatorId.length() > 0
                                            && programId != null && programId.length() > 0
                                            && startTime != null && startTime.length() > 0) {
                                        StringBuffer stringbuffer = new StringBuffer();
                                        stringbuffer.append(channelId);
                                        stringbuffer.append(".");
                                        stringbuffer.append(operatorId);
                                        stringbuffer.append(".");
                                        stringbuffer.append(programId);
                                        stringbuffer.append(".");
                                        stringbuffer.append(startTime);
                                        alarmKey = stringbuffer.toString();
                                    } else {
                                        activity.logger
                                                .logError("ProgramAlarmDataItem is null,invaild param");
                                    }
                                    if (alarmKey != null && alarmKey.length() > 0)
                                        GuideDataAccess.deleteProgram(contentresolver, alarmKey);
                                }
                            }

                        }
                    }
                }
            }
        } catch (ParseException parseexception) {
            activity.logger.logError(parseexception.toString());
        }
    }

    /**
     * Fills the RoomData from SessionHolder with the default room name. Operator id and name come
     * from the first parsed operator, and the disabled-channel list is empty. It is saved locally,
     * then uploaded through OperatorChannelSaver with operatorCallback. A failed local save is
     * only printed and the upload still starts. With no operators, only the name is set before
     * saving.
     */
    private void createDefaultOperator() {
        currentOperator = SessionHolder.getInstance();
        currentOperator.setRoomName(activity.getResources().getString(2131427453));
        if (operatorList != null && operatorList.size() > 0) {
            currentOperator
                    .setOperatorId(((GuideOperator) operatorList.get(0)).operatorId);
            currentOperator
                    .setOperatorName(((GuideOperator) operatorList.get(0)).operatorName);
            currentOperator.setDisabledChannel("");
        } else {
            logger.logError("get default operator: operator is null!!!");
        }
        try {
            GuideDataAccess.saveRoom(
                    activity.getContentResolver(), currentOperator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new OperatorChannelSaver(activity, manager, operatorCallback).uploadRoomData();
    }

    private void sendNetworkErrorMessage() {
        handler.sendEmptyMessage(110);
    }

    /**
     * Any previous dialog is dismissed first, so errorDialog always refers to the one on screen
     * and onDestroy can close it.
     */
    private void showErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        errorDialog = DialogFactory.createMessageDialog(activity, 2131427861, 2131427888);
        errorDialog.show();
    }

    /**
     * With a stored username: a logged-in user with a contact proceeds at once via message 100.
     * Otherwise a login time older than the 60 passed to isExpired, or login status 2, triggers a
     * fresh "action_user_get_info" lookup. Any other case marks the user info ready and proceeds.
     * Without a username, stored rooms are cleared and logout runs in the background when
     * firstSetup is non-empty, and getSelectedIndex is called in both cases.
     */
    private void checkUserLogin() {
        String userName = AccountPrefs.getAccountValue(activity, "username");
        if (userName != null && userName.length() > 0) {
            if (AccountPrefs.isLoggedIn(activity)
                    && !AccountPrefs.hasNoContact(activity)) {
                handler.sendEmptyMessageDelayed(100, 10L);
                return;
            }
            String loginTime = AccountPrefs.getAccountValue(activity, "user_login_time");
            int loginType = AccountPrefs.getLoginStatus(activity);
            if (DeviceUtils.isExpired(60, loginTime)
                    || loginType == 2) {
                lookupIndex("action_user_get_info");
                return;
            }
            userInfoReady = true;
            handler.sendEmptyMessageDelayed(100, 10L);
            return;
        }
        if (!firstSetup.equals("")) {
            (new Thread(new UserLogoutTask(WelcomActivity.this))).start();
            GuideDataAccess.deleteRoom(activity.getContentResolver(), null);
            GuideDataAccess.deleteRooms(activity.getContentResolver());
            ResourceInitMng.instance();
            ResourceInitMng.instance();
            ResourceInitMng.instance();
        }
        getSelectedIndex();
    }

    /**
     * Decides the next startup step. If an operator is still needed, the operator list is
     * requested once. Otherwise the first call starts the recommendation load. A later call, after
     * recommendLoading is set, opens the next screen and finishes this one.
     */
    private void navigateNext() {
        boolean needOperator = true;
        String roomId;
        ArrayList roomList = GuideDataAccess.getRoomList(
                activity.getContentResolver());
        // With rooms stored, an operator is needed when the current room record is missing or has
        // no operator id. A complete record still needs one when the stored room id is empty. With
        // no rooms, needOperator keeps its initial true.
        if (roomList != null && roomList.size() > 0) {
            roomId = AccountPrefs.getCurrentRoomId(activity);
            boolean noRoomId = roomId == null || roomId.length() <= 0;
            RoomData roomdata = GuideDataAccess.getRoomData(
                    getContentResolver(), roomId);
            if (roomdata == null || roomdata.getOperatorId() == null
                    || roomdata.getOperatorId().length() <= 0)
                needOperator = true;
            else
                needOperator = noRoomId;
        }
        else
        {
            roomId = null;
        }
        // Once an operator request has been made, navigation waits until room data is saved,
        // whatever the room check above found.
        if (operatorRequested && !roomDataSaved)
            needOperator = true;
        if (needOperator) {
            if (!operatorRequested) {
                requestOperatorId(null, false);
            }
        } else if (!recommendLoading) {
            recommendLoading = true;
            boolean needDownload = true;
            String recommendFile = AppStorage.getRecommendDataPath(roomId);
            // A recommendation file that exists and is not older than the 30 given to isExpired is
            // reused, and message 100 is posted instead of downloading.
            if (FileUtils.exists(recommendFile)
                    && !DeviceUtils.isExpired(30, FileUtils.getFileTime(recommendFile))) {
                handler.sendEmptyMessageDelayed(100, 10L);
                needDownload = false;
            }
            if (needDownload) {
                if (roomId != null && roomId.length() > 0) {
                    String recommendUrl = ApiUrls2.getRecommendProgramListUrl(roomId);
                    if (recommendUrl == null || recommendUrl.length() <= 0) {
                        logger.logError("recommendGroup url is null ");
                    } else {
                        int taskId = manager
                                .requestProgram(recommendUrl,
                                        "guide_guide_get_recommend_group_data",
                                        "", "");
                        if (taskId < 0) {
                            logger
                                    .logError("start recommendGroup list failed");
                        }
                    }
                } else {
                    logger
                            .logError("roomId is null or roomId.len less than 1 ");
                }
            }
        } else {
            // Registered users (user_has_register equals "1", ignoring case) go to MainActivity;
            // everyone else goes to the first-login screen. When the launch came from an alarm,
            // the alarm id is forwarded to either screen, and the alarm item only to MainActivity.
            userInfoReady = false;
            Intent sourceIntent = getIntent();
            String hasRegister = AccountPrefs.getAccountValue(activity, "user_has_register");
            Intent intent;
            if (sourceIntent.getBooleanExtra("is_from_alarm", false)) {
                String alarmItem = sourceIntent.getStringExtra("programalarm_item_string");
                String alarmId = sourceIntent.getStringExtra("alarm_id");
                if (hasRegister != null && "1".equalsIgnoreCase(hasRegister)) {
                    intent = new Intent(
                            activity, MainActivity.class);
                    intent.putExtra("is_from_alarm", true);
                    intent.putExtra("programalarm_item_string", alarmItem);
                } else {
                    intent = new Intent(
                            activity, UserUnionFirstLoginActivity.class);
                    intent.putExtra("isFromWelcomActivity", true);
                    intent.putExtra("view_from_register", 0);
                    intent.putExtra("source", true);
                }
                intent.putExtra("alarm_id", alarmId);
            }
            else if (hasRegister != null && "1".equalsIgnoreCase(hasRegister))
                intent = new Intent(
                        activity, MainActivity.class);
            else
            {
                intent = new Intent(
                        activity, UserUnionFirstLoginActivity.class);
                intent.putExtra("view_from_register", 0);
                intent.putExtra("source", true);
                intent.putExtra("isFromWelcomActivity", true);
            }
            startActivity(intent);
            finish();
            MobeeLog.logInfo("WelcomeActivity delay finish()");
            // Message 201 is queued 20 s after finish(); the handler receives it later, after this
            // screen has closed.
            handler.sendEmptyMessageDelayed(201, 20000L);
        }
    }

    /**
     * Broadcasts a launcher install-shortcut request pointing at this activity, with the app icon
     * and name. It records is_install as "1" before sending, so hasShortcut later skips its
     * launcher query.
     */
    public final void notifyIfBackground() {
        Intent intent = new Intent(activity,
                WelcomActivity.class);
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                Intent.ShortcutIconResource.fromContext(this,
                        2130837700));
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
                getString(2131427328));
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
        AppStorage
                .saveTvGuideString(activity, "is_install", "1");
        sendBroadcast(shortcutIntent);
    }

    /**
     * Returns true without any query once is_install is "1". Otherwise it queries the launcher
     * favorites provider, choosing the authority by whether SDK_INT is below 8, for a row titled
     * with the app name. A null cursor or zero rows gives false.
     */
    public final boolean hasShortcut() {
        boolean hasIcon = true;
        if (!"1".equalsIgnoreCase(AppStorage.getTvGuideString(
                activity, "is_install"))) {
            Cursor cursor = getContentResolver()
                    .query(
                            Uri.parse((new StringBuilder(
                                    "content://")).append(
                                    Build.VERSION.SDK_INT < 8 ? "com.android.launcher.settings"
                                            : "com.android.launcher2.settings").append(
                                    "/favorites?notify=true").toString()),
                            new String[] { "title", "iconResource" },
                            "title=?", new String[] { getString(2131427328) },
                            null);
            if (cursor != null && cursor.getCount() > 0) {
                logger.logDebug("The table has a icon !");
                hasIcon = true;
            } else {
                logger
                        .logDebug("we need auto creat a icon !");
                hasIcon = false;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasIcon;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. For request 911 it continues navigation.
        if (911 == requestCode) {
            if (-1 == resultCode)
                navigateNext();
        }
         else
         if (1000 == requestCode) {
         if (-1 == resultCode) {
         roomDataSaved = true;
         handler.sendEmptyMessageDelayed(100, 10L);
         } else if (0 == resultCode)
        	 logger.logWarning("room data upload fail !");
         }
    }

    @Override
    public void onCreate(Bundle bundle) {
        MobeeLog.logAlloc(this);
        super.onCreate(bundle);
        setContentView(2130903269);
        ChangeSize.init(this);
        // activity must be set before the steps below, which read it through this field.
        activity = this;
        handler.sendEmptyMessage(202);
        // The previous value is read before being overwritten with "false". This launch therefore
        // acts on the stored state while later runs see "false".
        firstSetup = AppStorage.getTvGuideString(this,
                "first_setup");
        AppStorage.saveTvGuideString(activity, "first_setup",
                "false");
        ActivityStack.getInstance().pushActivity(this);
        indicatorImage0 = (ImageView) findViewById(2131100882);
        indicatorImage1 = (ImageView) findViewById(2131100883);
        indicatorImage2 = (ImageView) findViewById(2131100884);
        indicatorImage3 = (ImageView) findViewById(2131100885);
        indicatorImage4 = (ImageView) findViewById(2131100886);
        indicatorImage5 = (ImageView) findViewById(2131100887);
        (new Thread(new StartupTask(this))).start();
        ResourceInitMng.instance().setServerMaintaining(activity
                .getString(2131427351));
        ResourceInitMng.instance().setAuthFailed(activity.getString(2131427346));
        ResourceInitMng.instance().setFileWriteFailed(activity.getString(2131427347));
        ResourceInitMng.instance().setLocationException(activity.getString(2131427348));
        ResourceInitMng.instance().setNetworkException(activity.getString(2131427349));
        ResourceInitMng.instance().setErrorParseReutrnData(activity.getString(2131427350));
        ResourceInitMng.instance().setServerReturnError(activity
                .getString(2131427352));
        ResourceInitMng.instance().setServerIllformed(activity.getString(2131427353));
        ResourceInitMng.instance().setStartDataConnect(activity
                .getString(2131427354));
        ResourceInitMng.instance().setBtnCanceled(activity.getString(2131427341));
        ResourceInitMng.instance().setDialogLoading(activity.getString(2131427355));
        ResourceInitMng.instance().setSystemLanguage(activity
                .getString(2131427356));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Only id 200 gets the no-network dialog and its dismiss listener; other ids use the
        // default handling.
        if (200 == id) {
           MobeeLog.logWarning("NONETWORK_DIALOG_ID creatNoNetDialog");
           dialog = TvGuideHelper.createNoNetDialog(activity);
           dialog.setOnDismissListener(new WelcomeDismissListener(this));
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        MobeeLog.logInfo("WelcomeActivity onDestroy()");
        ActivityStack.getInstance().removeActivity(this);
        // Pending message 101 is removed so the handler does not act on it after this screen is
        // destroyed.
        handler.removeMessages(101);
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // The cache is cleared and the flag set, and the key still
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The resource cache is cleared and the flag set before the default key handling runs.
            ResourceInitMng.instance().clear();
            backPressed = true;

        }
        return super.onKeyDown(keyCode, keyevent);
    }

     @Override
     protected void onPause() {
     super.onPause();
     return;
     }

     @Override
     protected void onResume() {
     super.onResume();
     return;
     }
}
