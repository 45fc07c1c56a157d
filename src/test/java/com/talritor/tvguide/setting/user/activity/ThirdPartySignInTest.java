package com.talritor.tvguide.setting.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.activity.WelcomActivity;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.share.sinaweibo.Weibo;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.GuideServer;
import guideserver.OpenApiServer;
import guideserver.RenrenRoutes;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with a microblog account from the login screen (the web sign-in page, then the guide
 * server's microblog login), and how the sign-in screens read the page's redirect.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    private SettingFixture f;
    private UserUnionFirstLoginActivity first;
    private ShadowActivity.IntentForResult open;
    private String weiboAuthorize;
    private String weiboServer;

    @Before
    public void setUp() {
        f = new SettingFixture();
        // the app's Weibo setting: the sign-in page and the API on this machine
        weiboAuthorize = Weibo.URL_OAUTH2_ACCESS_AUTHORIZE;
        weiboServer = Weibo.SERVER;
        String weibo = "http://127.0.0.1:" + AppHost.startServer() + "/weibo/";
        Weibo.URL_OAUTH2_ACCESS_AUTHORIZE = weibo + "oauth2/authorize";
        Weibo.SERVER = weibo + "2/";
    }

    @After
    public void tearDown() {
        AppHost.stop();
        Weibo.URL_OAUTH2_ACCESS_AUTHORIZE = weiboAuthorize;
        Weibo.SERVER = weiboServer;
    }

    @AfterClass
    public static void stopServers() {
        OpenApiServer.stop();
        GuideServer.stop();
    }

    /** The login screen's Sina button: the sign-in screen it opens, started as Android would. */
    private SinaWeiboAuthorizeActivity openSinaSignIn() {
        return openSinaSignIn(f.launch(UserUnionLoginActivity.class, null));
    }

    private SinaWeiboAuthorizeActivity openSinaSignIn(UserUnionLoginActivity login) {
        login.findViewById(R.id.sina_login_btn).performClick();
        ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
        SinaWeiboAuthorizeActivity signIn = f.launch(SinaWeiboAuthorizeActivity.class, open.intent);
        WebView web = signIn.findViewById(R.id.sinaWeiboWebView);
        assertTrue("sign-in page not opened", AppHost.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        return signIn;
    }

    /** The user signs in on the opened page; the WebView starts loading the page's redirect. */
    private static String signInAs(Activity signIn, int webViewId, String page, String user) throws Exception {
        WebView web = signIn.findViewById(webViewId);
        String redirect = ProfileTest.signInRedirect(page + "&" + user);
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
        return redirect;
    }

    @Test
    public void sinaSignInRegistersTheAccountAndLaterLogsIntoIt() throws Exception {
        // signed in with a phone: from the main screen, settings, the account's profile, log out
        f.signedIn();
        MainActivity main = AppHost.launchMain(f.app);
        main.findViewById(R.id.main_menu).performClick();
        GuideSetActivity settings = f.launch(GuideSetActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        settings.findViewById(R.id.normal_liner_bg).performClick();
        UserInfoDetailActivity account = f.launch(UserInfoDetailActivity.class, AppHost.nextStarted(f.app, UserInfoDetailActivity.class));
        ThreadPoolExecutor accountLoads = (ThreadPoolExecutor) AppHost.getField(account, "executor");
        assertTrue("profile not loaded", AppHost.idleUntil(() -> accountLoads.getCompletedTaskCount() > 0, 10000));
        account.findViewById(R.id.user_info_breaklogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
        // the login screen's Sina: a Sina user whose name has a space and a non-ASCII letter signs in
        UserUnionLoginActivity login = f.launch(UserUnionLoginActivity.class, AppHost.nextStarted(f.app, UserUnionLoginActivity.class));
        SinaWeiboAuthorizeActivity signIn = openSinaSignIn(login);
        String page = shadowOf((WebView) signIn.findViewById(R.id.sinaWeiboWebView)).getLastLoadedUrl();
        Bundle redirect = Utility.parseUrl(signInAs(signIn, R.id.sinaWeiboWebView, page, "userId=Wenke%20%C3%98lstad"));
        assertTrue("sign-in not finished", AppHost.idleUntil(signIn::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(signIn));

        // a new account holding the Sina account, named by it, signed in on the phone
        DataStore.User user = f.ds.userByPassport(AccountPrefs.getPassport(f.app));
        assertNotNull(user);
        assertNotEquals(f.user, user);
        assertEquals(redirect.getString("uid"), user.weibos.get("sina")[0]);
        assertEquals(redirect.getString("access_token"), user.weibos.get("sina")[1]);
        assertEquals("Wenke Ølstad", user.nickname);
        assertEquals(user.userId, AccountPrefs.getAccountValue(f.app, "userid"));
        assertEquals("1", AccountPrefs.getAccountValue(f.app, "bind_sina_weibo"));
        // the token's lifetime (86400 s) counted from now
        long expires = Long.parseLong(AccountPrefs.getAccountValue(f.app, "sina_token_expire_in"));
        assertTrue(Math.abs(expires - (System.currentTimeMillis() + 86400000L)) < 60000);

        // and the Weibo profile picture given to the account
        assertTrue("icon not set", AppHost.idleUntil(
                () -> user.iconUrl.endsWith("/weibo/avatar/" + redirect.getString("uid")), 10000));
        // the profile the sign-in opens shows the Sina name as the nickname
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, AppHost.nextStarted(f.app, UserInfoDetailActivity.class));
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AppHost.getField(profile, "executor");
        assertTrue("bound accounts not loaded", AppHost.idleUntil(() -> loads.getCompletedTaskCount() > 0, 10000));
        AppHost.idleFor(200);
        assertEquals("Wenke Ølstad", ((TextView) profile.findViewById(R.id.user_info_nickname)).getText().toString());
        // signed out, the same Sina account signs in to that account again
        AccountPrefs.clearUserInfo(f.app);
        SinaWeiboAuthorizeActivity again = openSinaSignIn();
        signInAs(again, R.id.sinaWeiboWebView, page, "userId=Wenke%20%C3%98lstad");
        assertTrue("second sign-in not finished", AppHost.idleUntil(again::isFinishing, 10000));
        assertEquals(user, f.ds.userByPassport(AccountPrefs.getPassport(f.app)));
        assertEquals(user.userId, AccountPrefs.getAccountValue(f.app, "userid"));
    }

    @Test
    public void aRefusedSinaSignInKeepsNothing() {
        SinaWeiboAuthorizeActivity signIn = openSinaSignIn();
        String passport = AccountPrefs.getPassport(f.app);
        WebView web = signIn.findViewById(R.id.sinaWeiboWebView);
        // the user refuses on Weibo's page: the redirect carries the error instead of a token
        shadowOf(web).getWebViewClient().onPageStarted(web,
                "http://app.weibo.com/my?error_uri=%2Foauth2%2Fauthorize&error=access_denied&error_code=21330", null);
        AppHost.idleFor(500);
        assertEquals("Auth cancel", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(AccountPrefs.getAccountValue(f.app, "sina_access_token")));
        assertEquals(passport, AccountPrefs.getPassport(f.app));
        assertTrue(f.ds.userByPassport(passport) == null || f.ds.userByPassport(passport).weibos.isEmpty());
    }

    /** A first run's first-login screen, its QQ Weibo or Renren button: the sign-in screen it opens, started as Android would. */
    private WeiBoAuthorizeActivity openFromFirstLogin(int button) throws Exception {
        OpenApiServer.start();
        Robolectric.buildActivity(WelcomActivity.class).setup();
        Intent[] firstRun = new Intent[1];
        assertTrue("no first-login screen", AppHost.idleUntil(
                () -> (firstRun[0] = AppHost.nextStarted(f.app, UserUnionFirstLoginActivity.class)) != null, 30000));
        first = f.launch(UserUnionFirstLoginActivity.class, firstRun[0]);
        first.findViewById(button).performClick();
        open = shadowOf(first).getNextStartedActivityForResult();
        WeiBoAuthorizeActivity signIn = f.launch(WeiBoAuthorizeActivity.class, open.intent);
        WebView web = signIn.findViewById(R.id.login_area);
        assertTrue("sign-in page not opened", AppHost.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        return signIn;
    }

    /** The page the sign-in screen opened (the stand-in serves it over http). */
    private static String page(WeiBoAuthorizeActivity signIn) {
        return shadowOf((WebView) signIn.findViewById(R.id.login_area)).getLastLoadedUrl().replace("https://", "http://");
    }

    @Test
    public void qqWeiboSignInFromTheFirstLoginScreenEndsSignedInWithItsNameOnTheProfile() throws Exception {
        WeiBoAuthorizeActivity signIn = openFromFirstLogin(R.id.radio_qq);
        // Erin signs in on QQ's page; it goes on to an address with the verifier
        signInAs(signIn, R.id.login_area, page(signIn), "user=erin");
        assertTrue("sign-in not finished", AppHost.idleUntil(signIn::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(signIn));

        // signed in to the guest account the start made, now holding the QQ account, with QQ's token stored as QQ's
        DataStore.User user = f.ds.userByPassport(AccountPrefs.getPassport(f.app));
        assertNotNull(user);
        assertEquals(AccountPrefs.getAccountValue(f.app, "qq_access_token"), user.weibos.get("tencent")[1]);
        assertEquals("3", AccountPrefs.getAccountValue(f.app, "status"));
        // the profile the sign-in opens shows the QQ name
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, AppHost.nextStarted(f.app, UserInfoDetailActivity.class));
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AppHost.getField(profile, "executor");
        assertTrue("bound accounts not loaded", AppHost.idleUntil(() -> loads.getCompletedTaskCount() > 0, 10000));
        AppHost.idleFor(200);
        assertEquals("erin", ((TextView) profile.findViewById(R.id.user_share_qqweibo_nickname)).getText().toString());
        // the first-login screen closes on the sign-in's result
        shadowOf(first).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void aRefusedQqExchangeShowsTheFailureKeepsTheAccountAndMayBeRetried() throws Exception {
        f.signedIn();
        WeiBoAuthorizeActivity signIn = openFromFirstLogin(R.id.radio_qq);
        WebView web = signIn.findViewById(R.id.login_area);
        // QQ refuses the verifier the page ends on (one it did not issue)
        String redirect = ProfileTest.signInRedirect(page(signIn) + "&user=erin");
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect.replaceAll("oauth_verifier=\\w+", "oauth_verifier=000000"), null);
        assertTrue("no failure shown", AppHost.idleUntil(() -> SettingFixture.lastDialogText().contains("Login failed"), 10000));
        assertFalse(signIn.isFinishing());
        assertEquals(f.user.userId, AccountPrefs.getAccountValue(f.app, "userid"));
        assertTrue(f.user.weibos.isEmpty());
        // signed in on the page again, the exchange goes through
        signInAs(signIn, R.id.login_area, page(signIn), "user=erin");
        assertTrue("retry not finished", AppHost.idleUntil(signIn::isFinishing, 10000));
        assertTrue(f.user.weibos.containsKey("tencent"));
    }

    @Test
    public void renrenSignInFromTheFirstLoginScreenEndsSignedIn() throws Exception {
        WeiBoAuthorizeActivity signIn = openFromFirstLogin(R.id.radio_wechat);
        Bundle issued = Utility.parseUrl(signInAs(signIn, R.id.login_area, page(signIn), "user=frank"));
        assertTrue("sign-in not finished", AppHost.idleUntil(signIn::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(signIn));
        // the guest account the start made holds the Renren account, with Renren's token kept as Renren's
        DataStore.User user = f.ds.userByPassport(AccountPrefs.getPassport(f.app));
        assertEquals(AccountPrefs.getAccountValue(f.app, "renren_user_id"), user.weibos.get("renren")[0]);
        assertEquals(issued.getString("access_token"), AccountPrefs.getAccountValue(f.app, "renren_access_token"));

        // the profile the sign-in opens reloads the bound accounts; a Renren share from a programme's details still posts
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, AppHost.nextStarted(f.app, UserInfoDetailActivity.class));
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AppHost.getField(profile, "executor");
        assertTrue("bound accounts not loaded", AppHost.idleUntil(() -> loads.getCompletedTaskCount() > 0, 10000));
        ProgramDetailsActivity details = f.programmeDetails(f.ds.programmes().get(0));
        details.findViewById(R.id.program_details_comment).performClick();
        SocialCommentActivity comment = f.launch(SocialCommentActivity.class, shadowOf(details).getNextStartedActivityForResult().intent);
        ((EditText) comment.findViewById(R.id.comment_input)).setText("Worth a look");
        int feeds = RenrenRoutes.feeds().size();
        comment.findViewById(R.id.submit_comment).performClick();
        assertTrue("not shared to Renren", AppHost.idleUntil(() -> RenrenRoutes.feeds().size() > feeds, 20000));
        assertEquals("frank", RenrenRoutes.feeds().get(feeds).actorName);
    }

    @Test
    public void aRenrenDenialClosesTheSignInKeepingNoToken() throws Exception {
        OpenApiServer.start();
        UserUnionLoginActivity login = f.launch(UserUnionLoginActivity.class, null);
        login.findViewById(R.id.renren_login_btn).performClick();
        ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
        WeiBoAuthorizeActivity signIn = f.launch(WeiBoAuthorizeActivity.class, open.intent);
        String page = shadowOf((WebView) signIn.findViewById(R.id.login_area)).getLastLoadedUrl().replace("https://", "http://");
        // the page is left without signing in: Renren redirects with error=login_denied
        String redirect = signInAs(signIn, R.id.login_area, page, "user=");
        assertTrue(redirect, redirect.contains("error=login_denied"));
        assertTrue(signIn.isFinishing());
        assertTrue(TextUtils.isEmpty(AccountPrefs.getAccountValue(f.app, "renren_access_token")));
    }
}
