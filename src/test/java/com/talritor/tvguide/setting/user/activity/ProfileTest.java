package com.talritor.tvguide.setting.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AgeRangeUtil;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.share.sinaweibo.Utility;
import com.talritor.tvguide.social.Gallery;
import com.talritor.tvguide.testing.AppHost;

import guideserver.GuideServer;
import guideserver.OpenApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * The profile (UserInfoDetailActivity) as the signed-in user uses it: a new avatar from the
 * gallery, cropped and uploaded; a new phone number with the code sent to it; a new nickname; a
 * Renren account bound through its sign-in page and unbound again.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String NEW_PHONE = "13900139000";

    private SettingFixture f;

    @Before
    public void setUp() {
        f = new SettingFixture().signedIn();
        AccountPrefs.putAccountValue(f.app, "gender", "0");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @AfterClass
    public static void stopServers() {
        OpenApiServer.stop();
        GuideServer.stop();
    }

    /** Hands the answering screen's result to the screen that asked for it, as Android would. */
    private static void answer(Activity from, ShadowActivity.IntentForResult asked, Activity answering) {
        shadowOf(from).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        File photo = new File(f.app.getFilesDir(), "holiday.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Gallery.add(photo.getPath());
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, null);

        profile.findViewById(R.id.user_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ClipUserIconActivity.class.getName(), crop.intent.getComponent().getClassName());
        ClipUserIconActivity clip = Robolectric.buildActivity(ClipUserIconActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.btn_confirm).performClick();
        assertTrue(clip.isFinishing());
        answer(profile, crop, clip);

        assertTrue("portrait not uploaded", AppHost.idleUntil(() -> f.user.portrait != null, 10000));
        // the square the crop screen cut out and scaled to 300 x 300
        Bitmap uploaded = BitmapFactory.decodeByteArray(f.user.portrait, 0, f.user.portrait.length);
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        assertTrue("upload not acknowledged", AppHost.idleUntil(
                () -> f.user.userId.equals(AccountPrefs.getAccountValue(f.app, "portrait_id")), 10000));
    }

    @Test
    public void aVolumeKeyLeavesTheProfileOpen() {
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, null);
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void phoneNumberIsChangedWithTheCodeSentToIt() {
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, null);
        profile.findViewById(R.id.user_info_union_login).performClick();
        ShadowActivity.IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        UserCommonSetActivity edit = f.launch(UserCommonSetActivity.class, open.intent);

        ((EditText) edit.findViewById(R.id.et_set_common_mobile_url)).setText(NEW_PHONE);
        edit.findViewById(R.id.tv_set_getcode_mobile).performClick();
        assertTrue("no code sent", AppHost.idleUntil(() -> f.ds.smsCode(NEW_PHONE) != null, 10000));
        ((EditText) edit.findViewById(R.id.et_set_common_mobile_num)).setText(f.ds.smsCode(NEW_PHONE));
        edit.findViewById(R.id.title_right).performClick();
        assertTrue("change not finished", AppHost.idleUntil(edit::isFinishing, 10000));

        assertEquals(NEW_PHONE, f.user.phone);
        answer(profile, open, edit);
        assertEquals(NEW_PHONE, ((TextView) profile.findViewById(R.id.user_account_phone_number)).getText().toString());
    }

    @Test
    public void nicknameChangeKeepsTheAgeRange() {
        f.user.birthday = "1990-01-01";
        AccountPrefs.putAccountValue(f.app, "birthday", f.user.birthday);
        int range = AgeRangeUtil.indexOfAge(AgeRangeUtil.ageFromBirthday(f.user.birthday));
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, null);
        profile.findViewById(R.id.user_info_nickname_action).performClick();
        ShadowActivity.IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        UserCommonSetActivity edit = f.launch(UserCommonSetActivity.class, open.intent);

        // an empty nickname is refused with the screen's message and not sent
        String before = f.user.nickname;
        ((EditText) edit.findViewById(R.id.et_set_common_nickname)).setText("");
        edit.findViewById(R.id.title_right).performClick();
        AppHost.idleFor(1000);
        assertEquals("Not a valid name", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(before, f.user.nickname);
        // the field's name above it, the Save button's word on the button
        assertTrue(AppHost.screenTexts(edit).containsAll(java.util.Arrays.asList("Nickname", "Save")));
        ((EditText) edit.findViewById(R.id.et_set_common_nickname)).setText("Zed");
        edit.findViewById(R.id.title_right).performClick();
        assertTrue("nickname not saved", AppHost.idleUntil(() -> "Zed".equals(f.user.nickname), 10000));
        assertTrue("edit not closed", AppHost.idleUntil(edit::isFinishing, 10000));
        assertEquals(range, AgeRangeUtil.indexOfAge(AgeRangeUtil.ageFromBirthday(f.user.birthday)));
        answer(profile, open, edit);
        assertEquals("Zed", ((TextView) profile.findViewById(R.id.user_info_nickname)).getText().toString());
    }

    /** Slides a switch to its on (right) or off (left) side, as a finger does. */
    private static void slide(View view, boolean on) {
        float x = on ? view.getWidth() - 1 : 0;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void renrenIsBoundThroughItsSignInAndUnbound() throws Exception {
        OpenApiServer.start();
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, null);
        View renren = profile.findViewById(R.id.user_share_connect_renrenweibo);

        slide(renren, true);
        ShadowActivity.IntentForResult bind = shadowOf(profile).getNextStartedActivityForResult();
        WeiBoAuthorizeActivity signIn = f.launch(WeiBoAuthorizeActivity.class, bind.intent);
        WebView web = signIn.findViewById(R.id.login_area);
        // Carol signs in on the page the screen opened; the WebView starts loading where it is sent
        String redirect = signInRedirect(shadowOf(web).getLastLoadedUrl().replace("https://", "http://") + "&user=carol");
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
        assertTrue("bind not finished", AppHost.idleUntil(signIn::isFinishing, 10000));

        // the redirect's token (URL-encoded in the fragment) and its lifetime, as Renren issued them
        Bundle issued = Utility.parseUrl(redirect);
        assertEquals(issued.getString("access_token"), AccountPrefs.getAccountValue(f.app, "renren_access_token"));
        assertEquals(issued.getString("expires_in"), AccountPrefs.getAccountValue(f.app, "renren_token_expire_in"));
        String[] bound = f.user.weibos.get("renren");
        assertNotNull("not bound on the server", bound);
        assertEquals(AccountPrefs.getAccountValue(f.app, "renren_user_id"), bound[0]);
        assertEquals(issued.getString("access_token"), bound[1]);
        answer(profile, bind, signIn);
        assertEquals("carol", ((TextView) profile.findViewById(R.id.user_share_renrenweibo_nickname)).getText().toString());

        slide(renren, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
        assertTrue("not unbound", AppHost.idleUntil(() -> "0".equals(AccountPrefs.getAccountValue(f.app, "bind_renren_weibo")), 10000));
        assertTrue(f.user.weibos.get("renren") == null);
    }

    @Test
    public void qqWeiboBoundThroughItsSignInKeepsItsNameWhenTheProfileReloads() throws Exception {
        OpenApiServer.start();
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, null);
        slide(profile.findViewById(R.id.user_share_connect_qqweibo), true);
        WeiBoAuthorizeActivity signIn = f.launch(WeiBoAuthorizeActivity.class, shadowOf(profile).getNextStartedActivityForResult().intent);
        WebView web = signIn.findViewById(R.id.login_area);
        assertTrue("sign-in page not opened", AppHost.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        // Gina signs in on QQ's page, which goes on to an address with the verifier
        shadowOf(web).getWebViewClient().onPageStarted(web,
                signInRedirect(shadowOf(web).getLastLoadedUrl().replace("https://", "http://") + "&user=gina"), null);
        assertTrue("bind not finished", AppHost.idleUntil(signIn::isFinishing, 10000));
        assertNotNull("not bound on the server", f.user.weibos.get("tencent"));

        // opened again from the settings home, the profile reloads the account and its bound accounts
        f.launch(GuideSetActivity.class, null).findViewById(R.id.normal_liner_bg).performClick();
        UserInfoDetailActivity again = f.launch(UserInfoDetailActivity.class, AppHost.nextStarted(f.app, UserInfoDetailActivity.class));
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AppHost.getField(again, "executor");
        assertTrue("bound accounts not reloaded", AppHost.idleUntil(() -> loads.getCompletedTaskCount() > 0, 10000));
        TextView qqName = again.findViewById(R.id.user_share_qqweibo_nickname);
        AppHost.idleUntil(() -> "gina".equals(qqName.getText().toString()), 5000);
        assertEquals("gina", qqName.getText().toString());
    }

    /** Where the stand-in's sign-in page sends the browser (its Location), fetched over HTTP. */
    static String signInRedirect(String page) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        c.disconnect();
        return location;
    }
}
