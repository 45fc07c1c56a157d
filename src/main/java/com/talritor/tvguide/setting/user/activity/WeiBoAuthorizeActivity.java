/*
 * Runs third-party sign-in inside a WebView for the "tencent" and "renren" platforms. For
 * "tencent", a request token is fetched and the authorize page is opened; when the page redirects
 * with a verifier, that verifier is exchanged for an access token. For "renren", the authorize
 * page returns the token directly in the redirect address. handleRedirect parses each address,
 * stores the token and nickname in AccountPrefs, and then either registers the account
 * ("action_union_register") or binds it to the signed-in user ("action_bind_weibo") when viewFrom
 * is 3. The server reply comes back to onPrepareState, which records the login and bind flags and
 * closes the screen. The tokenHandled field makes sure one token is processed per attempt, and
 * handler messages 101, 102 and 103 drive the loading and error dialogs.
 */
package com.talritor.tvguide.setting.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.RenrenAuthWebViewClient;
import com.talritor.tvguide.AccountInfo;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.AuthChallenge;
import com.talritor.tvguide.AuthorizeChromeClient;
import com.talritor.tvguide.AuthorizeHandler;
import com.talritor.tvguide.AuthorizeRunnable;
import com.talritor.tvguide.AuthorizeStub;
import com.talritor.tvguide.AuthorizeWebViewClient;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.FileCleaner;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.share.sinaweibo.Oauth2AccessTokenHeader;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.QqWeiboClient;
import com.talritor.tvguide.R;
import com.talritor.tvguide.share.RenRenShareUtils;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.WeiboAuthorizeCloseListener;
import com.talritor.tvguide.XmlResponseParser;
import com.talritor.tvguide.XmlStatusParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 微博授权登录界面,用户在此界面后进行清理cache的操作
 * 
 */
public class WeiBoAuthorizeActivity extends BasicActivity {
	
	/**
	 * The request token and secret set by loadAuthorizePage, which handleQqRedirect later passes
	 * along with the verifier to obtain the access token.
	 */
	private String oauthToken = null;
	private String oauthTokenSecret = null;
	private Context context;
	private WebView webView;
	/**
	 * Set when a token starts being processed and reset on each failure path, so a repeated
	 * redirect is ignored but a retry after failure still works.
	 */
	private boolean tokenHandled = false;
	
	private Logger2 loginService = LoggerFactory.getLogger();
	private boolean fromLogin;
	/**
	 * onCreate overwrites this with the "weiboUserId" extra and closes the screen when that extra
	 * is null or empty.
	 */
	private String platform = "tencent";
	/**
	 * A value of 3 binds the new token to the current account; every other value registers
	 * instead.
	 */
	private int viewFrom = 0;
	
	/**
	 * A raw list; the registration branch fills it from XmlResponseParser.getBindList and reads it
	 * as AccountInfo entries.
	 */
	private List accounts = null;
	private Dialog dialog = null;
	private ViewGroup loadingContainer;
	
	private Handler handler = new AuthorizeHandler(this);
	
	private WebChromeClient chromeClient = new AuthorizeChromeClient(this);	
	
	private WebViewClient webViewClient = new AuthorizeWebViewClient(this);	
	
	public static Handler getHandler(WeiBoAuthorizeActivity operate)
	{
		return operate.handler;
	}
	
	/**
	 * Shows the login-failed message dialog, dismissing any earlier one held in dialog.
	 */
	public static void showLoadingDialog(WeiBoAuthorizeActivity operate)
	{
		if (operate.dialog != null) {
			operate.dialog.dismiss();
			operate.dialog = null;
		}
		operate.dialog = DialogFactory.createMessageDialog(operate, R.string.user_login_dialog_title, R.string.message_login_failed);
		operate.dialog.show();
	}

	public static String getPlatform(WeiBoAuthorizeActivity operate)
	{
		return operate.platform;
	}
	
	public static ViewGroup getLoadingContainer(WeiBoAuthorizeActivity operate)
	{
		return operate.loadingContainer;
	}
	
	/**
	 * Opens the renren authorize page through notifyIfBackground.
	 */
	public static void startRenrenAuth(WeiBoAuthorizeActivity operate)
	{
        operate.notifyIfBackground();
	}

	/**
	 * Exposes AuthorizeStub to the page's scripts as "Methods", sets the authorization header, and
	 * fetches a request token. It keeps the token and secret for the later exchange, then opens
	 * the authorize page for that token.
	 */
	public static void loadAuthorizePage(WeiBoAuthorizeActivity operate) {
		operate.webView.addJavascriptInterface(new AuthorizeStub(operate), "Methods");
		Utility.setAuthorization(new Oauth2AccessTokenHeader());
		Map<String, String> tokenMap = new QqWeiboClient().requestToken();
		operate.oauthToken = tokenMap.get("oauth_token");
		operate.oauthTokenSecret = tokenMap.get("oauth_token_secret");
		String urlRequestToken = "https://open.t.qq.com/cgi-bin/authorize?oauth_token=" + operate.oauthToken;
		operate.webView.loadUrl(urlRequestToken);
	}
	
	/** QQ Weibo's authorize page ends on an address carrying the verifier: exchanged for the access token. */
	private static void handleQqRedirect(WeiBoAuthorizeActivity operate, String url) {
		if (url == null || !url.contains("oauth_verifier=") || operate.tokenHandled) {
			return;
		}
		// The flag is set before the network exchange, so a second redirect that arrives during
		// the exchange is dropped.
		operate.tokenHandled = true;
		operate.handler.sendEmptyMessage(101);
		QqWeiboClient client = new QqWeiboClient();
		Map<String, String> tokenMap = client.accessToken(operate.oauthToken, operate.oauthTokenSecret,
				Uri.parse(url).getQueryParameter("oauth_verifier"));
		String token = tokenMap.get("oauth_token");
		if (token == null || token.length() == 0) {
			// refused: nothing is kept or registered; the failure shows and the page may be signed in on again
			operate.tokenHandled = false;
			operate.handler.sendEmptyMessage(102);
			operate.handler.sendEmptyMessage(103);
			return;
		}
		// qq_user_id holds the token's secret: QqShareRunnable and QQWeiBoActivity sign their calls with it
		String user_id = tokenMap.get("oauth_token_secret");
		AccountPrefs.putAccountValue(operate.context, "qq_access_token", token);
		AccountPrefs.putAccountValue(operate.context, "qq_user_id", user_id);
		// The nickname is looked up with the token and the secret stored as qq_user_id, in "json"
		// format.
		String user_name = client.getUserNick(token, user_id, "json");
		AccountPrefs.putAccountValue(operate.context, "qq_user_nickname", user_name);
		// viewFrom 3 binds the token to the signed-in account; any other value registers a new
		// union account.
		if (operate.viewFrom == 3) {
			operate.manager.requestCommon(AuthChallenge.buildBindWeiboUrl(operate.context, "tencent",
					TvGuideUtils.urlEncode(user_id), TvGuideUtils.urlEncode(user_name), TvGuideUtils.urlEncode(token)), "action_bind_weibo");
		} else {
			operate.registerUnion("tencent", user_id, user_name, token, AccountPrefs.getPassport(operate.context),
					DeviceUtils.getSubscriberId(operate.context));
		}
	}

	public static void handleRedirect(WeiBoAuthorizeActivity operate, String url)
	{
		// Any platform other than "tencent" is parsed as a renren redirect carrying the token in
		// the address.
		if ("tencent".equalsIgnoreCase(getPlatform(operate))) {
			handleQqRedirect(operate, url);
			return;
		}
 		// Both start empty, so an address without access_token leaves token empty and skips the
 		// block below.
 		String token = "", expires_in = "";
        if (url == null) return;
        if (url.contains("access_token=")) { 
            // paramValue takes the text after the key, and the value is then percent-decoded; for
            // example, "a%7Cb" becomes "a|b". If decoding throws, the error is logged and the raw
            // value is kept.
            token = RenrenAuthWebViewClient.paramValue(url, "access_token=");
            try {
    			token = URLDecoder.decode(token, "utf-8");
    		} catch (UnsupportedEncodingException e) {
    			operate.loginService.logError("UnsupportedEncodingException, ex: " + e.toString());
    		}
        }
        if (url.contains("expires_in=")) {
        	expires_in = RenrenAuthWebViewClient.paramValue(url, "expires_in=");
        }
        
        // Proceeds only for a non-empty token that has not already been handled.
        if (token.length() != 0 && !operate.tokenHandled) {
        	
        	operate.tokenHandled = true;
			operate.handler.sendEmptyMessage(101);
			AccountPrefs.putAccountValue(operate.context, "renren_access_token", token);
			AccountPrefs.putAccountValue(operate.context, "renren_token_expire_in", expires_in);
			String passport = AccountPrefs.getPassport(operate.context);
			String subscriberId = DeviceUtils.getSubscriberId(operate.context);

			String user_id = null;
			String user_name = null;
			try {
				// getNickName gives {id, name}. A null result leaves both null, while an exception
				// resets the flag and shows the error, so the page can be used again.
				String[] user_info = RenRenShareUtils.getNickName(token);
				if (user_info != null) {// 获取到用户信息
					user_id = user_info[0];
					user_name = user_info[1];
				}
			} catch (Exception e) {
				e.printStackTrace();
				operate.tokenHandled = false;
				operate.handler.sendEmptyMessage(102);
				operate.handler.sendEmptyMessage(103);
				return;
			}
			// A missing nickname is stored as an empty string, but user_id may still be stored as
			// null.
			if (user_name == null) {
				user_name = "";
			}
			AccountPrefs.putAccountValue(operate.context, "renren_user_nickname", user_name);
			AccountPrefs.putAccountValue(operate.context, "renren_user_id", user_id);

			Log.i("", "access_token lenght :  " + token.length());
			// viewFrom 0 and every value other than 3 register the account; only 3 binds it.
			if (operate.viewFrom == 0) {//正常注册
				operate.registerUnion("renren", user_id, user_name, token, passport, subscriberId);
			} else if (operate.viewFrom == 3) {
				operate.handler.sendEmptyMessage(101);
				operate.manager.requestCommon(AuthChallenge.buildBindWeiboUrl(operate.context, "renren",
						TvGuideUtils.urlEncode(user_id), TvGuideUtils.urlEncode(user_name), TvGuideUtils.urlEncode(token)), "action_bind_weibo");
				Log.i("weibo", "weiboId renren: sina " + " weibo userId: " + operate.platform + " userId: " + user_id + " nickName: "
						+ user_name);
			} else {
				operate.registerUnion("renren", user_id, user_name, token, passport, subscriberId);
			}
		}

		//绑定失败原路返回
		if (url.contains("error=login_denied")) {
			FileCleaner.clearWebViewCache();
			operate.finish();
		}
	}
	
	
	/**
	 * Requests a renren token with response_type=token, so the grant comes back in the redirect
	 * address that handleRedirect parses.
	 */
	private void notifyIfBackground() {

			webView.loadUrl("https://graph.renren.com/oauth/authorize?client_id=YOUR_RENREN_CLIENT_ID"
					+ "&scope=read_user_feed+read_user_blog+read_user_status+read_user_share+publish_feed+publish_blog+status_update+publish_share&display=touch&response_type=token&redirect_uri=http://graph.renren.com/oauth/login_success.html");
	}
	
	@Override
	protected final void onPrepare() {
	    

	}
	
	@Override
	protected final void onPrepareState(Bundle bundle) {
		if (null == bundle) {
			return;
		}

		String actionName = bundle.getString("action_name");
		String categoryName = bundle.getString("category_name");
		int errCode = bundle.getInt("err_code");
		int taskId = bundle.getInt("task_id");

		loginService.logDebug("category: " + categoryName + ", action: " + actionName + ", errCode: " + errCode + ", taskId: " + taskId
				+ "\n" + bundle.getString("return_request_data"));

		 // parseUserInfo fills the two buffers, then getBindStatus and getBindList read what that
		 // same parse left in XmlResponseParser, so they must follow it.
		 if("action_union_register".equalsIgnoreCase(actionName)) {
			StringBuffer errorMessage = new StringBuffer();
			StringBuffer resultUserId = new StringBuffer();
			XmlResponseParser.parseUserInfo(context, bundle.getString("return_request_data"), errorMessage, resultUserId);
			String bindStauts = XmlResponseParser.getBindStatus();
			// Status "0" means success: the account is marked as signed in with status 3, and the
			// login flag is set for the current platform.
			if ("0".equals(bindStauts)) {
				
				AccountPrefs.putAccountValue(context, "status", "3");
				if ("tencent".equalsIgnoreCase(platform)) {
					AccountPrefs.putAccountValue(context, "login_qq_weibo", "1");
				} else {
					AccountPrefs.putAccountValue(context, "login_renren_weibo", "1");
				}
				
				accounts = XmlResponseParser.getBindList();
				// The sina flag is reset to "0" and set back to "1" only when a sina entry is
				// listed. A tencent or renren entry sets the bind flag of the platform now signing
				// in, whichever of the two the entry names.
				if (accounts != null && accounts.size() > 0) {
					AccountPrefs.putAccountValue(context, "bind_sina_weibo", "0");
					for (AccountInfo account : (List<AccountInfo>) accounts) {
						if (account.weiboId.equalsIgnoreCase("sina")) {
							AccountPrefs.putAccountValue(context, "bind_sina_weibo", "1");
						} else if (account.weiboId.equalsIgnoreCase("tencent")) {
							markWeiboBound();
						} else if (account.weiboId.equalsIgnoreCase("renren")) {
							markWeiboBound();
						}
					}
				} else {
					// With no bind entries, markWeiboUnbound also shows the bind-failure toast.
					markWeiboUnbound();
					AccountPrefs.putAccountValue(context, "bind_sina_weibo", "0");
				}
				
				// 102: dismiss the loading dialog
				handler.sendEmptyMessage(102);
				// Only a login started from the login flow opens the detail screen; every success
				// returns RESULT_OK and closes this screen.
				if (fromLogin) {// 跳转用户中心---登录使用
					Intent intent = new Intent(context, UserInfoDetailActivity.class);
					intent.putExtra("isManualUserLogin", true);
					startActivity(intent);
				}
				setResult(RESULT_OK);
				finish();
				Toast.makeText(this, R.string.user_login_success, Toast.LENGTH_SHORT).show();

			} else {
				// On failure the platform's login flag goes back to "0", stored user info is
				// cleared, and the error dialog shows while this screen stays open.
				if ("tencent".equalsIgnoreCase(platform)) {
					AccountPrefs.putAccountValue(context, "login_qq_weibo", "0");
				} else {
					AccountPrefs.putAccountValue(context, "login_renren_weibo", "0");
				}
				AccountPrefs.clearUserInfo(context);
				// 102: dismiss the loading dialog, 103: show the error dialog
				handler.sendEmptyMessage(102);
				handler.sendEmptyMessage(103);
			}
			return;
		} else if (actionName.equalsIgnoreCase("action_union_login")) {
			// A successful union login opens the detail screen and clears the WebView cache but
			// does not finish this screen.
			if (errCode == 0) {
				handler.sendEmptyMessage(102);
				// 登陆成功直接跳转用户信息详情页面
				Intent intent = new Intent(context, UserInfoDetailActivity.class);
				startActivity(intent);
				FileCleaner.clearWebViewCache();
				Toast.makeText(this, R.string.user_login_success, Toast.LENGTH_SHORT).show();
			} else {
				AccountPrefs.clearUserInfo(context);
				handler.sendEmptyMessage(102);
				handler.sendEmptyMessage(103);
			}
			return;
		} else if (actionName.equals("action_bind_weibo")) {
			XmlStatusParser vcXmlParser = new XmlStatusParser();
			vcXmlParser.parseResponse(bundle.getString("return_request_data"));
			// Status "0" marks the platform bound, and "4" or "5" only show the account-taken
			// toast without changing flags. Any other status marks it unbound. Every outcome
			// clears the cache, dismisses loading and closes the screen.
			if ("0".equals(vcXmlParser.status)) {
				loginService.logInfo("ACTION_BIND_WEIBO vcXmlParser.parseXML , vcXmlParser.parseXML ok");
				markWeiboBound();
			} else if ("4".equals(vcXmlParser.status)) {
				Toast.makeText(this, R.string.user_login_account_taken, Toast.LENGTH_SHORT).show();
			} else if ("5".equals(vcXmlParser.status)) {
				Toast.makeText(this, R.string.user_login_account_taken, Toast.LENGTH_SHORT).show();
			} else {
				loginService.logInfo("ACTION_BIND_WEIBO vcXmlParser.parseXML , vcXmlParser.parseXML fails");
				markWeiboUnbound();
			}
			FileCleaner.clearWebViewCache();
			handler.sendEmptyMessage(102);
			finish();
			return;
		}
	}

	/**
	 * Any platform other than "tencent" updates the renren flag.
	 */
	private void markWeiboBound(){
		if("tencent".equalsIgnoreCase(this.platform)){
			AccountPrefs.putAccountValue(context, "bind_qq_weibo", "1");
		}else{
			AccountPrefs.putAccountValue(context, "bind_renren_weibo", "1");
		}
	}
	
	private void markWeiboUnbound(){
		if("tencent".equalsIgnoreCase(this.platform)){
			AccountPrefs.putAccountValue(context, "bind_qq_weibo", "0");
		}else{
			AccountPrefs.putAccountValue(context, "bind_renren_weibo", "0");
		}
		Toast.makeText(context, R.string.bind_weibo_project_fail, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shows loading and sends the registration request under "action_union_register", so the reply
	 * arrives in onPrepareState. Returns the manager's result unchanged.
	 */
	private int registerUnion(String type, String userId, String userName, String token, String passport, String subscriberId) {
		handler.sendEmptyMessage(101);
		return manager.requestCommon(
				ApiUrls.buildWeiboLoginUrl(type, userId, userName, token, passport, subscriberId), "action_union_register");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
		Intent intent = getIntent();
		// Without an intent there is no platform to use, so the screen closes before any layout is
		// set.
		if (intent == null) {
			finish();
			return;
		}
		boolean isFromShare = intent.getBooleanExtra("isShare", false);
		fromLogin = intent.getBooleanExtra("isFromLogin", false);
		platform = intent.getStringExtra("weiboUserId");
		viewFrom = intent.getIntExtra("view_from_register", 0);
		if (platform == null || platform.length() <= 0) {
			finish();
			return;
		}

		setContentView(R.layout.setting_users_login);

		context = this;
		accounts = new ArrayList<AccountInfo>();

		webView = (WebView) findViewById(R.id.login_area);
		loadingContainer = (ViewGroup) findViewById(R.id.common_progress_bar_lay);

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);// 设置显示缩放按钮
		setting.setSupportZoom(true);// 支持缩放
		webView.requestFocus();

		// Pages are fetched fresh instead of from the WebView cache.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		FileCleaner.deleteFilesOlderThan(context.getCacheDir(), System.currentTimeMillis());
		// The clients are attached before either flow starts loading, so the first redirect
		// already reaches them.
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		handler.sendEmptyMessage(101);

		TextView tvTitle = (TextView) findViewById(R.id.title_text);
		ViewGroup homeButton = (ViewGroup) findViewById(R.id.home_button_group);
		ViewGroup closeView = (ViewGroup) findViewById(R.id.activity_close_btn);
		TextView tvTitleSub = (TextView) findViewById(R.id.user_login_title_name_tv);
		tvTitle.setVisibility(View.INVISIBLE);
		homeButton.setVisibility(View.INVISIBLE);
		closeView.setOnClickListener(new WeiboAuthorizeCloseListener(this));

		// "tencent" fetches its token on a new thread through AuthorizeRunnable, while "renren"
		// loads its page directly. Any other platform value leaves the WebView empty.
		if (platform.equalsIgnoreCase("tencent")) {
			tvTitleSub.setText(R.string.user_login_third_party_tencent_tip);
			new Thread(new AuthorizeRunnable(this)).start();
		} else if (platform.equalsIgnoreCase("renren")) {
			tvTitleSub.setText(R.string.user_login_third_party_renren_tip);
			notifyIfBackground();
		}

	}

	@Override
	protected void onDestroy() {
		// Undoes the push onto ActivityStack made in onCreate.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
