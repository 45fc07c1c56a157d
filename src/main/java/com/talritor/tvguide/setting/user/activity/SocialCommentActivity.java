/*
 * Runs the screen where a user writes a programme comment or share text, picks a star rating and
 * chooses the sina, tencent and renren share switches. onCreate reads the launch extras, computes
 * a one-week date window and binds the views to helper listener classes. Those helpers get and set
 * this activity's private state only through the static accessor methods, each of which takes the
 * activity as its first argument. Request results come back through onPrepareState, keyed by
 * action name and error code. onSendClicked decides which background tasks run. The back key and a
 * successful post both leave through finishWithResult.
 */
package com.talritor.tvguide.setting.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.BitmapCache;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.BuddyEntry;
import com.talritor.tvguide.CommentItem;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.R;
import com.talritor.tvguide.AccountInfo;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ShareCallback;
import com.talritor.tvguide.ApiClientInitializer;
import com.talritor.tvguide.share.sinaweibo.WeiboException;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ShareToSinaTask;
import com.talritor.tvguide.SinaSwitchListener;
import com.talritor.tvguide.QqSwitchListener;
import com.talritor.tvguide.DiscussParseTask;
import com.talritor.tvguide.RenrenSwitchListener;
import com.talritor.tvguide.ErrorUiTask;
import com.talritor.tvguide.RefreshUiTask;
import com.talritor.tvguide.CommentRequestCallback;
import com.talritor.tvguide.FriendsClickListener;
import com.talritor.tvguide.ShareLayoutClickListener;
import com.talritor.tvguide.SocialCommentRatingClick1;
import com.talritor.tvguide.SocialCommentRatingClick2;
import com.talritor.tvguide.SocialCommentRatingClick3;
import com.talritor.tvguide.SocialCommentRatingClick4;
import com.talritor.tvguide.SocialCommentHandler;
import com.talritor.tvguide.SocialCommentTextWatcher;
import com.talritor.tvguide.FriendsTabClickListener;
import com.talritor.tvguide.ShareInfoRunnable;
import com.talritor.tvguide.RecommendRunnable;
import com.talritor.tvguide.SubmitCommentRunnable;
import com.talritor.tvguide.RenrenShareRunnable;
import com.talritor.tvguide.QqShareRunnable;
import com.talritor.tvguide.setting.user.MiptSlipSwitch;
import com.talritor.tvguide.social.fragment.SocialFriendsFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SocialCommentActivity extends BasicActivity implements ShareCallback{

	/**
	 * Static, so the value outlives this activity. It is set to true only after a posted comment
	 * returns status "0", and finishWithResult reads it to choose RESULT_OK. Nothing in this class
	 * sets it back to false.
	 */
	public static boolean dataChanged = false;
	
	private Logger2 logger = LoggerFactory.getLogger();
	
	/**
	 * Reassigned in onCreate from getStringExtra, which returns null when the extra is absent, so
	 * the "" default does not survive a launch intent without "annotation".
	 */
	private String annotation = "";
	/**
	 * When true, onPrepare requests discussions by programId; when false, it uses instanceId.
	 */
	private boolean isProgramOrInst = false;
	
	private ViewGroup headerLayout; //节目及简介栏的整个区域
	
	private MiptSlipSwitch sinaSwitch;
	private MiptSlipSwitch qqSwitch;
	private MiptSlipSwitch renrenSwitch;
	
	private ImageView programIcon;
	private String programIconId;
	private ImageView shareIcon;
	private TextView tipView;
	private TextView programNameView;
	private TextView submitView;
	
	/**
	 * Each bound flag is true only when the stored account value equals "1", ignoring case. The
	 * flags are set in onCreate and again after the share activity returns, and updateSwitchStates
	 * copies them onto the switches.
	 */
	private boolean sinaBound = false;
	private boolean qqBound = false;
	private boolean renrenBound = false;
	
	private ViewGroup ratingLayout;
	private ViewGroup shareLayout; //好友功能栏的整个区域

	/**
	 * onActivityResult compares this with "sina", "tencent" and "renren", ignoring case. The ""
	 * default matches none of them, so no flag is re-read until setShareType assigns a value.
	 */
	private String shareType = "";
	/**
	 * These three flags come from the launch intent. They decide which views onCreate shows and
	 * which branch onSendClicked takes.
	 */
	private boolean isFromShare  = false;
	private boolean isShareToFriends = false;
	private boolean isRecommToFriends = false;
	
	private ViewGroup iconLayout; // 节目图标布局
	private ViewGroup toolbarLayout; // 工具提示布局
	private ViewGroup bottomLayout; // 底部按钮布局
	private View ratingDivider; // 星级评分线
	
	private EditText commentInput;
	
	/**
	 * Starts at 3. updateStarImages fills star i (counting from 0) when rating is at least i + 2,
	 * so only values 2 to 5 change the display.
	 */
	public int rating = 3;
	/**
	 * Starts at 140. onCreate then subtracts the length of the appended share text, and
	 * updateCharCount counts remaining characters against the result.
	 */
	private int maxLength = 140;
	
	private Context context; // 上下文对象

	private String programId;
	private String instanceId;
	private String channelId;
	private String programName;

	private String userId;//用户ID
	/**
	 * Both dates are set once in onCreate and are passed unchanged to every discussion request.
	 */
	private String startDate;//起始日期（初始日期）
	private String endDate;//截止日期（截止当前周推荐结束的日期）
	
	/**
	 * Shared by all instances. SimpleDateFormat is not thread-safe, and this class uses it only in
	 * onCreate.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");//日期格式

	private ImageView[] starViews; // 评分视图
	private TextView charCountView;// 剩余字数
	
	private ApiClientInitializer friendSelector=null;
	private List friendList;
	
	/**
	 * Stays at -2 until loadProgramIcon starts a download. A negative value means no download was
	 * started.
	 */
	private int downloadTaskId = -2;

	/**
	 * sending and commentSent change only through setSending and markCommentSent, and are read
	 * only through isSending and isCommentSent.
	 */
	private boolean sending = false;

	private boolean commentSent = false;

	/**
	 * Any earlier dialog is dismissed before a new one is created, so at most one of each kind is
	 * held.
	 */
	private Dialog networkErrorDialog = null;
	
	private Dialog confirmDialog = null;
	
	private SocialFriendsFragment friendsFragment;// 好友选择项
	
	/**
	 * A value of 1 makes onSendClicked skip the empty-text check and every share switch, and go
	 * straight to submitCommentInBackground.
	 */
	private int sendMode = 0; // 标识发布评论时操作类型
	
	public List atFriends; // 用于存放@好友
	public String mentionNames = ""; // 累加被@的用户姓名
	/**
	 * Holds each user id at most once. collectMentionNames uses it to skip friends already added
	 * to mentionNames.
	 */
	private List mentionedUserIds; // 被@的用户ID
	
	/**
	 * Gets messages 101 and MESSAGE_HIDE_PROGRESSBAR here, and MESSAGE_SEND_COMMENT_SUCCESS or
	 * FAILED from onPrepareState and onSendClicked.
	 */
	private Handler uiHandler = new SocialCommentHandler(this);
	
	private static final int MESSAGE_HIDE_PROGRESSBAR = 102;
	static final int MESSAGE_SEND_COMMENT_SUCCESS = 103;
	static final int MESSAGE_SEND_COMMENT_FAILED = 104;

	/**
	 * Passed to manager.downloadFile when loadProgramIcon starts the icon download.
	 */
	private RequestServiceCallback requestCallback = new CommentRequestCallback(
			this);
	
	/**
	 * One instance serves both shareIcon and submitView.
	 */
	private View.OnClickListener shareClickListener = new ShareLayoutClickListener(
			this);

	/**
	 * The helper classes use these static accessors to reach private fields. Each setter returns
	 * the value it stores.
	 */
	public static EditText getCommentInput(SocialCommentActivity activity){return activity.commentInput;}
	public static String getProgramName(SocialCommentActivity activity){return activity.programName;}
	public static String getProgramIconId(SocialCommentActivity activity){return activity.programIconId;}
	public static boolean isSinaBound(SocialCommentActivity activity){return activity.sinaBound;}
	public static String getAnnotation(SocialCommentActivity activity){return activity.annotation;}
	public static ApiClientInitializer getFriendSelector(SocialCommentActivity activity){return activity.friendSelector;}
	public static void invokeUpdateSwitchStates(SocialCommentActivity activity){activity.updateSwitchStates();}
	public static int setSendMode(SocialCommentActivity activity, int sendMode_p){
		activity.sendMode = sendMode_p;
		return sendMode_p;
	}
	/**
	 * Returns headerLayout, the programme and intro area, not the iconLayout field.
	 */
	public static ViewGroup getIconLayout(SocialCommentActivity activity){return activity.headerLayout;}
	public static ApiClientInitializer setFriendSelector(SocialCommentActivity activity, ApiClientInitializer friendSelector_p){
		activity.friendSelector = friendSelector_p;
		return friendSelector_p;
	}
	public static SocialFriendsFragment setFriendsFragment(SocialCommentActivity activity, SocialFriendsFragment friendsFragment_p){
		activity.friendsFragment = friendsFragment_p;
		return friendsFragment_p;
	}
	public static String setShareType(SocialCommentActivity activity, String shareType_p){
		activity.shareType = shareType_p;
		return shareType_p;
	}
	public static List setFriendList(SocialCommentActivity activity, List friendList_p){
		activity.friendList = friendList_p;
		return friendList_p;
	}
	/**
	 * This builds a GET URL from progid (or instid), txt and score. A negative result from request means the
	 * request was not started, and it is only logged.
	 */
	public static void sendComment(SocialCommentActivity activity, String comment_p,int rating_p){
		// Example: programId "123", comment "good" and rating 4 produce the function entry
		// followed by "?progid=123&txt=good&score=4". The comment text is appended exactly as it
		// was passed in.
		Context context_t = activity.context;
		String programId_t = activity.programId;
		String instanceId_t = activity.instanceId;
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(AccountInfo.getFunctionEntry(context_t, "guide.commentpost", "/tvguide/guide/commentpost.action"));
				// instid is sent only when the programme has no id.
				if (programId_t == null || programId_t.length() < 1) {
					stringBuffer.append("?instid=").append(instanceId_t);
				} else {
					stringBuffer.append("?progid=").append(programId_t);
				}
				stringBuffer.append("&txt=").append(comment_p);
				stringBuffer.append("&score=").append(rating_p);
				String requestUrl = stringBuffer.toString();
		// onPrepareState branches on this same action name when it handles the response.
		if (activity.manager.requestCommon(requestUrl,
				ConstantValue.ACTION_SEND_PROGRAM_COMMENT) < 0) {
			activity.logger.logError("start request send comment failed.");
		}
	}
	/**
	 * Sets commentSent to true and returns true, whatever the argument.
	 */
	public static boolean markCommentSent(SocialCommentActivity activity, boolean commentSent_p){
		activity.commentSent = true;
		return true;
	}
	/**
	 * 请求节目讨论列表
	 */
	private void requestDiscussions(String eventId){
		// Sends nothing unless eventId, userId and the built URL are all non-empty.
		if(eventId != null && eventId.length() > 0){
			if(userId != null && userId.length() > 0){
				String startDate_t = this.startDate;
				String endDate_t = this.endDate;
				String requestUrl = ApiUrls2.getProgramEventListUrl(eventId, userId, startDate_t,endDate_t);
				if(requestUrl != null && requestUrl.length() > 0){
					// Message 101 is sent before the request starts. onPrepareState later sends
					// MESSAGE_HIDE_PROGRESSBAR when a result arrives.
					uiHandler.sendEmptyMessage(101);
					if (manager.requestCommon(requestUrl,
							ConstantValue.ACTION_PROGRAM_GET_PROGRAM_EVENT_DISCUSS) < 0) {
						logger.logError("start request send comment failed.");
					}
				}
			}
		}
	}
	public static boolean isFromShareFlag(SocialCommentActivity activity){return activity.isFromShare;}
	public static boolean setSending(SocialCommentActivity activity, boolean sending_p){
		activity.sending = sending_p;
		return sending_p;
	}
	public static Logger2 getLogger(SocialCommentActivity activity){return activity.logger;}
	public static boolean setSinaBound(SocialCommentActivity activity, boolean sinaBound_p){
		activity.sinaBound = sinaBound_p;
		return sinaBound_p;
	}
	public static Context getContext(SocialCommentActivity activity){return activity.context;}
	public static boolean setQqBound(SocialCommentActivity activity, boolean qqBound_p){
		activity.qqBound = qqBound_p;
		return qqBound_p;
	}
	public static void invokeLoadProgramIcon(SocialCommentActivity activity){activity.loadProgramIcon();}
	public static boolean setRenrenBound(SocialCommentActivity activity, boolean renrenBound_p){
		activity.renrenBound = renrenBound_p;
		return renrenBound_p;
	}
	
	@Override
	protected final void onPrepare() {
		// A true isProgramOrInst selects programId, and a false one selects instanceId.
		// requestDiscussions drops an empty id without sending anything.
		if(isProgramOrInst){
			requestDiscussions(programId);
		}else{
			requestDiscussions(instanceId);
		}
	}

	@Override
	protected final void onPrepareState(Bundle state) {
		// The error code defaults to success when it is missing from the bundle. The progress bar
		// is hidden before any branch runs, whatever the outcome.
		String actionName = state
				.getString(ConstantValue.EXTRA_KEY_REQUEST_ACTION_NAME);
		int requestErrCode = state
				.getInt(ConstantValue.EXTRA_KEY_REQUEST_ERR_CODE,
						ConstantValue.ERR_CODE_REQUEST_SUCCESSED);
		String contentUrl = state
				.getString(ConstantValue.EXTRA_KEY_REQUEST_SAVE_URI);
		uiHandler.sendEmptyMessage(SocialCommentActivity.MESSAGE_HIDE_PROGRESSBAR);

		// The network-unavailable case shows the dialog for every action, replacing any dialog
		// already open.
		if (requestErrCode == ConstantValue.ERR_CODE_NETWORK_UNAVAILABLE) {
			if (networkErrorDialog != null) {
				networkErrorDialog.dismiss();
				networkErrorDialog = null;
			}
			networkErrorDialog = TvGuideHelper.createNoNetDialog(this);
			networkErrorDialog.show();
		} else {
			if (ConstantValue.ACTION_SEND_PROGRAM_COMMENT
					.equalsIgnoreCase(actionName)) {
				// Other error codes fall through with no message, so after a failed post the
				// screen just stays open.
				if (requestErrCode == ConstantValue.ERR_CODE_REQUEST_SUCCESSED) {
					String status = CommentItem.parseStatus(contentUrl);
					// Only status "0" counts as success. It marks dataChanged and closes with
					// RESULT_OK. A null, empty or other status sends MESSAGE_SEND_COMMENT_FAILED
					// instead.
					if (status != null && status.length() > 0
							&& status.equalsIgnoreCase("0")) {
						dataChanged = true;
						finishWithResult();
					} else {
						uiHandler
								.sendEmptyMessage(SocialCommentActivity.MESSAGE_SEND_COMMENT_FAILED);
					}
				}
			}else if(actionName.equalsIgnoreCase(ConstantValue.ACTION_PROGRAM_GET_PROGRAM_EVENT_DISCUSS)){
				if (requestErrCode == ConstantValue.ERR_CODE_REQUEST_SUCCESSED) {
					if(contentUrl != null && contentUrl.length() > 0){
						// The discussion content is parsed on a new thread for each response,
						// which keeps the parsing off the UI thread.
						Thread discussParseTask = new Thread(new DiscussParseTask(
								SocialCommentActivity.this,contentUrl));
						discussParseTask.start();
					}
				}
			}
		}
	}
	
	@Override
	public final void onError(WeiboException e) {
		// runOnUiThread runs the task at once when called on the UI thread and posts it otherwise.
		// That lets this callback be called from the share worker threads started in
		// onSendClicked.
		runOnUiThread(new ErrorUiTask(this));
	}

	@Override
	public final void notifyIfBackground() {
		runOnUiThread(new RefreshUiTask(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the share activity's request code is handled here. The bind value for shareType is
		// read again whatever resultCode is, and then the switches are refreshed.
		case ConstantValue.REQUEST_CODE_SHARE_ACTIVITY:

			if (shareType.equalsIgnoreCase("sina")) {
				String sinaUserId = AccountPrefs.getAccountValue(context,
						ConstantValue.BIND_SINA_WEIBO);

				if (sinaUserId != null && sinaUserId.length() > 0
						&& sinaUserId.equalsIgnoreCase("1")) {
					sinaBound = true;
				} else {
					sinaBound = false;
				}

				Log.i(ConstantValue.WEIBO, "weibo sina sinaUserId： "
						+ sinaUserId);

			} else if (shareType.equalsIgnoreCase("tencent")) {

				String qqUserId = AccountPrefs.getAccountValue(context,
						ConstantValue.BIND_QQ_WEIBO);

				if (qqUserId != null && qqUserId.length() > 0
						&& qqUserId.equalsIgnoreCase("1")) {
					qqBound = true;
				} else {
					qqBound = false;
				}

				Log.i(ConstantValue.WEIBO, "weibo sina sinaUserId： "
						+ qqUserId);

			} else if (shareType
					.equalsIgnoreCase("renren")) {

				String renrenUserId = AccountPrefs.getAccountValue(context,
						ConstantValue.BIND_RENREN_WEIBO);

				if (renrenUserId != null && renrenUserId.length() > 0
						&& renrenUserId.equalsIgnoreCase("1")) {
					renrenBound = true;
				} else {
					renrenBound = false;
				}

				Log.i(ConstantValue.WEIBO, "weibo sina sinaUserId： "
						+ renrenUserId);

			}

			updateSwitchStates();

			break;

		default:
			break;
		}
	}

	/**
	 * Only the dataChanged case attaches EXTRA_IS_DATA_CHANGED. In every other case the caller
	 * receives RESULT_CANCELED with no data.
	 */
	private void finishWithResult() {
		Intent result = new Intent();

		if (dataChanged) {
			result.putExtra(ConstantValue.EXTRA_IS_DATA_CHANGED, true);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}

		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_comment_activity);

		context = this;

		Intent data = getIntent();

		// The push here is paired with removeActivity in onDestroy.
		ActivityStack.getInstance().pushActivity(this);

		AccountPrefs.getAccountValue(context,
				ConstantValue.PREFERENCE_USER_ID);

		if (data != null) {
			// Every flag defaults to false, so a plain launch opens the comment-and-rate layout.
			isShareToFriends = data
					.getBooleanExtra("is_share_to_friends_cricle", false);
			isRecommToFriends = data
					.getBooleanExtra("is_recomm_to_friends_cricle", false);
			isFromShare = data.getBooleanExtra("is_from_share", false);
			annotation = data.getStringExtra("annotation");
			
			programIconId = data.getStringExtra("prog_icon_id");
			logger.logDebug("programIconId : " + programIconId);
			programId = data.getStringExtra(ConstantValue.EXTRA_COMMENT_PROGRAM_ID);
			instanceId = data
					.getStringExtra(ConstantValue.EXTRA_COMMENT_INSTANCE_ID);
			programName = data.getStringExtra("program_name");
			channelId = data.getStringExtra("channel_id");
			isProgramOrInst = data.getBooleanExtra("is_program_or_inst", false);
		}

		// userId comes from getCurrentRoomId. requestDiscussions sends nothing while it is null or
		// empty.
		userId = AccountPrefs.getCurrentRoomId(context);
		Date d = new Date();
		startDate = dateFormat.format(d);//格式化时间
		// 7*24*60*60*1000 is 604,800,000 ms, which fits in an int before being added to the long
		// time. Started at 10:00 on a Monday, the window ends at 10:00 the next Monday.
		d.setTime(d.getTime()+7*24*60*60*1000);//取得下一周的时间
		endDate = dateFormat.format(d);//格式化时间
		String text = getResources().getString(R.string.share_comment_info) + "##:" + getResources().getString(R.string.share_comment_phone);
		// Example: if the two strings total 30 characters, the text adds "##:" to make 33, leaving
		// maxLength at 140 - 33 = 107.
		maxLength -= text.length();

		headerLayout = (ViewGroup) findViewById(R.id.header_layout);
		uiHandler.sendEmptyMessage(SocialCommentActivity.MESSAGE_HIDE_PROGRESSBAR);

		// Both lists are created before any listener is attached, so the helpers and
		// collectMentionNames never see them null.
		mentionedUserIds = new ArrayList<Integer>();
		atFriends = new ArrayList<BuddyEntry>();

		tipView = (TextView) findViewById(R.id.tipLabel);
		shareLayout = (ViewGroup) findViewById(R.id.sp_comment_recommmend_friends);

		// updateCharCount, called later in onCreate, makes tipView visible again before the screen
		// is shown.
		tipView.setVisibility(View.INVISIBLE);
		tipView.setText(R.string.dynamic_not_available_tip);

		ratingLayout = (ViewGroup) findViewById(R.id.rating_tab);

		ViewGroup chooseFriendsBtn = (ViewGroup) findViewById(R.id.choose_friends_layout);

		TextView tabTitle = (TextView) findViewById(R.id.tab_title);
		tabTitle.setVisibility(View.VISIBLE);

		starViews = new ImageView[4];

		starViews[0] = (ImageButton) findViewById(R.id.star1);
		starViews[1] = (ImageButton) findViewById(R.id.star2);
		starViews[2] = (ImageButton) findViewById(R.id.star3);
		starViews[3] = (ImageButton) findViewById(R.id.star4);

		charCountView = (TextView) findViewById(R.id.char_count);
		commentInput = (EditText) findViewById(R.id.comment_input);

		sinaSwitch = (MiptSlipSwitch) findViewById(R.id.slipswitch_sina);
		qqSwitch = (MiptSlipSwitch) findViewById(R.id.slipswitch_tencent);
		renrenSwitch = (MiptSlipSwitch) findViewById(R.id.slipswitch_renren);

		programIcon = (ImageView) findViewById(R.id.program_icon);
		shareIcon = (ImageView) findViewById(R.id.share_comment_btn);
		ratingDivider = findViewById(R.id.rating_divider);
		toolbarLayout = (ViewGroup) findViewById(R.id.toolbar_layout);
		iconLayout = (ViewGroup) findViewById(R.id.icon_layout);
		bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
		programNameView = (TextView) findViewById(R.id.comment_program_name);
		findViewById(R.id.bottom_toolbar_text);
		submitView = (TextView) findViewById(R.id.submit_comment);

		if (programName != null) {
			programNameView.setText(programName);
		}

		// From a share, the rating row and share icon are hidden, and only a recommendation brings
		// the share icon back with the send_code title. A plain comment shows the rating row.
		if (isFromShare) {
			tabTitle.setText(R.string.input_first_user_code);

			ratingLayout.setVisibility(View.GONE);
			ratingDivider.setVisibility(View.GONE);
			shareIcon.setVisibility(View.GONE);

			if (isRecommToFriends) {
				shareIcon.setVisibility(View.VISIBLE);
				tabTitle.setText(R.string.send_code);
			}
		} else {
			tabTitle.setText(R.string.send_comment_and_share);

			ratingLayout.setVisibility(View.VISIBLE);
			ratingDivider.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.GONE);
		}

		chooseFriendsBtn.setOnClickListener(new FriendsClickListener(this));
		shareLayout.setOnClickListener(new FriendsTabClickListener(this));

		// Each star gets its own listener class. They are expected to change rating and redraw
		// through invokeUpdateStarImages.
		starViews[0].setOnClickListener(new SocialCommentRatingClick1(this));
		starViews[1].setOnClickListener(new SocialCommentRatingClick2(this));
		starViews[2].setOnClickListener(new SocialCommentRatingClick3(this));
		starViews[3].setOnClickListener(new SocialCommentRatingClick4(this));

		// Draws the default rating of 3, which fills the first two stars.
		updateStarImages();
		
		commentInput.addTextChangedListener(new SocialCommentTextWatcher(this));

		shareIcon.setOnClickListener(shareClickListener);
		// The header's submit view sends too: the share icon is hidden when commenting.
		submitView.setOnClickListener(shareClickListener);

		updateCharCount();

		loadProgramIcon();
		
		String sinaUserId = AccountPrefs.getAccountValue(context,
				ConstantValue.BIND_SINA_WEIBO);
		
		// A service counts as bound only when its value is exactly "1", ignoring case. Null, empty
		// or any other value leaves it unbound.
		if (sinaUserId != null && sinaUserId.length() > 0
				&& sinaUserId.equalsIgnoreCase("1")) {
			sinaBound = true;
		} else {
			sinaBound = false;
		}

		String qqUserId = AccountPrefs.getAccountValue(context,
				ConstantValue.BIND_QQ_WEIBO);
		if (qqUserId != null && qqUserId.length() > 0
				&& qqUserId.equalsIgnoreCase("1")) {
			qqBound = true;
		} else {
			qqBound = false;
		}

		String renrenUserId = AccountPrefs.getAccountValue(context,
				ConstantValue.BIND_RENREN_WEIBO);
		if (renrenUserId != null && renrenUserId.length() > 0
				&& renrenUserId.equalsIgnoreCase("1")) {
			renrenBound = true;
		} else {
			renrenBound = false;
		}

		// The switch listeners are attached only after these initial states are applied.
		updateSwitchStates();
		Log.i(ConstantValue.WEIBO, "weibo userId: " + " sinaUserId: "
				+ sinaUserId + " qqUserId: " + qqUserId + " renrenUserId: "
				+ renrenUserId);
		
		sinaSwitch.setOnSwitchListener(new SinaSwitchListener(
				this));
		qqSwitch.setOnSwitchListener(new QqSwitchListener(
				this));
		renrenSwitch
				.setOnSwitchListener(new RenrenSwitchListener(
						this));

	}

	/**
	 * A cached file on disk is decoded and shown straight away. Otherwise a download is started,
	 * and the icon area stays hidden because bitmap is still null. invokeLoadProgramIcon lets a
	 * helper run this again later.
	 */
	private void loadProgramIcon() {
		Bitmap bitmap = null;
		if (programIconId != null && programIconId.length() > 0) {
			String iconPath = AppStorage.getProgramGuideIconPath(programIconId);
			logger.logDebug("iconPath : " + iconPath);
			if (!FileUtils.exists(iconPath)) {
				logger.logDebug("iconPath is not exist");

				String iconId = programIconId;
				// "0" counts as a bad id here, even though it passed the non-empty check above.
				if ("0".equalsIgnoreCase(iconId) || iconId == null
						|| iconId.length() <= 0) {
					logger.logDebug("bad programIconId for start download program Icon");
				} else {
					// The requested size is 88 by 140 density-scaled pixels. At density 1.5 the
					// URL asks for width 132 and height 210, with width passed before height.
					int iconHeight = (int) (140 * DeviceUtils
							.getDensity(context));
					int iconWidth = (int) (88 * DeviceUtils.getDensity(context));
					String requestUrl = ApiUrls2.getProgramIconUrl(
							iconId, iconWidth, iconHeight);
					if (requestUrl == null || requestUrl.length() <= 0) {
						logger.logDebug("bad requestUrl for getSingle ProgramIcon");
					} else {
						String saveUri = AppStorage
								.getProgramGuideIconUri(iconId);
						if (saveUri == null || saveUri.length() <= 0) {
							logger.logDebug("bad saveUri");
						} else {
							downloadTaskId = manager.downloadFile(requestUrl,
									saveUri, true, false, false, requestCallback);
							// A negative id means the download never started. The fallback
							// drawable is then set as the background of programIcon.
							if (downloadTaskId < 0) {
								logger.logDebug("start download program Icon failed");
								programIcon
										.setBackgroundResource(R.drawable.guide_icon_small_tickets);
							}
						}
					}
				}
			} else {
				bitmap = BitmapCache.loadSampledFile(new File(iconPath));
			}
		} else {
			logger.logDebug("programIconId is null or programIconId.lenght less than 1");
		}
		// This covers every path without a decoded bitmap, including a download that is still in
		// progress.
		if (bitmap == null) {
			logger.logDebug("bitmap is null");
			iconLayout.setVisibility(View.GONE);
		} else {
			iconLayout.setVisibility(View.VISIBLE);
			programIcon.setImageBitmap(bitmap);
		}
	}

	public static Handler getUiHandler(SocialCommentActivity activity){return activity.uiHandler;}

	/**
	 * Trace: rating 3 fills stars 0 and 1 and empties stars 2 and 3. Rating 5 fills all four, and
	 * rating 1 leaves all four empty.
	 */
	private void updateStarImages() {
		if (rating >= 2) {
			starViews[0].setImageResource(R.drawable.star_fill);
		} else {
			starViews[0].setImageResource(R.drawable.star_empty);
		}

		if (rating >= 3) {
			starViews[1].setImageResource(R.drawable.star_fill);
		} else {
			starViews[1].setImageResource(R.drawable.star_empty);
		}

		if (rating >= 4) {
			starViews[2].setImageResource(R.drawable.star_fill);
		} else {
			starViews[2].setImageResource(R.drawable.star_empty);
		}

		if (rating >= 5) {
			starViews[3].setImageResource(R.drawable.star_fill);
		} else {
			starViews[3].setImageResource(R.drawable.star_empty);
		}
	}

	private void submitCommentInBackground() {
		// The text is trimmed before RecommendRunnable receives it on the shared searchExecutor.
		String input = commentInput.getText().toString().trim();

		TVGuideManager.searchExecutor.execute(new RecommendRunnable(SocialCommentActivity.this, input));
	}

	public static boolean isSending(SocialCommentActivity activity){return activity.sending;}

	private void updateCharCount() {
		// Leading and trailing spaces are not counted. toString never returns null, so count is
		// always the trimmed length.
		String comment = commentInput.getText().toString().trim();
		int count = 0;

		if (comment != null) {
			count = comment.length();
		}

		tipView.setVisibility(View.VISIBLE);

		// remain can go negative and is shown as it is through the "{0}" placeholder.
		int remain = maxLength - count;
		String s = getString(R.string.remain_chars_count).replace("{0}", "" + remain);
		// Example: with maxLength 107, a trimmed length of 161 gives remain -54. That installs a
		// LengthFilter of maxLength and shows the toast, and every further change that stays at or
		// below -54 does both again.
		if (remain <= -54) {
			commentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
			Toast.makeText(context, "字符数已达140！", Toast.LENGTH_LONG).show();

		}
		charCountView.setText(s);
	}
	
	public static boolean isCommentSent(SocialCommentActivity activity){return activity.commentSent;}

	private void updateSwitchStates() {
		sinaSwitch.setSwitchState(sinaBound);
		qqSwitch.setSwitchState(qqBound);
		renrenSwitch.setSwitchState(renrenBound);
	}

	/**
	 * 点击发布按钮时候的处理逻辑
	 */
	public static void onSendClicked(SocialCommentActivity activity) {
		// The checks run in order: sendMode 1, then empty text, then the no-channel dialog. After
		// that, every checked switch starts its own thread, and exactly one final branch runs.
		String comment = activity.commentInput.getText().toString().trim();

		if (activity.sendMode == 1) {
			activity.submitCommentInBackground();
			return;
		}

		if (comment == null || comment.length() == 0) {
			Toast.makeText(activity.context, R.string.comment_not_null, Toast.LENGTH_LONG)
					.show();
			activity.commentInput.requestFocus();
			return;
		}

		// These read the switches' current positions, not the bound flags, so a user toggle takes
		// effect here.
		boolean renrenChecked = activity.renrenSwitch.isChecked();
		boolean qqChecked = activity.qqSwitch.isChecked();
		boolean sinaChecked = activity.sinaSwitch.isChecked();

		// A plain share with no friends target and no switch on is stopped with an alert and sends
		// nothing.
		if (!activity.isShareToFriends && !activity.isRecommToFriends
				&& activity.isFromShare && !renrenChecked && !qqChecked
				&& !sinaChecked) {
			if (activity.confirmDialog != null) {
				activity.confirmDialog.dismiss();
				activity.confirmDialog = null;
			}
			activity.confirmDialog = DialogFactory.createMessageDialog(activity,
					R.string.alert, R.string.empty_share_chanel);
			activity.confirmDialog.show();
			return;
		}

		if (sinaChecked) {
			Thread shareToSinaTask = new Thread(new ShareToSinaTask(
					activity, comment));
			shareToSinaTask.start();
		}

		if (qqChecked) {
			Thread qqShareCreateWeiboRunnable = new Thread(
					new QqShareRunnable(activity, comment));
			qqShareCreateWeiboRunnable.start();
		}

		if (renrenChecked) {
			Thread renrenShareCreateWeiboRunnable = new Thread(
					new RenrenShareRunnable(activity,
							comment));
			renrenShareCreateWeiboRunnable.start();
		}

		// Shares to friends go to the searchExecutor, while a plain comment post runs on a new
		// thread through SubmitCommentRunnable.
		if (activity.isShareToFriends) {// 分享到好友
			String input = activity.commentInput.getText().toString().trim();

			TVGuideManager.searchExecutor.execute(new ShareInfoRunnable(activity,
					input));
		} else if (activity.isRecommToFriends) {
			activity.submitCommentInBackground();
		} else if (!activity.isFromShare) {
			Thread t = new Thread(new SubmitCommentRunnable(activity));
			t.start();
		} else {
			// This path calls finish directly, so no result is set and the caller gets the
			// activity's default RESULT_CANCELED.
			activity.uiHandler.sendEmptyMessage(SocialCommentActivity.MESSAGE_SEND_COMMENT_SUCCESS);
			activity.finish();
		}
	}
	
	public static TextView getSubmitView(SocialCommentActivity activity){return activity.submitView;}

	public static List getFriendList(SocialCommentActivity activity){
		return activity.friendList;
		
	}
	/**
	 * 下载节目图标任务的ID
	 */
	public static int getDownloadTaskId(SocialCommentActivity activity) {
		return activity.downloadTaskId;
	}
	public static void invokeFinishWithResult(SocialCommentActivity activity){activity.finishWithResult();}
	public static void invokeUpdateStarImages(SocialCommentActivity activity){activity.updateStarImages();}
	public static void invokeUpdateCharCount(SocialCommentActivity activity){activity.updateCharCount();}

	/**
	 * Holds the intent extra keys, preference keys, request codes and action names shared by this
	 * activity and its helpers. ERR_CODE_REQUEST_SUCCESSED is 0 and is the default error code that
	 * onPrepareState assumes.
	 */
	static class ConstantValue{
		static final String EXTRA_COMMENT_PROGRAM_ID = "send_comment_program_id";
		static final String EXTRA_COMMENT_INSTANCE_ID = "send_comment_instance_id";
		static final String BIND_SINA_WEIBO = "bind_sina_weibo";
		static final String BIND_QQ_WEIBO = "bind_qq_weibo";
		static final String BIND_RENREN_WEIBO = "bind_renren_weibo";
		static final String WEIBO = "weibo";
		static final int REQUEST_CODE_SHARE_ACTIVITY = 1001;
		static final String ACTION_SEND_PROGRAM_COMMENT = "action_send_program_comment";
		static final String EXTRA_IS_DATA_CHANGED = "is_data_changed";
		static final String PREFERENCE_USER_ID = "userid";
		static final String EXTRA_KEY_REQUEST_SAVE_URI = "return_request_data";
		static final String EXTRA_KEY_REQUEST_ERR_CODE = "err_code";
		static final String EXTRA_KEY_REQUEST_ACTION_NAME = "action_name";
		static final int ERR_CODE_REQUEST_SUCCESSED = 0;
		static final int ERR_CODE_NETWORK_UNAVAILABLE = -3;
		static final String ACTION_PROGRAM_GET_PROGRAM_EVENT_DISCUSS = "program_get_program_event_discuss";//获取节目参与评论列表
	}
	
	public static SocialFriendsFragment getFriendsFragment(SocialCommentActivity activity){return activity.friendsFragment;}
	public static ViewGroup getToolbarLayout(SocialCommentActivity activity){return activity.toolbarLayout;}
	public static ViewGroup getBottomLayout(SocialCommentActivity activity){return activity.bottomLayout;}
	public static TextView getTipView(SocialCommentActivity activity){return activity.tipView;}
	public static String getProgramId(SocialCommentActivity activity){return activity.programId;}
	public static String getInstanceId(SocialCommentActivity activity){return activity.instanceId;}
	public static String getChannelId(SocialCommentActivity activity){return activity.channelId;}
	public static boolean isProgramOrInst(SocialCommentActivity activity){return activity.isProgramOrInst;}
	public static int getSendMode(SocialCommentActivity activity){return activity.sendMode;}
	public static void collectMentionNames(SocialCommentActivity activity){
		// 累加被@的好友昵称
		if (activity.atFriends != null) {
			// Friends with a null buddy or an id already in mentionedUserIds are skipped. Example:
			// friends A (id 1) and B (id 2) give mentionNames "A、B、" and ids [1, 2], and calling
			// again adds nothing.
			for (BuddyEntry entry : (List<BuddyEntry>) activity.atFriends) {
				if (entry.getBuddy() != null
						&& !activity.mentionedUserIds.contains(entry.getBuddy().userId)) {
					activity.mentionedUserIds.add(entry.getBuddy().userId);
					activity.mentionNames = activity.mentionNames + entry.getBuddy().nickName + "、";
				}
			}
		}
	}
	
	/**
	 * @return the mentionedUserIds
	 */
	public static List getMentionedUserIds(SocialCommentActivity activity) {
		return activity.mentionedUserIds;
	}
	
	@Override
	protected void onDestroy() {
		// Takes this activity off the stack it was pushed onto in onCreate.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;

		// Back goes through finishWithResult so the caller still gets a result. Returning true
		// stops the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}

		return processed;
	}
}
