package com.talritor.tvguide.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;

import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.share.weixin.WXEntryActivity;
import com.talritor.tvguide.testing.AppHost;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a programme to WeChat, Sina Weibo, Renren and QQ Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareServicesTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    @Test
    public void programmeSharedToWeChatMomentsAsAWebPage() {
        Application app = AppHost.start();
        // the app's picture cache, made when its first screens load pictures
        com.talritor.tvguide.ImageLoader.clearMemoryCache();
        // WeChat is installed on the phone
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 553779201;
        shadowOf(app.getPackageManager()).installPackage(wechat);

        // no icon of the programme kept from an earlier share
        new java.io.File(com.talritor.tvguide.AppStorage.getShareIconPath("11")).delete();
        ProgramDefinitionItem programme = new ProgramDefinitionItem();
        programme.programId = "11";
        programme.iconId = "11";
        programme.name = repeat("The Lighthouse Keeper ", 6);
        programme.desc = repeat("A keeper and his light. ", 20);
        // what the programme details' WeChat share puts in its intent (shareType 0: Moments)
        Intent intent = new Intent(app, WXEntryActivity.class);
        intent.putExtra("shareType", 0);
        intent.putExtra("is_program_or_inst", true);
        intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(programme));
        int before = WXAPIFactory.sent().size();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        assertTrue("nothing reached WeChat", AppHost.idleUntil(() -> WXAPIFactory.sent().size() > before, 30000));

        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent().get(before);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(programme.name.substring(0, 100), req.message.title);
        assertEquals(programme.desc.substring(0, 300), req.message.description);
        assertEquals("http://www.tvguide.example/tvguide.htm", req.message.mediaObject.webpageUrl);
        assertNotNull(BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length));

        // WeChat answers at <package>.wxapi.WXEntryActivity; the app shows the outcome
        Intent answer;
        do {
            answer = shadowOf(app).getNextStartedActivity();
        } while (answer != null && !"com.talritor.tvguide.wxapi.WXEntryActivity".equals(answer.getComponent().getClassName()));
        assertNotNull(answer);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void programmeDetailsShareToAWeChatChat() {
        SettingFixture fx = new SettingFixture().signedIn();
        guideserver.DataStore.Programme programme = guideserver.DataStore.get().programmes().get(0);
        ProgramDetailsActivity details = fx.programmeDetails(programme);

        details.findViewById(R.id.program_details_share).performClick();
        // no WeChat on the phone, then one too old for Moments: the toasts say so
        ShadowDialog.getLatestDialog().findViewById(R.id.program_details_share_wechat_friend).performClick();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 553779200;
        shadowOf(fx.app.getPackageManager()).installPackage(wechat);
        ShadowDialog.getLatestDialog().findViewById(R.id.program_details_share_wechat).performClick();
        assertEquals("This WeChat is too old to share to Moments", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.program_details_share_wechat_friend).performClick();
        int before = WXAPIFactory.sent().size();
        Robolectric.buildActivity(WXEntryActivity.class, AppHost.nextStarted(fx.app, WXEntryActivity.class)).setup();
        assertTrue("nothing reached WeChat", AppHost.idleUntil(() -> WXAPIFactory.sent().size() > before, 30000));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent().get(before);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(programme.name, req.message.title);
    }

    /** Signs a Weibo user in on the stand-in (as the sign-in page does); returns the token. */
    private static String weiboToken(String login) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + AppHost.startServer() + "/weibo/oauth2/authorize?client_id=k&response_type=token&userId=" + login
                + "&redirect_uri=http://app.weibo.com/my").openConnection();
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        c.disconnect();
        return com.talritor.tvguide.share.sinaweibo.Utility.parseUrl(location).getString("access_token");
    }

    /** The app's Weibo setting: the API on this machine. */
    private static void weiboOnThisMachine() {
        com.talritor.tvguide.share.sinaweibo.Weibo.SERVER = "http://127.0.0.1:" + AppHost.startServer() + "/weibo/2/";
    }

    private static java.io.File poster() throws Exception {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "poster.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent weiboShare(Application app, String text, String picture, String token) {
        Intent intent = new Intent(app, com.talritor.tvguide.share.sinaweibo.ShareActivity.class);
        intent.putExtra(com.talritor.tvguide.share.sinaweibo.ShareActivity.EXTRA_CONTENT, text);
        intent.putExtra(com.talritor.tvguide.share.sinaweibo.ShareActivity.EXTRA_PIC_PATH, picture);
        intent.putExtra(com.talritor.tvguide.share.sinaweibo.ShareActivity.EXTRA_ACCESS_TOKEN, token);
        intent.putExtra(com.talritor.tvguide.share.sinaweibo.ShareActivity.EXTRA_ANNOTATIONS,
                SocialUtil.generateAnnotationFromProgram("11", "11", "The Lighthouse Keeper"));
        return intent;
    }

    @Test
    public void programmePostedToWeiboWithPictureAndAnnotation() throws Exception {
        Application app = AppHost.start();
        weiboOnThisMachine();
        String token = weiboToken("bob");
        com.talritor.tvguide.share.sinaweibo.ShareActivity share = Robolectric.buildActivity(
                com.talritor.tvguide.share.sinaweibo.ShareActivity.class,
                weiboShare(app, "Watching The Lighthouse Keeper", poster().getPath(), token)).setup().get();
        android.widget.EditText text = (android.widget.EditText) share.findViewById(com.talritor.tvguide.R.id.weibo_share_content);
        android.widget.TextView count = (android.widget.TextView) share.findViewById(com.talritor.tvguide.R.id.weibo_share_text_count);
        android.view.View send = share.findViewById(com.talritor.tvguide.R.id.weibo_share_send);
        assertEquals("110", count.getText().toString());
        // more than 140 characters cannot be sent; the count shows the excess
        text.setText(repeat("x", 141));
        assertEquals("1", count.getText().toString());
        assertTrue(!send.isEnabled());
        text.setText("Watching The Lighthouse Keeper");
        assertTrue(send.isEnabled());

        int before = guideserver.SocialServerView.weiboTexts().size();
        send.performClick();
        assertTrue("not posted", AppHost.idleUntil(() -> "Posted to Weibo".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("Watching The Lighthouse Keeper", guideserver.SocialServerView.weiboTexts().get(before));
        assertTrue(guideserver.SocialServerView.lastWeiboHasPicture());
        org.json.JSONObject annotation = new org.json.JSONArray(guideserver.SocialServerView.weiboAnnotations().get(before)).getJSONObject(0);
        assertEquals("11", annotation.getString("progid"));
        assertEquals("The+Lighthouse+Keeper", annotation.getString("progname"));
    }

    @Test
    public void friendsTimelineShowsWhatFriendsPostedAboutProgrammes() throws Exception {
        Application app = AppHost.start();
        weiboOnThisMachine();
        // twenty statuses about a programme Bob posted earlier from elsewhere: more than a page
        String about = java.net.URLEncoder.encode(SocialUtil.generateAnnotationFromProgram("21", "21", "Harbour Lights"), "UTF-8");
        for (int i = 1; i <= 20; i++) {
            AppHost.serverGet("/weibo/2/statuses/update.json?access_token="
                    + java.net.URLEncoder.encode(weiboToken("bob"), "UTF-8") + "&status=Earlier+" + i + "&annotations=" + about);
        }
        Robolectric.buildActivity(com.talritor.tvguide.share.sinaweibo.ShareActivity.class,
                weiboShare(app, "Tonight: The Lighthouse Keeper", "", weiboToken("bob"))).setup().get()
                .findViewById(com.talritor.tvguide.R.id.weibo_share_send).performClick();
        assertTrue(AppHost.idleUntil(() -> guideserver.SocialServerView.weiboTexts().contains("Tonight: The Lighthouse Keeper"), 20000));

        // Alice is signed in to Weibo in the app; her main screen's timeline loads
        com.talritor.common.account.UserAccountMng.setUserInfoValue(app, "sina_access_token", weiboToken("alice"));
        com.talritor.tvguide.activity.MainActivity main = AppHost.launchMain(app);
        assertNotNull(main);
        com.talritor.tvguide.WeiboTimelineManager timeline = com.talritor.tvguide.activity.MainActivity.getRequestManager(main);
        timeline.reset();
        final boolean[] done = new boolean[1];
        timeline.refreshThread = new com.talritor.tvguide.RefreshThread(timeline, () -> done[0] = true);
        timeline.refreshThread.start();
        assertTrue("timeline not loaded", AppHost.idleUntil(() -> done[0], 20000));
        assertTrue(timeline.refreshThread == null);

        com.talritor.tvguide.share.sinaweibo.data.SinaWeiboInfoCreater.FriendTimeLine status =
                (com.talritor.tvguide.share.sinaweibo.data.SinaWeiboInfoCreater.FriendTimeLine) timeline.statusList.get(0);
        assertEquals("bob", status.mUserInfo.mNickName);
        assertEquals("11", status.mAnnotation.mProgid);
        assertEquals("The Lighthouse Keeper", status.mAnnotation.mProgname);
        android.widget.ListAdapter adapter = new com.talritor.tvguide.share.adapter.SocialWeiboAdapter(main, timeline.statusList, null);
        android.view.View row = adapter.getView(0, null, new android.widget.ListView(main));
        assertEquals("Tonight: The Lighthouse Keeper",
                ((android.widget.TextView) row.findViewById(com.talritor.tvguide.R.id.send_weibo_content)).getText().toString());

        // at the end of the list the next page loads: the oldest status joins at the end
        assertEquals(20, timeline.statusList.size());
        done[0] = false;
        timeline.loadMoreThread = new com.talritor.tvguide.LoadMoreThread(timeline, () -> done[0] = true);
        timeline.loadMoreThread.start();
        assertTrue("next page not loaded", AppHost.idleUntil(() -> done[0], 20000));
        assertEquals(21, timeline.statusList.size());
        assertEquals("Earlier 1", ((com.talritor.tvguide.share.sinaweibo.data.SinaWeiboInfoCreater.FriendTimeLine)
                timeline.statusList.get(20)).mContent);
    }

    @Test
    public void renrenSignInHandsTheTokenFromTheRedirectToThePostScreen() {
        Application app = AppHost.start();
        com.talritor.tvguide.share.renren.RenrenTestActivity signIn =
                Robolectric.buildActivity(com.talritor.tvguide.share.renren.RenrenTestActivity.class).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) signIn.findViewById(com.talritor.tvguide.R.id.webview);
        // Renren redirects to the success page with the token (72 characters, URL-encoded) and its lifetime
        String token = "195789|6.8f4a2b7c9d1e3f5a7b9c1d3e5f7a9b1c.2592000.1357624800-249478512";
        while (token.length() < 72) {
            token += "0";
        }
        String redirect = "http://graph.renren.com/oauth/login_success.html#access_token="
                + token.replace("|", "%7C").substring(0, 72) + "&expires_in=2592000&scope=publish_feed";
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
        Intent post = AppHost.nextStarted(app, com.talritor.tvguide.share.renren.RenRenWeiBoPostActivity.class);
        assertNotNull(post);
        assertEquals(java.net.URLDecoder.decode(token.replace("|", "%7C").substring(0, 72), java.nio.charset.StandardCharsets.UTF_8),
                post.getStringExtra("access_token"));
        assertEquals("2592000", post.getStringExtra("expires_in"));
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void renrenCallsAreSignedWithTheSortedParametersAndTheSecret() throws Exception {
        java.util.List<String> params = new java.util.ArrayList<>(java.util.Arrays.asList(
                "v=1.0", "method=users.getInfo", "format=JSON", "access_token=t0k"));
        String sig = RenRenShareUtils.getSignature(params, "s3cret");
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(
                "access_token=t0kformat=JSONmethod=users.getInfov=1.0s3cret".getBytes("UTF-8"));
        assertEquals(String.format("%032x", new java.math.BigInteger(1, md5)), sig);
    }
}
