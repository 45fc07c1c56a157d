/*
 * Runs the TV guide's main screen. onCreate reads the current room and its operator from stored
 * account data and the content resolver, and finishes the activity when either is missing. It then
 * wires the bottom and top menu fragments to a MenuLayoutController, registers a broadcast
 * receiver and schedules delayed handler messages. Network replies come back to onPrepareState,
 * keyed by an action name; parsing and saving run on plain threads, and many steps post integer
 * message codes to the shared Handler. State is shared through the static MobeeConst fields
 * (roomId, operatorId, timeStart, timeEnd) and ChannelSelection, and the public static methods
 * near the end let collaborator classes reach private members and operations.
 */
package com.talritor.tvguide.activity;

import com.talritor.common.util.ResourceInitMng;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dlna.server.MediaDeviceInfo;
import com.google.gson.Gson;
import com.talritor.common.BasicActivity;
import com.talritor.tvguide.activity.fragment.second.ClassifyPageFragment;
import com.talritor.tvguide.ClassifyPagerAdapter;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.CallbackRegistry;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.UrlParamUtils;
import com.talritor.tvguide.MainActivityHandler;
import com.talritor.tvguide.RefreshCallback;
import com.talritor.tvguide.DispatchRunnable;
import com.talritor.tvguide.GuideUpdateRunnable;
import com.talritor.tvguide.ReloadGuideRunnable;
import com.talritor.tvguide.ClearDataRunnable;
import com.talritor.tvguide.ResetGuideRunnable;
import com.talritor.tvguide.UploadStatisticsRunnable;
import com.talritor.tvguide.HideLoadingCallback;
import com.talritor.tvguide.ClassifyParseRunnable;
import com.talritor.tvguide.ChannelParseRunnable;
import com.talritor.tvguide.NoticePollRunnable;
import com.talritor.tvguide.ProgramSubItemTask;
import com.talritor.tvguide.ServerTimeSyncTask;
import com.talritor.tvguide.PinyinConverter;
import com.talritor.tvguide.MonitorReceiver;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TimeSelectClickListener;
import com.talritor.tvguide.ConfirmClickListener;
import com.talritor.tvguide.WeiboBindClickListener;
import com.talritor.tvguide.LogoutDialogHelper;
import com.talritor.tvguide.activity.fragment.MainRecommFragment;
import com.talritor.tvguide.activity.fragment.MenuBottomMainFragment;
import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MainDismissClickListener;
import com.talritor.tvguide.AppVersionCheckTask;
import com.talritor.tvguide.UpdateCallback;
import com.talritor.tvguide.GuideClassifyRequestTask;
import com.talritor.tvguide.WelcomePicLoadTask;
import com.talritor.tvguide.WelcomePicVersionCallback;
import com.talritor.tvguide.ExpiredRecordChecker;
import com.talritor.tvguide.ProgramListSaveTask;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.RefreshGroupClickListener;
import com.talritor.tvguide.DlnaCallbacks;
import com.talritor.tvguide.DataCallback;
import com.talritor.tvguide.StatisticsTask;
import com.talritor.tvguide.ChannelClickListener;
import com.talritor.tvguide.SearchClickListener;
import com.talritor.tvguide.MenuClickListener;
import com.talritor.tvguide.ContainerClickListener;
import com.talritor.tvguide.SearchTextWatcher;
import com.talritor.tvguide.SinaWeiboState;
import com.talritor.tvguide.MenuLayoutController;
import com.talritor.tvguide.IconDownloadManager;
import com.talritor.tvguide.TimeSlotPicker;
import com.talritor.tvguide.LoginNavigator;
import com.talritor.tvguide.MainMenuListener;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ChannelSelection;
import com.talritor.tvguide.common.MobeeConst;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ChannelListManager;
import com.talritor.tvguide.DoneCallback;
import com.talritor.tvguide.FriendAttentionHandler;
import com.talritor.tvguide.SearchLauncher;
import com.talritor.tvguide.SelectionListener;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.BaseImageAdapter;
import com.talritor.tvguide.MainMenuAdapter;
import com.talritor.tvguide.StatisticsCache;
import com.talritor.tvguide.ServerTime;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ChannelClassParser;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.program.widget.CustomWeekTimeDialog;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.UploadCallback;
import com.talritor.tvguide.SessionHolder;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.GuideChannelManager;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.GuideCatItem;
import com.talritor.tvguide.GuideCatParser;
import com.talritor.tvguide.GuideTextData;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.DeviceManager;
import com.talritor.tvguide.DeviceSearchCallback;
import com.talritor.tvguide.DeviceFoundCallback;
import com.talritor.tvguide.OperatorChannelSaver;
import com.talritor.tvguide.XmlResponseParser;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.share.SocialUtil;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.program.DownloadService;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;
import com.talritor.tvguide.WeiboTimelineManager;
import com.talritor.tvguide.RefreshThread;
import com.talritor.tvguide.LoadMoreThread;
import com.talritor.tvguide.MyselfAdapter;
import com.talritor.tvguide.setting.activity.ControlRoomDataUploadActivity;
import com.talritor.tvguide.social.widget.EditTextWithKeyPre;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.MobeeLog;
import com.obbetia.sepg.api.model.social.PollDetailInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The request manager used throughout as `manager` is not declared here, so it comes from
 * BasicActivity, as do the onPrepare and onPrepareState hooks this class overrides. onLoaded and
 * onFailed are the ChannelListener callbacks.
 */
public class MainActivity extends BasicActivity implements ChannelListener {

    /**
     * Set in onCreate. onCreate also stores this activity, the request manager and two new caches
     * on it, so other components reach them through the application object.
     */
    public MobeeApplication app;
    /**
     * Same object as this, assigned in onCreate. It is used as the Context for storage, preference
     * and content resolver calls.
     */
    private Activity activity;
    /**
     * Room record for MobeeConst.roomId, read through GuideDataAccess. It is read again after
     * returns for request codes 107, 203 and 1001, and on a user change.
     */
    private RoomData roomData;

    /**
     * Filled only when the activity starts from an alarm intent. openProgramDetails reads its ids,
     * icon, name and start and end times; alarmField takes its operator id.
     */
    private ProgramAlarm alarmItem = null;
    private String alarmField = "";

    private MainRecommFragment recommFragment;
    private MenuBottomMainFragment bottomMenuFragment;
    private MenuTopSubFragment topMenuFragment;
    private MenuLayoutController guideAdapterManager;
    private LinearLayout bottomLayout;
    private Dialog exitDialog;
    private ViewGroup headerContainer;
    private ViewGroup contentContainer;
    private ViewGroup listContainer;
    /**
     * Handed to guideAdapterManager as its channelCache in onCreate.
     */
    private LoginNavigator roomRefresher = new LoginNavigator(this);
    public static boolean sIsActive;
    private Logger2 logger = LoggerFactory.getLogger();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses MobeeConst.timeStart in checkTimeSlotChange. The start string must follow this
     * pattern; otherwise the check logs the ParseException and does nothing.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ViewGroup guideContainer;
    public String username;
    public String phone;
    public String userState;
    public String unusedStr;
    /**
     * Registered in onCreate for eight actions and unregistered in onDestroy. onDestroy then nulls
     * the field, so the null guard there stops a second unregister.
     */
    private BroadcastReceiver roomReceiver = new MonitorReceiver(this);
    /**
     * These three change flags are written only through the static setters and read by the static
     * getters and by the log line in onActivityResult.
     */
    private boolean roomIdChanged = false;
    private boolean deviceIdChanged = false;
    private boolean channelIdChanged = false;
    private FriendAttentionHandler alarmCallback = new FriendAttentionHandler(this);

    private static final int CHECK_CHANNEL_QUERY_STATUES = 205;
    private static final int LOCATE_TO_PLAYING_PROGRAM = 208;
    /**
     * Read and written only through getPendingKey and setPendingKey.
     */
    private String pendingKey = "";
    /**
     * Starts true and can only be turned off through disableAutoChangeTime. While it is true,
     * onResume refreshes the time title when a half-hour change was missed during a pause.
     */
    private boolean autoChangeTime = true;
    /**
     * Set by checkTimeSlotChange when a slot boundary passes while the activity is paused.
     * onResume acts on it once and clears it.
     */
    private boolean sendNetRequest = false;
    /**
     * True from onPause until the next onResume. checkTimeSlotChange uses it to decide whether to
     * refresh now or defer the refresh to onResume.
     */
    private boolean paused = false;
    /**
     * Id of the last request sent by requestProgramList or uploadStatistics; a negative value
     * means sending failed. Every reply that reaches onPrepareState resets it to -1.
     */
    private int requestId = -1;
    /**
     * Passed to the parsers of the cached category and channel-class files. programBuffer is
     * handed to the program, server-time, channel and video-config worker threads. Both live as
     * long as the activity, so every call reuses the same buffer.
     */
    private StringBuffer classifyBuffer = new StringBuffer();
    private StringBuffer programBuffer = new StringBuffer();
    /**
     * Set by saveOperatorData and setGroupId. When request code 1000 returns OK and this is
     * neither empty nor "-1", it becomes the current operator and is saved as group_id.
     */
    private String groupId = "";
    /**
     * Built by saveOperatorData when no stored room belongs to the requested group. It is then
     * saved and uploaded through OperatorChannelSaver.
     */
    private RoomData operatorRoomData = null;
    /**
     * Given to OperatorChannelSaver in saveOperatorData to receive the upload result.
     */
    private UploadCallback operatorCallback = new DataCallback(this);
    private boolean userIdChanged = false;
    /**
     * Posted to the handler in onCreate, onRestart and onResume when the social version flag is on
     * and the account is valid. It is removed when the flag is off, or in onRestart when the
     * account is invalid.
     */
    public Runnable refreshRunnable = new NoticePollRunnable(this);
    private TextView titleView;
    private TextView subTitleView;
    private EditText searchEdit;
    private DoneCallback imeCallback = new RefreshCallback(this);
    private SearchLauncher timeTickCallback = new SearchLauncher(this);
    private MainMenuListener dataObserver = new MainMenuListener(this);
    private SelectionListener updateCallback = new UpdateCallback(this);
    private RequestServiceCallback welcomePicCallback = new WelcomePicVersionCallback(this);
    private DeviceFoundCallback deviceFoundCallback = new DialogFactory(this);
    private DeviceSearchCallback deviceSearchCallback = new DlnaCallbacks(this);
    private static final int UPLOAD_ROOMDATA_FINISH = 202;

    /**
     * Receives every integer message code sent in this class. What each code does is decided
     * inside MainActivityHandler.
     */
    private Handler handler = new MainActivityHandler(this);

    private static final int CHECK_COMMENT_DATA_BASE = 301;
    private EditTextWithKeyPre searchWidget;
    /**
     * Supplies the day and time labels and the slot strings that syncTimeRangeFromHelper copies
     * into MobeeConst.timeStart and timeEnd. It can be replaced through setTimeRangeHelper.
     */
    private TimeSlotPicker timeRangeHelper;
    private CustomWeekTimeDialog guideDialog;

    /**
     * Reloads the screen after the stored room changes. It checks, in order: the room id is
     * non-empty, a room record exists, and either TvGuideHelper reports an operator or the room
     * has a non-empty operator id. Any failed check finishes the activity. onResume calls it when
     * the stored room id differs, and so does loadGroupIdAndRefresh after restoring the previous
     * room.
     */
    private void reloadAfterRoomChange() {
        logger.logIfEnabled("enter roomOrDeviceChangeAgainRequestData() function .... ");
        MobeeConst.roomId = AccountPrefs.getCurrentRoomId(activity);
        if (MobeeConst.roomId == null || MobeeConst.roomId.length() <= 0) {
            logger.logDebug("MobeeConst.roomId is null ");
            finish();
        } else {
            roomData = GuideDataAccess.getRoomData(activity.getContentResolver(), MobeeConst.roomId);
            if (roomData == null) {
                logger.logDebug("roomData is null");
                finish();
            } else {
                MobeeConst.operatorId = roomData.getOperatorId();
                // For example, if hasOperator is false and the room's operator id is "", the
                // activity finishes instead of showing a guide with no operator.
                if (TvGuideHelper.hasOperator() || (MobeeConst.operatorId != null && MobeeConst.operatorId.length() > 0)) {
                    MobeeConst.familyId = "";
                    logger.logDebug("MobeeConst.roomId has changed , new MobeeConst.roomId : " + MobeeConst.roomId
                            + " , new  MobeeConst.familyId : " + MobeeConst.familyId + " , new MobeeConst.operatorId : " + MobeeConst.operatorId);

                    // Category menu first, from the cached file where possible, then the
                    // recommendation list and the channel caches. Message 8 is sent last, once all
                    // of these have been reset.
                    loadGuideData(false);

                    recommFragment.resetRecomm();

                    verifyClassify();
                    app.dataCache.resetChannelsOnChange();
                    app.dataCache.readNonSupportChannels();
                    handler.sendEmptyMessage(8);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Runs the same room and operator checks as reloadAfterRoomChange but reloads nothing.
     * onCreate calls it before the fragments are looked up, and it touches none of them; it
     * finishes the activity on any failed check.
     */
    private void refreshRoomInfo() {
        MobeeConst.roomId = AccountPrefs.getCurrentRoomId(activity);
        if (MobeeConst.roomId == null || MobeeConst.roomId.length() <= 0) {
            logger.logDebug("MobeeConst.roomId is null or MobeeConst.roomId.len less than 1 ");
            finish();
        } else {
            roomData = GuideDataAccess.getRoomData(activity.getContentResolver(), MobeeConst.roomId);
            if (roomData == null) {
                logger.logDebug("roomData is null ");
                finish();
            } else {
                MobeeConst.operatorId = roomData.getOperatorId();
                if (TvGuideHelper.hasOperator() || (MobeeConst.operatorId != null && MobeeConst.operatorId.length() > 0)) {
                    MobeeConst.familyId = "";
                    logger.logIfEnabled("MobeeConst.familyId : " + MobeeConst.familyId + " , MobeeConst.roomId : " + MobeeConst.roomId
                            + " , MobeeConst.operatorId : " + MobeeConst.operatorId + " , deviceId : " + DeviceUtils.getDeviceIdHash(activity));
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Rebuilds the bottom "classify" sub-menu from the saved category selection file. When the
     * path is empty or the file does not exist, it asks the server for the category list instead.
     * When the file exists but cannot be opened, nothing changes.
     */
    private void readLocalClassifyData() {
        String guideClassifyPath = AppStorage.getCatListPath("share_cat_selected");
        if (guideClassifyPath != null && guideClassifyPath.length() > 0) {
            if (FileUtils.exists(guideClassifyPath)) {
                InputStream guideClassifyStream = FileUtils.openStream(guideClassifyPath);
                if (guideClassifyStream != null) {
                    try {
                        // The stream is opened only to prove the file can be read, and is closed
                        // at once; parseJsonCats reads the file again by its path.
                        guideClassifyStream.close();
                    } catch (IOException e) {
                        logger.logDebug(e.toString());
                    }
                    List<SubMenuItem> subMenuList = new ArrayList<SubMenuItem>(15);
                    List<GuideCatItem> guideCatList = GuideCatParser.parseJsonCats(guideClassifyPath);
                    for (GuideCatItem item : guideCatList) {
                        // Group headers and unselected entries are dropped. For example, a group
                        // "Sports" with a selected child "Football" and an unselected child
                        // "Tennis" yields one sub-menu item, Football, with the child's id and
                        // name.
                        if (!item.isGroup && item.isSelect) {
                            SubMenuItem subMenuItem = new SubMenuItem();
                            subMenuItem.id = item.childId;
                            subMenuItem.name = item.childName;
                            subMenuList.add(subMenuItem);
                        }
                    }

                    // The guard tests guideAdapterManager, but the write goes to
                    // bottomMenuFragment; onCreate sets both.
                    if (guideAdapterManager != null) {
                        bottomMenuFragment.setSubMenuList("classify", subMenuList);
                        Log.i("", "readGuideClassifyDataFromLocalFile subMenuList: " + subMenuList.size());
                    }
                }
            } else {
                logger.logDebug("guideClassifyPath is null ");
                requestGuideClassifyList();
            }
        } else {
            requestGuideClassifyList();
        }
    }

    /**
     * The reply arrives in onPrepareState under "guide_get_guide_classify_list": non-empty data is
     * parsed and shown, and an error or empty data falls back to readLocalClassifyData. The local
     * requestId hides the field, so the field is not changed here.
     */
    private void requestGuideClassifyList() {
        String guideClassifyUrl = ApiUrls2.getGuideCategoryListUrl();
        if (guideClassifyUrl == null || guideClassifyUrl.length() <= 0) {
            logger.logDebug("guideClassify url is null ");
        } else {
            int requestId = manager.requestProgram(guideClassifyUrl, "guide_get_guide_classify_list", ChannelSelection.selectedChannelId, ChannelSelection.selectedChannelName);
            if (requestId < 0) {
                logger.logDebug("start download guide classify list failed");
            }
        }
    }

    private void verifyClassify() {
        if (guideAdapterManager != null) {
            if ("classify".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
            }
        }
    }

    /**
     * Sends message 10, starts the recommendation fragment, then uploads statistics on a
     * background thread so the network call stays off the UI thread.
     */
    @Override
    protected final void onPrepare() {
        handler.sendEmptyMessage(10);

        recommFragment.initialize();

        new Thread(new UploadStatisticsRunnable(this)).start();
    }

    /**
     * Dispatches each network reply by its action_name. err_code defaults to 0, which every branch
     * treats as success. Replies with no data either fall back to local files or are ignored,
     * depending on the action.
     */
    @Override
    protected final void onPrepareState(Bundle param) {
        if (param == null) {
            logger.logDebug("param is null ");
            return;
        }

        String action = param.getString("action_name");
        int statusCode = param.getInt("err_code", 0);
        param.getInt("task_id", -1111);

        logger.logDebug("action: " + action + ",  : " + statusCode);
        requestId = -1;
        // While the recommend menu is selected, the fragment sees every reply before the action
        // dispatch below, so one reply can be handled in both places.
        if ("recommend".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
            recommFragment.onRequestResult(param, action, statusCode);
        }

        if (action.equalsIgnoreCase("guide_get_guide_classify_list")) {
            if (statusCode == 0) {
                String responseData = param.getString("return_request_data");
                if (responseData != null && responseData.length() > 0) {
                    // true asks the parser thread to update the menus once parsing finishes.
                    loadSubMenuAsync(responseData, true);
                } else {
                    readLocalClassifyData();
                }
            } else {
                readLocalClassifyData();
            }
        } else if (action.equalsIgnoreCase("guide_get_channel")) {
            // Channel lists and channel play bills are handed whole to the data cache, which
            // checks the status code itself; message 10 goes out first in both cases.
            handler.sendEmptyMessage(10);
            app.dataCache.onChannelResponse(statusCode, param);
        } else if (action.equalsIgnoreCase("guide_channel_play_bill")) {
            handler.sendEmptyMessage(10);
            app.dataCache.onDetailResponse(statusCode, param);
        } else if (action.equalsIgnoreCase("guide_get_prog_inst_list")) {
            handler.sendEmptyMessage(10);
            if (statusCode == 0) {
                String responseData = param.getString("return_request_data");
                String requestUrl = param.getString("request_url");

                // A request URL carrying pos=0 marks the first page; requestProgramGuide sends
                // offset 0 for a fresh list and a later offset for load-more.
                boolean firstPage = requestUrl.contains("pos=0");
                if (responseData != null && responseData.length() > 0) {
                    ProgramSubItemTask task = new ProgramSubItemTask(this, responseData, programBuffer, requestUrl, firstPage);
                    Thread thread = new Thread(task);
                    thread.start();
                }
            } else if (-3 == statusCode) {
                if (guideAdapterManager != null) {
                    Log.d("", "SS set_p 1 ");
                }

                notifyIfBackground();
            } else if (-2 == statusCode) {
                logger.logIfEnabled("auth errCode ");
            } else if (guideAdapterManager != null) {
                Log.d("", "SS set_p 2 ");
            }
        } else if (action.equalsIgnoreCase("guide_get_currtime_from_server")) {
            if (statusCode == 0) {
                String responseData = param.getString("return_request_data");
                if (responseData != null && responseData.length() > 0) {
                    // Server time is parsed off the UI thread by ServerTimeSyncTask.
                    Thread thread = new Thread(new ServerTimeSyncTask(this, responseData, programBuffer));
                    thread.start();
                }
            }
        } else if (action.equalsIgnoreCase("guide_upload_statistics_info")) {
            if (statusCode == 0) {
                String responseData = param.getString("return_request_data");
                if (responseData != null && responseData.length() > 0) {
                    // Any non-empty status text counts as success and deletes the generated play
                    // file. An empty status leaves the file in place and only logs.
                    String status = ServerTime.parseStatusText(new ByteArrayInputStream(responseData.getBytes()));
                    if (status != null && status.length() > 0) {
                        if (FileUtils.deleteFile(AppStorage.getGeneratePlayPath())) {
                            logger.logDebug("delete statistics data file successfully ");
                        }
                    } else {
                        logger.logIfEnabled("status is null , upload statistics data failed ");
                    }
                }
            } else {
                handleErrorCode(statusCode);
            }
        } else if ("action_check_app_version".equalsIgnoreCase(action)) {
            if (statusCode == 0) {
                String responseData = param.getString("return_request_data");
                // Replies shorter than two characters are treated as empty.
                if (responseData != null && responseData.length() >= 2) {
                    GuideTextData updateInfo = TvGuideHelper.parseUpdateInfo(responseData);
                    if (updateInfo != null && !TextUtils.isEmpty(updateInfo.version) && !TextUtils.isEmpty(updateInfo.url)) {
                        // The check time is saved as soon as a reply with both a version and a
                        // download url arrives, whether or not it is newer.
                        AppStorage.saveTvGuideString(activity, "check_app_version_time", DeviceUtils.getCurrentTimeString());

                        String currentVersion = DeviceUtils.getAppVersionName(activity);
                        String newVersion = updateInfo.version;
                        // Versions are compared part by part, numerically where both parts are
                        // digits, so "2.10" is taken as newer than "2.9". Nothing is offered when
                        // either version string is empty.
                        if (currentVersion != null && currentVersion.length() > 0 && newVersion != null && newVersion.length() > 0 && TvGuideHelper.compareVersions(newVersion, currentVersion) > 0) {
                            // If the new APK is already ready to install, message 31 goes to the
                            // handler instead of the update dialog.
                            if (!TvGuideHelper.isApkReadyToInstall(activity, updateInfo)) {
                                TvGuideHelper.showUpdateDialog(activity, updateInfo, updateCallback);
                            } else {
                                Message msg = new Message();
                                msg.what = 31;
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        logger.logDebug("newVersionStr is null ");
                    }
                } else {
                    logger.logDebug("the returnRequestData is null");
                }
            }
        } else if ("action_guide_original_channel".equals(action)) {
            if (statusCode == 0) {
                String responseData = param.getString("return_request_data");
                if (responseData != null && responseData.length() > 0) {
                    StringBuffer xmlBuffer = new StringBuffer();
                    // The parsed list replaces the channel manager's channels even when it is
                    // empty; only a non-empty list is written to disk.
                    ArrayList channels = GuideChannelInfo.parseChannelXmlFlagged(responseData, xmlBuffer, false);
                    GuideChannelManager.getInstance().updateChannels(channels);
                    if (channels != null && channels.size() > 0) {
                        String requestUrl = param.getString("request_url");

                        String urlFamilyId = UrlParamUtils.getQueryParam(requestUrl, "familyid");
                        String urlOperatorId = UrlParamUtils.getQueryParam(requestUrl, "operatorid");

                        logger.logDebug("urlFamilyId : " + urlFamilyId + " , urlOperatorId : " + urlOperatorId);

                        // Where the raw XML is cached depends on the stored group: with no group
                        // or "-1", it goes to a file keyed by the operator id from the request
                        // URL; otherwise to a file keyed by group and current room. Each save also
                        // stores a time string under a key with the matching prefix.
                        String groupId = AppStorage.getMsiString(activity, "group_id");
                        if ((TextUtils.isEmpty(groupId)) || groupId.equals("-1")) {

                            GuideDataAccess.logInvalidRoomId(activity.getContentResolver(), MobeeConst.roomId);

                            String filePath = AppStorage.getChannelOriginalXmlPath(urlOperatorId);
                            if (FileUtils.writeString(filePath, responseData)) {
                                AppStorage.saveTvGuideString(activity, urlOperatorId + "channel_original_list_time", DeviceUtils.getCurrentTimeString());
                            }
                        } else {
                            String filePath = AppStorage.getGroupChannelXmlPath(groupId, AccountPrefs.getCurrentRoomId(activity));
                            if (FileUtils.writeString(filePath, responseData)) {
                                AppStorage.saveTvGuideString(activity, groupId + "group_channel_original_list_time", DeviceUtils.getCurrentTimeString());
                            }
                        }

                    } else {
                        logger.logDebug("operatorChannelIdList is null or operatorChannelIdList.size less than 1 ");
                        // An empty channel list or empty reply falls back to the previous room and
                        // resets the group to "-1".
                        loadGroupIdAndRefresh();
                    }
                } else {
                    logger.logDebug("returnRequestData is null or returnRequestData.len less than 1 ");
                    loadGroupIdAndRefresh();
                }
            } else {
                handleErrorCode(statusCode);
            }
        } else if (action.equalsIgnoreCase("guide_get_channel_classify_data")) {
            if (statusCode == 0) {
                String responseData = param.getString("return_request_data");
                if (responseData != null && responseData.length() > 0) {
                    Thread thread = new Thread(new ChannelParseRunnable(this, responseData, programBuffer));
                    thread.start();
                }
            }

        } else if ("guide_get_video_playing_cfg_data".equals(action)) {
            if (statusCode == 0) {
                String responseData = param.getString("return_request_data");
                if (responseData != null && responseData.length() > 0) {
                    Thread thread = new Thread(new ProgramListSaveTask(this, responseData, programBuffer));
                    thread.start();
                }
            }

        } else if (action.equalsIgnoreCase("action_user_register")) {
            StringBuffer outputBuffer = new StringBuffer();
            String response = param.getString("return_request_data");
            // After a successful registration, the stored username and password are used to log in
            // at once. A failed registration clears the stored user info and shows a toast.
            boolean success = XmlResponseParser.parseStatusResponse(activity, response, outputBuffer);
            if (success) {
                handler.sendEmptyMessage(11);
                String user = AccountPrefs.getAccountValue(activity, "username");
                String pass = AccountPrefs.getAccountValue(activity, "password");
                manager.requestManualLogin("action_user_auto_login", user, pass);
            } else {
                handler.sendEmptyMessage(10);
                AccountPrefs.clearUserInfo(activity);
                Toast.makeText(activity, "自动注册失败", Toast.LENGTH_SHORT).show();
            }

        } else if (action.equalsIgnoreCase("action_user_auto_login")) {
            // Message 11 is sent for every login reply. Success sets RESULT_OK for a calling
            // activity; failure also sends message 10 and clears the stored user info.
            handler.sendEmptyMessage(11);
            if (statusCode == 0) {
                setResult(Activity.RESULT_OK);
            } else {
                handler.sendEmptyMessage(10);
                AccountPrefs.clearUserInfo(activity);
                Toast.makeText(activity, "自动登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends message 1. Used when a reply carries status -3.
     */
    public final void notifyIfBackground() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onLoaded(String requestAction) {
    }

    @Override
    public final void onFailed(String requestAction) {
    }

    /**
     * Sends message 10, the same code sent after most replies.
     */
    public final void sendTimeoutMessage() {
        handler.sendEmptyMessage(10);
    }

    public final void startRefreshThread() {
        Thread thread = new Thread(new GuideClassifyRequestTask(this));
        thread.start();
    }

    /**
     * Each branch is chosen by the request code an activity was started with. Most act only on
     * RESULT_OK; 202 records either outcome, and 203 rereads the room whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.logIfEnabled("onActivityResult requestCode : " + requestCode + " , resultCode : " + resultCode + " , roomIdIsChange : " + roomIdChanged
                + " , deviceIdIsChange : " + deviceIdChanged + " , channelIdIsChange : " + channelIdChanged + " , userIdIsChange : " + userIdChanged);
        if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    logger.logDebug("data is null");
                    // With no result data, DispatchRunnable runs. With data, the three flags are
                    // passed to GuideUpdateRunnable on a background thread.
                    new Thread(new DispatchRunnable(this)).start();
                } else {
                    boolean closeActivity = data.getBooleanExtra("notice_close_program_guide_activity", false);
                    boolean disableClassify = data.getBooleanExtra("program_again_disable_guide_classify", false);
                    boolean sortedClassify = data.getBooleanExtra("is_sorted_guideclassify", false);
                    Thread thread = new Thread(new GuideUpdateRunnable(this, closeActivity, disableClassify, sortedClassify));
                    thread.start();
                }
            }
        } else if (requestCode == UPLOAD_ROOMDATA_FINISH) {
            if (resultCode == Activity.RESULT_CANCELED) {
                logger.logIfEnabled("user is change , receive result_cancel , upload roomData failed , upload again ");
                // The upload outcome is stored as "0" or "1", so a cancelled upload can be
                // detected later.
                AppStorage.saveTvGuideString(activity, "roomData_is_upload_succeed", "0");
            } else {
                AppStorage.saveTvGuideString(activity, "roomData_is_upload_succeed", "1");
            }
        } else if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                logger.logIfEnabled("enter refresh bind MicroBoAttention ");
                // Bound-account changes refresh the social list only while the social menu is
                // showing.
                if ("social".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
                    guideAdapterManager.requestRefresh();
                    refreshSocialData(true, 1);
                }
            }
        } else if (requestCode == 107) {
            // The room is read again before the result is checked, so RESULT_CANCELED also picks
            // up edits.
            roomData = GuideDataAccess.getRoomData(getContentResolver(), MobeeConst.roomId);
            if (resultCode == Activity.RESULT_OK) {
                logger.logIfEnabled("enter eachChannel , refresh all program ");
                if (data != null) {
                    handleCloseIntent(data);
                }
                if ("channel".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
                    refreshSubMenu(ChannelSelection.selectedChannelId, ChannelSelection.selectedChannelName, true);
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                roomData = GuideDataAccess.getRoomData(getContentResolver(), MobeeConst.roomId);
                if (roomData == null) {
                    logger.logDebug("roomData is null ");
                    finish();
                }
            }
        } else if (requestCode == 4446) {
            if (resultCode == Activity.RESULT_OK) {
                new Thread(new ReloadGuideRunnable(this)).start();
            }
        } else if (requestCode == 44444) {
            if (resultCode == Activity.RESULT_OK) {
                new Thread(new ClearDataRunnable(this)).start();
            }
        } else if (requestCode == 203) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    handleCloseIntent(data);
                }
            }
            roomData = GuideDataAccess.getRoomData(getContentResolver(), MobeeConst.roomId);
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // Takes effect only when saveOperatorData or setGroupId stored a real group,
                // meaning not empty and not "-1".
                if (!TextUtils.isEmpty(groupId) && !"-1".equals(groupId)) {
                    TvGuideHelper.currentOperatorId = groupId;
                    TvGuideHelper.isEnabled = true;
                    AppStorage.saveMsiString(activity, "group_id", groupId);
                    app.dataCache.readNonSupportChannels();
                }
            }
        } else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                bottomMenuFragment.selectDefaultMenu();
                // Selects the default bottom menu, then posts the refresh runnable.
                handler.post(refreshRunnable);
            }
        } else if (requestCode == 109) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    PollDetailInfo pollDetailInfo = (PollDetailInfo) data.getParcelableExtra("key_polldetailinfo");
                    // Only the MyselfAdapter holds polls; any other social adapter leaves
                    // the returned poll unused.
                    if (guideAdapterManager.socialAdapter != null && guideAdapterManager.socialAdapter instanceof MyselfAdapter) {
                        MyselfAdapter socialAdapter = (MyselfAdapter) guideAdapterManager.socialAdapter;
                        socialAdapter.updatePoll(pollDetailInfo);
                        socialAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                PageInfo pageinfo = (PageInfo) data.getParcelableExtra("extra_submenu");
                topMenuFragment.updateAdapterData(pageinfo);
            }
        }
    }

    /**
     * Sets up the screen. Order matters here: the theme comes before super.onCreate, the
     * application fields before setContentView, room checks before fragments are wired, and
     * listeners only after every view they touch has been found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MobeeLog.logAlloc(this);

        // A theme must be applied before super.onCreate and setContentView for Android to use it
        // when inflating views.
        setTheme(R.style.Transparent);

        super.onCreate(savedInstanceState);
        app = (MobeeApplication) this.getApplication();
        app.mainActivity = this;
        app.appState = manager;
        app.imageCache = new IconDownloadManager(this, manager);
        app.dataCache = new ChannelListManager(this, manager, app);

        setContentView(R.layout.main_screen);
        activity = this;
        Intent intent = getIntent();
        if (intent != null) {
            intent.getBooleanExtra("isSocialLogin", false);
        }
        // Marks the guide as open. onDestroy stores "0" under the same key.
        AppStorage.saveTvGuideString(activity, "is_open_guide_program", "1");
        username = AccountPrefs.getAccountValue(activity, "username");
        phone = AccountPrefs.getAccountValue(activity, "phone");
        userState = AccountPrefs.getAccountValue(activity, "state");

        timeRangeHelper = new TimeSlotPicker(activity);

        AppStorage.incrementUseTime(activity);

        if (intent.getBooleanExtra("is_from_alarm", false)) {
            // leaving this block still goes on with the normal start-up below
            alarmCheck: {
                String alarmItemStr = intent.getStringExtra("programalarm_item_string");
                if (alarmItemStr != null && alarmItemStr.length() > 0) {
                    // The alarm arrives either as a JSON string or as an id looked up through the
                    // content resolver. With neither, or when no program is found, the activity
                    // finishes.
                    alarmItem = ProgramAlarm.fromJson(alarmItemStr);
                } else {
                    String alarmIdStr = intent.getStringExtra("alarm_id");
                    if (alarmIdStr == null || 1 > alarmIdStr.length()) {
                        logger.logDebug("myAlarmIdStr is null or myAlarmIdStr.len less than 1 ");
                        finish();
                        break alarmCheck;
                    }
                    alarmItem = GuideDataAccess.getProgram(activity.getContentResolver(), alarmIdStr);
                }

                if (alarmItem == null) {
                    logger.logDebug("alarmItem is null ");
                    finish();
                } else {
                    alarmField = alarmItem.operatorId;
                    MobeeConst.roomId = AccountPrefs.getCurrentRoomId(activity);
                    if (MobeeConst.roomId == null) {
                        logger.logDebug("MobeeConst.roomId is null ");
                        finish();
                    } else {
                        RoomData alarmRoomData = GuideDataAccess.getRoomData(getContentResolver(), MobeeConst.roomId);
                        if (alarmRoomData == null) {
                            logger.logDebug("roomData is null ");
                            finish();
                        } else {
                            GuideDataAccess.logInvalidRoomId(activity.getContentResolver(), MobeeConst.roomId);

                            MobeeConst.operatorId = alarmRoomData.getOperatorId();
                            TextUtils.equals(MobeeConst.operatorId, alarmField);
                            // Starts ProgramDetailsActivity for the alarm's program on top of this
                            // screen; onCreate then continues with the normal start-up.
                            openProgramDetails();
                        }
                    }
                }
            }
        }

        // Runs for every launch, including alarm launches, and finishes the activity if the room
        // or operator cannot be resolved.
        refreshRoomInfo();

        // DownloadService is started here; onDestroy cancels its messages and calls startCheck if
        // an instance exists.
        startService(new Intent(this, DownloadService.class));

        if (roomReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("tvguide_room_id_change");
            intentFilter.addAction("tvguide_device_id_change");
            intentFilter.addAction("tvguide_notify_user_change");
            intentFilter.addAction("tvguide_notify_cache_clean");
            intentFilter.addAction("android.intent.action.TIME_TICK");
            intentFilter.addAction("channel_id_isChange");
            intentFilter.addAction("tvguide_skydevice_notify");
            intentFilter.addAction("notice_close_program_guide_activity");
            registerReceiver(roomReceiver, intentFilter);
        }

        FragmentManager mFragmentManager = getSupportFragmentManager();
        guideContainer = (ViewGroup) findViewById(R.id.guide_container);
        topMenuFragment = (MenuTopSubFragment) mFragmentManager
                .findFragmentById(R.id.actionbar_submenu_container);
        bottomMenuFragment = (MenuBottomMainFragment) mFragmentManager.findFragmentById(R.id.actionbar_menu);

        recommFragment = (MainRecommFragment) mFragmentManager.findFragmentById(R.id.programInstList_recomm);
        recommFragment.app = app;


        // The controller receives this activity's listener objects and both menu fragments. The
        // fragments then get the controller's menuListener, so a tap in either menu goes through
        // the controller. The top menu also reports to the bottom menu's menuCallback.
        guideAdapterManager = new MenuLayoutController(this, app, guideContainer, manager);
        guideAdapterManager.pageStateStore = timeTickCallback;
        guideAdapterManager.dataHandler = dataObserver;
        guideAdapterManager.channelCache = roomRefresher;
        guideAdapterManager.commentListener = alarmCallback;
        guideAdapterManager.recommFragment = recommFragment;

        guideAdapterManager.bottomMenuFragment = bottomMenuFragment;
        guideAdapterManager.topSubMenuFragment = topMenuFragment;

        bottomMenuFragment.menuSwitcher = guideAdapterManager.menuListener;
        bottomMenuFragment.topSubFragment = topMenuFragment;

        topMenuFragment.subMenuController = guideAdapterManager.menuListener;
        topMenuFragment.menuListener = bottomMenuFragment.menuCallback;


        bottomLayout = (LinearLayout) findViewById(R.id.actionbar_menu_linearlayout);

        titleView = (TextView) findViewById(R.id.switch_channel_time);
        titleView.setText(timeRangeHelper.dayLabel());
        subTitleView = (TextView) findViewById(R.id.switch_channel_date);
        subTitleView.setText(timeRangeHelper.currentTimeLabel());
        headerContainer = (ViewGroup) findViewById(R.id.tvguide_header_container);
        contentContainer = (ViewGroup) findViewById(R.id.search_content_expend);
        listContainer = (ViewGroup) guideContainer.findViewById(R.id.ll_buttons);

        handler.sendEmptyMessage(33);

        searchWidget = (EditTextWithKeyPre) findViewById(R.id.search_title);

        searchWidget.setImeCallback(imeCallback);
        searchEdit = (EditText) guideContainer.findViewById(R.id.search_keyword);

        // The data cache's listeners are set before the channel adapter is bound to its channel
        // details. onStart repeats the binding every time the screen becomes visible.
        app.dataCache.setListeners(guideAdapterManager.channelAdapter.channelHelper, timeRangeHelper);
        guideAdapterManager.channelAdapter.setChannelData(app.dataCache.channelDetails, app.dataCache.fetchCallback, guideAdapterManager.refreshListener);

        ImageView btnWeibo = (ImageView) findViewById(R.id.weibo_bind_imageView);
        ImageView btnRefresh = (ImageView) findViewById(R.id.header_refresh_button);
        btnWeibo.setOnClickListener(new WeiboBindClickListener(this));
        btnRefresh.setOnClickListener(new RefreshGroupClickListener(this));

        headerContainer.setOnClickListener(new ChannelClickListener(this));
        btnRefresh = (ImageView) findViewById(R.id.search_btn);
        btnRefresh.setOnClickListener(new SearchClickListener(this));

        btnRefresh = (ImageView) findViewById(R.id.main_menu);
        btnRefresh.setOnClickListener(new MenuClickListener(this));

        listContainer.setOnClickListener(new ContainerClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // Three delayed messages go to the handler, at 3, 5 and 8 seconds, so the 301 check fires
        // first and the 208 one last.
        handler.sendEmptyMessageDelayed(CHECK_CHANNEL_QUERY_STATUES, 5000);
        handler.sendEmptyMessageDelayed(CHECK_COMMENT_DATA_BASE, 3000);
        handler.sendEmptyMessageDelayed(LOCATE_TO_PLAYING_PROGRAM, 8000);
        StatisticsCache.getInstance();

        requestManager = new WeiboTimelineManager(this);

        // Social features and DLNA device search start only when the social version flag is
        // strictly on and the account is valid, either by username and phone or by the user-state
        // flag.
        if (TvGuideUtils.isFlagOnStrict(AppConfig2.getInstance(activity).socialVersion)) {

            TVGuideManager.init(this);

            if (TvGuideUtils.isValidAccount(username, phone) || TvGuideUtils.isFlagOn(userState)) {

                String iSearchTpy = AppStorage.getMsiString(this, "search_type");
                Log.d("", "searchDevice search_type:" + iSearchTpy);

                deviceSearcher = DeviceManager.getInstance();
                deviceSearcher.initialize(activity, deviceSearchCallback);
                deviceSearcher.setFoundCallback(deviceFoundCallback);

                // A stored search_type of "1" starts a live device search. Any other value reuses
                // the device saved as JSON under device_info, decoded with Gson, when one is
                // stored.
                if ("1".equals(iSearchTpy)) {
                    deviceSearcher.startSearch();
                } else {
                    String deviceStr = AppStorage.getMsiString(activity, "device_info");
                    if (!TextUtils.isEmpty(deviceStr)) {
                        Gson gson = new Gson();
                        MediaDeviceInfo mInfo = gson.fromJson(deviceStr, MediaDeviceInfo.class);
                        if (mInfo != null) {
                            deviceSearcher.chooseDevice(mInfo);
                        }
                    }

                }

                handler.post(refreshRunnable);
            }
        }
    }

    /**
     * True only for "1" followed by exactly ten digits. "12345678901" matches; "2345678901" (ten
     * digits) and null do not.
     */
    public static boolean isPhoneNumber(String number) {
        if (number != null) {
            return number.matches("^1\\d{10}$");
        } else {
            return false;
        }
    }

    public static void startWelcomePicLoad(MainActivity activity) {
        Thread thread = new Thread(new WelcomePicLoadTask(activity));
        thread.start();
    }

    public static void startExpiredRecordCheck(MainActivity activity) {
        Thread thread = new Thread(new ExpiredRecordChecker(activity));
        thread.start();
    }

    public static void startStatisticsTask(MainActivity activity) {
        Thread thread = new Thread(new StatisticsTask(activity));
        thread.start();
    }

    /**
     * With no active network, or an active network that is not available, the recommendation list,
     * its categories and the cached channels are all cleared.
     */
    public static void checkNetwork(MainActivity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetwork;

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null) {
            isNetwork = connectivity.getActiveNetworkInfo().isAvailable();
        } else {
            activity.logger.logDebug("Is not network ");
            isNetwork = false;
        }
        if (!isNetwork) {
            activity.recommFragment.clearRecommList();
            activity.recommFragment.clearCategories();
            activity.app.dataCache.clearChannels();
        }
    }

    public static void startAppVersionCheck(MainActivity activity) {
        Thread thread = new Thread(new AppVersionCheckTask(activity));
        thread.start();
    }

    /**
     * Builds the category program request. MobeeConst.roomId, both time bounds and the category id
     * must all be non-empty, or it only logs. The reply returns to onPrepareState as
     * "guide_get_prog_inst_list" and stores its id in the requestId field.
     */
    private void requestProgramList(String classifyId, String startTime, String endTime, int start, int count) {
        if (MobeeConst.roomId == null || MobeeConst.roomId.length() <= 0 || startTime == null || startTime.length() <= 0 || endTime == null || endTime.length() <= 0
                || classifyId == null || classifyId.length() <= 0) {
            logger.logDebug("MobeeConst.roomId is null " + MobeeConst.roomId + " catId is null " + classifyId + " MobeeConst.timeStart is null " + startTime + " MobeeConst.timeEnd is null "
                    + endTime);
        } else {
            String classifyUrl = ApiUrls2.getProgramListUrl(MobeeConst.roomId, classifyId, startTime, endTime, start, count);
            if (classifyUrl == null || classifyUrl.length() <= 0) {
                logger.logDebug("programClassify url is null ");
            } else {
                requestId = manager.requestProgram(classifyUrl, "guide_get_prog_inst_list", "classify", ChannelSelection.selectedChannelName);
                if (requestId < 0) {
                    logger.logDebug("cancel currentRequest failed ");
                }
            }
        }
    }

    /**
     * Same as refreshMenuItemData with isMenuClick set to false.
     */
    private void refreshSubMenu(String menuId, String subId, boolean doRefresh) {
        refreshMenuItemData(menuId, subId, doRefresh, false);
    }

    /**
     * The reply returns to onPrepareState as "guide_get_video_playing_cfg_data", where
     * ProgramListSaveTask handles it on a thread.
     */
    public static void requestVideoPlayingCfg(MainActivity activity) {
        String videoCfgUrl = ApiUrls2.getGuideVideoCfgUrl();
        if (videoCfgUrl == null || videoCfgUrl.length() <= 0) {
            activity.logger.logDebug("channelClassify url is null ");
        } else {
            int requestId = activity.manager.requestCommon(videoCfgUrl, "guide_get_video_playing_cfg_data");
            if (requestId < 0) {
                activity.logger.logDebug("start download channel classify list failed");
            }
        }
    }


    /**
     * Routes a refresh by main menu id: channel asks the data cache, social loads the timeline,
     * recommend forces a fresh recommendation request, and classify goes through
     * requestProgramGuide. Other menu ids only send message 33.
     */
    private void refreshMenuItemData(String menuId, String subId, boolean doRefresh, boolean isMenuClick) {
        MobeeLog.logInfo("refresh(mainMenuId:" + menuId + ", subMenuId:" + subId + ", bNetwork:" + doRefresh + ", isCurrent:" + isMenuClick + ")");

        handler.sendEmptyMessage(33);

        if ("channel".equalsIgnoreCase(menuId)) {
            // Message 32 is sent unless the user_click_channel account value is "1".
            String userClickChannel = AccountPrefs.getAccountValue(activity, "user_click_channel");
            if (userClickChannel == null || !"1".equalsIgnoreCase(userClickChannel)) {
                handler.sendEmptyMessage(32);
            }
            app.dataCache.selectMenu(subId, doRefresh);
        } else if ("social".equalsIgnoreCase(menuId)) {
            // Only a null, empty or "social" sub-menu id loads the first timeline page; other
            // sub-menu ids are only logged.
            if (subId == null || subId.equals("") || subId.equals("social")) {
                refreshSocialData(doRefresh, 1);
            }

            if (subId != null) {
                logger.logIfEnabled("social_page request submenu: " + subId);
            } else {
                logger.logWarning("social_page request submenu null");
            }
        } else if ("recommend".equalsIgnoreCase(menuId)) {
            recommFragment.forceRecommRequest();
        } else if ("classify".equalsIgnoreCase(menuId)) {
            requestProgramGuide(subId, isMenuClick, doRefresh, false);
        }
    }

    /**
     * Parsing runs on its own thread. updateUi is true for a fresh server reply and false when
     * loadGuideData reads the cached file.
     */
    private void loadSubMenuAsync(String responseBuffer, boolean updateUi) {
        Thread thread = new Thread(new ClassifyParseRunnable(this, responseBuffer, updateUi));
        thread.start();
    }

    /**
     * Shows cached programs for a category, then decides whether to ask the server. A remote
     * request is needed for a menu click, a load-more or a refresh. For a plain menu click, a
     * cache file whose time still matches MobeeConst.timeStart cancels the request; for example, a
     * click with a fresh cache shows the file and sends nothing.
     */
    private void requestProgramGuide(String classifyId, boolean isCurrent, boolean doRefresh, boolean isLoadMore) {
        // The time range is synced first, because both the cache freshness test and the request
        // use MobeeConst.timeStart and timeEnd.
        syncTimeRangeFromHelper();

        boolean needRemoteRequest = false;
        if (isCurrent || isLoadMore || doRefresh) {
            needRemoteRequest = true;
        }

        // The cache is skipped for load-more and refresh, so those always reach the server with
        // the current range.
        if (!(isLoadMore || doRefresh)) {
            String listPath = AppStorage.getClassifyPath(MobeeConst.roomId, classifyId);
            boolean existed = FileUtils.exists(listPath);
            if (existed) {
                InputStream listStream = FileUtils.openStream(listPath);
                if (listStream != null) {
                    List<ProgramDefinitionItem> itemList = ProgramDefinitionItem.parseXml(listStream, classifyBuffer);
                    if (itemList != null && itemList.size() > 0) {
                        if (guideAdapterManager != null) {
                            handler.sendEmptyMessage(10);
                            Log.d("", "SS set_p 5 " + classifyId + " " + itemList.get(0).catId + " size " + itemList.size());
                            guideAdapterManager.sendClassifyData(itemList, classifyId, false);
                        }
                    }
                }


                long modTime = FileUtils.lastModified(listPath);
                // A file written for a different slot than MobeeConst.timeStart counts as expired
                // and leaves the remote request in place.
                boolean expired = TvGuideUtils.isTimeMismatch(MobeeConst.timeStart, modTime);

                if (!expired) {
                    needRemoteRequest = false;
                }

            }
        }



        if (needRemoteRequest) {
            Log.d("", "SS request server f2 " + classifyId);
            if (isLoadMore) {
                ClassifyPageFragment page = ClassifyPagerAdapter.getFragment(guideAdapterManager.classifyAdapter, classifyId);
                boolean bAdapterNull = page != null && page.adapter != null && page.adapter.getProgramCount() > 0;
                // A load-more request is sent only when the category's page already shows
                // programmes; otherwise nothing is fetched.
                if (bAdapterNull) {
                    // Index of the last programme loaded.
                    int pos = page.adapter.getProgramCount() - 1;
                    int pageSize = MainMenuAdapter.pageSize;
                    // Paging arithmetic. With a page size of 20 and 40 rows loaded, pos is 39,
                    // currentPage is 39 / 20 + 1 = 2, and the next request starts at 2 * 20 = 40 for
                    // 20 rows. Integer division rounds the loaded position down to a whole page.
                    int currentPage = pos / pageSize + 1;
                    requestProgramList(classifyId, MobeeConst.timeStart, MobeeConst.timeEnd, currentPage * MainMenuAdapter.pageSize, MainMenuAdapter.pageSize);
                }
            } else {
                // A fresh list always starts at offset 0, which is the pos=0 case onPrepareState
                // treats as the first page.
                requestProgramList(classifyId, MobeeConst.timeStart, MobeeConst.timeEnd, 0, MainMenuAdapter.pageSize);
            }
        }
    }

    /**
     * With doRefresh, it goes straight to the server. Otherwise it parses the cached category XML
     * off the UI thread without a UI update, then rebuilds the sub-menu from the saved selection.
     * If the XML is missing or cannot be opened, it requests the list instead.
     */
    private void loadGuideData(boolean doRefresh) {
        String guideCatPath;
        if (doRefresh) {
            requestGuideClassifyList();
        } else {
            boolean needsRefresh = false;

            guideCatPath = AppStorage.getGuideCatXmlPath();
            if (FileUtils.exists(guideCatPath)) {
                InputStream catStream = FileUtils.openStream(guideCatPath);
                if (catStream != null) {
                    String xmlContent = TvGuideHelper.readStreamToString(catStream);
                    loadSubMenuAsync(xmlContent, false);
                } else {
                    needsRefresh = true;
                }
            } else {
                needsRefresh = true;
            }

            if (needsRefresh) {
                requestGuideClassifyList();
            } else {
                readLocalClassifyData();
            }
        }
    }

    /**
     * Without a Sina Weibo login, it sends message 10 and asks the controller to refresh. With a
     * login, a non-refresh call first shows the manager's cached menu list and then starts the
     * refresh thread; a refresh call only starts the thread.
     */
    private void refreshSocialData(boolean doRefresh, int pageNo) {
        if (!SocialUtil.isSinalWeiboLogin(activity)) {
            handler.sendEmptyMessage(10);
            guideAdapterManager.requestRefresh();
        } else if (doRefresh) {
            startGuideTask(pageNo);
        } else {
            if (guideAdapterManager != null) {
                guideAdapterManager.setMenuList(requestManager.menuList, false);
            }
            startGuideTask(pageNo);
        }
    }

    /**
     * Sends message 1 for -3, logs -2 and any other code, and always flushes the controller's
     * pending refresh so its loading state ends.
     */
    private void handleErrorCode(int code) {
        if (-3 == code) {
            notifyIfBackground();
        } else if (-2 == code) {
            logger.logDebug("auth error ");
        } else {
            logger.logDebug("other error ");
        }
        guideAdapterManager.flushPendingRefresh();
    }

    /**
     * When the returned intent has is_close_activity set, ResetGuideRunnable runs on a background
     * thread; otherwise nothing happens.
     */
    private void handleCloseIntent(Intent resultIntent) {
        if (resultIntent == null) {
            logger.logDebug("data is null ");
        } else {
            boolean needsClose = resultIntent.getBooleanExtra("is_close_activity", false);
            if (needsClose) {
                new Thread(new ResetGuideRunnable(this)).start();
            }
        }
    }

    /**
     * Created in onCreate. Its refresh and load-more thread fields are checked before a new thread
     * starts, which stops duplicates.
     */
    private WeiboTimelineManager requestManager;
    /**
     * A snapshot of the Weibo binding. onResume compares it with stored account values, then
     * resets it to state -1, unbound and an empty user id.
     */
    private SinaWeiboState sinaWeiboState = new SinaWeiboState(this);

    /**
     * Set only when onCreate enables social features, so it stays null otherwise.
     */
    public DeviceManager deviceSearcher;


    /**
     * Only type 1 does anything. A refresh thread starts only when the manager has none recorded,
     * so repeated calls while one is stored start nothing.
     */
    private void startGuideTask(int type) {
        if (type == 1) {

            WeiboTimelineManager manage = this.requestManager;
            HideLoadingCallback callbackRef = new HideLoadingCallback(this);
            if (manage.refreshThread == null) {
                manage.refreshThread = new RefreshThread(manage, callbackRef);
                manage.refreshThread.start();
            }
        }
    }

    /**
     * Copies the picker's current and next slot strings into the shared MobeeConst range that
     * requests and cache checks read.
     */
    private void syncTimeRangeFromHelper() {
        MobeeConst.timeStart = timeRangeHelper.currentDateTime();
        MobeeConst.timeEnd = timeRangeHelper.nextDateTime();
    }

    /**
     * Builds dialog 108 through TvGuideHelper. Dialog 201 uses the logout layout with only its
     * positive button, which dismisses it through MainDismissClickListener; the negative button is
     * hidden.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 108: {
                return TvGuideHelper.createNoNetDialog(activity);
            }
            case 201: {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.logout_dialog);

                TextView header = (TextView) dialog.findViewById(2131099708);
                header.setText(2131427465);

                TextView content = (TextView) dialog.findViewById(2131099705);
                content.setText(2131427682);

                TextView positive = (TextView) dialog.findViewById(2131099707);

                TextView negative = (TextView) dialog.findViewById(2131099706);
                negative.setVisibility(View.GONE);

                positive.setOnClickListener(new MainDismissClickListener(this));

                Window window = dialog.getWindow();
                window.setBackgroundDrawableResource(2131165219);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                // The width scales with screen density; for example, a density of 3.0 gives 300 ×
                // 3.0 = 900 pixels.
                lp.width = (int) (300.0F * DeviceUtils.getDensity(activity));
                return dialog;
            }
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Releases the screen's resources. The open flag is stored first and super.onDestroy runs
     * last, after the receiver is unregistered and all tasks and handles in CallbackRegistry are
     * cancelled.
     */
    @Override
    protected void onDestroy() {
        AppStorage.saveTvGuideString(activity, "is_open_guide_program", "0");


        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        IconDownloadManager.prepare();

        MainRecommFragment.emptyHook();

        if (guideAdapterManager != null) {
            // Image caches are cleared only when the current list's adapter is a BaseImageAdapter.
            BaseAdapter adapter = guideAdapterManager.currentListView.adapter;
            if (adapter != null && adapter instanceof BaseImageAdapter) {
                ((BaseImageAdapter) adapter).clearImageCache();
            }
        }

        if (roomReceiver != null) {
            unregisterReceiver(roomReceiver);
            roomReceiver = null;
        }

        if (guideAdapterManager != null) {
            guideAdapterManager.menuHelper.clearAll();

        }
        ResourceInitMng.instance().clear();

        CallbackRegistry.getInstance().cancelAllTasks();
        CallbackRegistry.getInstance().cancelAllHandles();

        // If DownloadService is running, its queued messages are cancelled and startCheck is
        // called.
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().cancelMessages();
            DownloadService.getInstance().startCheck();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed: it opens comments while search is
        // shown, and otherwise asks for exit confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (guideAdapterManager.searchShown) {
                guideAdapterManager.openComments();
            } else {
                exitDialog = TvGuideUtils.createConfirmDialogWithFlag(activity, getString(2131427678), getString(2131427679),
                        new LogoutDialogHelper(this), false);
                exitDialog.show();
            }
            handled = true;
        }

        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

    }

    /**
     * Records the pause and makes the bottom menu bar visible again if it was hidden, so it shows
     * on return.
     */
    @Override
    protected void onPause() {
        logger.logIfEnabled("ProgramGuideActivity.onPause...");
        paused = true;

        if (!bottomLayout.isShown()) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    /**
     * Reloads categories and non-supported channels, then rereads the room. When the room exists,
     * it copies it into SessionHolder, starts ControlRoomDataUploadActivity with request code 202,
     * resets the channel caches, sends message 8 and clears userIdChanged. With no room, the flag
     * stays set.
     */
    public static void onUserChanged(MainActivity activity) {
        activity.loadGuideData(false);

        activity.app.dataCache.readNonSupportChannels();

        activity.roomData = GuideDataAccess.getRoomData(activity.activity.getContentResolver(), MobeeConst.roomId);
        if (activity.roomData == null) {
            activity.logger.logDebug("roomData is null ");
        } else {
            SessionHolder.copyFrom(activity.roomData);
            Intent intent = new Intent(activity.activity, ControlRoomDataUploadActivity.class);
            activity.startActivityForResult(intent, UPLOAD_ROOMDATA_FINISH);
            activity.app.dataCache.resetChannelsOnChange();
            activity.handler.sendEmptyMessage(8);
            activity.userIdChanged = false;
        }
    }

    /**
     * Passes false to loadGuideData whatever doRefresh holds, so the cached files are tried first.
     */
    public static void runLoadGuideData(MainActivity activity, boolean doRefresh) {
        activity.loadGuideData(false);
    }

    /**
     * Rereads the account values, because they may have changed while the screen was stopped. Then
     * the refresh runnable is posted or removed to match them.
     */
    @Override
    protected void onRestart() {
        username = AccountPrefs.getAccountValue(activity, "username");
        phone = AccountPrefs.getAccountValue(activity, "phone");
        userState = AccountPrefs.getAccountValue(activity, "state");
        if (TvGuideUtils.isValidAccount(username, phone) || TvGuideUtils.isFlagOn(userState)) {
            if (TvGuideUtils.isFlagOnStrict(AppConfig2.getInstance(activity).socialVersion)) {

                handler.post(refreshRunnable);
            }
        } else {

            handler.removeCallbacks(refreshRunnable);
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Reloads only when a room id is already known and the stored one differs; a null roomId
        // skips this check.
        if (MobeeConst.roomId != null && !MobeeConst.roomId.equals(AccountPrefs.getCurrentRoomId(activity))) {
            MobeeConst.roomId = AccountPrefs.getCurrentRoomId(activity);
            reloadAfterRoomChange();
        }
        if (TvGuideUtils.isFlagOnStrict(AppConfig2.getInstance(activity).socialVersion)) {
            // With social features on, the controller reloads every time the screen resumes; the
            // refresh runnable is posted only for a valid account.
            guideAdapterManager.sendReloadMessage();
            if (TvGuideUtils.isValidAccount(username, phone) || TvGuideUtils.isFlagOn(userState)) {
                handler.post(refreshRunnable);
            }
        } else {
            handler.removeCallbacks(refreshRunnable);
        }

        logger.logIfEnabled("ProgramGuideActivity.onResume...isPause...:" + paused);
        paused = false;
        Log.d("isAutoChangeTime", "isAutoChangeTime:" + autoChangeTime + ";" + "isAutoChangeTime");
        // A half-hour change missed while paused (sendNetRequest) refreshes the time title now,
        // unless automatic time change was turned off. The flag is cleared either way.
        if (autoChangeTime && sendNetRequest) {
            logger.logIfEnabled("isAutoChangeTime and isSendNetRequest is true , refresh_time_title ....");
            handler.sendEmptyMessage(26);
        }
        sendNetRequest = false;

        // Logged out of Sina Weibo: the comment adapter and the timeline manager are reset, and
        // cached social data is shown.
        if (!SocialUtil.isSinalWeiboLogin(activity)) {
            if (guideAdapterManager != null) {
                guideAdapterManager.initCommentAdapter();
                requestManager.reset();
            }
            refreshSocialData(false, 1);
        } else {
            SinaWeiboState state = sinaWeiboState;
            boolean needRefresh = false;

            // State -1 means nothing changed. Otherwise a refresh is needed when the stored bind
            // flag differs from the snapshot, or when both are bound and the stored user id
            // differs from the snapshot's. For example, a snapshot bound as user A with a stored
            // sina_user_id of B refreshes.
            if (-1 == state.state) {
                needRefresh = false;
            } else {
                String sinaWeiboBindStr = AccountPrefs.getAccountValue(state.activity, "bind_sina_weibo");
                boolean isBound = false;
                if (sinaWeiboBindStr != null && sinaWeiboBindStr.length() > 0 && sinaWeiboBindStr.equalsIgnoreCase("1")) {
                    isBound = true;
                }

                if (state.bound == isBound) {
                    if (state.bound) {
                        String userId = AccountPrefs.getAccountValue(state.activity, "sina_user_id");
                        if (userId != null && state.userId != null && !userId.equalsIgnoreCase(state.userId)) {
                            needRefresh = true;
                        } else {
                            needRefresh = false;
                        }
                    } else {
                        needRefresh = false;
                    }
                } else {
                    needRefresh = true;
                }
            }
            if (needRefresh) {
                // A needed refresh is acted on only in state 2: it resets the comment adapter and
                // timeline, then reloads page 1 from the network.
                switch (sinaWeiboState.state) {
                    case 2: {
                        if (guideAdapterManager != null) {
                            guideAdapterManager.initCommentAdapter();
                            requestManager.reset();
                        }
                        refreshSocialData(true, 1);
                        break;
                    }
                }
            }
            sinaWeiboState.state = -1;
            sinaWeiboState.bound = false;
            sinaWeiboState.userId = "";
        }

        if (AccountPrefs.isLoggedIn(activity)) {
            // getSelectedIndex runs only for a logged-in account.
            getSelectedIndex();
        }
        super.onResume();
    }

    /**
     * The channel adapter is bound to the data cache again on every start, as it was in onCreate.
     */
    @Override
    protected void onStart() {
        guideAdapterManager.channelAdapter.setChannelData(app.dataCache.channelDetails, app.dataCache.fetchCallback, guideAdapterManager.refreshListener);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens a new week and time picker dialog on each call, filled with the picker's week days,
     * time labels and its slot, day and today indices. The current-time and confirm views get
     * their click listeners, and the window sits at the bottom at 300 density-scaled pixels wide.
     */
    public static void showTimeDialog(MainActivity activity) {
        activity.guideDialog = new CustomWeekTimeDialog(activity.activity);
        if (activity.guideDialog != null && !activity.guideDialog.isShowing()) {
            activity.guideDialog.show();
        }

        TextView currentTime = (TextView) activity.guideDialog.findViewById(R.id.switch_channel_current_time);
        activity.guideDialog.initAdapterValue(activity.timeRangeHelper.weekDays, activity.timeRangeHelper.timeLabels, activity.timeRangeHelper.slotIndex, activity.timeRangeHelper.dayIndex,
                activity.timeRangeHelper.todayIndex);
        currentTime.setOnClickListener(new TimeSelectClickListener(activity));
        TextView confirm = (TextView) activity.guideDialog.findViewById(R.id.time_confirm);
        confirm.setOnClickListener(new ConfirmClickListener(activity));
        Window window = activity.guideDialog.getWindow();
        window.setBackgroundDrawableResource(2131165232);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (300.0F * DeviceUtils.getDensity(activity.activity));
    }

    /**
     * Switches back to the previous room, when one was recorded, by reloading the screen. It then
     * marks the operator as "-1" and saves "-1" as group_id, whether or not a previous room
     * existed.
     */
    private void loadGroupIdAndRefresh() {
        String prevRoomId = AccountPrefs.getPreviousRoomId(activity);
        if (prevRoomId != null && !prevRoomId.equals("")) {
            AccountPrefs.setCurrentRoomId(activity, prevRoomId);
            reloadAfterRoomChange();
        }
        TvGuideHelper.isEnabled = true;
        TvGuideHelper.currentOperatorId = "-1";
        AppStorage.saveMsiString(activity, "group_id", "-1");
    }

    /**
     * The reply returns to onPrepareState as "guide_get_currtime_from_server" and is parsed by
     * ServerTimeSyncTask.
     */
    public static void requestServerTime(MainActivity activity) {
        String serverTimeUrl = ApiUrls2.getServerTimeUrl();
        if (serverTimeUrl == null || serverTimeUrl.length() <= 0) {
            activity.logger.logDebug("get serverTime url is null ");
        } else {
            int requestId = activity.manager.requestProgram(serverTimeUrl, "guide_get_currtime_from_server", "", "");
            if (requestId < 0) {
                activity.logger.logDebug("currentRequest serverCurrTime failed");
            }
        }
    }

    /**
     * Sends the cached statistics as part of the upload URL. With nothing cached, it only logs.
     * The reply, "guide_upload_statistics_info", decides in onPrepareState whether the play file
     * is deleted.
     */
    public static void uploadStatistics(MainActivity activity) {
        StatisticsCache icache = StatisticsCache.getInstance();
        String statisticsData = icache.readRawData();
        if (statisticsData == null || statisticsData.length() <= 0) {
            activity.logger.logDebug("play is null or play.len less than 1 ");
        } else {
            String uploadStatisticsUrl = ApiUrls2.getUploadStatsUrl(statisticsData);
            if (uploadStatisticsUrl == null || uploadStatisticsUrl.length() <= 0) {
                activity.logger.logDebug("upload statisticsData to server url is null ");
            } else {
                activity.requestId = activity.manager.requestSpecial(uploadStatisticsUrl, "guide_upload_statistics_info");
                if (activity.requestId < 0) {
                    activity.logger.logDebug("send statistics data to server failed");
                }
            }
        }
    }

    /**
     * The channel caches are reset every time, but they are requested again from the network only
     * while the channel menu is selected.
     */
    public static void refreshChannels(MainActivity activity) {
        activity.app.dataCache.resetChannelsOnChange();
        if (ChannelSelection.selectedChannelId.equalsIgnoreCase("channel")) {
            activity.refreshSubMenu(ChannelSelection.selectedChannelId, ChannelSelection.selectedChannelName, true);
        }
    }

    /**
     * Refreshes the time title on the hour and half hour when the shown slot start is at least
     * 600000 ms (ten minutes) from now. For example, at 14:30 with timeStart 14:00:00 the gap is
     * 1800000 ms, so message 26 is sent now, or deferred to onResume while paused.
     */
    public static void checkTimeSlotChange(MainActivity activity) {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        long curTime = calendar.getTimeInMillis();

        long targetTime = 0;
        if (MobeeConst.timeStart == null || MobeeConst.timeStart.length() <= 0) {
            activity.logger.logDebug("MobeeConst.timeStart is null ");
            return;
        }
        try {
            targetTime = activity.timeFormat.parse(MobeeConst.timeStart).getTime();
            if ((minute == 0 || minute == 30) && ((int) Math.abs(curTime - targetTime) >= 600000)) {
                if (activity.paused) {
                    activity.logger.logIfEnabled("onResume.....");
                    activity.sendNetRequest = true;
                } else {
                    activity.logger.logIfEnabled("onPause.....");
                    activity.sendNetRequest = false;
                    activity.handler.sendEmptyMessage(26);
                }
            }

        } catch (ParseException e) {
            activity.logger.logDebug(e.toString());
        }
    }

    /**
     * Builds the details request from the alarm. An alarm with no instance id is sent as a program
     * definition; otherwise it is sent as a program instance with its instance id. The alarm's
     * start and end times go along in both cases. A JSON string that comes back null or empty
     * finishes the activity instead.
     */
    private void openProgramDetails() {
        Intent intent = new Intent(activity, ProgramDetailsActivity.class);
        boolean isProgramOrInst = false;
        String programOrInstStr = "";
        if (alarmItem.instanceId == null || alarmItem.instanceId.length() <= 0) {
            isProgramOrInst = false;
            ProgramDefinitionItem program = new ProgramDefinitionItem();
            program.programId = alarmItem.progId;
            program.iconId = alarmItem.iconId;
            program.name = alarmItem.eventName;
            programOrInstStr = ProgramDefinitionItem.toJson(program);
        } else {
            isProgramOrInst = true;
            ProgramInstanceData progInst = new ProgramInstanceData();
            progInst.progId = alarmItem.progId;
            progInst.instId = alarmItem.instanceId;
            progInst.iconId = alarmItem.iconId;
            progInst.name = alarmItem.eventName;
            programOrInstStr = ProgramInstanceData.toJson(progInst);
        }

        if (programOrInstStr == null || programOrInstStr.length() <= 0) {
            logger.logDebug("programOrInstStr is null or programOrInstStr.len less than 1 ");
            finish();
        } else {
            intent.putExtra("program_item_string", programOrInstStr);
            intent.putExtra("is_program_or_inst", isProgramOrInst);
            intent.putExtra("program_time_start", alarmItem.timeStart);
            intent.putExtra("program_time_end", alarmItem.timeEnd);
            startActivity(intent);
        }
    }

    /**
     * These static methods let collaborator classes built with this activity (listeners,
     * runnables, callbacks) read or set its private members and run its private operations. Each
     * one passes straight through to the field or method it names.
     */
    public static boolean isUserIdChanged(MainActivity activity) {
        return activity.userIdChanged;
    }

    public static void runRefreshRoomInfo(MainActivity activity) {
        activity.refreshRoomInfo();
    }

    public static RoomData getRoomData(MainActivity activity) {
        return activity.roomData;
    }

    public static WeiboTimelineManager getRequestManager(MainActivity activity) {
        return activity.requestManager;
    }

    public static void runReadLocalClassifyData(MainActivity activity) {
        activity.readLocalClassifyData();
    }

    public static SimpleDateFormat getTimeFormat(MainActivity activity) {
        return activity.timeFormat;
    }

    public static MainRecommFragment getRecommFragment(MainActivity activity) {
        return activity.recommFragment;
    }

    public static boolean isAutoChangeTime(MainActivity activity) {
        return activity.autoChangeTime;
    }

    public static CustomWeekTimeDialog getGuideDialog(MainActivity activity) {
        return activity.guideDialog;
    }

    public static Dialog getExitDialog(MainActivity activity) {
        return activity.exitDialog;
    }

    public static String getPendingKey(MainActivity activity) {
        return activity.pendingKey;
    }

    public static RequestManager getManager(MainActivity activity) {
        return activity.manager;
    }

    public static void runRequestGuideClassifyList(MainActivity activity) {
        activity.requestGuideClassifyList();
    }

    public static RequestServiceCallback getWelcomePicCallback(MainActivity activity) {
        return activity.welcomePicCallback;
    }

    public static RequestManager getRequestSender(MainActivity activity) {
        return activity.manager;
    }

    public static String getGroupId(MainActivity activity) {
        return activity.groupId;
    }

    public static RoomData getOperatorRoomData(MainActivity activity) {
        return activity.operatorRoomData;
    }

    public static RequestManager getServiceClient(MainActivity activity) {
        return activity.manager;
    }

    public static Dialog clearExitDialog(MainActivity activity, Dialog dialog) {
        activity.exitDialog = null;
        return null;
    }

    public static Logger2 getLogger(MainActivity activity) {
        return activity.logger;
    }

    public static TimeSlotPicker setTimeRangeHelper(MainActivity activity, TimeSlotPicker picker) {
        activity.timeRangeHelper = picker;
        return picker;
    }

    public static String setPendingKey(MainActivity activity, String key) {
        activity.pendingKey = key;
        return key;
    }

    /**
     * Despite the name, this triggers a load-more. Social starts the timeline manager's load-more
     * thread when none is recorded; any menu other than channel or social requests the next page
     * through requestProgramGuide. Channel does nothing here.
     */
    public static void onMenuSelected(MainActivity activity, String menuId, String subMenuId) {
        if (!"channel".equalsIgnoreCase(menuId)) {
            if ("social".equalsIgnoreCase(menuId)) {
                WeiboTimelineManager manage = activity.requestManager;
                PinyinConverter callbackRef = new PinyinConverter(activity);
                if (manage.loadMoreThread == null) {
                    manage.loadMoreThread = new LoadMoreThread(manage, callbackRef);
                    manage.loadMoreThread.start();
                }
            } else {
                activity.requestProgramGuide(subMenuId, true, false, true);
            }
        }
        Log.i("menuId and MenuConst.iMainMenuId", "menuId and MenuConst.iMainMenuId" + menuId + " " + ChannelSelection.selectedChannelId);
    }

    public static void refreshSubMenuFromNetwork(MainActivity activity, String menuId, String subId, boolean doRefresh) {
        // Always refreshes from the network; the passed doRefresh is not used.
        activity.refreshSubMenu(menuId, subId, true);
    }

    public static void runRefreshMenuItemData(MainActivity activity, String menuId, String subId, boolean doRefresh, boolean isMenuClick) {
        activity.refreshMenuItemData(menuId, subId, doRefresh, isMenuClick);
    }

    /**
     * Shows the cached channel-class list in the bottom channel menu, then decides whether to ask
     * the server. A missing file always requests. An existing file requests only when
     * DeviceUtils.isExpired(1440, …) reports it expired, or when its list was empty or could not
     * be opened.
     */
    public static void requestChannelClassifyData(MainActivity activity, boolean doRefresh) {
        boolean isNeedRequest = true;
        String classifyPath = AppStorage.getChannelSubPath();
        if (FileUtils.exists(classifyPath)) {
            InputStream classifyStream = FileUtils.openStream(classifyPath);
            boolean isEmpty;
            if (classifyStream != null) {
                List subMenuList = ChannelClassParser.parseXml(classifyStream, activity.classifyBuffer);
                isEmpty = subMenuList == null || subMenuList.size() <= 0;
                if (activity.guideAdapterManager != null) {
                    activity.bottomMenuFragment.setSubMenuList("channel", subMenuList);
                    Log.i("", "requestChannelClassifyData subMenuList: " + (subMenuList != null ? subMenuList.size() : 0));
                }
            } else {
                isEmpty = true;
            }
            if (!DeviceUtils.isExpired(1440, FileUtils.getFileTime(classifyPath))) {
                isNeedRequest = isEmpty;
            }
        }
        Log.d("", "requestChannelClassifyData isNeedRequest:" + isNeedRequest);
        if (isNeedRequest) {
            String classifyUrl = ApiUrls2.getChannelClassListUrl();
            if (classifyUrl != null && classifyUrl.length() > 0) {
                if (activity.manager.requestProgram(classifyUrl, "guide_get_channel_classify_data", "", "") < 0) {
                    activity.logger.logDebug("start download channel classify list failed");
                }
            } else {
                activity.logger.logDebug("channelClassify url is null ");
            }
        }
    }

    public static ViewGroup getContentContainer(MainActivity activity) {
        return activity.contentContainer;
    }

    /**
     * Runs only when a device_uid is stored. If a stored room already has this group id, that room
     * becomes current, the operator and group are saved, and the method returns. Otherwise a new
     * room for the group is saved and uploaded through OperatorChannelSaver.
     */
    public static void saveOperatorData(MainActivity activity, String groupId) {
        Log.d("", "begin saveOperatorData groupID:" + groupId);
        if (!AppStorage.getMsiString(activity.activity, "device_uid").equals("")) {
            activity.operatorRoomData = SessionHolder.newRoomData();
            activity.operatorRoomData.setRoomName(activity.activity.getResources().getString(2131427453));
            ArrayList<RoomData> roomList = GuideDataAccess.getRoomList(activity.activity.getContentResolver());
            if (roomList != null && roomList.size() > 0) {
                for (RoomData room : roomList) {
                    Log.d("", "begin saveOperatorData RoomDataXmlParse groupID:" + room.getGroupId());
                    if (room.getGroupId() != null && room.getGroupId().equals(groupId)) {
                        activity.operatorRoomData.setRoomId(room.getRoomId());
                        TvGuideHelper.currentOperatorId = groupId;
                        AppStorage.saveMsiString(activity.activity, "group_id", groupId);
                        TvGuideHelper.isEnabled = true;
                        AccountPrefs.setCurrentRoomId(activity.activity, activity.operatorRoomData.getRoomId());
                        activity.app.dataCache.readNonSupportChannels();
                        return;
                    }
                    // Rooms with a real group other than this one are skipped. Each room with no
                    // group or group "-1" is recorded as the previous room, so the last such room
                    // visited before a match, or in the whole list, is the one
                    // loadGroupIdAndRefresh later restores.
                    if (!TextUtils.isEmpty(room.getGroupId()) && !"-1".equals(room.getGroupId())) {
                        continue;
                    }
                    AccountPrefs.setPreviousRoomId(activity.activity, room.getRoomId());
                }
            }
            activity.groupId = groupId;
            activity.operatorRoomData.setGroupId(groupId);
            activity.operatorRoomData.setOperatorId("");
            try {
                GuideDataAccess.saveRoom(activity.activity.getContentResolver(), activity.operatorRoomData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The upload result reaches operatorCallback. A failure in saveRoom is printed, and
            // the upload still starts.
            new OperatorChannelSaver(activity.activity, activity.manager, activity.operatorCallback).uploadRoomData();
        }
    }

    public static String setGroupId(MainActivity activity, String groupId) {
        activity.groupId = groupId;
        return groupId;
    }

    public static boolean disableAutoChangeTime(MainActivity activity, boolean value) {
        activity.autoChangeTime = false;
        return false;
    }

    public static Activity getHostActivity(MainActivity activity) {
        return activity.activity;
    }

    public static boolean setRoomIdChanged(MainActivity activity, boolean changed) {
        activity.roomIdChanged = changed;
        return changed;
    }

    public static TimeSlotPicker getTimeRangeHelper(MainActivity activity) {
        return activity.timeRangeHelper;
    }

    public static boolean setDeviceIdChanged(MainActivity activity, boolean changed) {
        activity.deviceIdChanged = changed;
        return changed;
    }

    public static TextView getTitleView(MainActivity activity) {
        return activity.titleView;
    }

    public static boolean setChannelIdChanged(MainActivity activity, boolean changed) {
        activity.channelIdChanged = changed;
        return changed;
    }

    public static TextView getSubTitleView(MainActivity activity) {
        return activity.subTitleView;
    }

    public static void runSyncTimeRange(MainActivity activity) {
        activity.syncTimeRangeFromHelper();
    }

    public static boolean markUserIdChanged(MainActivity activity, boolean value) {
        activity.userIdChanged = true;
        return true;
    }

    public static MenuLayoutController getGuideAdapterManager(MainActivity activity) {
        return activity.guideAdapterManager;
    }

    public static void runVerifyClassify(MainActivity activity) {
        activity.verifyClassify();
    }

    public static ViewGroup getListContainer(MainActivity activity) {
        return activity.listContainer;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static MenuBottomMainFragment getBottomMenuFragment(MainActivity activity) {
        return activity.bottomMenuFragment;
    }

    public static MenuTopSubFragment getTopMenuFragment(MainActivity activity) {
        return activity.topMenuFragment;
    }

    public static SinaWeiboState getSinaWeiboState(MainActivity activity) {
        return activity.sinaWeiboState;
    }

    public static EditText getSearchEdit(MainActivity activity) {
        return activity.searchEdit;
    }

    public static boolean isRoomIdChanged(MainActivity activity) {
        return activity.roomIdChanged;
    }

    public static void runReloadAfterRoomChange(MainActivity activity) {
        activity.reloadAfterRoomChange();
    }

    public static boolean isDeviceIdChanged(MainActivity activity) {
        return activity.deviceIdChanged;
    }

    public static boolean isChannelIdChanged(MainActivity activity) {
        return activity.channelIdChanged;
    }
}
