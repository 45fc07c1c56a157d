/*
 * Shows one TV program in two views that share a screen: its airings over the next seven days,
 * grouped by date and then by channel in an ExpandableListView, and a paged list of comments in a
 * MoreChannelPanel. onCreate reads the program from JSON in the intent, resolves the room's
 * operator and group, starts MoreChannelRefreshTask and attaches an empty ChannelGroupAdapter.
 * onPrepare then sends either the event request or the comment request. Each response comes back
 * to onPrepareState keyed by its action name, and event data is parsed on a worker thread by
 * MoreChannelParseTask, which can use groupByDate. Reminders are sent to the server as XML by
 * addProgramAlarm; local storage and AlarmManager scheduling sit in private helpers. The public
 * static methods give the handler, listener and task objects built with this activity access to
 * its private state.
 */
package com.talritor.tvguide.program.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.ChannelGroupAdapter;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.ChannelOrDiscussType;
import com.talritor.tvguide.ChannelOrderComparator;
import com.talritor.tvguide.ChannelNumberComparator;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.CommentItem;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AuthChallenge;
import com.talritor.tvguide.ApiResponse;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.ImageSource;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.ListGroup;
import com.talritor.tvguide.ContentEntry;
import com.talritor.tvguide.MoreChannelRefreshTask;
import com.talritor.tvguide.MoreChannelChildClickListener;
import com.talritor.tvguide.MoreChannelParseTask;
import com.talritor.tvguide.IconDownloadTask2;
import com.talritor.tvguide.ProgramChannelHelper;
import com.talritor.tvguide.ProgramTaskCallback;
import com.talritor.tvguide.ProgramLoadCallback;
import com.talritor.tvguide.ProgramMoreHandler;
import com.talritor.tvguide.ProgramIconListener;
import com.talritor.tvguide.PortraitRequestCallback;
import com.talritor.tvguide.ProgramMoreActionClickListener;
import com.talritor.tvguide.ProgramDiscussClickListener;
import com.talritor.tvguide.ProgramChannelClickListener;
import com.talritor.tvguide.NoGroupClickListener;
import com.talritor.tvguide.MoreChannelPagingListener;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.share.SocialUtil;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MoreChannelPanel;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class ProgramMoreChannelActivity extends BasicActivity {
    
    /**
     * Simple class name, returned by notifyIfBackground.
     */
    private static final String tag = ProgramMoreChannelActivity.class.getSimpleName();
    private Logger2 logger;

    /**
     * Current room id from AccountPrefs; it keys the room record, the group channel file path and
     * the event request.
     */
    private String userId;
    /**
     * Start of the event request window, formatted with dateTimeFormat in onCreate as the moment
     * the screen opened.
     */
    private String startTime;
    /**
     * End of the event request window, set in onCreate to exactly seven days after startTime.
     */
    private String endTime;
    /**
     * Selects which intent item was parsed: true means programItem is set, false means
     * programInstItem is set, and the other stays null.
     */
    private boolean isProgram;
    /**
     * Operator id of the current room, used for alarm keys, for the operator channel file and for
     * reminders when there is no group.
     */
    private String accountName;
    /**
     * Group id of the current room. An empty value or "-1" counts as no group, and the operator id
     * is used instead wherever this is checked.
     */
    private String groupId;
    private ProgramDefinitionItem programItem;
    private ProgramInstanceData programInstItem;

    /**
     * Instance parser for alarm start times in registerAlarm. It has the same pattern as the
     * static dateTimeFormat.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Shared by every instance. It formats the request window and parses event start times in
     * groupByDate.
     */
    private static SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Day-only pattern. Its output becomes the group titles in groupByDate and the match key in
     * findDateGroupIndex.
     */
    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd");

    private ChannelOrDiscussType channelType;
    /**
     * Task ids of requests that have been sent and not yet answered. onPrepareState removes each
     * id when its response arrives.
     */
    private Set pendingRequests = new HashSet();

    private List channelGroups;
    private ExpandableListView listView;
    private ChannelGroupAdapter adapter;
    /**
     * Channel id to GuideChannelInfo, filled by loadChannelInfo and read by groupCommentsByChannel
     * for channel names and icon ids.
     */
    private Map channelInfoMap = new HashMap();
    /**
     * Starts at -2 and is replaced by the task id that downloadFile returns for each logo
     * download.
     */
    private int alarmRequestId;
    /**
     * Zero-based comment page, shared across instances. Page n asks for 30 comments starting at
     * offset n*30.
     */
    public static int currentPage = 0;
    /**
     * Shared flag that finishWithResult turns into RESULT_OK. onCreate resets it, and a successful
     * comment activity result sets it.
     */
    public static boolean isDataChanged = false;
    /**
     * Only the first switch to the comment view loads page 0. Later switches reuse the list
     * already shown.
     */
    private boolean firstLoad = true;
    private Context context;
    
    /**
     * Latest page of parsed comments. refreshCommentList also passes it to showList.
     */
    private ArrayList comments;  
    /**
     * Every comment received since the last page-0 response, in arrival order.
     */
    private ArrayList allComments;
    private MoreChannelPanel commentAdapter;
    private Set selectedIds;
    private Dialog dialog = null;
    
    /**
     * Cursor for loadNextLogo. It starts at -1 so the first increment points at index 0, and it is
     * never reset, so each call continues from the last position.
     */
    private int listIndex = -1;
    
    /**
     * From the intent extra, default true. It chooses the starting view and whether onPrepare
     * fetches events or comments.
     */
    private boolean isChannelDiscuss = true;
    
    private ArrayList alarmList = null;
    /**
     * Number of 30-comment pages, rounded up, from the total in the last comment response.
     */
    public static int pageCount ;

    private ViewGroup loadingView;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private int selectedIndex = -1;
    
    /**
     * Orders the date groups built by groupByDate.
     */
    private static Comparator dateComparator = new ChannelOrderComparator();
    /**
     * Orders the channel entries inside each date group.
     */
    private static Comparator timeComparator = new ChannelNumberComparator();


    /**
     * Receives the numbered messages sent from this class: 14 before a request is sent, 13 when a
     * response succeeds, and 7, 8 and 15 in the cases marked in onPrepareState.
     */
    private Handler handler = new ProgramMoreHandler(this);

    private ImageSource adapterListener = new ProgramIconListener(this);

    private RequestServiceCallback commentCallback = new PortraitRequestCallback(this);

    private ChannelListener commentClickListener = new MoreChannelPagingListener(this);

    private TextView channelTab;
    private TextView discussTab;

    /**
     * Callback for channel logo downloads started by loadNextLogo.
     */
    private RequestServiceCallback alarmCallback = new ProgramTaskCallback(this);

    /**
     * Callback for the alarm upload in addProgramAlarm.
     */
    private RequestServiceCallback discussCallback = new ProgramLoadCallback(this);

    private ViewGroup refreshView;
    private ProgramAlarm currentAlarm = null;
    
    /**
     * The field defaults used before onCreate: alarmRequestId -2, isProgram false, and a new
     * per-instance timeFormat.
     */
    public ProgramMoreChannelActivity() {
        super();
        this.logger = LoggerFactory.getLogger();
        alarmRequestId = -2;
        isProgram = false;
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    // ------------------------------------------------ accessors for the pulled-out helpers

    public static String notifyIfBackground() {
        // Returns the tag field.
        return tag;
    }

    /**
     * This method and the ones below each take the activity as an argument and either read or
     * replace one of its private fields, or forward to a private method.
     */
    public static Handler getHandler(ProgramMoreChannelActivity activity) {
        return activity.handler;
    }

    public static Logger2 getLogger(ProgramMoreChannelActivity activity) {
        return activity.logger;
    }

    public static RequestManager getRequestService(ProgramMoreChannelActivity activity) {
        return activity.manager;
    }

    public static List getChannelGroups(ProgramMoreChannelActivity activity) {
        return activity.channelGroups;
    }

    public static void setChannelGroups(ProgramMoreChannelActivity activity, List groups) {
        activity.channelGroups = groups;
    }

    public static ChannelOrDiscussType getChannelType(ProgramMoreChannelActivity activity) {
        return activity.channelType;
    }

    public static void setChannelType(ProgramMoreChannelActivity activity, ChannelOrDiscussType type) {
        activity.channelType = type;
    }

    public static ChannelGroupAdapter getAdapter(ProgramMoreChannelActivity activity) {
        return activity.adapter;
    }

    /** The operator the reminders of this screen are built for. */
    public static String getUserName(ProgramMoreChannelActivity activity) {
        return activity.accountName;
    }

    public static ExpandableListView getListView(ProgramMoreChannelActivity activity) {
        return activity.listView;
    }

    public static ArrayList getAlarmList(ProgramMoreChannelActivity activity) {
        return activity.alarmList;
    }

    public static void setAlarmList(ProgramMoreChannelActivity activity, ArrayList list) {
        activity.alarmList = list;
    }

    public static ProgramAlarm getCurrentAlarm(ProgramMoreChannelActivity activity) {
        return activity.currentAlarm;
    }

    public static Dialog getDialog(ProgramMoreChannelActivity activity) {
        return activity.dialog;
    }

    public static void setDialog(ProgramMoreChannelActivity activity, Dialog dialog) {
        activity.dialog = dialog;
    }

    public static LinearLayout getEmptyLayout(ProgramMoreChannelActivity activity) {
        return activity.emptyLayout;
    }

    public static MoreChannelPanel getCommentAdapter(ProgramMoreChannelActivity activity) {
        return activity.commentAdapter;
    }

    public static RequestServiceCallback getCommentCallback(ProgramMoreChannelActivity activity) {
        return activity.commentCallback;
    }

    public static Set getSelectedIds(ProgramMoreChannelActivity activity) {
        return activity.selectedIds;
    }

    /** The task id of the latest portrait download. */
    public static int getSelectedIndex(ProgramMoreChannelActivity activity) {
        return activity.selectedIndex;
    }

    public static void setSelectedIndex(ProgramMoreChannelActivity activity, int taskId) {
        activity.selectedIndex = taskId;
    }

    /** The task id of the latest channel logo download. */
    public static int getAlarmRequestId(ProgramMoreChannelActivity activity) {
        return activity.alarmRequestId;
    }

    public static boolean isProgram(ProgramMoreChannelActivity activity) {
        return activity.isProgram;
    }

    public static ProgramDefinitionItem getProgramItem(ProgramMoreChannelActivity activity) {
        return activity.programItem;
    }

    public static ProgramInstanceData getProgramInstItem(ProgramMoreChannelActivity activity) {
        return activity.programInstItem;
    }

    public static void bindListeners(ProgramMoreChannelActivity activity) {
        setListeners(activity);
    }

    public static int findDateIndex(ProgramMoreChannelActivity activity, Date date, List groups) {
        return findDateGroupIndex(activity, date, groups);
    }

    public static ArrayList collectChannelNames(ProgramMoreChannelActivity activity, List groups) {
        return collectChannelIds(activity, groups);
    }

    /** Downloads the next missing channel logo of the list. */
    public static void loadNextLogo(ProgramMoreChannelActivity activity, ArrayList channelList) {
        activity.loadNextLogo(channelList);
    }

    public static boolean storeAlarm(ProgramMoreChannelActivity activity, ProgramAlarm alarm) {
        return activity.storeAlarm(alarm);
    }

    public static boolean registerAlarm(ProgramMoreChannelActivity activity, ProgramAlarm alarm) {
        return activity.registerAlarm(alarm);
    }

    /**
     * hasAlarmEntry deletes the stored alarm row for alarmId and returns the result of that
     * delete.
     */
    public static boolean hasAlarm(ProgramMoreChannelActivity activity, String alarmId) {
        return activity.hasAlarmEntry(alarmId);
    }

    public static void deleteReserve(ProgramMoreChannelActivity activity, String alarmId) {
        activity.deleteReserveRequest(alarmId);
    }

    public static void cancelAlarmOf(ProgramMoreChannelActivity activity, ProgramAlarm alarm) {
        activity.cancelAlarm(alarm);
    }

    public static void insertAlarm(ProgramMoreChannelActivity activity, ProgramEventDefinitionItem item) {
        addProgramAlarm(activity, item);
    }

    public static void requestDiscussion(ProgramMoreChannelActivity activity, String programId) {
        activity.postDiscussion(programId);
    }

    public static void runInBackground(ProgramMoreChannelActivity activity, String iconId) {
        startRequestTask(activity, iconId);
    }

    public static void refreshList(ProgramMoreChannelActivity activity, boolean isChecked) {
        activity.refreshCommentList(isChecked);
    }

    public static void setTabState(ProgramMoreChannelActivity activity, boolean isDiscuss) {
        activity.setTabSelected(isDiscuss);
    }

    public static void reloadComments(ProgramMoreChannelActivity activity) {
        activity.loadComments();
    }

    public static void finishFromActivity(ProgramMoreChannelActivity activity) {
        activity.finishWithResult();
    }

    /** Milliseconds of a yyyy-MM-dd date, 0 when it does not parse. */
    public static long parseDate(String dateString) {
        return parseDay(dateString);
    }

    /**
     * Returns the index of the group whose date matches the given date, or -1.
     */
    public static int findDateGroupIndex(ProgramMoreChannelActivity activity, Date date, List groups) {
        // A null date or a null or empty list returns -1 straight away. Otherwise the date is
        // formatted as yyyy-MM-dd and compared, ignoring case, with each group title. Groups with
        // a null or empty title or with no items are skipped, so the first non-empty group of that
        // day is returned.
        if (date != null && groups != null && 1 <= groups.size()) {
            String dateStr = dateFormat.format(date);
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                ListGroup group = (ListGroup) groups.get(i);
                if (group != null && group.title != null && 1 <= group.title.length() && group.items != null
                        && 1 <= group.items.size() && group.title.equalsIgnoreCase(dateStr)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Collects the distinct non-empty channel icon ids of all groups.
     */
    public static ArrayList collectChannelIds(ProgramMoreChannelActivity activity, List groups) {
        // Ids keep the order they first appear in. The contains check drops duplicates, so two
        // channels that share an icon id give one entry.
        ArrayList ids = new ArrayList();
        if (groups != null && 1 <= groups.size()) {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                ListGroup group = (ListGroup) groups.get(i);
                if (group != null && group.items != null && 1 <= group.items.size()) {
                    List items = group.items;
                    int itemCount = items.size();
                    for (int j = 0; j < itemCount; j++) {
                        ContentEntry entry = (ContentEntry) items.get(j);
                        // The summary field holds the channel icon id that groupCommentsByChannel
                        // copies from GuideChannelInfo, so entries for channels missing from the
                        // channel map are skipped.
                        if (entry != null && entry.summary != null && 1 <= entry.summary.length()
                                && !ids.contains(entry.summary)) {
                            ids.add(entry.summary);
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Replaces any existing alarm for the program and uploads the new one.
     */
    public static void addProgramAlarm(ProgramMoreChannelActivity activity, ProgramEventDefinitionItem item) {
        // Builds the alarm key from instance, operator, group, channel and start time. If a stored
        // alarm already has that key, it is replaced: the local row is deleted, a server delete is
        // requested and the system alarm is cancelled. Then a new ProgramAlarm is uploaded as XML.
        GuideDataAccess.logInvalidRoomId(activity.context.getContentResolver(), activity.userId);
        String alarmId = TvGuideUtils.buildAlarmKey(item.instId, activity.accountName, activity.groupId,
                item.channelId, item.timeStart);
        // A null or empty key stops here, so nothing is deleted or uploaded.
        if (alarmId != null && alarmId.length() > 0) {
            ProgramAlarm existing = GuideDataAccess.getProgram(activity.getContentResolver(), alarmId);
            // The order is local row, then server copy, then system alarm. cancelAlarm rebuilds
            // its request code from the existing record, so the record must still be in hand.
            if (existing != null) {
                activity.hasAlarmEntry(alarmId);
                activity.deleteReserveRequest(alarmId);
                activity.cancelAlarm(existing);
            }
            // The new alarm goes in currentAlarm so the upload callback can read it through
            // getCurrentAlarm.
            activity.currentAlarm = new ProgramAlarm();
            activity.currentAlarm.alarmId = alarmId;
            activity.currentAlarm.instanceId = item.instId;
            // With ntfTime 0, registerAlarm puts the trigger exactly at timeStart.
            activity.currentAlarm.ntfTime = 0;
            activity.currentAlarm.progId = item.progId;
            activity.currentAlarm.iconId = item.iconId;
            // Exactly one owner field is set. The group id is used when it is non-empty and not
            // "-1", and otherwise the operator id. buildAlarmXml makes the same choice when it
            // writes groupid or operatorid.
            if (!TextUtils.isEmpty(activity.groupId) && !activity.groupId.equals("-1")) {
                activity.currentAlarm.groupId = activity.groupId;
            } else {
                activity.currentAlarm.operatorId = activity.accountName;
            }
            activity.currentAlarm.channelId = item.channelId;
            // No channel number is sent. The chid element is written empty.
            activity.currentAlarm.channelNumber = "";
            activity.currentAlarm.eventName = item.name;
            activity.currentAlarm.timeStart = item.timeStart;
            activity.currentAlarm.timeEnd = item.timeEnd;
            activity.logger.logIfEnabled("insert Alarm instId: " + activity.currentAlarm.instanceId + ", progId"
                    + activity.currentAlarm.progId + ", alarmId: " + activity.currentAlarm.alarmId
                    + ", channelId: " + activity.currentAlarm.channelId + ", timeStart: "
                    + activity.currentAlarm.timeStart + ", ntftime: " + activity.currentAlarm.ntfTime
                    + ", operator: " + activity.currentAlarm.operatorId);
            ProgramAlarm alarm = activity.currentAlarm;
            if (alarm != null) {
                String url = ApiUrls2.getAlarmAddUrl();
                // Posts the XML body with discussCallback. A negative task id means the upload did
                // not start, and it is not tracked.
                int taskId = activity.manager.uploadFile(url, null, activity.buildAlarmXml(alarm),
                        "text/xml; charset=utf-8", false, false, activity.discussCallback);
                if (taskId >= 0) {
                    if (activity.pendingRequests == null) {
                        activity.pendingRequests = new HashSet();
                    }
                    activity.pendingRequests.add(taskId);
                }
            }
        }
    }

    public static void startRequestTask(ProgramMoreChannelActivity activity, String value) {
        // Runs IconDownloadTask2 for the given id on a new thread, so the caller does not wait for
        // it.
        new Thread(new IconDownloadTask2(activity, value)).start();
    }

    public static void setListeners(ProgramMoreChannelActivity activity) {
        // Needs the views looked up in onCreate. It fails with a NullPointerException if called
        // earlier.
        activity.refreshView.setOnClickListener(new ProgramMoreActionClickListener(activity));
        activity.channelTab.setOnClickListener(new ProgramChannelClickListener(activity));
        activity.discussTab.setOnClickListener(new ProgramDiscussClickListener(activity));
        activity.listView.setOnGroupClickListener(new NoGroupClickListener(activity));
        activity.listView.setOnChildClickListener(new MoreChannelChildClickListener(activity));
    }

    /**
     * Reads the channel list file of the current group or operator into the channel info map.
     */
    public static void loadChannelInfo(ProgramMoreChannelActivity activity) {
        try {
            String path;
            // Uses the group's channel file when a real group id exists, and otherwise the
            // operator's original channel file. The same "-1" rule is used in addProgramAlarm.
            if (!TextUtils.isEmpty(activity.groupId) && !activity.groupId.equals("-1")) {
                path = AppStorage.getGroupChannelXmlPath(activity.groupId, activity.userId);
            } else {
                GuideDataAccess.logInvalidRoomId(activity.context.getContentResolver(), activity.userId);
                path = AppStorage.getChannelOriginalXmlPath(activity.accountName);
            }
            File file = new File(path);
            // The StringBuffer argument is a fresh buffer whose contents are not read afterwards.
            List infoList = GuideChannelInfo.parseChannelStream(new FileInputStream(file), new StringBuffer());
            for (int i = 0; i < infoList.size(); i++) {
                GuideChannelInfo info = (GuideChannelInfo) infoList.get(i);
                if (info != null) {
                    // Keyed by channel id, so a later entry with the same id replaces an earlier
                    // one.
                    activity.channelInfoMap.put(info.channelId, info);
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file is only logged. The map keeps what it had, and channels then show
            // without name or icon.
            activity.logger.logError("FileNotFoundException e: " + e.toString());
        }
    }

    @Override
    public final void onPrepare() {
        // Runs one request for the view chosen at start. The channel view asks for events of the
        // program id from whichever item was parsed. The comment view goes through
        // refreshCommentList(true).
        if (isChannelDiscuss) {
            if (isProgram) {
                postDiscussion(programItem.programId);
            } else {
                postDiscussion(programInstItem.progId);
            }
        } else {
            refreshCommentList(true);
        }
    }

    @Override
    public final void onPrepareState(Bundle bundle) {
        // Every response carries its action name, an error code (0 means success) and the task id
        // it answers. -1111 stands for a missing id, which matches no tracked request.
        String actionName = bundle.getString("action_name");
        int errCode = bundle.getInt("err_code", 0);
        int taskId = bundle.getInt("task_id", -1111);
        if (pendingRequests.contains(taskId)) {
            pendingRequests.remove(taskId);
        }
        // Event list response: the raw data is parsed off the main thread, and nothing is parsed
        // if it is empty.
        if (actionName.equalsIgnoreCase("program_get_program_event_discuss")) {
            if (errCode == 0) {
                handler.sendEmptyMessage(13);
                String requestData = bundle.getString("return_request_data");
                if (requestData != null && requestData.length() > 0) {
                    ProgramMoreChannelActivity activity = ProgramMoreChannelActivity.this;
                    MoreChannelParseTask task = new MoreChannelParseTask(activity, requestData);
                    new Thread(task).start();
                }
            }
        } else if ("action_program_comment_list".equalsIgnoreCase(actionName)) {
            if (errCode == 0) {
                handler.sendEmptyMessage(13);
                String requestData = bundle.getString("return_request_data");
                StringBuffer temp = new StringBuffer();
                // The parser returns the page and writes the total comment count into temp. A
                // count that does not parse becomes 0.
                comments = CommentItem.parseComments(requestData, temp);
                int total = DeviceUtils.parseIntOrDefault(temp.toString(), 0);
                // Pages are rounded up. For example, 65 comments give 65/30 = 2, plus 1 for the
                // remainder of 5, so 3 pages.
                pageCount = total / 30 ;
                if (total % 30 != 0) {
                    pageCount += 1;
                }
                // Page 0 displays this batch alone and restarts allComments with it. Later
                // pages append and then display everything received so far.
                if (currentPage == 0) {
                    commentAdapter.refreshList(comments, adapterListener);
                    refreshView.setFocusable(true);
                    commentAdapter.listView.scrollTo(0, 0);
                    if (allComments == null) {
                        allComments = new ArrayList();
                    }
                    allComments.clear();
                    allComments.addAll(comments);
                } else {
                    if (allComments == null) {
                        allComments = new ArrayList();
                    }
                    allComments.addAll(comments);
                    commentAdapter.refreshList(allComments, adapterListener);
                }
            } else {
                // On failure the panel is cleared. Error -3 sends message 7 and any other error
                // sends 8.
                commentAdapter.refreshList(new ArrayList(), adapterListener);
                if (-3 == errCode) {
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(8);
                }
            }
        } else if ("program_delete_reserve_programalarm".equalsIgnoreCase(actionName)) {
            if (errCode == 0) {
                String requestData = bundle.getString("return_request_data");

                // A delete request is confirmed only if the body parses and its code is 0. Only
                // then is message 15 sent.
                ApiResponse response = new ApiResponse();
                if (response.parse(requestData)) {
                    if (response.code == 0) {
                        handler.sendEmptyMessage(15);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code for the comment activity. A successful return jumps back to
        // page 0 and reloads only if that activity reports changed data. isDataChanged is set
        // either way, so this screen returns RESULT_OK when it closes.
        if (1000 == requestCode) {
            if (resultCode == RESULT_OK) {
                currentPage = 0;
                if (SocialCommentActivity.dataChanged) {
                    loadComments();
                }
                isDataChanged = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps depend on order. The activity is registered, the intent is read, the program
        // JSON is parsed, views are found, the comment panel is built, room data fills the owner
        // ids and the request window, and then the refresh task and list adapter start.
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        this.setContentView(2130903195);

        context = this;
        // The flag is static, so it is reset here to stop a change seen by an earlier instance
        // from leaking into this one.
        isDataChanged = false;
        ActivityStack.getInstance().pushActivity(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        
        // The first extra chooses which JSON extra and parser are used. The second chooses the
        // view to open on, defaulting to the channel view.
        isProgram = intent.getBooleanExtra("is_program_or_inst", false);
        isChannelDiscuss = intent.getBooleanExtra("program_is_channel_discuss", true);

        if (isProgram) {
            String string = intent.getStringExtra("program_item_string");
            programItem = ProgramDefinitionItem.fromJson(string);
        } else {
            String string = intent.getStringExtra("programinst_item_string");
            this.programInstItem = ProgramInstanceData.parseJson(string);
        }

        // If the chosen extra is missing or does not parse, the screen closes before any view is
        // used.
        if (programInstItem == null && programItem == null) {
            finish();
            return;
        }
        
        contentLayout = (LinearLayout) findViewById(2131100517);
        emptyLayout = (LinearLayout) findViewById(2131100516);
        refreshView = (ViewGroup) findViewById(2131100027);

        channelTab = (TextView) findViewById(2131100514);
        discussTab = (TextView) findViewById(2131100515);

        loadingView = (ViewGroup) findViewById(2131100518);
        listView = (ExpandableListView) findViewById(2131100519);
        handler.sendEmptyMessage(14);
        selectedIds = new HashSet();
        
        // The panel gets the program id, icon id and name of whichever item was parsed, plus an
        // annotation built from the same three values. It starts hidden.
        if (isProgram) {
            String annotation = SocialUtil.generateAnnotationFromProgram(programItem.programId, programItem.iconId, programItem.name);
            commentAdapter = new MoreChannelPanel(this, loadingView, "", programItem.programId, annotation, programItem.iconId, programItem.name, commentClickListener, adapterListener);
        } else {
            String annotation = SocialUtil.generateAnnotationFromProgram(programInstItem.progId, programInstItem.iconId, programInstItem.name);
            commentAdapter = new MoreChannelPanel(this, loadingView, "", programInstItem.progId, annotation, programInstItem.iconId, programInstItem.name, commentClickListener, adapterListener);
        }
        commentAdapter.hide();
        
        // accountName and groupId come from the stored record of the current room.
        userId = AccountPrefs.getCurrentRoomId(context);
        RoomData deviceRecord=GuideDataAccess.getRoomData(this.getContentResolver(), userId);
        GuideDataAccess.logInvalidRoomId(context.getContentResolver(), userId);
        accountName = deviceRecord.getOperatorId();
        groupId = deviceRecord.getGroupId();
        
        // 604800000 ms is 7 × 24 × 3600 × 1000, so endTime is exactly seven days after startTime.
        Date date = new Date();
        startTime = dateTimeFormat.format(date);
        date.setTime(date.getTime() + 604800000L);
        endTime = dateTimeFormat.format(date);

        Thread t = new Thread (new MoreChannelRefreshTask(this));
        t.start();
        // The adapter starts with an empty group list. The channel groups are filled in later
        // through getChannelGroups, setChannelGroups and getAdapter.
        adapter = new ChannelGroupAdapter(context, new ArrayList(), accountName, new ProgramChannelHelper(this));
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);

        // channelType follows the start view. The channel view passes false to setTabSelected and
        // the comment view passes true.
        if (isChannelDiscuss) {
            channelType = ChannelOrDiscussType.channel;            
            setTabSelected(false);
        } else {
            channelType = ChannelOrDiscussType.discuss;
            setTabSelected(true);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the pushActivity from onCreate.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first sets the result through finishWithResult, then falls through to the
            // default key handling.
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setTabSelected(boolean isDiscuss) {
        // The discuss case changes discussTab and the other case changes channelTab. Each hides
        // its tab and gives it a background resource.
        if (isDiscuss) {
            discussTab.setVisibility(View.GONE);
            discussTab.setBackgroundResource(2130837959);
        } else {
            channelTab.setVisibility(View.GONE);
            channelTab.setBackgroundResource(2130837953);
        }
    }

    private void postDiscussion(String programId) {
        // A missing program id or room id quietly skips the request, so no loading message is sent
        // either.
        if (programId == null || programId.length() <= 0) {
            return;
        }
        if (userId == null || userId.length() <= 0) {
            return;
        }
        Context context = this;
        // The request covers startTime to endTime, the seven-day window set in onCreate.
        String url = ApiUrls2.getProgramEventListUrl(programId, userId, startTime, endTime);
        if (url == null || url.length() <= 0) {
            return;
        }

        handler.sendEmptyMessage(14);
        
        // onPrepareState matches this action name to start parsing the events. The task id is
        // tracked even if it is negative.
        int taskId = manager.requestCommon(url, "program_get_program_event_discuss");
        if (pendingRequests != null) {
            pendingRequests.add(taskId);
        } else {
            pendingRequests = new HashSet();
            pendingRequests.add(taskId);
        }
    }

    private void deleteReserveRequest(String alarmId) {
        // An empty id or an empty URL sends nothing. A negative task id is logged and not tracked.
        // onPrepareState handles the reply under the same action name.
        if (alarmId == null || alarmId.length() <= 0) {
            return;
        }
        Context context = this;
        String url = ApiUrls2.getAlarmDelUrl(alarmId);
        if (url==null || url.length() <=0) {
            return;
        }

        int taskId = manager.requestCommon(url, "program_delete_reserve_programalarm");
        if(taskId<0) {
            logger.logError("delete reserve program faileds");
            return;
        }

        if(pendingRequests==null) {
            pendingRequests = new HashSet();
        }
        pendingRequests.add(taskId);
    }
    
    public final List groupByDate(List items) {
        // Each event is wrapped in a one-item ContentEntry titled with its channel id and put in a
        // bucket for the yyyy-MM-dd day of its start time. Each bucket is then merged per channel.
        // For example, two events on channel 5 and one on channel 7 on the same day give one group
        // with two entries, and the channel 5 entry holds two events.
        Map groupMap = new HashMap();
        for(int i=0; i<items.size(); i++) {
            ProgramEventDefinitionItem p = (ProgramEventDefinitionItem)items.get(i);
            Date date = null;
            try {
                // Start times must match yyyy-MM-dd HH:mm:ss. A parse failure is logged and leaves
                // date null.
                date = dateTimeFormat.parse(p.timeStart);
            } catch (ParseException e) {
                logger.logError("ParseException e: " + e.toString());
            }
            String dateStr = dateFormat.format(date);
            ContentEntry channelEntry = new ContentEntry();
            channelEntry.title = p.channelId;

            channelEntry.entries = new ArrayList();
            channelEntry.entries.add(p);
            List list = (List)groupMap.get(dateStr);
            if(list==null) {
                list = new ArrayList();
            }
            list.add(channelEntry);
            groupMap.put(dateStr, list);
        }

        // HashMap order is undefined, so the groups are built unordered and then sorted below.
        Set entrySet = groupMap.entrySet();
        Object[] entryArray = entrySet.toArray();
        List result = new ArrayList();
        for(int n=0;n<entryArray.length;n++) {
            Map.Entry entry = (Map.Entry)entryArray[n];
            ListGroup listGroup = new ListGroup();
            listGroup.items = groupCommentsByChannel((List)entry.getValue());
            listGroup.title = (String)entry.getKey();
            result.add(listGroup);
        }

        // Groups are ordered by dateComparator first, and then the entries inside each group by
        // timeComparator.
        Collections.sort(result, dateComparator);

        for(int m=0;m<result.size();m++) {
            Collections.sort(((ListGroup)result.get(m)).items, timeComparator);
        }
        
        return result;
    }

    private List groupCommentsByChannel(List items) {
        // Combines the events of entries that share a channel id into one ContentEntry, keeping
        // the order they arrive in within each channel. The channel name and icon id come from
        // channelInfoMap when the channel is known.
        Map groupMap = new HashMap();
        for(int i=0; i<items.size(); i++) {
            ContentEntry p = (ContentEntry)items.get(i);
            List list = (List)groupMap.get(p.title);
            for (int j = 0; j<p.entries.size(); j++) {
                ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) p.entries.get(j);
                if(list==null) {
                    list = new ArrayList();
                }
                list.add(item);
            }
            groupMap.put(p.title, list);
        }

        Set entrySet = groupMap.entrySet();
        Object[] entryArray = entrySet.toArray();
        List result = new ArrayList();
        for(int n=0;n<entryArray.length;n++) {
            Map.Entry entry = (Map.Entry)entryArray[n];
            ContentEntry listGroup = new ContentEntry();
            listGroup.title = (String)entry.getKey();
            listGroup.entries = (List)entry.getValue();
            // Unknown channels keep null subtitle and summary, so collectChannelIds skips them
            // when gathering logos.
            GuideChannelInfo info = (GuideChannelInfo)channelInfoMap.get(listGroup.title);
            if (info != null) {
                listGroup.subtitle = info.channelName;
                listGroup.summary = info.iconId;
            }
            result.add(listGroup);
        }
        return result;
    }

    private static List mergeChannelGroups(List items) {
        // Combines entries that share a title, appending their entries in input order. Unlike
        // groupCommentsByChannel, it adds no channel name or icon, and the output order follows
        // HashMap iteration.
        Map groupMap = new HashMap();
        for(int i=0; i<items.size(); i++) {
            ContentEntry p = (ContentEntry)items.get(i);
            List list = (List)groupMap.get(p.title);
            if (list == null) {
                list = new ArrayList();
            }
            list.addAll(p.entries);
            groupMap.put(p.title, list);
        }

        Set entrySet = groupMap.entrySet();
        Object[] entryArray = entrySet.toArray();
        List result = new ArrayList();
        for(int n=0;n<entryArray.length;n++) {
            Map.Entry entry = (Map.Entry)entryArray[n];
            ContentEntry listGroup = new ContentEntry();
            listGroup.entries = (List)entry.getValue();
            listGroup.title = (String)entry.getKey();
            result.add(listGroup);
        }
        return result;
    }
    
    private static long parseDay(String dateString) {
        // Null, empty or unparsable text gives 0, so callers cannot tell a failure from the epoch.
        long result = 0L;
        if(dateString != null && dateString.length() > 0) {
            try {
                result = dateFormat.parse(dateString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    private void refreshCommentList(boolean isChecked) {
        // true shows the comment panel and hides the channel list. The first time, it resets to
        // page 0 and requests it. Later it only sends message 13 over the list already shown.
        // false shows the channel list and hides the panel.
        if(isChecked) {
            contentLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            commentAdapter.showList(comments, adapterListener);
            if(firstLoad) {
                firstLoad = false;
                currentPage = 0;
                loadComments();
             } else {
                 handler.sendEmptyMessage(13);
             }
        } else {
            handler.sendEmptyMessage(13);
            contentLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            commentAdapter.hide();
        }
    }
    
    private void loadComments() {
        // Asks for 30 comments of the parsed program, starting at currentPage*30. For example,
        // page 2 starts at offset 60. The reply goes to onPrepareState under the comment list
        // action name.
        String sId = null;
        if(isProgram) {
            sId = programItem.programId;
        } else {
            sId = programInstItem.progId;
        }
        handler.sendEmptyMessage(14);
        String url = AuthChallenge.buildCommentListUrl(context,sId,"",(currentPage*30),30);
        manager.requestCommon(url, "action_program_comment_list");
    }

    /**
     * Downloads the next channel logo in the list that is not cached yet.
     */
    private void loadNextLogo(ArrayList channelList){
        int widthPixels ;
        int heightPixels;
        
        // Each call handles at most one download. The cursor moves past ids that are empty or
        // already have a cached icon file, starts one download for the first id that needs it, and
        // then breaks. Once the cursor passes the end, each call only logs and returns.
        while (channelList != null && 1 <= channelList.size()) {
            ++listIndex;
            
            if (listIndex >= 0 && listIndex < channelList.size()) {
                String chNames = (String) channelList.get(listIndex);
                
                // Skipped ids go back to the loop head, which advances the cursor again.
                if (chNames == null || 1 > chNames.length()
                        || new File(AppStorage.getChannelIconPath(chNames)).exists())   continue;
                    
                // The size is half the screen width minus 20 dp, with a height of 0.625 of that
                // width. For example, a width of 1080 at density 3 gives 540 − 60 = 480 by 300.
                widthPixels = DeviceUtils.getScreenWidth(context) / 2 
                        - (int) (DeviceUtils.getDensity(context) * 20.0F);
                heightPixels = (int)((DeviceUtils.getScreenWidth(context) / 2 
                        - (int) (DeviceUtils.getDensity(context) * 20.0F)) * 0.625);
                    
                 // The id "0" passes the check above but starts no download, so that call ends
                 // without fetching anything.
                 if (chNames != null && chNames.length() > 0 && !"0".equalsIgnoreCase(chNames)) {
                     String source = AppStorage.getChannelIconPath(chNames);
                     String remote = ApiUrls2.getChannelIconUrl(context, chNames, widthPixels, heightPixels);
                     
                     // The icon is saved at the same path the cache check above looks at, so the
                     // id is skipped on later passes.
                     if (remote != null && remote.length() > 0)
                         alarmRequestId = manager.downloadFile(remote,
                                 source, false, false, false, alarmCallback);

                 }
            } else {
               logger.logIfEnabled("It is out of bounds");
            }
            
            break;
        }
        
    }

    private void cancelAlarm(ProgramAlarm alarmItem) {
        // To cancel, the PendingIntent must match the one made by registerAlarm, which means the
        // same action and the same request code. Intent extras do not take part in PendingIntent
        // matching, so this bare Intent still matches. A negative code skips the cancel.
        Intent intent = new Intent("com.szboqrs.tvguide.programalarm.action");
        int requestCode = getAlarmRequestCode(alarmItem);
        if (requestCode >= 0) {
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    requestCode, intent, 0);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(sender);
        }
    }
    
    private boolean registerAlarm(ProgramAlarm alarmItem) {
        // Schedules a broadcast carrying the alarm id for ntfTime minutes before timeStart. For
        // example, a 20:00 start with ntfTime 5 fires at 19:55. It returns false for a null item,
        // an empty id, an unparsable time or a trigger time already past.
        boolean result = false;
        
        if (alarmItem == null) {
            return false;
        }
        if (alarmItem.alarmId == null || alarmItem.alarmId.length() <= 0) {
            logger.logError("alarmItem.alarmid is null or size is 0. need to be check");
            return result;
        }
        try {
            Intent intent = new Intent("com.szboqrs.tvguide.programalarm.action");
            Bundle bundle = new Bundle();
            bundle.putString("programalarm_id", alarmItem.alarmId);

            intent.putExtras(bundle);

            int requestCode = getAlarmRequestCode(alarmItem);

            // The request code comes from getAlarmRequestCode, so cancelAlarm can rebuild the same
            // code from the same record.
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    requestCode, intent, 134217728);

            Date startDate = timeFormat.parse(alarmItem.timeStart);
            long triggerTime = startDate.getTime()
                    - (alarmItem.ntfTime * 60 * 1000);

            // A trigger time in the past is not set and returns false.
            if (new Date().getTime() > triggerTime) {
                return result;
            }
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
            result = true;
        } catch (ParseException e) {
            logger.logError("ParseException e: " + e.toString());
        }
        return result;
    }
    
    private boolean storeAlarm(ProgramAlarm alarmItem) {
        // Updates the row when one with this alarm id exists, and otherwise inserts one. An update
        // always reports true. An insert reports its own result, and false if it throws.
        boolean result = false;
        if (alarmItem == null) {
            return result;
        }
        ContentResolver resolver = context.getContentResolver();
        ProgramAlarm data = null;

        data = GuideDataAccess.getProgram(resolver, alarmItem.alarmId);

        if (data != null) {
            GuideDataAccess.updateProgram(resolver, alarmItem);
            result = true;
        } else {
            try {
                result = GuideDataAccess.insertProgram(resolver, alarmItem);
            } catch (Exception e) {
                logger.logError("Exception e: " + e.toString());
            }
        }
        return result;
    }
    
    private boolean hasAlarmEntry(String alarmId) {
        // Deletes the stored alarm row with this id and returns the delete result. An empty id
        // deletes nothing and returns false.
        boolean result = false;
        if (alarmId != null && alarmId.length() > 0) {
            ContentResolver resolver = context.getContentResolver();
            result = GuideDataAccess.deleteProgram(resolver, alarmId);
        }
        return result;
    }
    
    /**
     * The request code is instanceId, operatorId and channelId concatenated and parsed as an int.
     * For example 12, 3 and 45 give "12345". A null field appends the text "null". Text that does
     * not parse as an int uses its hash code with the sign bit cleared. The result is
     * -1 only for a null item, and cancelAlarm skips negative codes.
     */
    private int getAlarmRequestCode(ProgramAlarm alarmItem) {
        int requestCode = -1;

        if (alarmItem != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(alarmItem.instanceId);
            sb.append(alarmItem.operatorId);
            sb.append(alarmItem.channelId);
            String temp = sb.toString();
            try {
                requestCode = DeviceUtils.parseIntOrDefault(temp, temp.hashCode() & 0x7fffffff);
            } catch (Exception e) {
                logger.logError("Exception e: " + e.toString());
            }
        }
        return requestCode;
    }

    /**
     * Serializes the alarm into the XML body sent to the server.
     */
    private byte[] buildAlarmXml(ProgramAlarm alarmItem) {
        byte[] result;
        if (alarmItem == null) {
            result = null;
        } else {
            // Writes a UTF-8 progalarm document with the fields in a fixed order: alarmid,
            // ntftime, progid, instid, iconid, one owner element, channelid, chid, name,
            // timestart, timeend. Fields joined onto "" appear as the text "null" when they are
            // null.
            XmlSerializer serializer = Xml.newSerializer();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                serializer.setOutput(stream, "UTF-8");
                serializer.startDocument("UTF-8", true);
                serializer.startTag("", "progalarm");
                serializer.startTag("", "alarmid");
                serializer.text(alarmItem.alarmId);
                serializer.endTag("", "alarmid");
                serializer.startTag("", "ntftime");
                serializer.text("" + alarmItem.ntfTime);
                serializer.endTag("", "ntftime");
                serializer.startTag("", "progid");
                serializer.text("" + alarmItem.progId);
                serializer.endTag("", "progid");
                serializer.startTag("", "instid");
                serializer.text("" + alarmItem.instanceId);
                serializer.endTag("", "instid");
                serializer.startTag("", "iconid");
                serializer.text("" + alarmItem.iconId);
                serializer.endTag("", "iconid");
                // The owner element is groupid when the group id is non-empty and not "-1", and
                // otherwise operatorid. This matches the choice in addProgramAlarm.
                if (!TextUtils.isEmpty(alarmItem.groupId) && !alarmItem.groupId.equals("-1")) {
                    serializer.startTag("", "groupid");
                    serializer.text("" + alarmItem.groupId);
                    serializer.endTag("", "groupid");
                } else {
                    serializer.startTag("", "operatorid");
                    serializer.text("" + alarmItem.operatorId);
                    serializer.endTag("", "operatorid");
                }
                serializer.startTag("", "channelid");
                serializer.text("" + alarmItem.channelId);
                serializer.endTag("", "channelid");
                serializer.startTag("", "chid");
                serializer.text("" + alarmItem.channelNumber);
                serializer.endTag("", "chid");
                serializer.startTag("", "name");
                // The event name is written as a CDATA section, so markup characters in it need no
                // escaping.
                if (alarmItem.eventName != null) {
                    serializer.cdsect(new String(alarmItem.eventName.getBytes(), "UTF-8"));
                } else {
                    serializer.cdsect(alarmItem.eventName);
                }
                serializer.endTag("", "name");
                serializer.startTag("", "timestart");
                serializer.text(alarmItem.timeStart);
                serializer.endTag("", "timestart");
                serializer.startTag("", "timeend");
                serializer.text("" + alarmItem.timeEnd);
                serializer.endTag("", "timeend");
                serializer.endTag("", "progalarm");
                serializer.endDocument();
                serializer.flush();
            } catch (Exception e) {
                logger.logError("Exception e: " + e.toString());
            }
            // After an exception, the bytes already written are still returned, so the body can be
            // a partial document.
            result = stream.toByteArray();
        }
        return result;
    }

    private void finishWithResult() {
        // Returns RESULT_OK with is_data_changed set to true when isDataChanged is set, and
        // otherwise RESULT_CANCELED with no data, and then closes the screen.
        Intent intent = new Intent();
        if(isDataChanged) {
            intent.putExtra("is_data_changed", true);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

}
