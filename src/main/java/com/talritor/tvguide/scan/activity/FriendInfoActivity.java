/*
 * Shows another user's profile, found by a buddy id passed in the launching intent, and lets the
 * signed-in user send that user a request to be added. onCreate reads the id and posts numbered
 * messages to a FriendInfoHandler. The static helpers send the profile and add-friend requests
 * through the inherited request manager, and they track each returned task id in a set.
 * onPrepareState receives each reply, parses its XML status, and stores the profile.
 * bindFriendInfo then fills the views from that profile. The avatar comes from a cached file when
 * one can be decoded; otherwise it is downloaded on a new thread.
 */
package com.talritor.tvguide.scan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.BitmapCache;
import com.talritor.tvguide.CloseClickListener;
import com.talritor.tvguide.ContactItem;
import com.talritor.tvguide.DismissClickListener2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.FriendInfoHandler;
import com.talritor.tvguide.FriendToggleClickListener;
import com.talritor.tvguide.GroupActionClickListener;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.HideViewRunnable;
import com.talritor.tvguide.IconDownloadTask3;
import com.talritor.tvguide.ImageUtil;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.PortraitResultListener;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FriendInfoActivity extends BasicActivity {
	private static final String TAG = FriendInfoActivity.class.getSimpleName();
	/**
	 * Holds the decoded avatar. loadIconBitmap sets it, and showAvatarDialog replaces it with a
	 * rounded copy.
	 */
	public Bitmap avatarBitmap;
	private TextView nameView;
	private ImageView avatarView;
	private TextView phoneView;
	private ImageView statusIcon;
	private Button actionButton;
	private ViewGroup tipLayout;
	private List<ContactItem> contactList;
	public List friendList;
	private UserProfile friendInfo;
	private Handler handler;
	private RequestServiceCallback requestCallback;
	/**
	 * Ids of requests still in flight. An id is added when a request returns a non-negative id and
	 * removed when its reply reaches onPrepareState.
	 */
	private Set taskIds = new HashSet();
	/**
	 * Stays -1 until setPendingTaskId stores an id.
	 */
	private int pendingTaskId = -1;
	private Context context;
	/**
	 *当前登录用户id
	 */
	private String userId = "";
	/**
	 *列表用户id
	 */
	private long buddyId ;

	/**
	 * The handler and callback are built before onCreate runs, but context is only set in
	 * onCreate. Static helpers that read activity.context therefore must not run before onCreate.
	 */
	public FriendInfoActivity() {
		handler = new FriendInfoHandler(this);
		requestCallback = new PortraitResultListener(this);
	}

	@Override
	protected final void onPrepareState(Bundle bundle) {
		String action;
		if (bundle != null) {
			action = bundle.getString("action_name");
			int errCode = bundle.getInt("err_code", 0);
			// A missing task id falls back to -1111, so a bundle without an id simply matches
			// nothing in taskIds.
			int taskId = bundle.getInt("task_id", -1111);
			bundle.getString("return_request_data");
			if (taskIds.contains(taskId)) {
				taskIds.remove(taskId);
			}
			// An error code of -2 sends message 15 and returns before the action name is looked
			// at, so neither reply type is parsed.
			if (-2 == errCode) {
				handler.sendEmptyMessage(15);
				return;
			}

			if (action.equalsIgnoreCase("action_friend_info")) {
				handler.sendEmptyMessage(15);
				if (errCode == 0) {

					String result = bundle.getString("return_request_data");
					if (result != null && result.length() > 0) {
						Log.i(TAG, (new StringBuilder()).append("friend info result: ").append(result.replaceAll("[\\r\\n]", "")).toString());
						ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes());
						// ByteArrayInputStream ignores the mark limit. reset() rewinds to offset
						// 0, so UserProfile.parse reads the whole document after parseStatus has
						// consumed it.
						stream.mark(0);
						String status = parseStatus(stream);
						stream.reset();
						// Only status "0" leads to a parsed profile. Message 2 is sent only when
						// UserProfile.parse returns a non-null profile.
						if ("0".equalsIgnoreCase(status)) {
							StringBuffer stringbuffer = new StringBuffer();
							friendInfo = UserProfile.parse(stream, stringbuffer);
							if (friendInfo != null) {
								handler.sendEmptyMessage(2);
							}
						}
					}
				}
				return;
			} else {
				if (action.equalsIgnoreCase("add_friend_action")) {
					handler.sendEmptyMessage(15);
					if (errCode == 0) {
						String result = bundle.getString("return_request_data");
						if (result != null && result.length() > 0) {
							Log.i(TAG, (new StringBuilder()).append("friend result: ").append(result).toString());
							ByteArrayInputStream stream = new ByteArrayInputStream(result.getBytes());
							// The stream is not rewound here because the add-friend reply is only
							// checked for its status.
							String status = parseStatus(stream);
							if (status != null && status.length() > 0) {
								// Status "0" shows one toast and closes the screen. Any other
								// non-empty status shows a different toast and keeps the screen
								// open. An empty status, which parseStatus returns on a parse
								// error, shows nothing.
								if ("0".equalsIgnoreCase(status)) {
									Toast.makeText(context, "\u6DFB\u52A0\u597D\u53CB\u6210\u529F\uFF01", Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(context, "\u6DFB\u52A0\u597D\u53CB\u5931\u8D25\uFF01", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info);
		context = this;
		// The signed-in user's id is read from account prefs and later compared, as text, with
		// buddyId.
		userId = AccountPrefs.getAccountValue(this, "userid");

		contactList = GuideDataAccess.loadPhoneContacts(getContentResolver());
		friendList = new ArrayList();
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			friendInfo = new UserProfile();
			// A missing extra gives 0. Only a positive id triggers message 8; with 0, no lookup is
			// started from here.
			buddyId = intent.getLongExtra("decBuddyId", 0L);
			if (buddyId > 0L) {
				handler.sendEmptyMessage(8);
			}

			ViewGroup header = (ViewGroup) findViewById(R.id.head_close_layout);
			TextView title = (TextView) findViewById(R.id.scan_head_title_txt);
			ViewGroup menu = (ViewGroup) findViewById(R.id.scan_head_menu_layout);
			menu.setVisibility(View.INVISIBLE);
			title.setText("\u6DFB\u52A0\u597D\u53CB");
			header.setOnClickListener(new CloseClickListener(this));
		}
		// Message 1 is sent even when the intent is null and finish() has already been called.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Returns the text of the last status element seen, or "" for null input, a document with no
	 * status element, or any parser exception. For example, <r><status>0</status><msg>ok</msg></r>
	 * gives "0".
	 */
	private static String parseStatus(InputStream result) {
		/* get status */
		String ret = "";

		if (result == null) {
			Log.e(TAG, "invalid param, result: " + result);
			return ret;
		}

		String currentTagName = "";
		boolean isParsePart = false;
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(result, "UTF-8");

			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					currentTagName = xpp.getName();
					// Text is only taken between a start tag and the next end tag. Clearing the
					// flag on END_TAG stops whitespace after </status> from overwriting the value.
					isParsePart = true;
				} else if (eventType == XmlPullParser.TEXT) {
					if (null == currentTagName || null == xpp.getText()) {
						eventType = xpp.next();
						continue;
					}
					if (!isParsePart) {
						eventType = xpp.next();
						continue;
					}
					if (currentTagName.equalsIgnoreCase("status")) {
						ret = xpp.getText();
					} else if (currentTagName.equalsIgnoreCase("msg")) {

					}
				} else if (eventType == XmlPullParser.END_TAG) {
					isParsePart = false;
				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception, ex: " + e.toString());
			ret = "";
		}

		return ret;
	}

	public static void showAvatarDialog(final FriendInfoActivity activity, Bitmap bitmap) {

		// The dialog uses activity.context, so it depends on onCreate having run.
		Dialog dialog = new Dialog(activity.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_avatar_dialog);
		ImageView dialog_avatar = (ImageView) dialog.findViewById(R.id.dialog_avatar);
		ViewGroup tipLayout = (ViewGroup) dialog.findViewById(R.id.auto_tip_layout);
		tipLayout.setVisibility(View.VISIBLE);
		activity.avatarBitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 5F);
		dialog_avatar.setImageBitmap(activity.avatarBitmap);

		// The new Handler is bound to the calling thread's looper. After 1000 ms, HideViewRunnable
		// is posted with the tip layout that was just made visible.
		new Handler().postDelayed(new HideViewRunnable(activity, tipLayout), 1000);
		dialog_avatar.setOnClickListener(new DismissClickListener2(activity, dialog));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// This makes a square window 40 px narrower than the screen. For example, a 720 px wide
		// screen gives a 680 x 680 dialog.
		lp.width = ChangeSize.dm.widthPixels - 40;
		lp.height = lp.width;

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Once the URL is non-empty, message 14 is sent whatever task id comes back. A negative id is
	 * not recorded, so no reply for it is expected in taskIds.
	 */
	public static void sendFriendInfoRequest(FriendInfoActivity activity, String buddyUserId) {
		if (buddyUserId == null || buddyUserId.length() < 0) {
			return;
		}

		String url = ApiUrls2.getUserInfoUrl(activity.context, buddyUserId);

		if (null != url && url.length() > 0) {

			int task_id = activity.manager.requestSpecial(url, "action_friend_info");
			activity.handler.sendEmptyMessage(14);
			if (task_id >= 0) {
				if (activity.taskIds != null) {
					activity.taskIds.add(task_id);
				} else {
					// Recreates the set if it was cleared, so the id can still be tracked.
					activity.taskIds = new HashSet();
					activity.taskIds.add(task_id);
				}
			}

		}
	}

	/**
	 * Works like sendFriendInfoRequest, but builds the URL without a context and tags the request
	 * "add_friend_action" so onPrepareState routes the reply to the add branch.
	 */
	public static void sendAddFriendRequest(FriendInfoActivity activity, String buddyUserId) {
		if (buddyUserId == null || buddyUserId.length() < 0) {
			return;
		}

		String url = ApiUrls2.getBuddyAddUrl(buddyUserId);
		if (null != url && url.length() > 0) {
			int task_id = activity.manager.requestSpecial(url, "add_friend_action");
			activity.handler.sendEmptyMessage(14);
			if (task_id >= 0) {
				if (activity.taskIds != null) {
					activity.taskIds.add(task_id);
				} else {
					activity.taskIds = new HashSet();
					activity.taskIds.add(task_id);
				}
			}
		}
	}

	/**
	 * An id that is null, empty or "0" sends message 5 and stops. If a cached file exists and
	 * decodes, nothing more happens. If the file exists but does not decode, message 5 is sent and
	 * a download still starts. If there is no file, only the download starts.
	 */
	public static void loadIcon(FriendInfoActivity activity, String iconId) {
		if (iconId != null && iconId.length() > 0 && !"0".equalsIgnoreCase(iconId)) {
			Log.i(TAG, (new StringBuilder()).append("iconId: ").append(iconId).toString());
			if (FileUtils.exists(AppStorage.getPortraitIconPath(iconId))) {
				boolean ret = activity.loadIconBitmap(iconId);
				if (ret) {
					return;
				} else {
					activity.handler.sendEmptyMessage(5);
				}
			}
			activity.downloadIcon(iconId);
			return;
		} else {
			activity.handler.sendEmptyMessage(5);
			Log.i(TAG, "iconId is null !");
			return;
		}
	}

	private void downloadIcon(String iconId) {
		// Each call starts its own thread, and IconDownloadTask3 receives the activity and the
		// icon id.
		Thread thread = new Thread(new IconDownloadTask3(this, iconId));
		thread.start(); /* Download Thread Start */
	}

	public static boolean loadCachedIcon(FriendInfoActivity activity, String iconId) {
		return activity.loadIconBitmap(iconId);
	}

	/**
	 * Returns true only when the cached file decodes to a bitmap. The bitmap is stored in
	 * avatarBitmap and sent as the object of message 7.
	 */
	private boolean loadIconBitmap(String iconId) {
		boolean isSuccess = false;
		if (iconId != null && 1 <= iconId.length()) {

			String iconPath = AppStorage.getPortraitIconPath(iconId);
			if (iconPath == null) {
				Log.e(TAG, "get iconPath is null!");
				return isSuccess;
			}

			avatarBitmap = BitmapCache.loadFileCached(iconPath);
			if (avatarBitmap == null) {
				Log.e(TAG, "drawable is null");
			} else {
				Message message = new Message();
				message.what = 7;
				message.obj = avatarBitmap;
				handler.sendMessage(message);
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	public static void initViews(FriendInfoActivity activity) {
		activity.nameView = (TextView) activity.findViewById(R.id.friend_name_txt);
		activity.avatarView = (ImageView) activity.findViewById(R.id.friend_avatar_img);
		activity.phoneView = (TextView) activity.findViewById(R.id.friend_phone_txt);
		activity.statusIcon = (ImageView) activity.findViewById(R.id.friend_status_img);
		activity.actionButton = (Button) activity.findViewById(R.id.friend_action_btn);
		activity.tipLayout = (ViewGroup) activity.findViewById(R.id.auto_tip_layout);

		// The button style is only changed when both ids are known. If userId matches buddyId,
		// meaning the profile is the user's own, the button is dimmed: background alpha 102 of 255
		// and text alpha 0x68. Otherwise the button is fully opaque.
		if (activity.userId != null&&activity.userId.length()>0 && activity.buddyId > 0) {
			if(activity.userId.equalsIgnoreCase(String.valueOf(activity.buddyId)))
			{
				activity.actionButton.setBackgroundResource(R.drawable.btn_pink_send_dark);
				activity.actionButton.getBackground().setAlpha(102);
				activity.actionButton.setTextColor(0x68ffffff);
				activity.actionButton.setClickable(false);

			}
			else {
				activity.actionButton.setBackgroundResource(R.drawable.btn_pink_send);
				activity.actionButton.getBackground().setAlpha(255);
				activity.actionButton.setTextColor(0xffffffff);
				activity.actionButton.setClickable(true);
			}

		}


		// Both listeners are attached whatever branch ran above.
		activity.actionButton.setOnClickListener(new FriendToggleClickListener(activity));
		activity.avatarView.setOnClickListener(new GroupActionClickListener(activity));
	}

	public static void bindFriendInfo(FriendInfoActivity activity) {
		// A profile without a user id is ignored, so nothing is added to friendList and no view
		// changes.
		if (activity.friendInfo == null || activity.friendInfo.userId == null || activity.friendInfo.userId.length() <= 0) {
			return;
		}
		if (activity.friendList != null) {
			activity.friendList.add(activity.friendInfo);
		}

		if (activity.friendInfo.portraitId != null && activity.friendInfo.portraitId.length() > 0
			&& activity.friendInfo.portraitVersion != null && activity.friendInfo.portraitVersion.length() > 0) {
			Message uiMsg = Message.obtain();
			uiMsg.what = 3;
			// The icon id sent with message 3 joins portrait id and version, so id "123" and
			// version "4" give "123_4". It is only sent when both parts are non-empty.
			uiMsg.obj = (new StringBuilder()).append(activity.friendInfo.portraitId).append("_").append(activity.friendInfo.portraitVersion).toString();
			activity.handler.sendMessage(uiMsg);
		}

		Log.i("friend", "friend phone mobileContactsList loaded");

		if (activity.friendInfo.userName != null && activity.friendInfo.userName.length() > 0) {
			activity.nameView.setText(activity.friendInfo.userName);
		}
		if (activity.friendInfo.status != null && activity.friendInfo.status.length() > 0) {
			// Only status "0" and status "1" change the icon. Any other value leaves it as the
			// layout set it.
			if (activity.friendInfo.status.equals("0")) {
				activity.statusIcon.setImageDrawable(activity.context.getResources().getDrawable(R.drawable.scan_status_unconfirmed));
			} else if (activity.friendInfo.status.equals("1")) {
				activity.statusIcon.setImageDrawable(activity.context.getResources().getDrawable(R.drawable.scan_status_confirmed));
			}
		}
		if (activity.friendInfo.phone != null && activity.friendInfo.phone.length() > 0) {
			// show the plain number unless a matching local contact is found
			activity.phoneView.setText(activity.friendInfo.phone);
			// The first contact whose stored phone contains the profile phone wins, and the method
			// returns. For example, a contact phone "+8613800" contains "13800", so the view shows
			// the contact name, two spaces, and then "13800". An empty contact list leaves the
			// plain number.
			for (int k = 0; k < activity.contactList.size(); k++) {
				Log.i(TAG, (new StringBuilder()).append("contact i: ").append(k).toString());
				if (((ContactItem) activity.contactList.get(k)).contactPhone.contains(activity.friendInfo.phone)) {
					activity.phoneView.setText((new StringBuilder()).append(((ContactItem) activity.contactList.get(k)).contactName).append("  ").append(activity.friendInfo.phone).toString());
					return;
				} else {
					activity.phoneView.setText(activity.friendInfo.phone);
				}
			}

		}
	}

	/**
	 * Returns the same id it stores, so a caller can assign and use it in one expression.
	 */
	public static int setPendingTaskId(FriendInfoActivity activity, int taskId) {
		activity.pendingTaskId = taskId;
		return taskId;
	}

	public static UserProfile getFriendInfo(FriendInfoActivity activity) {
		return activity.friendInfo;
	}

	public static String getUserId(FriendInfoActivity activity) {
		return activity.userId;
	}

	public static Button getActionButton(FriendInfoActivity activity) {
		return activity.actionButton;
	}

	public static String getTag() {
		return TAG;
	}

	public static Handler getHandler(FriendInfoActivity activity) {
		return activity.handler;
	}

	public static Context getContext(FriendInfoActivity activity) {
		return activity.context;
	}

	public static RequestServiceCallback getRequestCallback(FriendInfoActivity activity) {
		return activity.requestCallback;
	}

	public static RequestManager getRequestManager(FriendInfoActivity activity) {
		return activity.manager;
	}

	public static int getPendingTaskId(FriendInfoActivity activity) {
		return activity.pendingTaskId;
	}

	public static long getBuddyId(FriendInfoActivity activity) {
		return activity.buddyId;
	}

	public static ImageView getAvatarView(FriendInfoActivity activity) {
		return activity.avatarView;
	}

	public static ViewGroup getTipLayout(FriendInfoActivity activity) {
		return activity.tipLayout;
	}

}
