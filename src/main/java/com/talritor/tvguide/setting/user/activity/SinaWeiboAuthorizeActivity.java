/*
 * Runs Sina Weibo sign-in in an embedded WebView and records the outcome in the account
 * preferences. onCreate sets up the screen, attaches handler and web-client helpers built on this
 * activity, and starts a background runnable. handleAuthResult reads the OAuth redirect, stores
 * the token, uid and screen name, then sends either a bind request or a register request.
 * loadSavedAuth checks the stored account's profile icon and uploads it when it differs.
 * onPrepareState handles each reply by its action name, updating bind and login flags, showing
 * toasts and finishing or opening the user info screen.
 */
package com.talritor.tvguide.setting.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.AuthChallenge;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.GuideCatParser;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.AccountInfo;
import com.talritor.tvguide.XmlStatusParser;
import com.talritor.tvguide.SinaWeiboAuthFinishClick;
import com.talritor.tvguide.SinaWeiboAuthPostRunnable;
import com.talritor.tvguide.SinaWeiboAuthHandler;
import com.talritor.tvguide.SinaWeiboAuthTokenRunnable;
import com.talritor.tvguide.SinaWeiboAuthChromeClient;
import com.talritor.tvguide.SinaWeiboAuthWebViewClient;
import com.talritor.tvguide.XmlResponseParser;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.FileCleaner;
import com.talritor.tvguide.WeiboUserInfoFetcher;
import com.talritor.tvguide.WeiboWebViewLoader;
import com.talritor.tvguide.share.sinaweibo.AccessToken;
import com.talritor.tvguide.share.sinaweibo.Oauth2AccessTokenHeader;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.share.sinaweibo.WeiboException;
import com.talritor.tvguide.MobeeLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboAuthorizeActivity extends BasicActivity {
    private Context context;
    private ViewGroup contentView;
    /**
     * Set from the "isFromLogin" extra; when true, a successful register reply also opens
     * UserInfoDetailActivity with "isManualUserLogin" before finishing.
     */
    private boolean fromLogin;
    private Logger2 logger = LoggerFactory.getLogger();
    /**
     * Null until initWeiboAuth runs; handleAuthResult dereferences it, so initWeiboAuth must come
     * first.
     */
    private Weibo weiboAuth = null;
    /**
     * Taken from the "view_from_register" extra with default 0; only the value 3 is tested, and it
     * makes handleAuthResult bind instead of register.
     */
    private int viewFrom = 0;
    /**
     * Becomes true when the stored icon matches or an icon upload reply is parsed; read through
     * isLoggedIn and written through setLoggedIn.
     */
    private boolean loggedIn = false;
    /**
     * Filled by loadSavedAuth and saved under the Sina user id once the server reports status "0"
     * for the icon upload.
     */
    private String profileImageUrl = "";
    /**
     * Raw list replaced by the parser's bind list after a successful register; its elements are
     * cast to AccountInfo when read.
     */
    private List accountList = null;
    /**
     * Each helper below receives this activity at construction, so the fields must be initialised
     * in declaration order before they are used.
     */
    private Handler handler = new SinaWeiboAuthHandler(this);
    private WebChromeClient chromeClient = new SinaWeiboAuthChromeClient(this);
    private WebViewClient webViewClient = new SinaWeiboAuthWebViewClient(this);
    private WeiboWebViewLoader authListener = new WeiboWebViewLoader(this);
    /**
     * Holds at most one registering dialog; showRegisteringDialog dismisses the old one before
     * creating a new one.
     */
    private Dialog dialog = null;
    private WebView webView;

    @Override
    protected final void onPrepare() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        intent.getBooleanExtra("isShare", false);
        this.fromLogin = intent.getBooleanExtra("isFromLogin", false);
        // Registered here and removed in onDestroy, so each instance appears in the stack only
        // while it is alive.
        ActivityStack.getInstance().pushActivity(this);
        this.viewFrom = intent.getIntExtra("view_from_register", 0);
        setContentView(R.layout.activity_sinaweiboauthorize);
        this.context = this;
        this.accountList = new ArrayList();
        TextView weibo_tip = (TextView) findViewById(R.id.txt_share_to_weibo_tip);
        ViewGroup rl_share_to_weibo = (ViewGroup) findViewById(R.id.rl_share_to_weibo);
        ViewGroup auth_layout_finish = (ViewGroup) findViewById(R.id.auth_layout_finish);
        TextView auth_tv_title = (TextView) findViewById(R.id.auth_tv_title);
        // The share tip and row keep their layout space but are not shown.
        weibo_tip.setVisibility(View.INVISIBLE);
        rl_share_to_weibo.setVisibility(View.INVISIBLE);
        auth_layout_finish.setOnClickListener(new SinaWeiboAuthFinishClick(this));
        auth_tv_title.setText(R.string.sina_user);
        this.webView = (WebView) findViewById(R.id.sinaWeiboWebView);
        this.contentView = (ViewGroup) findViewById(R.id.authLayout);
        this.handler.sendEmptyMessage(102);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        this.webView.requestFocus();
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so the sign-in page is always fetched from the
        // network.
        webSettings.setCacheMode(2);
        // Uses the current time as the cutoff for the files passed from the cache directory.
        FileCleaner.deleteFilesOlderThan(this.context.getCacheDir(), System.currentTimeMillis());
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.chromeClient);
        // Runs off the UI thread; the runnable gets this activity as its only input.
        new Thread(new SinaWeiboAuthPostRunnable(this)).start();
    }

    @Override
    protected final void onPrepareState(Bundle bundle) {
        // A null bundle is ignored; otherwise the branch is chosen by action name, matching the
        // tags that handleAuthResult and loadSavedAuth give their requests.
        if (bundle != null) {
            String actionName = bundle.getString("action_name");
            String categoryName = bundle.getString("category_name");
            int errCode = bundle.getInt("err_code");
            int taskId = bundle.getInt("task_id");
            this.logger.logIfEnabled("category: " + categoryName + ", action: " + actionName + ", errCode: " + errCode + ", taskId: " + taskId);
            if ("action_union_register".equalsIgnoreCase(actionName)) {
                StringBuffer userName = new StringBuffer();
                StringBuffer userSex = new StringBuffer();
                XmlResponseParser.parseUserInfo(this.context, bundle.getString("return_request_data"), userName, userSex);
                if (errCode == 0) {
                    // On success the account status becomes "3" and the Sina login flag "1" before
                    // the bind flags are rebuilt.
                    AccountPrefs.putAccountValue(this.context, "status", "3");
                    AccountPrefs.putAccountValue(this.context, "login_sina_weibo", "1");
                    this.accountList = XmlResponseParser.getBindList();
                    // The Sina, QQ and Renren bind flags are cleared first; a non-empty list
                    // sets them to "1" for the platforms it contains.
                    unbindSinaWeibo();
                    AccountPrefs.putAccountValue(this.context, "bind_qq_weibo", "0");
                    AccountPrefs.putAccountValue(this.context, "bind_renren_weibo", "0");
                    if (this.accountList != null && this.accountList.size() > 0) {
                        // Ids are compared case-insensitively and unknown ids are skipped; for a
                        // list of sina and renren, the result is bind_sina_weibo "1",
                        // bind_qq_weibo "0" and bind_renren_weibo "1".
                        for (AccountInfo account : (List<AccountInfo>) this.accountList) {
                            if (account.weiboId.equalsIgnoreCase("sina")) {
                                notifyIfBackground();
                            } else if (account.weiboId.equalsIgnoreCase("tencent")) {
                                AccountPrefs.putAccountValue(this.context, "bind_qq_weibo", "1");
                            } else if (account.weiboId.equalsIgnoreCase("renren")) {
                                AccountPrefs.putAccountValue(this.context, "bind_renren_weibo", "1");
                            }
                        }
                    }
                    this.handler.sendEmptyMessage(101);
                    this.handler.sendEmptyMessage(104);
                    Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    // Both paths report RESULT_OK and finish; only the login path first opens the
                    // user info screen.
                    if (this.fromLogin) {
                        Intent userInfoIntent = new Intent(this.context, UserInfoDetailActivity.class);
                        userInfoIntent.putExtra("isManualUserLogin", true);
                        startActivity(userInfoIntent);
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // A failed register clears the login flag and stored user info but leaves the
                // screen open so the user can try again.
                AccountPrefs.putAccountValue(this.context, "login_sina_weibo", "0");
                AccountPrefs.clearUserInfo(this.context);
                this.handler.sendEmptyMessage(102);
                this.handler.sendEmptyMessage(103);
            } else if (actionName.equalsIgnoreCase("action_union_login")) {
                // A successful login opens the user info screen without finishing this activity.
                if (errCode == 0) {
                    this.handler.sendEmptyMessage(102);
                    Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    this.handler.sendEmptyMessage(104);
                    startActivity(new Intent(this.context, UserInfoDetailActivity.class));
                    return;
                }
                AccountPrefs.clearUserInfo(this.context);
                this.handler.sendEmptyMessage(102);
                this.handler.sendEmptyMessage(103);
            } else if (actionName.equals("action_bind_weibo")) {
                // Success here is judged by the status in the XML reply, not by errCode.
                XmlStatusParser vcXmlParser = new XmlStatusParser();
                vcXmlParser.parseResponse(bundle.getString("return_request_data"));
                if ("0".equals(vcXmlParser.status)) {
                    this.logger.logDebug("ACTION_BIND_WEIBO vcXmlParser.parseXML , vcXmlParser.parseXML ok");
                    notifyIfBackground();
                } else if ("4".equals(vcXmlParser.status)) {
                    Toast.makeText(this, R.string.bindAttempts, Toast.LENGTH_SHORT).show();
                } else if ("5".equals(vcXmlParser.status)) {
                    Toast.makeText(this, R.string.bindAttempts, Toast.LENGTH_SHORT).show();
                } else {
                    this.logger.logDebug("ACTION_BIND_WEIBO vcXmlParser.parseXML , vcXmlParser.parseXML fails");
                    unbindSinaWeibo();
                }
                // Messages 102 and 104 are sent whatever the status was.
                this.handler.sendEmptyMessage(102);
                this.handler.sendEmptyMessage(104);
            } else if (actionName.equals("authorize_set_user_icon")) {
                this.logger.logIfEnabled(bundle.getString("return_request_data"));
                // Only errCode 0 with a parseable status is acted on; -3 is logged and other codes
                // are ignored.
                if (errCode == 0) {
                    String statusStr = GuideCatParser.parseXmlStatus(bundle.getString("return_request_data"), new StringBuffer());
                    if (statusStr == null) {
                        this.logger.logIfEnabled("selectInfoStatusStr is null");
                    } else {
                        if ("0".equals(statusStr.trim())) {
                            this.logger.logIfEnabled("set UrlIcon Ok ! selectInfoStatusStr: " + statusStr);
                            // Storing the URL under the user id lets the next loadSavedAuth find a
                            // match and skip the upload.
                            AppStorage.saveTvGuideString(this.context, AccountPrefs.getAccountValue(this.context, "sina_user_id"), this.profileImageUrl);
                        } else {
                            this.logger.logDebug("set urlIcon fail !");
                        }
                        // Set for both "0" and other statuses, so a rejected upload still counts
                        // as logged in.
                        this.loggedIn = true;
                        this.handler.sendEmptyMessage(104);
                    }
                } else if (-3 == errCode) {
                    this.logger.logIfEnabled("net work error: " + errCode);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Returns "" for null or empty input and when the JSON lacks the key, because getString throws
     * JSONException, which is caught here; the result is never null, so loadSavedAuth can call
     * equalsIgnoreCase on it directly.
     */
    private String parseProfileImageUrl(String responseStr) {
        String url = "";
        if (responseStr != null && responseStr.length() > 0) {
            try {
                JSONObject parseLine = new JSONObject(responseStr);
                url = parseLine.getString("profile_image_url");
            } catch (JSONException e) {
                this.logger.logError("JSONException e: " + e.toString());
            }
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the Sina bind flag to "1" and is the counterpart of unbindSinaWeibo.
     */
    private void notifyIfBackground() {
        AccountPrefs.putAccountValue(this.context, "bind_sina_weibo", "1");
    }

    private void unbindSinaWeibo() {
        AccountPrefs.putAccountValue(this.context, "bind_sina_weibo", "0");
    }

    /**
     * Replaces any dialog that is still showing, so repeated calls never stack dialogs.
     */
    public static void showRegisteringDialog(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        if (sinaWeiboAuthorizeActivity.dialog != null) {
            sinaWeiboAuthorizeActivity.dialog.dismiss();
            sinaWeiboAuthorizeActivity.dialog = null;
        }
        sinaWeiboAuthorizeActivity.dialog = DialogFactory.createMessageDialog(sinaWeiboAuthorizeActivity, R.string.dialog_title_registering, R.string.dialog_msg_please_wait);
        sinaWeiboAuthorizeActivity.dialog.show();
    }

    /**
     * Each call starts a new thread; nothing stops a second token thread from running at the same
     * time.
     */
    public static void startTokenThread(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        new Thread(new SinaWeiboAuthTokenRunnable(sinaWeiboAuthorizeActivity)).start();
    }

    /**
     * Returns the value it stores, so the call can be used inside an expression.
     */
    public static boolean setLoggedIn(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity, boolean loggedIn) {
        sinaWeiboAuthorizeActivity.loggedIn = loggedIn;
        return loggedIn;
    }

    public static Handler getHandler(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        return sinaWeiboAuthorizeActivity.handler;
    }

    // Reads the token from the OAuth redirect URL, stores the Sina account and then binds or registers it.
    public static void handleAuthResult(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity, WebView webView, String url) {
        // An "error" or "error_code" key in the redirect means sign-in failed or was cancelled,
        // and only the toast at the end runs.
        Bundle bundle = Utility.parseUrl(url);
        String error = bundle.getString("error");
        String error_code = bundle.getString("error_code");
        if (error == null && error_code == null) {
            // Depends on CookieSyncManager.createInstance in initWeiboAuth, because getInstance
            // throws IllegalStateException before it.
            CookieSyncManager.getInstance().sync();
            Utility.setAuthorization(new Oauth2AccessTokenHeader());
            // The token is set on weiboAuth here and again on Weibo.getInstance() below; the
            // values stored in preferences are read from the latter.
            AccessToken redirectToken = new AccessToken(bundle.getString("access_token"), "YOUR_SINA_APP_SECRET");
            redirectToken.setExpiresIn(bundle.getString("expires_in"));
            sinaWeiboAuthorizeActivity.weiboAuth.setAccessToken(redirectToken);
            // The token itself is masked in the log; only its expiry is printed.
            sinaWeiboAuthorizeActivity.logger.logError("sinaWeibo.getToken = ***");
            sinaWeiboAuthorizeActivity.logger.logError("sinaWeibo.getExpiresIn = " + sinaWeiboAuthorizeActivity.weiboAuth.getAccessToken().getExpiresIn());
            String token = bundle.getString("access_token");
            String expires_in = bundle.getString("expires_in");
            String userId = bundle.getString("uid");
            String passport = AccountPrefs.getPassport(sinaWeiboAuthorizeActivity.context);
            String filterSubscribeId = DeviceUtils.getSubscriberId(sinaWeiboAuthorizeActivity.context);
            AccessToken oauthAccessToken = new AccessToken(token, "YOUR_SINA_APP_SECRET");
            oauthAccessToken.setExpiresIn(expires_in);
            Weibo.getInstance().setAccessToken(oauthAccessToken);
            Weibo.getInstance();
            Weibo.setUID(userId);
            WeiboUserInfoFetcher wbu = new WeiboUserInfoFetcher(sinaWeiboAuthorizeActivity);
            String nickName = "";
            // A failed screen name lookup falls back to "", so the account values are still
            // written and the request is still sent.
            try {
                nickName = wbu.fetchScreenName();
            } catch (Exception e) {
                sinaWeiboAuthorizeActivity.logger.logError("get sina weibo nick name exception, e: " + e.toString());
                nickName = "";
            }
            // These keys are what loadSavedAuth reads back on a later run.
            AccountPrefs.putAccountValue(sinaWeiboAuthorizeActivity.context, "sina_user_nickname", nickName);
            AccountPrefs.putAccountValue(sinaWeiboAuthorizeActivity.context, "sina_user_id", Weibo.getUID());
            AccountPrefs.putAccountValue(sinaWeiboAuthorizeActivity.context, "sina_access_token", Weibo.getInstance().getAccessToken().getToken());
            AccountPrefs.putAccountValue(sinaWeiboAuthorizeActivity.context, "sina_token_expire_in", "" + Weibo.getInstance().getAccessToken().getExpiresIn());
            Log.i("weibo", "sina weiboId: sina  weiboUserId: " + userId + " nickName: " + nickName + " passPort: " + passport + " deviceId: " + filterSubscribeId);
            // Bind mode URL-encodes the uid, name and token itself; the reply comes back as
            // "action_bind_weibo".
            if (sinaWeiboAuthorizeActivity.viewFrom == 3) {
                String accessToken = Weibo.getInstance().getAccessToken().getToken();
                sinaWeiboAuthorizeActivity.handler.sendEmptyMessage(101);
                sinaWeiboAuthorizeActivity.manager.requestCommon(AuthChallenge.buildBindWeiboUrl(sinaWeiboAuthorizeActivity.context, "sina", TvGuideUtils.urlEncode(userId), TvGuideUtils.urlEncode(nickName), TvGuideUtils.urlEncode(accessToken)), "action_bind_weibo");
                return;
            }
            // A null screen name is turned into an empty string; buildWeiboLoginUrl encodes each
            // value of the login request.
            if (nickName == null) {
                nickName = "";
            }
            String accessToken = Weibo.getInstance().getAccessToken().getToken();
            sinaWeiboAuthorizeActivity.handler.sendEmptyMessage(101);
            RequestManager requestManager = sinaWeiboAuthorizeActivity.manager;
            // The reply to this request is handled by the "action_union_register" branch of
            // onPrepareState.
            requestManager.requestCommon(ApiUrls.buildWeiboLoginUrl("sina", userId, nickName, accessToken, passport, filterSubscribeId), "action_union_register");
            return;
        }
        // Shown only when the redirect carried an error key.
        Toast.makeText(sinaWeiboAuthorizeActivity.context, "Auth cancel", Toast.LENGTH_LONG).show();
    }

    /**
     * Must run before handleAuthResult, since that method uses weiboAuth and the cookie sync
     * manager created here.
     */
    public static void initWeiboAuth(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        sinaWeiboAuthorizeActivity.weiboAuth = Weibo.getInstance();
        sinaWeiboAuthorizeActivity.weiboAuth.setupConsumerConfig("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        sinaWeiboAuthorizeActivity.weiboAuth.setRedirectUrl("http://app.weibo.com/my");
        Utility.setAuthorization(new Oauth2AccessTokenHeader());
        CookieSyncManager.createInstance(sinaWeiboAuthorizeActivity.context);
        // The sign-in page opens in this screen's own WebView.
        sinaWeiboAuthorizeActivity.authListener.run();
    }

    /**
     * This getter and the others below return private fields unchanged, so code outside the class
     * can read this activity's state.
     */
    public static ViewGroup getContentView(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        return sinaWeiboAuthorizeActivity.contentView;
    }

    public static Context getContext(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        return sinaWeiboAuthorizeActivity.context;
    }

    public static Logger2 getLogger(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        return sinaWeiboAuthorizeActivity.logger;
    }

    public static Weibo getWeiboAuth(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        return sinaWeiboAuthorizeActivity.weiboAuth;
    }

    public static WebView getWebView(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        return sinaWeiboAuthorizeActivity.webView;
    }

    public static boolean isLoggedIn(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        return sinaWeiboAuthorizeActivity.loggedIn;
    }

    // Refreshes the stored Sina account's profile icon and uploads it when it has changed.
    public static void loadSavedAuth(SinaWeiboAuthorizeActivity sinaWeiboAuthorizeActivity) {
        // The access token, user id and nickname come from the keys written by handleAuthResult.
        String access = AccountPrefs.getAccountValue(sinaWeiboAuthorizeActivity.context, "sina_access_token");
        String userId = AccountPrefs.getAccountValue(sinaWeiboAuthorizeActivity.context, "sina_user_id");
        String weiboUserName = AccountPrefs.getAccountValue(sinaWeiboAuthorizeActivity.context, "sina_user_nickname");
        String token = "";
        // Without a stored token there is nothing to refresh, so the screen reports RESULT_OK and
        // closes.
        if (access == null || 1 > access.length()) {
            sinaWeiboAuthorizeActivity.setResult(RESULT_OK);
            sinaWeiboAuthorizeActivity.finish();
            return;
        }
        try {
            String userInfoUrl = Weibo.buildUserInfoUrl(sinaWeiboAuthorizeActivity.context, access, token, userId, weiboUserName);
            sinaWeiboAuthorizeActivity.logger.logIfEnabled("a8888888888888 prase url !");
            // The string from buildUserInfoUrl is read as JSON for "profile_image_url"; any
            // failure yields "".
            sinaWeiboAuthorizeActivity.profileImageUrl = sinaWeiboAuthorizeActivity.parseProfileImageUrl(userInfoUrl);
            String saveUserIconUrl = AppStorage.getTvGuideString(sinaWeiboAuthorizeActivity.context, userId);
            // The comparison ignores case; if parsing gives "" and no icon is stored yet, the
            // values can match, and the account counts as logged in with no upload.
            if (sinaWeiboAuthorizeActivity.profileImageUrl.equalsIgnoreCase(saveUserIconUrl)) {
                sinaWeiboAuthorizeActivity.loggedIn = true;
                sinaWeiboAuthorizeActivity.handler.sendEmptyMessage(104);
                return;
            }
            String urlString = TvGuideHelper.getUpdateUserInfoUrl(sinaWeiboAuthorizeActivity.profileImageUrl);
            // A null or empty update URL skips the request, and loggedIn stays unchanged.
            if (urlString != null && 1 <= urlString.length()) {
                sinaWeiboAuthorizeActivity.manager.requestSpecial(urlString, "authorize_set_user_icon");
            }
        } catch (Resources.NotFoundException e) {
            sinaWeiboAuthorizeActivity.logger.logIfEnabled("NotFoundException e: " + e.toString());
        } catch (WeiboException e) {
            sinaWeiboAuthorizeActivity.logger.logIfEnabled("WeiboException e: " + e.toString());
        }
    }
}
