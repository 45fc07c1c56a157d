/*
 * Shows and edits the signed-in user's profile: nickname, gender, age range, email, phone, avatar
 * and three weibo bindings. onCreate finds the views and wires listeners, onPrepare loads the
 * cached avatar or starts a download, and onPrepareState handles server replies by action name and
 * writes the results into AccountPrefs. onActivityResult routes results from child screens by
 * request code (4097 to 4103). The back key and the title-bar buttons go through submitUserInfo,
 * which compares the edited values with a snapshot that loadUserInfo takes. The public static
 * bridges let the separate listener, callback and handler classes read and change this activity's
 * private state, and portraitId, portraitVersion and loginStatus are static, so every instance
 * shares them.
 */
package com.talritor.tvguide.setting.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.AuthChallenge;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ApiResponse;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.AccountInfo;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AgeRangeUtil;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.ImageUtil;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MenuLayoutController;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.StringListDialog;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.XmlResponseParser;
import com.talritor.tvguide.UserInfoLoginClickListener;
import com.talritor.tvguide.UserInfoDialogClickListener;
import com.talritor.tvguide.UserInfoDetailClickListener;
import com.talritor.tvguide.UserInfoDetailConfirmClickListener;

import com.talritor.tvguide.AvatarUploadClickListener;
import com.talritor.tvguide.CameraCaptureClickListener;
import com.talritor.tvguide.PhotoGalleryListener;
import com.talritor.tvguide.HideViewRunnable2;
import com.talritor.tvguide.DialogDismissClickListener2;
import com.talritor.tvguide.IconUploadCallback;
import com.talritor.tvguide.IconDownloadCallback;
import com.talritor.tvguide.UserInfoHandler;
import com.talritor.tvguide.SingleChoiceListener;
import com.talritor.tvguide.DialogCancelListener2;
import com.talritor.tvguide.ListChoiceListener;
import com.talritor.tvguide.SwitchStateListener;
import com.talritor.tvguide.DialogDismissListener2;
import com.talritor.tvguide.ListItemClickListener;
import com.talritor.tvguide.PopupDismissClickListener;
import com.talritor.tvguide.SinaUnbindClickListener;
import com.talritor.tvguide.BindActionClickListener;
import com.talritor.tvguide.TencentUnbindClickListener;
import com.talritor.tvguide.ConfirmActionClickListener;
import com.talritor.tvguide.RenrenUnbindClickListener;
import com.talritor.tvguide.ExitActionClickListener;
import com.talritor.tvguide.UserBindInfoLoader;
import com.talritor.tvguide.UserInfoSwitchListenerB;
import com.talritor.tvguide.UserInfoSwitchListenerC;
import com.talritor.tvguide.setting.activity.GuideSetMyQRCodeActivity;
import com.talritor.tvguide.setting.user.MiptSlipSwitch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The activity is its own click listener for the title-bar buttons and the profile rows. Other
 * controls get listener objects that receive this activity and reach back into it through the
 * static bridges below.
 */
public class UserInfoDetailActivity extends BasicActivity implements
		View.OnClickListener {
	private Logger2 logger = LoggerFactory.getLogger();

	/**
	 * Set to this in onCreate. The static helpers read it through getContext, so they only work
	 * after onCreate has run.
	 */
	private Context context;
	/**
	 * Made invisible at the end of onCreate. Showing it again is left to the messages sent to
	 * handler.
	 */
	private ViewGroup contentLayout;

	private View upgradeRow;

	/**
	 * Soft reference to the default avatar drawable, with no rounding applied. It is built in both
	 * onCreate and onStart, so the bitmap can be reclaimed under memory pressure and loaded again
	 * on the next start.
	 */
	public SoftReference avatarRef;
	/**
	 * Created on the first accepted crop result and reused for later ones.
	 */
	public Dialog uploadDialog;
	/**
	 * The nickname being edited. submitUserInfo compares it with originalNickname, and it is
	 * passed as key_data when the nickname edit screen opens. setNicknameText also overwrites it,
	 * so a weibo nickname chosen for display counts as an edit.
	 */
	private String nickname = "";
	/**
	 * Weibo nickname that refreshBindingState chose for display, or null when no bound service
	 * supplies one.
	 */
	private String displayNickname = null;
	private MiptSlipSwitch sinaSwitch;
	private MiptSlipSwitch qqSwitch;
	private MiptSlipSwitch renrenSwitch;
	private TextView sinaNicknameView;
	private TextView qqNicknameView;
	private TextView renrenNicknameView;
	/**
	 * Index into the age-range string array. It is turned into a birth year through AgeRangeUtil
	 * only when the change is submitted or saved.
	 */
	private int birthdayIndex = 0;
	private int genderIndex = 0;
	/**
	 * The next four fields are the snapshot taken by loadUserInfo. submitUserInfo checks nickname,
	 * birthdayIndex and genderIndex against them.
	 */
	private String originalNickname = "";
	/**
	 * Nickname read from AccountPrefs in onCreate. refreshBindingState shows it instead of a weibo
	 * nickname when it is non-empty and differs from that nickname, ignoring case.
	 */
	private String savedNickname = "";
	private int originalBirthday = 0;
	private int originalGender = 0;

	private ImageView avatarView;
	/**
	 * Filled either by decoding the cached icon file in onPrepare or by showAvatarPreview, which
	 * stores a rounded copy.
	 */
	public Bitmap avatarBitmap = null;
	
	/**
	 * Sent as the upload content type. saveAvatarLocally also uses it, after stripping "image/",
	 * as the file extension of the saved icon.
	 */
	private String mimeType = "image/png";
	/**
	 * Extension taken after the last dot of the picked image path. uploadAvatar puts it into the
	 * upload URL.
	 */
	private String fileExtension = "png";

	private TextView emailView;
	private TextView phoneView;
	private TextView genderView;
	private TextView usernameView;
	private TextView birthdayView;
	private TextView nicknameView;

	
	/**
	 * Decoded from the bytes returned by the crop screen and posted to handler as the object of
	 * message 103.
	 */
	public Bitmap uploadBitmap = null;

	/**
	 * Suffix of the preference key that holds the cached icon path, and the argument for the
	 * AppStorage icon paths.
	 */
	public String userId = "";

	/**
	 * Taken from the isManualUserLogin intent extra. When true, onPrepare asks the server for
	 * fresh user info.
	 */
	private boolean fromManualLogin;
	/**
	 * The three static strings are shared by every instance. portraitId and portraitVersion are
	 * reloaded from AccountPrefs in each onPrepare, while loginStatus is written only by
	 * parseLoginResponse.
	 */
	private static String portraitId = "";
	private static String portraitVersion = "";
	private static String loginStatus = "";

	/**
	 * Starts as an empty list in onCreate and is replaced by the parsed bind list after a
	 * successful user-info reply. Other classes read it through getWeiboAccounts.
	 */
	private List weiboAccounts = null;

	/**
	 * Set and read only through the static setPendingNickname and getPendingNickname bridges.
	 */
	private String pendingNickname = null;
	private View unionLoginRow;
	private View nicknameRow;
	private View genderRow;
	private View birthdayRow;
	private View qrCodeRow;
	/**
	 * At most one progress or no-network dialog is kept here. Both showLoadingDialog and
	 * showProgressDialog dismiss the previous one before replacing it.
	 */
	private Dialog progressDialog = null;

	/**
	 * The two unbinding flags tell the ACTION_UNBIND_WEIBO reply which service the pending request
	 * was for. When neither flag is set, the reply is applied to renren.
	 */
	private boolean sinaUnbinding = false;
	private boolean tencentUnbinding = false;

	/**
	 * The upload and download callbacks receive this activity, so their results can reach its
	 * state.
	 */
	private RequestServiceCallback uploadCallback = new IconUploadCallback(this);

	private RequestServiceCallback downloadCallback = new IconDownloadCallback(
			this);

	/**
	 * Receives the message codes 100 to 107 that this class sends. What each code does is decided
	 * in UserInfoHandler.
	 */
	private Handler handler = new UserInfoHandler(this);

	/**
	 * A single worker thread, so UserBindInfoLoader jobs run one after another. It is shut down in
	 * onDestroy.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * Static so that listener classes outside this activity can store a nickname. It returns the
	 * value it was given.
	 */
	public static String setPendingNickname(UserInfoDetailActivity activity,
			String newNickname) {
		activity.pendingNickname = newNickname;
		return newNickname;
	}

	/**
	 * Opened with request 4100. A RESULT_OK reply sends message 100 to the handler again.
	 */
	private void startUpgradeActivity(int viewState) {
		Intent intent = new Intent();
		intent.putExtra("view_state", viewState);
		intent.setClass(this, UpGradeUserActivity.class);
		startActivityForResult(intent, 4100);
	}

	/**
	 * 创建无网络加载提示框
	 * 
	 * @param context
	 */
	private void showLoadingDialog(Context context) {
		// Dismisses any current dialog first, so the no-network dialog never stacks on top of
		// another one.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = TvGuideHelper.createNoNetDialog(context);
		progressDialog.show();
	}

	/**
	 * 处理选取图片之后的uri
	 * 
	 * @param uri
	 */
	private void handleCropUri(Uri uri) {
		// Resolves a picked image to a file path and opens ClipUserIconActivity for request 4103,
		// passing the status-bar height. Both branches end the same way and differ only in how the
		// path is found.
		int statusBarHeight = getStatusBarHeight();
		if (TextUtils.isEmpty(uri.getAuthority())) {
			// Uri ——> absolutePath
			String path = uri.getPath();
			// 文件后缀
			int positionPoint = path.lastIndexOf(".");
			// For "/sdcard/a.jpeg" the last dot gives the extension "jpeg". A path that ends in a
			// dot keeps the extension chosen earlier.
			if (path.length() > (positionPoint + 1)) {
				fileExtension = path.substring(positionPoint + 1);
			}
			mimeType = mimeType.replaceAll("jpg", fileExtension);
			
			Intent i = new Intent(this, ClipUserIconActivity.class);
			i.putExtra("user_icon_path", path);
			i.putExtra("status_height", statusBarHeight);
			startActivityForResult(i, 4103);

		} else {

			// content uri ——> 通过媒体库查询文件路径
			Cursor c = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			// A content Uri is resolved through the MediaStore DATA column. If the query returns
			// no cursor, only a toast is shown and no crop screen opens.
			if (c == null) {
				Toast.makeText(context, 2131427962,
						Toast.LENGTH_SHORT).show();
			} else {
				// The path stays null when the cursor is empty or has no DATA column. That case
				// leads to the toast and early return below.
				String path = null;
				try {
					if (c.moveToFirst()) {
						int column = c.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column >= 0) {
							path = c.getString(column);
						}
					}
				} finally {
					// The cursor is closed in finally, so it is released even if a read throws.
					c.close();
				}
				if (path == null) {
					Toast.makeText(context, 2131427962,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 文件后缀
				int positionPoint = path.lastIndexOf(".");
				if (path.length() > (positionPoint + 1)) {
					fileExtension = path.substring(positionPoint + 1);
				}
				mimeType = mimeType.replaceAll("jpg", fileExtension);
				Intent i = new Intent(this, ClipUserIconActivity.class);
				i.putExtra("user_icon_path", path);
				i.putExtra("status_height", statusBarHeight);
				startActivityForResult(i, 4103);
			}
		}
	}

	/**
	 * Static bridge so the dialog choice listeners can apply a picked age range.
	 */
	public static void showBirthdayFromIndex(UserInfoDetailActivity activity, int which) {
		activity.showBirthday(which);
	}

	/**
	 * The age-range array is looked up by index. An index outside the array throws, the fallback
	 * text is shown instead, and birthdayIndex keeps its previous value. For example, with five
	 * entries, index 7 shows the fallback.
	 */
	private void showBirthday(int selectItem) {
		try {
			String[] birthList =

			getResources().getStringArray(2131361795);
			String birthday = birthList[selectItem];
			birthdayView.setText(birthday);
			birthdayIndex = selectItem;
		} catch (Exception e) {
			birthdayView.setText(2131427398);
		}

	}

	// 显示头像预览
	public static void showAvatarPreview(final UserInfoDetailActivity activity,
			Bitmap bitmap) {
		// Builds a title-less preview dialog showing the given bitmap. The overlay layout is
		// hidden after 1000 ms, and tapping the image dismisses the dialog.
		Dialog dialog = new Dialog(getContext(activity));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(2130903258);

		final ImageView imageView = (ImageView) dialog
				.findViewById(R.id.selectedImageView);
		ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.userInfoContent);
		layout.setVisibility(View.VISIBLE);
		// avatarBitmap keeps a copy with corners rounded by 2 px, while the preview shows the bitmap as passed
		// in.
		activity.avatarBitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 2.0f);
		imageView.setImageBitmap(bitmap);
		new Handler().postDelayed(new HideViewRunnable2(activity, layout),
				1000);
		imageView.setOnClickListener(new DialogDismissClickListener2(activity,
				dialog));

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is a square 40 px narrower than the screen. For example, a width of 720 px
		// gives a 680 × 680 dialog.
		lp.width = ChangeSize.dm.widthPixels - 40;
		lp.height = lp.width;
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Turning the switch on opens the authorize screen with request 4097, whose result only
	 * triggers refreshBindingState. Turning it off shows a confirm dialog, and its listener
	 * classes decide what happens next.
	 */
	public static void bindSinaWeibo(UserInfoDetailActivity activity,
			boolean isChecked) {
		if (isChecked) {
			Intent intent = new Intent();
			intent.setClass(getContext(activity),
					SinaWeiboAuthorizeActivity.class);
			intent.putExtra("weiboUserId", "sina");
			intent.putExtra("view_from_register", 3);
			activity.startActivityForResult(intent, 4097);
		} else {
			Dialog unbindDialog = DialogFactory.createConfirmDialog(activity,
					2131427884,
					2131427885,
					new SinaUnbindClickListener(activity),
					new BindActionClickListener(activity));
			unbindDialog.show();
		}
	}

	/**
	 * Reads the XML stream with a pull parser and stores the text of every status and portrait_id
	 * start tag, at any depth and in any letter case. A later tag overwrites an earlier one. On a
	 * parse error, whatever was read before the error is kept.
	 */
	private static void parseLoginResponse(InputStream result) {
		if (result == null) {
			Log.e("", "invalid param, result: " + result);
			return;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(result, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("status".equalsIgnoreCase(name)) {
						// nextText reads the element's text and moves the parser to its end tag,
						// so the following next() continues after the element.
						loginStatus = parser.nextText();
					} else if ("portrait_id".equalsIgnoreCase(name)) {
						portraitId = parser.nextText();
					}

					break;
				}
				eventType = parser.next();
			}
		} catch (Exception ex) {
			Log.e("", "Exception, ex: " + ex.toString());
			return;
		}
	}

	/**
	 * Shows a title-less list dialog sized by widthRatio. Item taps go to ListItemClickListener
	 * together with the multiple flag, and the cancel text dismisses the dialog. Gender calls it
	 * with false and 0.65, age range with true and 1.2.
	 */
	private void showOptionList(final String[] showItems,
			final boolean multiple, float widthRatio) {
		final StringListDialog dialog = new StringListDialog(this, showItems,
				widthRatio);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		final ListView listView = (ListView) dialog
				.findViewById(R.id.popup_list_listview);

		listView.setOnItemClickListener(new ListItemClickListener(this,
				showItems, multiple, dialog));
		TextView cancelButton = (TextView) dialog
				.findViewById(R.id.popup_list_cancel);
		cancelButton.setOnClickListener(new PopupDismissClickListener(this,
				dialog));
	}

	public static boolean isDownloadFinished(
			UserInfoDetailActivity activity, Bundle bundle) {
		// A bundle without status_code defaults to 404, so it counts as not finished.
		int statusCode = bundle.getInt("status_code", 404);
		if (statusCode == 200 && bundle.getString("action_name").equalsIgnoreCase("action_download_finish")) {
			String data = bundle.getString("return_request_data");
			loginStatus = "";
			parseLoginResponse(new ByteArrayInputStream(data.getBytes()));

			// True only for status "0". loginStatus is cleared first, so a response without a
			// status tag is not judged by an earlier one.
			if ("0".equalsIgnoreCase(loginStatus)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds the unbind confirmation dialog but does not show it, so the caller must call show().
	 */
	public static Dialog createUnbindDialog(final UserInfoDetailActivity activity) {
		final Dialog dialog = new Dialog(getContext(activity));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(2130903046);

		TextView titleText = (TextView) dialog
				.findViewById(R.id.common_alert_title_text);
		TextView contentText = (TextView) dialog
				.findViewById(R.id.common_alert_title_content);
		titleText.setText(2131427843);
		contentText.setText(2131427844);

		TextView positiveText = (TextView) dialog
				.findViewById(R.id.common_alert_positive);
		TextView negativeText = (TextView) dialog
				.findViewById(R.id.common_alert_negative);
		positiveText
				.setOnClickListener(new UserInfoDetailConfirmClickListener(activity, dialog));
		negativeText.setOnClickListener(new DialogDismissClickListener2(
				activity, dialog));

		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(2131165219);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is 300 dp in pixels. For example, at density 2.0 it is 600 px.
		lp.width = (int) (300.0f * DeviceUtils.getDensity(getContext(activity)));

		return dialog;
	}

	/**
	 * Returns the shared static value from the last onPrepare or parseLoginResponse.
	 */
	public static String getPortraitId() {
		return portraitId;
	}

	/**
	 * States 1 and 2 pass only the state, and state 3 also passes the current nickname. Any other
	 * state returns without starting anything. The result arrives as request 4098.
	 */
	private void openCommonSetActivity(int viewState) {
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		switch (viewState) {
		case 1: // 邮箱
			bundle.putInt("view_state", viewState);

			break;
		case 2:// 手机
			bundle.putInt("view_state", viewState);

			break;
		case 3:// 昵称
			bundle.putString("key_data", nickname);
			bundle.putInt("view_state", viewState);

			break;
		default:
			return;
		}

		i.putExtras(bundle);
		i.setClass(this, UserCommonSetActivity.class);

		startActivityForResult(i, 4098);

	}

	/**
	 * Static bridge so the dialog choice listeners can apply a picked gender.
	 */
	public static void showGenderFromIndex(UserInfoDetailActivity activity, int which) {
		activity.showGender(which);
	}

	//图片压缩，然后上传
	public static void uploadAvatar(UserInfoDetailActivity activity, Bitmap bitmap) {
		// A null bitmap does nothing. Otherwise the bitmap is compressed to PNG bytes and uploaded
		// to a URL built from fileExtension, with mimeType as the content type.
		if (bitmap != null) {
			Context context = getContext(activity);
			String uploadPortraitUrl = ApiUrls2.getUploadPortraitUrl(activity.fileExtension);
			byte[] data = MenuLayoutController.compressToPngBytes(bitmap, false);
			int res = activity.manager.uploadFile(
					uploadPortraitUrl,
					null,
					data,
					activity.mimeType,
					false,
					true,
					activity.uploadCallback);

			// A negative return means the upload did not start and is only logged. The outcome of
			// a started upload is delivered to uploadCallback.
			if (res < 0) {
				activity.logger.logError("start upload user icon failed");
			}
		}
	}

	public static void bindTencentWeibo(UserInfoDetailActivity activity, boolean isChecked) {
		if (isChecked) {
			Intent intent = new Intent();
			intent.setClass(getContext(activity),
					WeiBoAuthorizeActivity.class);
			intent.putExtra("weiboUserId", "tencent");
			intent.putExtra("view_from_register", 3);

			activity.startActivityForResult(intent, 4097);

		} else {
			Dialog unbindDialog = DialogFactory.createConfirmDialog(activity,
					2131427884,
					2131427885,
					new TencentUnbindClickListener(activity),
					new ConfirmActionClickListener(activity));
			unbindDialog.show();
		}
	}

	/**
	 * 根据返回昵称设置编辑框显示的名称
	 * 
	 * @param newNickname
	 */
	private void setNicknameText(String newNickname) {
		// Null leaves both the view and the nickname field unchanged. Any other value, including
		// an empty string, replaces both.
		if (newNickname != null) {

			nicknameView.setText(newNickname);
			nickname = newNickname;
		}
	}

	public static boolean isSdCardMounted(UserInfoDetailActivity activity) {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false. The activity
		// argument is not used.
		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		return flag;
	}

	public static boolean setSinaUnbinding(UserInfoDetailActivity activity, boolean sinaUnbinding) {
		return (activity.sinaUnbinding = true);
	}

	public static Uri getAvatarFileUri(UserInfoDetailActivity activity) {
		// Case 4102 of onActivityResult reads back this same fixed file, user_icon.png in external
		// storage.
		return Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "user_icon.png"));
	}

	// 已认证显示邮箱，未认证显示待验证的邮箱
	private void refreshEmailView() {
		// A verified email wins over an unverified one. A value of one character or fewer counts
		// as absent, so "" or "a" falls through. When both are absent the placeholder text is
		// shown only if the verified value exists as an empty string, and a null value leaves the
		// view blank.
		String emailStr = AccountPrefs.getAccountValue(context, "email");
		String mayEmailStr = AccountPrefs.getAccountValue(context,
				"email_notverify");
		emailView.setText("");

		if (emailStr != null && emailStr.length() > 1) {// 邮箱有认证
			emailView.setText(emailStr);
		} else if (mayEmailStr != null && mayEmailStr.length() > 1) { // 邮箱未认证
			emailView.setText(mayEmailStr);
		} else {
			if (emailStr != null) {// 未绑定邮箱
				emailView.setText(2131427928);
			}
		}

	}

	public static boolean setTencentUnbinding(UserInfoDetailActivity activity, boolean tencentUnbinding) {
		return (activity.tencentUnbinding = true);
	}

	public static Handler getHandler(UserInfoDetailActivity activity) {
		return activity.handler;
	}

	// 已认证显示手机号码，未认证显示待验证的号码和提示
	private void refreshPhoneView() {
		// Same precedence as the email row. An unverified number is shown with a suffix string
		// appended, and the placeholder appears only when the verified value is an empty string
		// rather than null.
		String phoneStr = AccountPrefs.getAccountValue(context, "phone");
		String mayPhoneStr = AccountPrefs.getAccountValue(context,
				"phone_notverify");
		phoneView.setText("");
		if (phoneStr != null && phoneStr.length() > 1) {
			phoneView.setText(phoneStr);
			if (phoneStr != null) {
				AccountPrefs.putAccountValue(context, "phone", phoneStr);
			}
		} else if (mayPhoneStr != null && mayPhoneStr.length() > 1) { // 手机未认证
			phoneView.setText(mayPhoneStr
					+ getResources().getString(2131427920));
		} else {
			if (phoneStr != null) {// 未绑定手机
				phoneView.setText(2131427928);
			}
		}
	}

	public static boolean acceptUnbind(UserInfoDetailActivity activity, boolean accept) {
		return true;
	}

	// 绑定微博状态的读取
	private void refreshBindingState() {
		String sinaBindState = AccountPrefs.getAccountValue(context,
				"bind_sina_weibo");
		String qqBindState = AccountPrefs
				.getAccountValue(context, "bind_qq_weibo");
		String renrenBindState = AccountPrefs.getAccountValue(context,
				"bind_renren_weibo");
		String sinaNickNameStr = "";
		String qqNickNameStr = "";
		String renrenNickNameStr = "";
		// 显示已绑定昵称的开关
		if (sinaBindState != null && sinaBindState.length() > 0
				&& sinaBindState.equalsIgnoreCase("1")) {

			sinaSwitch.setSwitchState(true);

			sinaNickNameStr = AccountPrefs.getAccountValue(context,
					"sina_user_nickname");

		} else {
			sinaSwitch.setSwitchState(false);
			AccountPrefs.putAccountValue(context, "sina_user_nickname", "");
		}
		if (qqBindState != null && qqBindState.length() > 0
				&& qqBindState.equalsIgnoreCase("1")) {

			qqSwitch.setSwitchState(true);
			qqNickNameStr = AccountPrefs.getAccountValue(context,
					"qq_user_nickname");

		} else {
			qqSwitch.setSwitchState(false);
			AccountPrefs.putAccountValue(context, "qq_user_nickname", "");
		}
		if (renrenBindState != null && renrenBindState.length() > 0
				&& renrenBindState.equalsIgnoreCase("1")) {

			renrenSwitch.setSwitchState(true);
			renrenNickNameStr = AccountPrefs.getAccountValue(context,
					"renren_user_nickname");

		} else {
			renrenSwitch.setSwitchState(false);
			AccountPrefs.putAccountValue(context, "renren_user_nickname", "");
		}

		// Sina is checked first, and qq and renren take over displayNickname only while it is
		// null, so the order of preference is sina, qq, renren. For example, with sina nickname
		// "abc" and savedNickname "" the field shows "abc", and with savedNickname "ABC" it still
		// shows "abc" because the comparison ignores case.
		if (sinaNickNameStr != null && !sinaNickNameStr.equals("")) {

			displayNickname = sinaNickNameStr;
			// 判断显示帐号昵称还是微博昵称
			if (!savedNickname.equals("")
					&& !savedNickname.equalsIgnoreCase(displayNickname)) {
				setNicknameText(savedNickname);
			} else {
				setNicknameText(displayNickname);
			}
			sinaNicknameView.setVisibility(View.VISIBLE);

			sinaNicknameView.setText(sinaNickNameStr);

		} else if (sinaNickNameStr != null && sinaNickNameStr.equals("")) {
			// The label still holds the previous nickname at this point, because it is cleared
			// only afterwards. That is what lets an unbound service's old nickname be recognised
			// and displayNickname released.
			if (displayNickname != null
					&& displayNickname
							.equals(sinaNicknameView.getText().toString())) {
				displayNickname = null;
				setNicknameText(nickname);

			}

			sinaNicknameView.setText(sinaNickNameStr);
			sinaNicknameView.setVisibility(View.GONE);

		}
		if (qqNickNameStr != null && !qqNickNameStr.equals("")) {
			if (displayNickname == null) {
				displayNickname = qqNickNameStr;
				if (!savedNickname.equals("")
						&& !savedNickname.equalsIgnoreCase(displayNickname)) {
					setNicknameText(savedNickname);
				} else {
					setNicknameText(displayNickname);
				}
			}
			qqNicknameView.setVisibility(View.VISIBLE);
			qqNicknameView.setText(qqNickNameStr);

		} else if (qqNickNameStr != null && qqNickNameStr.equals("")) {
			// When the qq or renren nickname goes away, the nickname falls back to savedNickname.
			// In the sina branch it falls back to the current nickname.
			if (displayNickname != null
					&& displayNickname
							.equals(qqNicknameView.getText().toString())) {
				displayNickname = null;
				setNicknameText(savedNickname);

			}

			qqNicknameView.setText(qqNickNameStr);

			qqNicknameView.setVisibility(View.GONE);
		}

		if (renrenNickNameStr != null && !renrenNickNameStr.equals("")) {
			if (displayNickname == null) {
				displayNickname = renrenNickNameStr;
				if (!savedNickname.equals("")
						&& !savedNickname.equalsIgnoreCase(displayNickname)) {
					setNicknameText(savedNickname);
				} else {
					setNicknameText(displayNickname);
				}
			}
			renrenNicknameView.setVisibility(View.VISIBLE);
			renrenNicknameView.setText(renrenNickNameStr);

		} else if (renrenNickNameStr != null && renrenNickNameStr.equals("")) {
			if (displayNickname != null
					&& displayNickname.equals(renrenNicknameView.getText()
							.toString())) {
				displayNickname = null;
				setNicknameText(savedNickname);

			}

			renrenNicknameView.setText(renrenNickNameStr);
			renrenNicknameView.setVisibility(View.GONE);

		}

	}

	/**
	 * Fills the rows from AccountPrefs and records the original nickname, age index and gender for
	 * submitUserInfo. The stored birthday becomes an age and then an age-range index. The gender
	 * preference must hold an integer string: otherwise Integer.valueOf throws, and the email,
	 * phone and binding rows are not refreshed.
	 */
	public static void loadUserInfo(UserInfoDetailActivity activity) {
		String usernameStr = AccountPrefs.getAccountValue(activity.context, "username");
		String nicknameStr = AccountPrefs.getAccountValue(activity.context, "nickname");
		String birthdayStr = AccountPrefs.getAccountValue(activity.context, "birthday");
		String genderStr = AccountPrefs.getAccountValue(activity.context, "gender");
		if (usernameStr != null) {
			activity.usernameView.setText(usernameStr);
		}

		activity.originalNickname = nicknameStr;

		activity.logger.logError("oldNickNameString is "
				+ activity.originalNickname);

		int age = AgeRangeUtil.ageFromBirthday(birthdayStr);
		int ageIndex = AgeRangeUtil.indexOfAge(age);
		activity.showBirthday(ageIndex);
		activity.originalBirthday = ageIndex;

		activity.showGender(Integer.valueOf(genderStr));
		activity.originalGender = Integer.valueOf(genderStr);

		activity.refreshEmailView();
		activity.refreshPhoneView();
		activity.refreshBindingState();

	}

	/**
	 * Returns the context field set in onCreate.
	 */
	public static Context getContext(UserInfoDetailActivity activity) {
		return activity.context;
	}

	@Override
	protected final void onPrepare() {
		// After a manual login, fresh user info is requested. The reply comes back through
		// onPrepareState under ACTION_NAME_GET_USERINFO.
		if (fromManualLogin) {
			manager
					.requestUserInfo("ACTION_NAME_GET_USERINFO");
		}
		portraitId = AccountPrefs.getAccountValue(context, "portrait_id");
		portraitVersion = AccountPrefs.getAccountValue(context,
				"portrait_version");
		// The cached path is the one saveAvatarLocally stores under "user_icon_path" plus userId.
		String iconPath = AppStorage.getTvGuideString(context,
						"user_icon_path" + userId);
		try {
			avatarBitmap = BitmapFactory.decodeFile(iconPath);
		} catch (OutOfMemoryError e) {
			System.gc();
			Log.d("", "userIcon decodeFile OutOfMemoryError:" + e.getMessage());
		}
		
		// Message 106 follows a successful cache decode and 107 follows a failed one. A download
		// starts only when portraitId is non-empty and not "-1", from a URL built as id_version,
		// for example "123_4".
		if (avatarBitmap != null) {
			// 有了缓存的头像

			handler.sendEmptyMessage(106);
		} else {
			handler.sendEmptyMessage(107);
			if (!TextUtils.isEmpty(portraitId) && !"-1".equals(portraitId)) {
				Context context = this.context;
				String downloadPortraitUrl = ApiUrls2.getDownloadPortraitUrl(portraitId
						+ "_" + portraitVersion);
				String portraitIconUri = AppStorage.getPortraitIconUri(userId);
				if (manager.downloadFile(
								downloadPortraitUrl,
								portraitIconUri,
								false,
								false,
								false,
								downloadCallback) < 0) {

					// A negative return means the download did not start and is only logged. A
					// download that did start reports to downloadCallback.
					logger.logError("start download user icon failed");

				}
			}
		}
	}

    @Override
    protected final void onPrepareState(Bundle stateData) {
        // Null state data is ignored. For any other reply, message 102 is sent first, and the
        // action name is matched ignoring case. err_code defaults to 0 when it is missing, and -3
        // opens the no-network dialog.
        if (stateData != null) {
            String actionName = stateData.getString("action_name");
            String response = stateData.getString("return_request_data");
            int errCode = stateData.getInt("err_code");
            handler.sendEmptyMessage(102);
            logger.logIfEnabled("errCode = " + errCode + ", actionName: " + actionName);

            if ("ACTION_NAME_MODIFY_USERINFO".equalsIgnoreCase(actionName)) {// 用户昵称，性别，年龄修改
                // Success needs both err_code 0 and a parsed reply code of 0. Only then are
                // nickname, birth year and gender index saved and the activity finished.
                if (errCode == 0) {
                    ApiResponse res = new ApiResponse();
                    if (res.parse(response) && res.code == 0) {
                        AccountPrefs.putAccountValue(this, "nickname", nickname);
                        // The stored birthday is the start year of the chosen age range's
                        // midpoint, not the age itself.
                        AccountPrefs.putAccountValue(this, "birthday",
                                AgeRangeUtil.birthYearStart(AgeRangeUtil.midpointOfRange(birthdayIndex)));
                        AccountPrefs.putAccountValue(this, "gender", String.valueOf(genderIndex));
                        finish();
                        Toast.makeText(this, 2131427890, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, 2131427892, Toast.LENGTH_SHORT).show();
                    }
                } else if (errCode == -3) {//没网络
                    showLoadingDialog(this);
                } else {
                    Toast.makeText(this, 2131427892, Toast.LENGTH_SHORT).show();
                }
            } else if ("ACTION_NAME_GET_USERINFO".equalsIgnoreCase(actionName)) {
                handler.sendEmptyMessage(102);
                if (errCode == 0) {
                    // The bind flags are all reset to "0" before the list is walked, so a service
                    // missing from the list ends up unbound. Entries whose weiboId matches none of
                    // the three services are skipped.
                    AccountPrefs.putAccountValue(context, "status", "3");
                    weiboAccounts = XmlResponseParser.getBindList();
                    if (weiboAccounts != null && weiboAccounts.size() > 0) {
                        AccountPrefs.putAccountValue(context, "bind_renren_weibo", "0");
                        AccountPrefs.putAccountValue(context, "bind_qq_weibo", "0");
                        AccountPrefs.putAccountValue(context, "bind_sina_weibo", "0");
                        Iterator it = weiboAccounts.iterator();
                        AccountInfo tmp;
                        while (it.hasNext()) {
                            tmp = (AccountInfo) it.next();
                            if (tmp.weiboId.equalsIgnoreCase("tencent")) {
                                AccountPrefs.putAccountValue(context, "bind_qq_weibo", "1");
                                AccountPrefs.putAccountValue(context, "qq_user_id", tmp.weiboUserId);
                                AccountPrefs.putAccountValue(context, "qq_access_token", tmp.accessToken);
                            }
                            if (tmp.weiboId.equalsIgnoreCase("sina")) {
                                AccountPrefs.putAccountValue(context, "bind_sina_weibo", "1");
                                AccountPrefs.putAccountValue(context, "sina_user_id", tmp.weiboUserId);
                                AccountPrefs.putAccountValue(context, "sina_access_token", tmp.accessToken);
                            }
                            if (tmp.weiboId.equalsIgnoreCase("renren")) {
                                AccountPrefs.putAccountValue(context, "bind_renren_weibo", "1");
                                AccountPrefs.putAccountValue(context, "renren_user_id", tmp.weiboUserId);
                                AccountPrefs.putAccountValue(context, "renren_access_token", tmp.accessToken);
                            }
                        }
                    } else {
                        // An empty or null bind list also clears all three access tokens. A
                        // non-empty list leaves the old tokens of unlisted services in place.
                        AccountPrefs.putAccountValue(context, "bind_renren_weibo", "0");
                        AccountPrefs.putAccountValue(context, "bind_qq_weibo", "0");
                        AccountPrefs.putAccountValue(context, "bind_sina_weibo", "0");
                        AccountPrefs.putAccountValue(context, "qq_access_token", "");
                        AccountPrefs.putAccountValue(context, "sina_access_token", "");
                        AccountPrefs.putAccountValue(context, "renren_access_token", "");
                    }
                    // Runs on the single worker thread whether or not any binding was found.
                    executor.execute(new UserBindInfoLoader(this));
                } else if (errCode == -3) { //没网络
                    showLoadingDialog(this);
                }
            } else if ("ACTION_UNBIND_WEIBO".equalsIgnoreCase(actionName)) {// 解除微博绑定
                if (errCode == 0) {
                    ApiResponse res = new ApiResponse();
                    if (res.parse(response) && res.code == 0) {
                        // On success the flagged service is marked unbound and its flag cleared.
                        // On failure the flag goes back to "1", so the following
                        // refreshBindingState turns the switch back on.
                        if (sinaUnbinding) {
                            AccountPrefs.putAccountValue(context,
                                    "bind_sina_weibo", "0");
                            sinaUnbinding = false;
                        } else if (tencentUnbinding) {
                            AccountPrefs.putAccountValue(context,
                                    "bind_qq_weibo", "0");
                            tencentUnbinding = false;
                        } else {
                            AccountPrefs.putAccountValue(context,
                                    "bind_renren_weibo", "0");
                        }
                        Toast.makeText(this, 2131427893,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (errCode == -3) {//没网络
                        showLoadingDialog(this);
                    } else {
                        Toast.makeText(this, 2131427894,
                                Toast.LENGTH_SHORT).show();
                    }
                    if (sinaUnbinding) {
                        AccountPrefs.putAccountValue(context,
                                "bind_sina_weibo", "1");
                        sinaUnbinding = false;
                    } else if (tencentUnbinding) {
                        AccountPrefs.putAccountValue(context,
                                "bind_qq_weibo", "1");
                        tencentUnbinding = false;
                    } else {
                        AccountPrefs.putAccountValue(context,
                                "bind_renren_weibo", "1");
                    }
                }
                // Runs after every unbind reply, so the switches match the stored flags again.
                refreshBindingState();
            }
        }
    }

	public final void notifyIfBackground() {
		// Starts UserAlterPwdActivity with no extras and no request code, so no result comes back
		// here.
		Intent intent = new Intent();
		intent.setClass(this, UserAlterPwdActivity.class);

		this.startActivity(intent);
	}

	public static void logout(UserInfoDetailActivity activity) {
		// The passport, status, password, username and nickname are cleared only when hasNoContact
		// is false. The three weibo login flags are reset in every case.
		if (!AccountPrefs.hasNoContact(activity.context)) {
			activity.logger.logError("clear user passport");
			AccountPrefs.setPassport(activity, "");
			AccountPrefs.putAccountValue(activity, "status", "2");
			AccountPrefs.putAccountValue(activity.context, "password", "");
			AccountPrefs.putAccountValue(activity.context, "username", "");
			AccountPrefs.putAccountValue(activity.context, "nickname", "");
		}
		AccountPrefs.putAccountValue(activity.context, "login_qq_weibo", "0");
		AccountPrefs.putAccountValue(activity.context, "login_renren_weibo", "0");
		AccountPrefs.putAccountValue(activity.context, "login_sina_weibo", "0");
		// Opens the union login screen with view_from_register 1 and the isLogOut extra, then
		// finishes this activity so back does not return to it.
		Intent intent = new Intent();

		intent.putExtra("view_from_register", 1);
		intent.putExtra("isLogOut", "isTrue");

		intent.setClass(activity.context, UserUnionLoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Works like showBirthday but with the gender array. On an out-of-range index, genderIndex
	 * keeps its previous value.
	 */
	private void showGender(int selectItem) {
		try {
			String[] genderList =

			getResources().getStringArray(2131361794);
			String gender = genderList[selectItem];
			genderView.setText(gender);
			genderIndex = selectItem;
		} catch (Exception e) {
			genderView.setText(2131427398);
		}
	}

	public static void createPhotoPickDialog(final UserInfoDetailActivity activity) {
		// A title-less dialog with a camera row and a gallery row. What each row does is left to
		// CameraCaptureClickListener and PhotoGalleryListener, and the dialog is 300 dp wide.
		Dialog dialog = new Dialog(getContext(activity));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(2130903252);

		LinearLayout layoutCamera = (LinearLayout) dialog
				.findViewById(R.id.ll_local);
		LinearLayout layoutGallery = (LinearLayout) dialog
				.findViewById(R.id.ll_album);

		layoutCamera.setVisibility(View.VISIBLE);
		layoutCamera.setOnClickListener(new CameraCaptureClickListener(
				activity, dialog));
		layoutGallery.setOnClickListener(new PhotoGalleryListener(activity,
				dialog));

		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(2130837542);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (300.0f * DeviceUtils.getDensity(getContext(activity)));

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	public static void saveAvatarLocally(UserInfoDetailActivity activity,
			Bitmap bitmap) throws IOException {
		// Nothing is written while portraitId is empty.
		if (!TextUtils.isEmpty(portraitId)) {
			// The extension comes from mimeType. With "image/jpeg", for example, "/x/icon.png"
			// becomes "/x/icon.jpeg", and with "image/png" the path is unchanged. The portrait
			// path must contain "png", since its last occurrence marks where the extension is cut
			// off.
			String fileEx = activity.mimeType.replaceAll("image/", "");
			String portraitIconUri = AppStorage.getPortraitIconPath(activity.userId);
			String tempUri = portraitIconUri.substring(0,
					portraitIconUri.lastIndexOf("png"));
			String userIconLocalUri = tempUri + fileEx;
			String portraitIconDir = userIconLocalUri.substring(0,
					userIconLocalUri.lastIndexOf("/"));
			File dirFile = new File(portraitIconDir);
			// Missing parent directories are created before the file.
			if (!dirFile.exists()) {// 目录不存在
				dirFile.mkdirs();
			}
			File file = new File(userIconLocalUri);
			file.createNewFile();

			FileOutputStream userIconStream = null;
			try {
				userIconStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			// The pixels are always written as PNG at quality 100, whatever extension the file
			// name has.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, userIconStream);
			try {// Flush the stream
				userIconStream.flush();
				// The cached path is saved only after a successful flush. onPrepare reads it to
				// decode the cached avatar.
				AppStorage
						.saveTvGuideString(
								getContext(activity),
								"user_icon_path" + activity.userId,
								userIconLocalUri);

			} catch (IOException e) {
				e.printStackTrace();
			}
			try {// Close the stream
				userIconStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void bindRenrenWeibo(UserInfoDetailActivity activity, boolean isChecked) {
		// Same flow as bindSinaWeibo, but with WeiBoAuthorizeActivity and the renren identifier.
		if (isChecked) {
			Intent intent = new Intent();
			intent.setClass(getContext(activity),
					WeiBoAuthorizeActivity.class);
			intent.putExtra("weiboUserId", "renren");
			intent.putExtra("view_from_register", 3);
			activity.startActivityForResult(intent, 4097);

		} else {
			Dialog unbindDialog = DialogFactory.createConfirmDialog(activity,
					2131427884,
					2131427885,
					new RenrenUnbindClickListener(activity),
					new ExitActionClickListener(activity));
			unbindDialog.show();
		}
	}

	private int getStatusBarHeight() {
		// 获取状态栏高度：先取窗口可见区域的顶部
		int statusBarHeight = 0;
		// The top of the visible window frame is normally the status-bar height. It can be 0, for
		// example before layout or in a full-screen window.
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		if (statusBarHeight == 0) {
			// 取不到时通过反射读取系统的 status_bar_height
			Class<?> c = null;
			// If that fails, the system dimen status_bar_height is read by reflection. When both
			// give 0, 40 px is used.
			Object obj = null;
			Field field = null;
			int dimenId = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				field = c.getField("status_bar_height");
				dimenId = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = getResources().getDimensionPixelSize(dimenId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		statusBarHeight = statusBarHeight == 0 ? 40 : statusBarHeight;
		return statusBarHeight;
	}

	/**
	 * Gives the handler and callback classes the avatar view to draw into.
	 */
	public static ImageView getAvatarView(UserInfoDetailActivity activity) {
		return activity.avatarView;
	}

	private void submitUserInfo() {
		// If nothing changed, the original nickname is written back to AccountPrefs and the
		// activity finishes at once.
		boolean changed = false;

		if (nickname.compareTo(originalNickname) != 0
				|| birthdayIndex != originalBirthday
				|| genderIndex != originalGender) {

			changed = true;

		} else {// when go out of this page, set default nickName
			AccountPrefs.putAccountValue(context, "nickname",
					originalNickname);
		}

		if (!changed) {

			finish();
		} else {

			// Once something has changed, the update request goes out and message 101 is sent. The
			// activity stays open until onPrepareState gets ACTION_NAME_MODIFY_USERINFO and
			// finishes on success.
			String genderStr = String.valueOf(genderIndex);
			String birthdayStr = AgeRangeUtil
					.birthYearStart(AgeRangeUtil
							.midpointOfRange(birthdayIndex));

			String requestUrl = AuthChallenge.buildUpdateUserInfoUrl(this, nickname,
					birthdayStr, genderStr);

			manager.requestSpecial(requestUrl,
					"ACTION_NAME_MODIFY_USERINFO");
			handler.sendEmptyMessage(101);

		}
	}

	public static void showProgressDialog(
			UserInfoDetailActivity activity, boolean show) {
		// Any current dialog is dismissed first. With show false, the call only dismisses.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}

		if (show) {
			activity.progressDialog = DialogFactory.createLoadingDialog(
					activity, null);
			activity.progressDialog.show();
		}
	}

	public static Logger2 getLogger(UserInfoDetailActivity activity) {
		return activity.logger;
	}

	/**
	 * The request, upload and download accessors all return the same inherited manager.
	 */
	public static RequestManager getRequestService(
			UserInfoDetailActivity activity) {
		return activity.manager;
	}

	public static void refreshBindings(UserInfoDetailActivity activity) {
		activity.refreshBindingState();
	}

	public static RequestManager getUploadService(UserInfoDetailActivity activity) {
		return activity.manager;
	}

	public static RequestManager getDownloadService(
			UserInfoDetailActivity activity) {
		return activity.manager;
	}

	public static List getWeiboAccounts(UserInfoDetailActivity activity) {
		return activity.weiboAccounts;
	}

	public static String getPendingNickname(UserInfoDetailActivity activity) {
		return activity.pendingNickname;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		// context must be set before the avatar load and the AccountPrefs reads below, because
		// they use it.
		super.onCreate(savedInstanceState);
		setContentView(2130903260);
		context = this;
		ActivityStack.getInstance().pushActivity(this);

		//设置头像
		avatarRef = new SoftReference<>(ImageUtil.loadRoundedBitmap(
						context, 2130838077, 0.0f));
		// userId must be set before onPrepare, which builds the icon keys and paths from it.
		userId = AccountPrefs.getAccountValue(context, "userid");
		
		AccountPrefs.getPassport(context);
		weiboAccounts = new ArrayList<>();

		Intent intent = getIntent();

		if (intent != null) {

			// A missing extra defaults to false, so no user-info request is made.
			fromManualLogin = intent.getBooleanExtra("isManualUserLogin",
					false);
		}

		TextView backTitle = (TextView) findViewById(R.id.input_back_title);
		ViewGroup rightButton = (ViewGroup) findViewById(R.id.input_info_right);
		ViewGroup backAction = (ViewGroup) findViewById(R.id.input_back_layout);
		TextView titleText = (TextView) findViewById(R.id.input_title);

		backTitle.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText(2131427841);

		backAction.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		contentLayout = (ViewGroup) findViewById(R.id.userInfoContent);
		handler.sendEmptyMessage(102);

		upgradeRow = findViewById(R.id.user_info_upgrade);
		unionLoginRow = findViewById(R.id.user_info_union_login);
		nicknameRow = findViewById(R.id.user_info_nickname_action);
		genderRow = findViewById(R.id.user_info_gender);
		birthdayRow = findViewById(R.id.user_info_birthdy);
		qrCodeRow = findViewById(R.id.user_info_m_qr_code_action);
		// The QR code row is shown only when the strict check on socialVersion passes.
		if (TvGuideUtils.isFlagOnStrict(AppConfig2.getInstance(context).socialVersion)) {
			qrCodeRow.setVisibility(View.VISIBLE);
		} else {
			qrCodeRow.setVisibility(View.GONE);
		}

		upgradeRow.setOnClickListener(this);
		unionLoginRow.setOnClickListener(this);
		nicknameRow.setOnClickListener(this);
		genderRow.setOnClickListener(this);
		birthdayRow.setOnClickListener(this);
		qrCodeRow.setOnClickListener(this);

		usernameView = (TextView) findViewById(R.id.user_info_username);

		nicknameView = (TextView) findViewById(R.id.user_info_nickname);

		// nicknameView has to be found before setNicknameText runs, and savedNickname is kept for
		// refreshBindingState.
		savedNickname = AccountPrefs.getAccountValue(context, "nickname");
		setNicknameText(savedNickname);

		birthdayView = (TextView) findViewById(R.id.user_info_birthtday);
		genderView = (TextView) findViewById(R.id.user_info_submit_gender);

		emailView = (TextView) findViewById(R.id.user_account_email_address);
		phoneView = (TextView) findViewById(R.id.user_account_phone_number);

		sinaSwitch = (MiptSlipSwitch) findViewById(R.id.user_share_connect_sinaweibo);
		qqSwitch = (MiptSlipSwitch) findViewById(R.id.user_share_connect_qqweibo);
		renrenSwitch = (MiptSlipSwitch) findViewById(R.id.user_share_connect_renrenweibo);

		avatarView = (ImageView) findViewById(R.id.avatarView);

		avatarView.setOnClickListener(new AvatarUploadClickListener(this));
		sinaSwitch.setOnSwitchListener(new SwitchStateListener(
				this));
		qqSwitch.setOnSwitchListener(new UserInfoSwitchListenerB(this));
		renrenSwitch
				.setOnSwitchListener(new UserInfoSwitchListenerC(this));

		sinaNicknameView = (TextView) findViewById(R.id.user_share_sinaweibo_nickname);
		qqNicknameView = (TextView) findViewById(R.id.user_share_qqweibo_nickname);
		renrenNicknameView = (TextView) findViewById(R.id.user_share_renrenweibo_nickname);

		View contactAction = findViewById(R.id.user_info_m_add_contact_action);
		// The add-contact row is hidden when the account has no contact, matching the check logout
		// uses.
		if (AccountPrefs
				.hasNoContact(context)) {
			contactAction.setVisibility(View.GONE);
		} else {
			contactAction.setVisibility(View.VISIBLE);
		}

		contactAction
				.setOnClickListener(new UserInfoLoginClickListener(this));
		View breakAction = findViewById(R.id.user_info_breaklogin);
		breakAction
				.setOnClickListener(new UserInfoDialogClickListener(this));

		LinearLayout content = (LinearLayout) findViewById(R.id.user_parent);
		content
				.setOnClickListener(new UserInfoDetailClickListener(
						this));

		// Message 100 is sent after every view is found and every listener is set, and the content
		// stays invisible until the handler changes it.
		handler.sendEmptyMessage(100);
		contentLayout.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // 4100 is the upgrade screen, 4098 the edit screen, 4097 weibo authorize, 4101 and 4102
        // picked or captured images, and 4103 the crop screen.
        switch (requestCode) {
            case 4100:
                if (resultCode == Activity.RESULT_OK) {
                    handler.sendEmptyMessage(100);
                }
                break;
            case 4098:
                logger.logError("REQUEST_COMMON_ACTIVITY");
                // Result code 3 carries the new nickname, which is saved and shown at once. Email
                // and phone are refreshed after any result from the edit screen.
                if (resultCode == 3 && data != null) {
                    Bundle bd = data.getExtras();
                    String nickName = bd.getString("nickname");
                    nickname = nickName;
                    AccountPrefs.putAccountValue(context, "nickname", nickName);
                    setNicknameText(nickName);
                }
                refreshEmailView();
                refreshPhoneView();
                break;
            case 4097:
                refreshBindingState();
                break;

            case 4101:
                // The gallery Uri goes to handleCropUri, which opens the crop screen.
                if (data != null) {
                    handleCropUri(data.getData());
                }
                break;

            case 4103:
                // Result code 1 only shows a toast, and no upload starts.
                if (resultCode == 1) {
                    Toast.makeText(context, 2131427967, Toast.LENGTH_LONG).show();
                    break;
                }
                // The dialog is shown before decoding the returned bytes. An out-of-memory error
                // while decoding is caught and leaves uploadBitmap unchanged.
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (uploadDialog != null) {
                        uploadDialog.show();
                    } else {
                        uploadDialog = new Dialog(this);
                        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        uploadDialog.setContentView(2130903259);
                        Window window = uploadDialog.getWindow();
                        window.setBackgroundDrawableResource(2130838100);
                        window.setGravity(Gravity.CENTER);

                        WindowManager.LayoutParams lp = window.getAttributes();
                        // The upload dialog is a 150 dp square. For example, at density 2.0 it is
                        // 300 × 300 px.
                        lp.width = (int) (150.0f * DeviceUtils.getDensity(this));
                        lp.height = lp.width;
                        uploadDialog.show();
                    }

                    byte[] bytes = data
                            .getByteArrayExtra("user_icon_bitmap");
                    if (bytes.length > 0) {
                        try {
                            uploadBitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                    bytes.length);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                        }
                    }
                    Log.d("", "REQUEST_UPLOAD_USER_ICON:" + (uploadBitmap == null));
                    if (uploadBitmap != null) {
                        Message msg = new Message();
                        msg.what = 103;
                        msg.obj = uploadBitmap;
                        handler.sendMessage(msg);
                    }
                }
                break;

            case 4102:
                // Reads the fixed file that getAvatarFileUri points to.
                if (resultCode != Activity.RESULT_CANCELED) {
                    Uri uri = Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "user_icon.png"));
                    handleCropUri(uri);
                }
                break;
            default:
                break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		// Dialog 1 lists age ranges and dialog 2 lists genders, each with the current index
		// selected. Any other id returns null.
		switch (id) {
		case 1: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(2131427395);
			builder.setSingleChoiceItems(2131361795,
					birthdayIndex, new SingleChoiceListener(this));
			builder.setPositiveButton(2131427343,
					new DialogCancelListener2(this));

			dialog = builder.create();
			break;
		}

		case 2: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(2131427396);
			builder.setSingleChoiceItems(2131361794,
					genderIndex, new ListChoiceListener(this));
			builder.setPositiveButton(2131427343,
					new DialogDismissListener2(this));

			dialog = builder.create();
			break;
		}

		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The executor is shut down, not stopped, so a bind loader that is already running still
		// finishes.
		ActivityStack.getInstance().removeActivity(this);
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key goes through submitUserInfo. Returning true stops the default back
		// handling; other keys keep their normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sends the back key through the same check as the title-bar buttons.
			submitUserInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onStart() {
		// The soft reference is rebuilt on each start, so a default avatar reclaimed while stopped
		// is loaded again.
		avatarRef = new SoftReference<>(ImageUtil.loadRoundedBitmap(
						context, 2130838077, 0.0f));

		super.onStart();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_info_upgrade: {// 邮箱
			// The email and phone rows open the upgrade screen when the account has no contact,
			// and the edit screen otherwise.
			if (AccountPrefs.hasNoContact(context)) {
				startUpgradeActivity(1);
			} else {
				openCommonSetActivity(1);
			}

		}
			break;
		case R.id.user_info_union_login: {// 手机

			if (AccountPrefs.hasNoContact(context)) {
				startUpgradeActivity(2);
			} else {
				openCommonSetActivity(2);
			}

		}
			break;
		case R.id.user_info_nickname_action: {// 设置昵称
			openCommonSetActivity(3);
		}
			break;
		case R.id.user_info_gender: {// 设置性别
			// Gender uses a single-choice list at width ratio 0.65. Age range uses the multiple
			// flag at 1.2.
			showOptionList(getResources().getStringArray(
					2131361794), false, 0.65f);
		}
			break;
		case R.id.user_info_birthdy: {// 设置年龄
			showOptionList(getResources().getStringArray(
					2131361795), true, 1.2f);
		}
			break;
		case R.id.input_back_layout:// 返回
			// The back row and the right-hand button both go through submitUserInfo.
			submitUserInfo();
			break;
		case R.id.user_info_m_qr_code_action:// 个人二维码
			startActivity(new Intent(this, GuideSetMyQRCodeActivity.class));
			break;
		case R.id.input_info_right: {// 提交
			submitUserInfo();
		}
			break;
		default:
			break;
		}

	}
}
