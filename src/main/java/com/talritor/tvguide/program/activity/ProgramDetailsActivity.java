package com.talritor.tvguide.program.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.AuthChallenge;
import com.talritor.tvguide.BackClickListener;
import com.talritor.tvguide.ChannelPickClickListener;
import com.talritor.tvguide.CollectChannelClickListener;
import com.talritor.tvguide.CommentItem;
import com.talritor.tvguide.ConfirmDismissClickListener;
import com.talritor.tvguide.DetailsRefreshClickListener;
import com.talritor.tvguide.DetailsScrollListener;
import com.talritor.tvguide.DetailsToggleClickListener;
import com.talritor.tvguide.DetailsUpdateTask;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.DlnaChannelClickListener;
import com.talritor.tvguide.NoOpClickListener;
import com.talritor.tvguide.PairTextLayoutListener;
import com.talritor.tvguide.ProgramDetailsRefresher;
import com.talritor.tvguide.DismissDialogListener;
import com.talritor.tvguide.EventItemClickListener;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.IconDownloadTask;
import com.talritor.tvguide.IconRequestListener;
import com.talritor.tvguide.ImageSource;
import com.talritor.tvguide.ListItemComparator;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ParseDescriptionTask;
import com.talritor.tvguide.ParseDetailTask;
import com.talritor.tvguide.PictureRequest;
import com.talritor.tvguide.PlayNextClickListener;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ProgramDetailsActionClickListener;
import com.talritor.tvguide.ProgramDetailsCommentClickListener;
import com.talritor.tvguide.ProgramDetailsDescriptionToggleListener;
import com.talritor.tvguide.ProgramDetailsHandler;
import com.talritor.tvguide.ProgramDetailsIconCallback;
import com.talritor.tvguide.ProgramDetailsIconDownloadTask;
import com.talritor.tvguide.ProgramDetailsInstanceIconDownloadTask;
import com.talritor.tvguide.ProgramDetailsMoodClickListener;
import com.talritor.tvguide.ProgramDetailsPlayClickListener;
import com.talritor.tvguide.ProgramDetailsPortraitCallback;
import com.talritor.tvguide.ProgramDetailsShowListClickListener;
import com.talritor.tvguide.ProgramEntity;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.ProgramEventListAdapter;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.ProgramReminderClickListener;
import com.talritor.tvguide.ProgramResultCallback;
import com.talritor.tvguide.ProgramTimeUtils;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RecommendAdapter;
import com.talritor.tvguide.share.SocialUtil;
import com.talritor.tvguide.RenrenBindClickListener;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.RoomChangeReceiver;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.ShareSmsClickListener;
import com.talritor.tvguide.SinaWeiboBindClickListener;
import com.talritor.tvguide.SingleTextLayoutListener;
import com.talritor.tvguide.TencentWeiboBindClickListener;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.VodUrlItem;
import com.talritor.tvguide.ChannelItem;
import com.talritor.tvguide.WeChatFriendShareClickListener;
import com.talritor.tvguide.WeChatShareClickListener;
import com.talritor.tvguide.program.widget.MenuItemView;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.talritor.tvguide.share.weixin.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

/**
 * Details of one programme (is_program_or_inst true, program_item_string) or one programme
 * instance (false, programinst_item_string). It shows the texts, the airings of the programme
 * between program_time_start and program_time_end, the comments, and buttons for play, comment,
 * mood, share, reminder, favourite, more channels and episodes. The pulled-out listeners, tasks
 * and ProgramDetailsHandler reach its state through the static accessors below.
 */
public class ProgramDetailsActivity extends BasicActivity {

    private static final String TAG = ProgramDetailsActivity.class.getSimpleName();

    /**
     * Orders airings by start time, then by name.
     */
    public static Comparator programComparator = new ListItemComparator();

    /** Request code of the comment screen; its result reloads the comments. */
    private static final int REQUEST_COMMENT = 1000;
    /** Request code of the mood screen; its result reloads the details. */
    private static final int REQUEST_MOOD = 108;
    /** Request code of the weibo authorization screens. */
    private static final int REQUEST_BIND = 107;

    private static final int COMMENT_PAGE_SIZE = 10;

    private Logger2 logger = LoggerFactory.getLogger();
    private Context context;

    public float density = 1.0f;
    /** Number of comments the server reports for this programme. */
    public int itemCount = 0;
    /** Whether the description shows all its lines. */
    public boolean expanded = false;
    /** Line count of the description, measured once. */
    public int maxLines = 5;
    public int lineCount = 0;
    /** The play source picker and its row container. */
    public Dialog detailDialog;
    public LinearLayout detailContainer;
    /** The account values the reminder button checks. */
    public String account;
    public String password;
    public String flag;

    private boolean isProgram = true;
    private ProgramDefinitionItem programItem;
    private ProgramInstanceData programInst;
    private List programDefinitions;
    private List instList;
    /** The airings shown in the list; the parse tasks fill it. */
    private ArrayList programEvents = new ArrayList();
    private ProgramEventDefinitionItem currentEvent;
    private int currentIndex = 0;

    private String programId = "";
    private String instId = "";
    private String iconId = "";
    private String detailId = "";
    private String eventInstId = "";
    private String searchInput = "";
    private String roomId;
    private String operatorId = "";
    private String groupId = "";
    private String timeStart;
    private String timeEnd;

    private boolean eventFlag = false;
    private boolean loadIcon = true;
    private boolean shareEnabled = true;
    private boolean alarmActive = false;
    private boolean inProgress = false;
    private boolean loading = false;
    private boolean loadingFinished = false;
    private boolean requesting = false;
    private boolean textMeasured = false;
    private boolean shareToWeibo = false;
    private ProgramAlarm alarmItem;

    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int loadedIconIndex = -1;
    private int iconTaskId = -1;
    private int downloadId = -1;

    private ArrayList iconIds = new ArrayList();
    private ArrayList commentItems;
    private ArrayList relatedItems;
    private ArrayList pendingTags = new ArrayList();
    /** Task ids of the requests still waiting for a reply. */
    private Set pendingRequests = new HashSet();

    private Dialog noNetDialog = null;
    private Dialog serverErrorDialog = null;
    private Dialog playDialog = null;
    private IWXAPI wxApi;

    private Handler handler = new ProgramDetailsHandler(this);
    private RecommendAdapter adapter;
    private ProgramEventListAdapter listAdapter;
    private RequestServiceCallback iconCallback = new IconRequestListener(this);
    private RequestServiceCallback portraitCallback = new ProgramDetailsPortraitCallback(this);
    private RequestServiceCallback shareCallback = new ProgramResultCallback(this);
    private ImageSource commentListener = new ProgramDetailsIconCallback(this);
    private BroadcastReceiver roomReceiver;

    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat clockFormat = new SimpleDateFormat("MM-dd HH:mm");

    // views
    private View backButton;
    private View refreshButton;
    private ViewGroup loadingView;
    private ImageView programIcon;
    private TextView nameView;
    private TextView typeText;
    private TextView directorText;
    private ImageView actorText;
    private TextView emptyText;
    private TextView actorNames;
    private TextView channelText;
    private TextView descriptionText;
    private ScrollView descriptionScroll;
    private ImageView toggleIcon;
    private View expandHeader;
    private View expandFooter;
    private View expandedView;
    private View collapsedView;
    private View textContainer;
    private View moreButton;
    private View lessButton;
    private View playButton;
    private View commentButton;
    private TextView titleText;
    private View moodButton;
    private TextView favouriteText;
    private ViewGroup shareLayout;
    private View shareDivider;
    private TextView shareText;
    private View reminderButton;
    private View backgroundView;
    private View coverView;
    private TextView titleView;
    private MenuItemView highlightView;
    private ImageView highlightIcon;
    private View collectButton;
    private View moreChannelButton;
    private View episodeButton;
    private View tvButton;
    private View eventHeader;
    private TextView eventCountText;
    private ListView eventList;
    private View listHeader;
    private TextView countText;
    private ListView listView;

    public ProgramDetailsActivity() {
        super();
    }

    // ---------------------------------------------------------------- accessors for the helpers

    /** The tag the callbacks log under. */
    public static String notifyIfBackground() {
        return TAG;
    }

    public static Context getActivityContext(ProgramDetailsActivity a) {
        return a.context;
    }

    public static Handler getHandler(ProgramDetailsActivity a) {
        return a.handler;
    }

    public static Handler getUiHandler(ProgramDetailsActivity a) {
        return a.handler;
    }

    public static Logger2 getLogger(ProgramDetailsActivity a) {
        return a.logger;
    }

    public static boolean isProgramMode(ProgramDetailsActivity a) {
        return a.isProgram;
    }

    public static boolean isInstanceMode(ProgramDetailsActivity a) {
        return !a.isProgram;
    }

    public static ProgramDefinitionItem getProgramInfo(ProgramDetailsActivity a) {
        return a.programItem;
    }

    public static ProgramDefinitionItem getCurrentProgram(ProgramDetailsActivity a) {
        return a.programItem;
    }

    public static ProgramInstanceData getInstanceInfo(ProgramDetailsActivity a) {
        return a.programInst;
    }

    public static ProgramInstanceData getCurrentInst(ProgramDetailsActivity a) {
        return a.programInst;
    }

    public static ProgramInstanceData getCurrentInstance(ProgramDetailsActivity a) {
        return a.programInst;
    }

    public static ProgramInstanceData getInstance(ProgramDetailsActivity a) {
        return a.programInst;
    }

    public static boolean hasInstance(ProgramDetailsActivity a) {
        return a.programInst != null;
    }

    public static void setInstance(ProgramDetailsActivity a, ProgramInstanceData inst) {
        a.programInst = inst;
    }

    public static void setCurrentInst(ProgramDetailsActivity a, Object inst) {
        a.programInst = (ProgramInstanceData) inst;
    }

    public static List getProgramDefinitions(ProgramDetailsActivity a) {
        return a.programDefinitions;
    }

    public static List getInstList(ProgramDetailsActivity a) {
        return a.instList;
    }

    public static ArrayList getProgramEvents(ProgramDetailsActivity a) {
        return a.programEvents;
    }

    public static ArrayList getProgramItems(ProgramDetailsActivity a) {
        return a.programEvents;
    }

    /** Keeps the airings a parse task read; null becomes an empty list. */
    public static void setParsedItem(ProgramDetailsActivity a, ArrayList items) {
        a.programEvents = (items != null) ? items : new ArrayList();
    }

    public static ProgramEventDefinitionItem getCurrentEvent(ProgramDetailsActivity a) {
        return a.currentEvent;
    }

    public static ProgramEventDefinitionItem getCurrentEventItem(ProgramDetailsActivity a) {
        return a.currentEvent;
    }

    public static void setCurrentEvent(ProgramDetailsActivity a, ProgramEventDefinitionItem event) {
        a.currentEvent = event;
    }

    public static int getCurrentIndex(ProgramDetailsActivity a) {
        return a.currentIndex;
    }

    public static void setSelectedIndex(ProgramDetailsActivity a, int index) {
        a.currentIndex = index;
    }

    public static String getProgramId(ProgramDetailsActivity a) {
        return a.programId;
    }

    public static void setProgramId(ProgramDetailsActivity a, String id) {
        a.programId = id;
    }

    public static String getInstanceId(ProgramDetailsActivity a) {
        return a.instId;
    }

    public static void setInstId(ProgramDetailsActivity a, String id) {
        a.instId = id;
    }

    public static void setIconId(ProgramDetailsActivity a, String id) {
        a.iconId = id;
    }

    public static void setDetailId(ProgramDetailsActivity a, String id) {
        a.detailId = id;
    }

    public static void setEventInstId(ProgramDetailsActivity a, String id) {
        a.eventInstId = id;
    }

    /** The group id of the room, or its operator id when the room has no group. */
    public static String getChannelId(ProgramDetailsActivity a) {
        return (TextUtils.isEmpty(a.groupId) || "-1".equals(a.groupId)) ? a.operatorId : a.groupId;
    }

    public static String getRoomId(ProgramDetailsActivity a) {
        return a.roomId;
    }

    public static void setRoomId(ProgramDetailsActivity a, String id) {
        a.roomId = id;
        a.readRoom();
    }

    public static boolean isEventFlag(ProgramDetailsActivity a) {
        return a.eventFlag;
    }

    public static void setEventFlag(ProgramDetailsActivity a, boolean value) {
        a.eventFlag = value;
    }

    /** The instance id to select again after the airings were reloaded. */
    public static String getSearchInput(ProgramDetailsActivity a) {
        return a.searchInput;
    }

    /** Selects the first airing from index start on whose instance id is query. */
    public static void setSearchQuery(ProgramDetailsActivity a, String query, int start) {
        for (int i = start; i < a.programEvents.size(); i++) {
            ProgramEventDefinitionItem event = (ProgramEventDefinitionItem) a.programEvents.get(i);
            if (query.equals(event.instId)) {
                updateSelection(a, i);
                return;
            }
        }
    }

    public static boolean shouldLoadIcon(ProgramDetailsActivity a) {
        return a.loadIcon;
    }

    public static void setShareEnabled(ProgramDetailsActivity a, boolean value) {
        a.shareEnabled = value;
    }

    public static void setAlarmActive(ProgramDetailsActivity a, boolean value) {
        a.alarmActive = value;
    }

    public static boolean isEventActive(ProgramDetailsActivity a) {
        return a.alarmActive;
    }

    /** "1" when the selected airing has a reminder, otherwise "0". */
    public static String getAlarmStatus(ProgramDetailsActivity a) {
        return a.alarmActive ? "1" : "0";
    }

    public static ProgramAlarm getAlarmItem(ProgramDetailsActivity a) {
        return a.alarmItem;
    }

    public static void setInProgress(ProgramDetailsActivity a, boolean value) {
        a.inProgress = value;
    }

    public static void setLoading(ProgramDetailsActivity a, boolean value) {
        a.loading = value;
    }

    public static void setLoadingFinished(ProgramDetailsActivity a, boolean value) {
        a.loadingFinished = value;
    }

    public static void markRequesting(ProgramDetailsActivity a, boolean value) {
        a.requesting = value;
    }

    /** Back is allowed while no reminder request is waiting for its reply. */
    public static boolean isBackAllowed(ProgramDetailsActivity a) {
        return !a.requesting;
    }

    /** Whether the user may set reminders: a valid account or the user state flag. */
    public static boolean isFromShare(ProgramDetailsActivity a) {
        return TvGuideUtils.isValidAccount(a.account, a.password) || TvGuideUtils.isFlagOn(a.flag);
    }

    public static boolean isTextMeasured(ProgramDetailsActivity a) {
        return a.textMeasured;
    }

    public static void setTextMeasured(ProgramDetailsActivity a, boolean value) {
        a.textMeasured = value;
    }

    public static void setFirstVisibleItem(ProgramDetailsActivity a, int value) {
        a.firstVisibleItem = value;
    }

    public static void setVisibleItemCount(ProgramDetailsActivity a, int value) {
        a.visibleItemCount = value;
    }

    public static void setLoadedIconIndex(ProgramDetailsActivity a, int value) {
        a.loadedIconIndex = value;
    }

    public static int getIconTaskId(ProgramDetailsActivity a) {
        return a.iconTaskId;
    }

    public static void setIconTaskId(ProgramDetailsActivity a, int id) {
        a.iconTaskId = id;
    }

    public static int getDownloadId(ProgramDetailsActivity a) {
        return a.downloadId;
    }

    public static void setDownloadId(ProgramDetailsActivity a, int id) {
        a.downloadId = id;
    }

    /** The id of the programme icon download, which IconRequestListener matches. */
    public static int getTaskId(ProgramDetailsActivity a) {
        return a.downloadId;
    }

    public static RequestManager getDownloadManager(ProgramDetailsActivity a) {
        return a.manager;
    }

    public static RequestManager getIconDownloader(ProgramDetailsActivity a) {
        return a.manager;
    }

    public static RequestManager getPortraitDownloader(ProgramDetailsActivity a) {
        return a.manager;
    }

    /** The callback of the programme icon download. */
    public static RequestServiceCallback getDlnaController(ProgramDetailsActivity a) {
        return a.iconCallback;
    }

    public static RequestServiceCallback getPortraitCallback(ProgramDetailsActivity a) {
        return a.portraitCallback;
    }

    public static ArrayList getIconIds(ProgramDetailsActivity a) {
        return a.iconIds;
    }

    /** Downloads the portrait a comment row asked for. */
    public static void saveIconId(ProgramDetailsActivity a, String portraitId) {
        new Thread(new ProgramDetailsInstanceIconDownloadTask(a, portraitId)).start();
    }

    public static ArrayList getCommentItems(ProgramDetailsActivity a) {
        return a.commentItems;
    }

    public static ArrayList getRelatedItems(ProgramDetailsActivity a) {
        return a.relatedItems;
    }

    public static ImageSource getCommentListener(ProgramDetailsActivity a) {
        return a.commentListener;
    }

    public static RecommendAdapter getAdapter(ProgramDetailsActivity a) {
        return a.adapter;
    }

    public static void setAdapter(ProgramDetailsActivity a, RecommendAdapter adapter) {
        a.adapter = adapter;
    }

    public static ProgramEventListAdapter getListAdapter(ProgramDetailsActivity a) {
        return a.listAdapter;
    }

    public static ArrayList getPendingTags(ProgramDetailsActivity a) {
        return a.pendingTags;
    }

    public static Dialog getNoNetDialog(ProgramDetailsActivity a) {
        return a.noNetDialog;
    }

    public static void setNoNetDialog(ProgramDetailsActivity a, Dialog d) {
        a.noNetDialog = d;
    }

    public static Dialog getServerErrorDialog(ProgramDetailsActivity a) {
        return a.serverErrorDialog;
    }

    public static void setServerErrorDialog(ProgramDetailsActivity a, Dialog d) {
        a.serverErrorDialog = d;
    }

    public static IWXAPI getWxApi(ProgramDetailsActivity a) {
        return a.wxApi;
    }

    public static ViewGroup getLoadingView(ProgramDetailsActivity a) {
        return a.loadingView;
    }

    public static TextView getNameView(ProgramDetailsActivity a) {
        return a.nameView;
    }

    public static TextView getDirectorText(ProgramDetailsActivity a) {
        return a.directorText;
    }

    public static ImageView getActorText(ProgramDetailsActivity a) {
        return a.actorText;
    }

    public static TextView getEmptyText(ProgramDetailsActivity a) {
        return a.emptyText;
    }

    public static TextView getDescriptionText(ProgramDetailsActivity a) {
        return a.descriptionText;
    }

    public static ScrollView getDescriptionScroll(ProgramDetailsActivity a) {
        return a.descriptionScroll;
    }

    public static ImageView getToggleIcon(ProgramDetailsActivity a) {
        return a.toggleIcon;
    }

    public static View getExpandHeader(ProgramDetailsActivity a) {
        return a.expandHeader;
    }

    public static View getExpandFooter(ProgramDetailsActivity a) {
        return a.expandFooter;
    }

    public static View getExpandedView(ProgramDetailsActivity a) {
        return a.expandedView;
    }

    public static View getCollapsedView(ProgramDetailsActivity a) {
        return a.collapsedView;
    }

    public static View getTextContainer(ProgramDetailsActivity a) {
        return a.textContainer;
    }

    public static View getMoreButton(ProgramDetailsActivity a) {
        return a.moreButton;
    }

    public static View getLessButton(ProgramDetailsActivity a) {
        return a.lessButton;
    }

    /** The comment count on the comment button. */
    public static TextView getTitleText(ProgramDetailsActivity a) {
        return a.titleText;
    }

    /** The mood count on the mood button. */
    public static TextView getFavouriteText(ProgramDetailsActivity a) {
        return a.favouriteText;
    }

    public static ViewGroup getShareLayout(ProgramDetailsActivity a) {
        return a.shareLayout;
    }

    public static View getShareDivider(ProgramDetailsActivity a) {
        return a.shareDivider;
    }

    public static TextView getShareText(ProgramDetailsActivity a) {
        return a.shareText;
    }

    /** The reminder button, whose background shows the reminder state. */
    public static View getBackgroundView(ProgramDetailsActivity a) {
        return a.backgroundView;
    }

    public static View getCoverView(ProgramDetailsActivity a) {
        return a.coverView;
    }

    public static TextView getTitleView(ProgramDetailsActivity a) {
        return a.titleView;
    }

    public static MenuItemView getHighlightView(ProgramDetailsActivity a) {
        return a.highlightView;
    }

    public static ImageView getHighlightIcon(ProgramDetailsActivity a) {
        return a.highlightIcon;
    }

    /** The header of the comment list. */
    public static View getListHeader(ProgramDetailsActivity a) {
        return a.listHeader;
    }

    public static TextView getCountText(ProgramDetailsActivity a) {
        return a.countText;
    }

    public static ListView getListView(ProgramDetailsActivity a) {
        return a.listView;
    }

    /**
     * Sets the list's height to the sum of its rows, so it can sit inside the scrolling page.
     */
    public static void setListViewHeight(ListView list) {
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int height = 0;
        int width = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View item = listAdapter.getView(i, null, list);
            item.measure(width, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = height + list.getDividerHeight() * (listAdapter.getCount() - 1);
        list.setLayoutParams(params);
    }

    // ---------------------------------------------------------------- behaviour the helpers call

    /** Code 1: finds the views and sets their listeners. */
    public static void prepareViews(ProgramDetailsActivity a) {
        if (a.nameView != null) {
            return;
        }
        a.backButton = a.findViewById(R.id.program_details_back);
        a.refreshButton = a.findViewById(R.id.program_details_refresh);
        a.loadingView = (ViewGroup) a.findViewById(R.id.program_details_loading);
        a.programIcon = (ImageView) a.findViewById(R.id.program_details_icon);
        a.nameView = (TextView) a.findViewById(R.id.program_details_name);
        a.typeText = (TextView) a.findViewById(R.id.program_details_type);
        a.channelText = (TextView) a.findViewById(R.id.program_details_channel);
        a.directorText = (TextView) a.findViewById(R.id.program_details_director);
        a.actorText = (ImageView) a.findViewById(R.id.program_details_events_arrow);
        a.emptyText = (TextView) a.findViewById(R.id.program_details_events_label);
        a.actorNames = (TextView) a.findViewById(R.id.program_details_actor);
        a.textContainer = a.findViewById(R.id.program_details_text_container);
        a.descriptionScroll = (ScrollView) a.findViewById(R.id.program_details_desc_scroll);
        a.descriptionText = (TextView) a.findViewById(R.id.program_details_desc);
        a.toggleIcon = (ImageView) a.findViewById(R.id.program_details_desc_toggle);
        a.expandHeader = a.findViewById(R.id.program_details_desc_header);
        a.expandFooter = a.findViewById(R.id.program_details_desc_footer);
        a.expandedView = a.findViewById(R.id.program_details_desc_more);
        a.collapsedView = a.findViewById(R.id.program_details_desc_less);
        a.moreButton = a.expandedView;
        a.lessButton = a.collapsedView;
        a.playButton = a.findViewById(R.id.program_details_play);
        a.commentButton = a.findViewById(R.id.program_details_comment);
        a.titleText = (TextView) a.findViewById(R.id.program_details_comment_count);
        a.moodButton = a.findViewById(R.id.program_details_mood);
        a.favouriteText = (TextView) a.findViewById(R.id.program_details_mood_count);
        a.shareLayout = (ViewGroup) a.findViewById(R.id.program_details_share);
        a.shareDivider = a.findViewById(R.id.program_details_share_divider);
        a.shareText = (TextView) a.findViewById(R.id.program_details_share_text);
        a.reminderButton = a.findViewById(R.id.program_details_reminder);
        a.backgroundView = a.reminderButton;
        a.coverView = a.findViewById(R.id.program_details_reminder_cover);
        a.titleView = (TextView) a.findViewById(R.id.program_details_reminder_text);
        a.highlightView = (MenuItemView) a.findViewById(R.id.program_details_favourite);
        a.highlightIcon = (ImageView) a.findViewById(R.id.program_details_favourite_icon);
        a.collectButton = a.findViewById(R.id.program_details_watch);
        a.moreChannelButton = a.findViewById(R.id.program_details_more_channel);
        a.episodeButton = a.findViewById(R.id.program_details_episode);
        a.tvButton = a.findViewById(R.id.program_details_tv);
        a.eventHeader = a.findViewById(R.id.program_details_events_header);
        a.eventCountText = (TextView) a.findViewById(R.id.program_details_events_count);
        a.eventList = (ListView) a.findViewById(R.id.program_details_events);
        a.listHeader = a.findViewById(R.id.program_details_comment_header);
        a.countText = (TextView) a.findViewById(R.id.program_details_comment_total);
        a.listView = (ListView) a.findViewById(R.id.program_details_comment_list);

        a.listAdapter = new ProgramEventListAdapter(a.context, a.programEvents);
        a.eventList.setAdapter(a.listAdapter);
        a.eventList.setOnItemClickListener(new EventItemClickListener(a));
        a.eventList.setOnScrollListener(new DetailsScrollListener(a));

        a.backButton.setOnClickListener(new BackClickListener(a));
        a.refreshButton.setOnClickListener(new DetailsRefreshClickListener(a));
        a.playButton.setOnClickListener(new ProgramDetailsPlayClickListener(a));
        a.commentButton.setOnClickListener(new ProgramDetailsCommentClickListener(a));
        a.moodButton.setOnClickListener(new ProgramDetailsMoodClickListener(a));
        a.shareLayout.setOnClickListener(new com.talritor.tvguide.DetailsActionClickListener(a));
        a.reminderButton.setOnClickListener(new ProgramReminderClickListener(a));
        a.highlightView.setOnClickListener(new ProgramDetailsActionClickListener(a));
        a.collectButton.setOnClickListener(new CollectChannelClickListener(a));
        a.moreChannelButton.setOnClickListener(new com.talritor.tvguide.DetailsSecondActionClickListener(a));
        a.episodeButton.setOnClickListener(new ProgramDetailsShowListClickListener(a));
        a.expandedView.setOnClickListener(new ProgramDetailsDescriptionToggleListener(a));
        a.collapsedView.setOnClickListener(new DetailsToggleClickListener(a));
        a.eventHeader.setOnClickListener(new PlayNextClickListener(a));
        a.tvButton.setOnClickListener(new DlnaChannelClickListener(a));
        a.loadingView.setOnClickListener(new NoOpClickListener(a));
    }

    /** Code 1 and 5: shows the texts of the programme or instance. */
    public static void updateDisplay(ProgramDetailsActivity a) {
        String name;
        String desc;
        String director;
        String actor;
        String type;
        if (a.isProgram) {
            if (a.programItem == null) {
                return;
            }
            name = a.programItem.name;
            desc = a.programItem.desc;
            director = a.programItem.director;
            actor = a.programItem.actor;
            type = a.programItem.cateName;
            a.episodeButton.setVisibility(a.programItem.hasSubId > 0 ? View.VISIBLE : View.GONE);
            a.playButton.setVisibility(a.programItem.vodUrls != null && a.programItem.vodUrls.size() > 0
                    ? View.VISIBLE : View.GONE);
        } else {
            if (a.programInst == null) {
                return;
            }
            name = a.programInst.name;
            desc = a.programInst.desc;
            director = a.programInst.director;
            actor = a.programInst.actor;
            type = a.programInst.cateName;
            a.episodeButton.setVisibility(a.programInst.hasSubId > 0 ? View.VISIBLE : View.GONE);
            a.playButton.setVisibility(a.programInst.vodList != null && a.programInst.vodList.size() > 0
                    ? View.VISIBLE : View.GONE);
        }
        a.pendingTags.clear();
        if (a.episodeButton.getVisibility() == View.VISIBLE) {
            a.pendingTags.add(a.isProgram ? a.programId : a.instId);
        }
        a.nameView.setText(name == null ? "" : name);
        a.typeText.setText(type == null ? "" : type);
        a.nameView.getViewTreeObserver().addOnGlobalLayoutListener(
                new PairTextLayoutListener(a, a.nameView, true, a.typeText));
        a.directorText.setText(TextUtils.isEmpty(director) ? "" : a.getString(R.string.txt_director) + director);
        a.actorNames.setText(TextUtils.isEmpty(actor) ? "" : a.getString(R.string.txt_actor) + actor);
        a.descriptionText.setText(TextUtils.isEmpty(desc) ? a.getString(R.string.txt_no_desc) : desc);
        a.textMeasured = false;
        a.descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(
                new SingleTextLayoutListener(a, a.descriptionText));
    }

    /** Code 3: the programme read from the server replaces the one from the intent. */
    public static void showProgram(ProgramDetailsActivity a, Object item) {
        ProgramDefinitionItem program = (ProgramDefinitionItem) item;
        if (program == null || TextUtils.isEmpty(program.programId)) {
            return;
        }
        a.programItem = program;
        a.programId = program.programId;
        if (!TextUtils.isEmpty(program.iconId)) {
            a.iconId = program.iconId;
        }
        updateDisplay(a);
    }

    /** Code 5: the counts of the instance. */
    public static void showInstInfo(ProgramDetailsActivity a) {
        if (a.programInst == null) {
            return;
        }
        a.instId = a.programInst.instId;
        a.programId = a.programInst.progId;
        if (!TextUtils.isEmpty(a.programInst.iconId)) {
            a.iconId = a.programInst.iconId;
        }
        Handler h = a.handler;
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 102;
        msg.obj = a.programInst;
        h.sendMessage(msg);
    }

    /** Code 3: the favourite button shows whether the programme is a favourite. */
    public static void updateFavouriteState(ProgramDetailsActivity a) {
        if (a.programItem != null && TvGuideUtils.isFlagOn(a.programItem.favorite)) {
            a.handler.sendEmptyMessage(110);
        } else {
            a.handler.sendEmptyMessage(111);
        }
    }

    /** Code 5: the favourite button for an instance. */
    public static void updateInstTags(ProgramDetailsActivity a) {
        if (a.programInst != null && TvGuideUtils.isFlagOn(a.programInst.isFav)) {
            a.handler.sendEmptyMessage(110);
        } else {
            a.handler.sendEmptyMessage(111);
        }
    }

    /** Code 6: the count of airings in the list header. */
    public static void updateEventTags(ProgramDetailsActivity a) {
        int count = 0;
        for (int i = 0; i < a.programEvents.size(); i++) {
            if (!TextUtils.isEmpty(((ProgramEventDefinitionItem) a.programEvents.get(i)).timeStart)) {
                count++;
            }
        }
        a.eventCountText.setText("(" + count + ")");
    }

    /** Code 6: shows the airings and selects the one on air now, or the next. */
    public static void refreshEventList(ProgramDetailsActivity a) {
        a.listAdapter.setItems(a.programEvents);
        int index = 0;
        String now = a.timeFormat.format(new Date());
        for (int i = 0; i < a.programEvents.size(); i++) {
            ProgramEventDefinitionItem event = (ProgramEventDefinitionItem) a.programEvents.get(i);
            if (!TextUtils.isEmpty(event.timeEnd) && event.timeEnd.compareTo(now) > 0) {
                index = i;
                break;
            }
        }
        updateSelection(a, index);
    }

    /** Makes the airing at index the current one and shows its reminder state. */
    public static void updateSelection(ProgramDetailsActivity a, int index) {
        a.currentIndex = index;
        if (index >= 0 && index < a.programEvents.size()
                && !TextUtils.isEmpty(((ProgramEventDefinitionItem) a.programEvents.get(index)).timeStart)) {
            a.currentEvent = (ProgramEventDefinitionItem) a.programEvents.get(index);
            a.channelText.setText(a.clockText(a.currentEvent.timeStart));
        } else {
            a.currentEvent = null;
        }
        a.listAdapter.setSelectedPosition(index);
        a.listAdapter.refresh();
        updateAlarmState(a);
    }

    /** Code 13: the reminder button shows whether the current airing has a reminder. */
    public static void updateAlarmState(ProgramDetailsActivity a) {
        a.alarmItem = null;
        if (a.currentEvent != null) {
            String alarmId = a.buildAlarmId(a.currentEvent);
            if (alarmId != null) {
                a.alarmItem = GuideDataAccess.getProgram(a.getContentResolver(), alarmId);
            }
        }
        a.alarmActive = a.alarmItem != null;
        if (a.backgroundView == null) {
            return;
        }
        if (a.alarmActive) {
            a.backgroundView.setBackgroundResource(R.drawable.play_state_checked);
            a.titleView.setText(R.string.txt_reminder_cancel);
        } else {
            a.backgroundView.setBackgroundResource(R.drawable.play_state_unchecked);
            a.titleView.setText(R.string.txt_reminder_set);
        }
    }

    /** An airing is in range when its start is still to come. */
    public static boolean isInTimeRange(ProgramDetailsActivity a, String start) {
        return !ProgramTimeUtils.isFuture(start);
    }

    /** An airing can get a reminder while its start is still to come. */
    public static boolean isSameChannel(ProgramDetailsActivity a, String start) {
        return ProgramTimeUtils.isFuture(start);
    }

    /** The time shown by the channel text for an airing. */
    public static void updateTime(ProgramDetailsActivity a) {
        if (a.listAdapter != null) {
            a.listAdapter.refresh();
        }
    }

    /** Reloads everything from the server. */
    public static void refreshDetails(ProgramDetailsActivity a) {
        a.requestDetails();
    }

    /** Reloads the details after the current instance or airing changed. */
    public static void refreshView(ProgramDetailsActivity a) {
        a.requestDetails();
    }

    public static void onUpdateFinished(ProgramDetailsActivity a) {
        a.loading = false;
    }

    /** Shows the programme icon the icon download saved. */
    public static void setStatusText(ProgramDetailsActivity a, String downloadedIconId) {
        String path = AppStorage.getProgramGuideIconUri(downloadedIconId);
        if (path != null && new File(path).exists()) {
            Drawable drawable = Drawable.createFromPath(path);
            if (drawable != null) {
                a.programIcon.setImageDrawable(drawable);
            }
        }
    }

    public static void downloadProgramIcon(ProgramDetailsActivity a, String id) {
        String icon = TextUtils.isEmpty(a.iconId) ? id : a.iconId;
        if (TextUtils.isEmpty(icon) || "0".equals(icon)) {
            return;
        }
        a.loadIcon = false;
        if (new File(AppStorage.getProgramGuideIconUri(icon)).exists()) {
            setStatusText(a, icon);
        } else {
            new Thread(new IconDownloadTask(a, icon)).start();
        }
    }

    public static void loadInstIcon(ProgramDetailsActivity a, String id) {
        downloadProgramIcon(a, id);
    }

    public static void loadIcon(ProgramDetailsActivity a, String id) {
        downloadProgramIcon(a, id);
    }

    /** Reloads the details of the airing with the given reminder key. */
    public static void requestProgramDetail(ProgramDetailsActivity a, String key) {
        a.requestDetails();
    }

    public static void showChannelName(ProgramDetailsActivity a, List channels) {
        if (channels != null && channels.size() > 0 && a.channelText != null) {
            a.channelText.setText(String.valueOf(channels.get(0)));
        }
    }

    /** Share button. */
    public static void onActionClick(ProgramDetailsActivity a) {
        if (!a.shareEnabled) {
            return;
        }
        a.showShareDialog();
    }

    /** More channels button: the channels and times of this programme. */
    public static void onSecondActionClick(ProgramDetailsActivity a) {
        Intent intent = new Intent(a, ProgramMoreChannelActivity.class);
        intent.putExtra("is_program_or_inst", a.isProgram);
        if (a.isProgram) {
            intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(a.programItem));
        } else {
            intent.putExtra("programinst_item_string", ProgramInstanceData.toJson(a.programInst));
        }
        intent.putExtra("program_time_start", a.timeStart);
        intent.putExtra("program_time_end", a.timeEnd);
        a.startActivity(intent);
    }

    /** Episodes button. */
    public static void openTagEditor(ProgramDetailsActivity a) {
        Intent intent = new Intent(a, ProgramEpisodeActivity.class);
        intent.putExtra("is_program_or_inst", a.isProgram);
        if (a.isProgram) {
            intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(a.programItem));
        } else {
            intent.putExtra("programinst_item_string", ProgramInstanceData.toJson(a.programInst));
        }
        a.startActivity(intent);
    }

    /** Folds the description back to five lines. */
    public static void toggleDetails(ProgramDetailsActivity a) {
        a.expanded = true;
        a.expandedView.performClick();
    }

    public static void onBackClicked(ProgramDetailsActivity a) {
        handleBack(a);
    }

    public static void handleBack(ProgramDetailsActivity a) {
        a.finish();
    }

    /** Favourite button: adds or removes the programme from the favourites. */
    public static void collectChannel(ProgramDetailsActivity a) {
        if (TextUtils.isEmpty(a.programId)) {
            return;
        }
        boolean isFavourite = a.isProgram ? (a.programItem != null && TvGuideUtils.isFlagOn(a.programItem.favorite))
                : (a.programInst != null && TvGuideUtils.isFlagOn(a.programInst.isFav));
        String url = isFavourite ? ApiUrls2.getProgramFavDelUrl(a.context, a.programId)
                : ApiUrls2.getProgramFavAddUrl(a.context, a.programId);
        a.track(a.manager.requestCommon(url, isFavourite ? "program_details_fav_del" : "program_details_fav_add"));
    }

    /** Shows the play sources of a programme. */
    public static void showProgramChannelPicker(ProgramDetailsActivity a, ProgramDefinitionItem item) {
        a.openPicker();
        for (int i = 0; i < item.vodUrls.size(); i++) {
            VodUrlItem vod = (VodUrlItem) item.vodUrls.get(i);
            a.addSourceRow(vod.vodLabel, vod.vodUrl, i);
        }
        a.detailDialog.show();
    }

    /** Shows the play sources of an instance. */
    public static void showInstChannelPicker(ProgramDetailsActivity a, ProgramInstanceData item) {
        a.openPicker();
        for (int i = 0; i < item.vodList.size(); i++) {
            ChannelItem vod = (ChannelItem) item.vodList.get(i);
            a.addSourceRow(vod.id, vod.name, i);
        }
        a.detailDialog.show();
    }

    /** Keeps the dialog playing a source returned, if any. */
    public static void startPlayback(ProgramDetailsActivity a, Dialog dialog) {
        a.playDialog = dialog;
    }

    public static void handleOneType(ProgramDetailsActivity a, Dialog dialog) {
        a.playDialog = dialog;
    }

    public static void addAlarm(ProgramDetailsActivity a, Dialog dialog) {
        a.playDialog = dialog;
    }

    /** Reminder button for an airing without a reminder: sets it. */
    public static void handleZeroType(ProgramDetailsActivity a, String eventInstId) {
        a.addReminder(a.currentEvent);
    }

    /** Reminder button for an airing with a reminder: cancels it. */
    public static void handleOneType(ProgramDetailsActivity a, String eventInstId) {
        a.cancelReminder(a.currentEvent);
    }

    /** The login prompt of the reminder button. */
    public static Dialog createDialog(ProgramDetailsActivity a, String message) {
        Dialog dialog = new Dialog(a);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.program_details_login_dialog);
        ((TextView) dialog.findViewById(R.id.program_details_login_message)).setText(message);
        dialog.findViewById(R.id.program_details_login_ok).setOnClickListener(new ConfirmDismissClickListener(a, dialog));
        dialog.findViewById(R.id.program_details_login_cancel).setOnClickListener(new DismissDialogListener(a, dialog));
        return dialog;
    }

    public static void showLoginPrompt(ProgramDetailsActivity a) {
        createDialog(a, a.getString(R.string.txt_login_first)).show();
    }

    /** Login prompt confirmed: opens the login screen. */
    public static void confirmAction(ProgramDetailsActivity a) {
        AccountPrefs.openLoginActivity(a);
    }

    /** A weibo account is bound: shares the programme through the comment screen. */
    public static void setFlag(ProgramDetailsActivity a, boolean askFirst) {
        a.shareToWeibo = true;
        a.openCommentScreen(true);
    }

    public static void clearFlag(ProgramDetailsActivity a, boolean value) {
        a.shareToWeibo = false;
    }

    /** WeChat share: 0 timeline, 1 chat. */
    public static void shareWeChat(ProgramDetailsActivity a, int shareType) {
        Intent intent = new Intent(a, WXEntryActivity.class);
        intent.putExtra("shareType", shareType);
        intent.putExtra("is_program_or_inst", a.isProgram);
        if (a.isProgram) {
            intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(a.programItem));
        } else {
            intent.putExtra("programinst_item_string", ProgramInstanceData.toJson(a.programInst));
        }
        a.startActivity(intent);
    }

    /** The text of the SMS share. */
    public static String getSmsBody(ProgramDetailsActivity a) {
        String name = a.isProgram ? (a.programItem == null ? null : a.programItem.name)
                : (a.programInst == null ? null : a.programInst.name);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        StringBuilder body = new StringBuilder(a.getString(R.string.txt_sms_share, name));
        if (a.currentEvent != null) {
            body.append(' ').append(a.clockText(a.currentEvent.timeStart));
        }
        return body.toString();
    }

    /** A setting of the Weibo option needs the vod flag of the current programme. */
    public static String getVodUrlFlag(ProgramDetailsActivity a) {
        int hasVod = a.isProgram ? (a.programItem == null ? 0 : a.programItem.hasVodUrls)
                : (a.programInst == null || a.programInst.vodList == null ? 0 : a.programInst.vodList.size());
        return hasVod > 0 ? "true" : "false";
    }

    // ---------------------------------------------------------------- life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        context = this;
        density = getResources().getDisplayMetrics().density;
        setContentView(R.layout.program_details_activity);
        ActivityStack.getInstance().pushActivity(this);

        Intent intent = getIntent();
        isProgram = intent.getBooleanExtra("is_program_or_inst", true);
        timeStart = intent.getStringExtra("program_time_start");
        timeEnd = intent.getStringExtra("program_time_end");
        if (TextUtils.isEmpty(timeStart)) {
            timeStart = TvGuideUtils.getCurrentDateTime();
        }
        if (TextUtils.isEmpty(timeEnd)) {
            timeEnd = TvGuideUtils.getNextDayTimeStr();
        }
        if (isProgram) {
            programItem = ProgramDefinitionItem.fromJson(intent.getStringExtra("program_item_string"));
            if (programItem != null) {
                programId = programItem.programId;
                iconId = programItem.iconId;
            }
        } else {
            String json = intent.getStringExtra("programinst_item_string");
            if (TextUtils.isEmpty(json)) {
                json = intent.getStringExtra("program_item_string");
            }
            programInst = ProgramInstanceData.parseJson(json);
            if (programInst != null) {
                instId = programInst.instId;
                programId = programInst.progId;
                iconId = programInst.iconId;
                searchInput = instId;
            }
        }
        if (programItem == null && programInst == null) {
            logger.logError("no programme in the intent");
            finish();
            return;
        }
        account = AccountPrefs.getAccountValue(this, "username");
        password = AccountPrefs.getAccountValue(this, "phone");
        flag = AccountPrefs.getAccountValue(this, "state");
        roomId = AccountPrefs.getCurrentRoomId(this);
        readRoom();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        roomReceiver = new RoomChangeReceiver(this);
        IntentFilter filter = new IntentFilter("tvguide_room_id_change");
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(roomReceiver, filter);

        handler.sendEmptyMessage(1);
    }

    /** The request service is connected: loads the details. */
    @Override
    public void onPrepare() {
        super.onPrepare();
        handler.post(new ProgramDetailsRefresher(this));
    }

    /**
     * Replies of the requests sent by requestDetails and collectChannel.
     */
    @Override
    public void onPrepareState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String action = bundle.getString("action_name");
        int errCode = bundle.getInt("err_code", 0);
        int taskId = bundle.getInt("task_id", -1111);
        pendingRequests.remove(taskId);
        if (pendingRequests.isEmpty()) {
            handler.sendEmptyMessage(7);
        }
        if (action == null) {
            return;
        }
        if (errCode != 0) {
            logger.logWarning("details request " + action + " errCode: " + errCode);
            if (errCode == -3 || errCode == -2) {
                handler.sendEmptyMessage(10);
            } else {
                handler.sendEmptyMessage(11);
            }
            return;
        }
        String data = bundle.getString("return_request_data");
        if (data == null) {
            data = "";
        }
        if ("program_details_info".equals(action)) {
            programDefinitions = ProgramDefinitionItem.parseXml(new ByteArrayInputStream(data.getBytes()),
                    new StringBuffer());
            handler.sendEmptyMessage(3);
        } else if ("program_details_inst_info".equals(action)) {
            instList = ProgramInstanceData.parseXml(new ByteArrayInputStream(data.getBytes()), new StringBuffer());
            handler.sendEmptyMessage(5);
        } else if ("program_details_event_list".equals(action)) {
            new Thread(new ParseDetailTask(this, data)).start();
        } else if ("program_details_inst_event_list".equals(action)) {
            new Thread(new ParseDescriptionTask(this, data)).start();
        } else if ("program_details_comment_list".equals(action)) {
            StringBuffer total = new StringBuffer();
            commentItems = CommentItem.parseComments(data, total);
            itemCount = DeviceUtils.parseIntOrDefault(total.toString(), commentItems.size());
            handler.sendEmptyMessage(22);
        } else if ("program_details_fav_add".equals(action) || "program_details_fav_del".equals(action)) {
            String favourite = "program_details_fav_add".equals(action) ? "1" : "0";
            if (isProgram && programItem != null) {
                programItem.favorite = favourite;
                handler.sendEmptyMessage("1".equals(favourite) ? 110 : 111);
            } else if (programInst != null) {
                programInst.isFav = favourite;
                handler.sendEmptyMessage("1".equals(favourite) ? 110 : 111);
            }
        } else if ("program_details_alarm_add".equals(action) || "program_details_alarm_del".equals(action)) {
            requesting = false;
            handler.sendEmptyMessage(13);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENT || requestCode == REQUEST_MOOD) {
            if (resultCode == RESULT_OK) {
                handler.post(new DetailsUpdateTask(this));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (roomReceiver != null) {
            try {
                unregisterReceiver(roomReceiver);
            } catch (IllegalArgumentException e) {
                logger.logWarning("receiver not registered");
            }
        }
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    // ---------------------------------------------------------------- inner work

    /** The operator and group of the current room. */
    private void readRoom() {
        RoomData room = GuideDataAccess.getRoomData(getContentResolver(), roomId);
        if (room != null) {
            operatorId = room.getOperatorId() == null ? "" : room.getOperatorId();
            groupId = room.getGroupId() == null ? "" : room.getGroupId();
        }
    }

    private void track(int taskId) {
        if (taskId >= 0) {
            pendingRequests.add(taskId);
            handler.sendEmptyMessage(14);
        }
    }

    /** Sends the requests for the details, the airings and the first page of comments. */
    private void requestDetails() {
        if (isProgram) {
            track(manager.requestCommon(ApiUrls2.getProgramInfoUrl(context, programId), "program_details_info"));
            track(manager.requestCommon(ApiUrls2.getProgramEventListUrl(programId, roomId, timeStart, timeEnd),
                    "program_details_event_list"));
        } else {
            track(manager.requestCommon(ApiUrls2.getProgramInstUrl(context, instId, 1), "program_details_inst_info"));
            track(manager.requestCommon(ApiUrls2.getInstEventListUrl(instId, roomId, timeStart, timeEnd),
                    "program_details_inst_event_list"));
        }
        String url = isProgram ? AuthChallenge.buildCommentListUrl(context, programId, "", 0, COMMENT_PAGE_SIZE)
                : AuthChallenge.buildCommentListUrl(context, "", instId, 0, COMMENT_PAGE_SIZE);
        track(manager.requestCommon(url, "program_details_comment_list"));
    }

    /** Opens the comment screen; with share set, its text is shared to the bound weibo. */
    private void openCommentScreen(boolean share) {
        Intent intent = new Intent(context, SocialCommentActivity.class);
        String name = isProgram ? programItem.name : programInst.name;
        intent.putExtra("send_comment_program_id", programId);
        if (!isProgram) {
            intent.putExtra("send_comment_instance_id", instId);
        }
        intent.putExtra("prog_icon_id", iconId);
        intent.putExtra("program_name", name);
        intent.putExtra("is_program_or_inst", isProgram);
        intent.putExtra("annotation", SocialUtil.generateAnnotationFromProgram(programId, iconId, name));
        intent.putExtra("is_from_share", share);
        startActivityForResult(intent, REQUEST_COMMENT);
    }

    private void showShareDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.program_details_share_dialog);
        dialog.findViewById(R.id.program_details_share_wechat)
                .setOnClickListener(new WeChatShareClickListener(this, dialog));
        dialog.findViewById(R.id.program_details_share_wechat_friend)
                .setOnClickListener(new WeChatFriendShareClickListener(this, dialog));
        dialog.findViewById(R.id.program_details_share_sina)
                .setOnClickListener(new SinaWeiboBindClickListener(this, dialog));
        dialog.findViewById(R.id.program_details_share_tencent)
                .setOnClickListener(new TencentWeiboBindClickListener(this, dialog));
        dialog.findViewById(R.id.program_details_share_renren)
                .setOnClickListener(new RenrenBindClickListener(this, dialog));
        dialog.findViewById(R.id.program_details_share_sms)
                .setOnClickListener(new ShareSmsClickListener(this, dialog));
        dialog.findViewById(R.id.program_details_share_cancel)
                .setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /** The play source picker; rows are added by addSourceRow. */
    private void openPicker() {
        detailDialog = new Dialog(this);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.setContentView(R.layout.program_details_source_dialog);
        detailContainer = (LinearLayout) detailDialog.findViewById(R.id.program_details_source_container);
        detailContainer.removeAllViews();
        loadedIconIndex = -1;
    }

    /**
     * A row for one play source. A source whose logo is on disk gets its row at once; otherwise the
     * logo is downloaded and ProgramDetailsHandler code 20 adds the row.
     */
    private void addSourceRow(String label, String url, int index) {
        String logo = null;
        List cfgs = GuideDataAccess.getVideoCfgsByLabel(getContentResolver(), label);
        if (cfgs != null && cfgs.size() > 0) {
            logo = ((ProgramEntity) cfgs.get(0)).srcLogo;
        }
        if (!TextUtils.isEmpty(logo)) {
            String path = AppStorage.getIconPathByName(logo);
            if (path != null && new File(path).exists()) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 20;
                msg.obj = new com.talritor.tvguide.ProgramDetailsIconItem(this, label, url, false, path, index);
                handler.sendMessage(msg);
            } else {
                new Thread(new ProgramDetailsIconDownloadTask(this, logo, label, url, index)).start();
            }
            return;
        }
        TextView row = new TextView(context);
        row.setText(label);
        row.setPadding(30, 25, 30, 25);
        row.setTag(new com.talritor.tvguide.ProgramDetailsIconItem(this, label, url, false, null, index));
        row.setOnClickListener(new ChannelPickClickListener(this));
        detailContainer.addView(row);
    }

    /** "MM-dd HH:mm" of a "yyyy-MM-dd HH:mm:ss" time, or the text itself. */
    private String clockText(String time) {
        try {
            return clockFormat.format(timeFormat.parse(time));
        } catch (ParseException e) {
            return time == null ? "" : time;
        }
    }

    private String buildAlarmId(ProgramEventDefinitionItem event) {
        return TvGuideUtils.buildAlarmKey(event.instId, operatorId, groupId, event.channelId, event.timeStart);
    }

    /**
     * Sets a reminder for the airing: posts it to the server, stores the row and schedules the
     * broadcast that ProgramAlarmRecevier turns into AlarmNotificationActivity.
     */
    private void addReminder(ProgramEventDefinitionItem event) {
        if (event == null) {
            requesting = false;
            return;
        }
        String alarmId = buildAlarmId(event);
        if (alarmId == null) {
            requesting = false;
            return;
        }
        ProgramAlarm alarm = new ProgramAlarm();
        alarm.alarmId = alarmId;
        alarm.instanceId = event.instId;
        alarm.progId = TextUtils.isEmpty(event.progId) ? programId : event.progId;
        alarm.iconId = TextUtils.isEmpty(event.iconId) ? iconId : event.iconId;
        alarm.ntfTime = 0;
        if (!TextUtils.isEmpty(groupId) && !groupId.equals("-1")) {
            alarm.groupId = groupId;
        } else {
            alarm.operatorId = operatorId;
        }
        alarm.channelId = event.channelId;
        alarm.eventName = event.name;
        alarm.timeStart = event.timeStart;
        alarm.timeEnd = event.timeEnd;
        alarm.enabled = true;
        GuideDataAccess.deleteProgram(getContentResolver(), alarmId);
        GuideDataAccess.insertProgram(getContentResolver(), alarm);
        scheduleAlarm(this, alarm);
        track(manager.postRequest(ApiUrls2.getAlarmAddUrl(), buildAlarmXml(alarm), "program_details_alarm_add"));
        alarmItem = alarm;
        alarmActive = true;
        handler.sendEmptyMessage(13);
    }

    private void cancelReminder(ProgramEventDefinitionItem event) {
        if (event == null) {
            requesting = false;
            return;
        }
        String alarmId = buildAlarmId(event);
        ProgramAlarm alarm = alarmId == null ? null : GuideDataAccess.getProgram(getContentResolver(), alarmId);
        if (alarm == null) {
            requesting = false;
            return;
        }
        PendingIntent sender = PendingIntent.getBroadcast(this, alarmRequestCode(alarm),
                new Intent("com.szboqrs.tvguide.programalarm.action"), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(sender);
        GuideDataAccess.deleteProgram(getContentResolver(), alarmId);
        track(manager.requestCommon(ApiUrls2.getAlarmDelUrl(alarmId), "program_details_alarm_del"));
        alarmItem = null;
        alarmActive = false;
        handler.sendEmptyMessage(13);
    }

    /**
     * Schedules the reminder broadcast ntfTime minutes before the start. A start in the past
     * schedules nothing and gives false.
     */
    public static boolean scheduleAlarm(Context context, ProgramAlarm alarm) {
        int requestCode = alarmRequestCode(alarm);
        long trigger;
        try {
            trigger = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarm.timeStart).getTime()
                    - alarm.ntfTime * 60L * 1000L;
        } catch (ParseException e) {
            return false;
        }
        if (trigger < System.currentTimeMillis()) {
            return false;
        }
        Intent intent = new Intent("com.szboqrs.tvguide.programalarm.action");
        intent.putExtra("programalarm_id", alarm.alarmId);
        intent.putExtra("programalarm_item_string", ProgramAlarm.toAlarmDefinitionJson(alarm));
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, trigger, sender);
        return true;
    }

    /**
     * The request code AlarmNotificationActivity cancels with: instanceId, then groupId (or
     * operatorId without a group), then channelId, read as a number; when it is not one (past int
     * range, say), its hash code, kept non-negative.
     */
    private static int alarmRequestCode(ProgramAlarm alarm) {
        String group = (!TextUtils.isEmpty(alarm.groupId) && !alarm.groupId.equals("-1")) ? alarm.groupId
                : alarm.operatorId;
        String code = alarm.instanceId + group + alarm.channelId;
        return DeviceUtils.parseIntOrDefault(code, code.hashCode() & 0x7fffffff);
    }

    /** The alarm XML the server keeps. */
    private byte[] buildAlarmXml(ProgramAlarm alarm) {
        XmlSerializer serializer = Xml.newSerializer();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            serializer.setOutput(stream, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "progalarm");
            tag(serializer, "alarmid", alarm.alarmId);
            tag(serializer, "ntftime", "" + alarm.ntfTime);
            tag(serializer, "progid", alarm.progId);
            tag(serializer, "instid", alarm.instanceId);
            tag(serializer, "iconid", alarm.iconId);
            if (!TextUtils.isEmpty(alarm.groupId) && !alarm.groupId.equals("-1")) {
                tag(serializer, "groupid", alarm.groupId);
            } else {
                tag(serializer, "operatorid", alarm.operatorId);
            }
            tag(serializer, "channelid", alarm.channelId);
            tag(serializer, "name", alarm.eventName);
            tag(serializer, "timestart", alarm.timeStart);
            tag(serializer, "timeend", alarm.timeEnd);
            serializer.endTag("", "progalarm");
            serializer.endDocument();
            serializer.flush();
        } catch (Exception e) {
            logger.logError("Exception e: " + e.toString());
        }
        return stream.toByteArray();
    }

    private static void tag(XmlSerializer serializer, String name, String value) throws java.io.IOException {
        serializer.startTag("", name);
        serializer.text(value == null ? "" : value);
        serializer.endTag("", name);
    }
}
