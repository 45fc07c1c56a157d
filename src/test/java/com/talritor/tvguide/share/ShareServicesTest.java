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

    /** Bob posts a status about a programme on Weibo (from elsewhere). */
    private static void bobPosts(String text, String progid, String progname) throws Exception {
        AppHost.serverGet("/weibo/2/statuses/update.json?access_token=" + java.net.URLEncoder.encode(weiboToken("bob"), "UTF-8")
                + "&status=" + java.net.URLEncoder.encode(text, "UTF-8") + "&annotations="
                + java.net.URLEncoder.encode(SocialUtil.generateAnnotationFromProgram(progid, progid, progname), "UTF-8"));
    }

    /** A finger pulls the list down from its top by about 240 px and lets go. */
    private static void pullDown(android.view.View list) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = 50;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < 12; i++) {
            y += 20;
            t += 16;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
            AppHost.idleFor(20);
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16, android.view.MotionEvent.ACTION_UP, 100, y, 0));
    }

    /** The text the list's top row shows in the given view. */
    private static String topRow(android.view.View list, int id) {
        android.widget.TextView text = list.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void friendsTabShowsTheWeiboTimelineAndAPullBringsTheNewest() throws Exception {
        Application app = AppHost.start();
        weiboOnThisMachine();
        bobPosts("Earlier: Harbour Detectives", "21", "Harbour Detectives");
        // Alice signed in with Weibo on her phone; built without the friends circle (social_version
        // other than 1), the main screen's Friends tab shows her Weibo timeline
        com.talritor.tvguide.AccountPrefs.putAccountValue(app, "sina_access_token", weiboToken("alice"));
        com.talritor.tvguide.AccountPrefs.putAccountValue(app, "login_sina_weibo", "1");
        com.talritor.tvguide.AppConfig2.getInstance(app).socialVersion = "0";
        com.talritor.tvguide.activity.MainActivity main = AppHost.launchMain(app);
        assertNotNull(main);
        main.findViewById(R.id.menu_main_social).performClick();
        android.widget.ListView list = main.findViewById(R.id.pager_list_item_1);
        assertTrue("timeline not shown", AppHost.idleUntil(() -> "Earlier: Harbour Detectives".equals(topRow(list, R.id.send_weibo_content)), 20000));

        // Bob posts again; pulled down, the list shows his new status on top, by name
        bobPosts("Tonight: The Lighthouse Keeper", "11", "The Lighthouse Keeper");
        pullDown(list);
        assertTrue("newest not loaded", AppHost.idleUntil(() -> "Tonight: The Lighthouse Keeper".equals(topRow(list, R.id.send_weibo_content)), 20000));
        assertEquals("bob", topRow(list, R.id.send_weibo_user));
        String rows = AppHost.rowTexts(list).toString();
        assertTrue(rows, rows.indexOf("Earlier: Harbour Detectives") > rows.indexOf("Tonight: The Lighthouse Keeper"));
        // the status's Details open the programme it is about
        list.findViewById(R.id.weibo_item_bottomlayout).performClick();
        ProgramDefinitionItem about = ProgramDefinitionItem.fromJson(
                AppHost.nextStarted(app, ProgramDetailsActivity.class).getStringExtra("program_item_string"));
        assertEquals("11", about.programId);
        assertEquals("The Lighthouse Keeper", about.name);
    }
}
