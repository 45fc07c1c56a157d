package com.talritor.tvguide.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.WelcomActivity;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.GuideServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screens: settings home, other settings (update check, cache, log out), about,
 * feedback, rating, help, power display.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private SettingFixture f;

    @Before
    public void setUp() {
        f = new SettingFixture();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @AfterClass
    public static void stopServer() {
        GuideServer.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsHomeShowsTheAccountAndOpensItsEntries() {
        f.signedIn();
        AccountPrefs.putAccountValue(f.app, "nickname", "Ann");
        GuideSetActivity home = f.launch(GuideSetActivity.class, null);
        assertTrue(AppHost.idleUntil(() -> "Ann".equals(text(home, R.id.dialog_second_body)), 5000));

        home.findViewById(R.id.td_reminder_list).performClick();
        Intent my = AppHost.nextStarted(f.app, GuideMySelfActivity.class);
        assertEquals(2, my.getIntExtra("show_type", 0));
        home.findViewById(R.id.normal_liner_bg).performClick();
        assertNotNull(AppHost.nextStarted(f.app, UserInfoDetailActivity.class));
        home.findViewById(R.id.pages_guide_bg).performClick();
        assertNotNull(AppHost.nextStarted(f.app, GuideSetOtherSettingActivity.class));
        // the category screen's change flag is handed on to the main screen
        home.findViewById(R.id.normal_update_bg).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("program_again_disable_guide_classify", true));

        // a room chosen meanwhile is announced when the screen closes
        AccountPrefs.setCurrentRoomId(f.app, "5");
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(home));
        assertTrue(shadowOf(home).getResultIntent().getBooleanExtra("program_again_disable_guide_classify", false));
        List<Intent> sent = shadowOf(f.app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "tvguide_room_id_change".equals(i.getAction())));
    }

    @Test
    public void otherSettingsOpensItsScreens() {
        GuideSetOtherSettingActivity other = f.launch(GuideSetOtherSettingActivity.class, null);
        other.findViewById(R.id.guideset_about).performClick();
        assertNotNull(AppHost.nextStarted(f.app, GuideSetAboutActivity.class));
        other.findViewById(R.id.guideset_other_setting_feedback).performClick();
        assertNotNull(AppHost.nextStarted(f.app, GuideSetFeedbackProActivity.class));
        other.findViewById(R.id.guideset_other_setting_recommend_app).performClick();
        assertNotNull(AppHost.nextStarted(f.app, GuideSetMoreMobeeAppActivity.class));
        other.findViewById(R.id.guideset_other_setting_operate_phone_to_tv).performClick();
        assertNotNull(AppHost.nextStarted(f.app, MultiScreenInteractionActivity.class));
        other.findViewById(R.id.other_setting_regist_user_relative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.grade_tv).performClick();
        assertNotNull(AppHost.nextStarted(f.app, GuideSetUploadGradedActivity.class));
    }

    @Test
    public void aClosedScreenStopsListeningForTheHomeKey() {
        ActivityController<GuideSetOtherSettingActivity> c = Robolectric.buildActivity(GuideSetOtherSettingActivity.class).setup();
        BroadcastReceiver homeKey = BasicActivity.getCloseDialogReceiver(c.get());
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        assertTrue(shadowOf(f.app).getReceiversForIntent(closeDialogs).contains(homeKey));
        c.get().findViewById(R.id.header_cancel).performClick();
        assertTrue(c.get().isFinishing());
        // as Android ends a finished screen
        c.pause().stop().destroy();
        assertFalse(shadowOf(f.app).getReceiversForIntent(closeDialogs).contains(homeKey));
    }

    @Test
    public void updateCheckOffersANewerVersion() {
        DataStore.get().setClientVersion("9.9", "Faster guide");
        GuideSetOtherSettingActivity other = f.launch(GuideSetOtherSettingActivity.class, null);
        other.findViewById(R.id.other_setting_update_relative).performClick();
        assertTrue("no update offered", AppHost.idleUntil(() -> SettingFixture.lastDialogText().contains("9.9"), 10000));
        assertTrue(SettingFixture.lastDialogText().contains("Faster guide"));
        // the download service is not running yet: taking the offer starts it, and it fetches the package
        ShadowDialog.getLatestDialog().findViewById(R.id.base_ok).performClick();
        AppHost.runStartedServices(f.app);
        assertTrue("not downloaded", AppHost.idleUntil(() -> shadowOf(f.app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.talritor.tvguide.install.version".equals(i.getAction())), 20000));
    }

    @Test
    public void updateCheckSaysUpToDateForTheSameVersion() {
        String mine = com.talritor.tvguide.DeviceUtils.getAppVersionName(f.app);
        DataStore.get().setClientVersion(mine, "");
        GuideSetOtherSettingActivity other = f.launch(GuideSetOtherSettingActivity.class, null);
        other.findViewById(R.id.other_setting_update_relative).performClick();
        String upToDate = f.app.getString(R.string.not_need_update);
        assertTrue(AppHost.idleUntil(() -> SettingFixture.lastDialogText().contains(upToDate), 10000));
    }

    @Test
    public void clearingTheCacheDeletesTheIconsAndShowsZero() throws Exception {
        File icons = new File(AppStorage.getIconsDir());
        icons.mkdirs();
        File icon = new File(icons, "11.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            out.write(new byte[3 * 1024]);
        }
        GuideSetOtherSettingActivity other = f.launch(GuideSetOtherSettingActivity.class, null);
        assertEquals("3.0KB", text(other, R.id.guide_setting_clear_data_cache_size));
        other.findViewById(R.id.guide_set_other_setting_click_listener_14f).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_command).performClick();
        assertTrue(AppHost.idleUntil(() -> "0.0MB".equals(text(other, R.id.guide_setting_clear_data_cache_size)), 5000));
        assertFalse(icon.exists());
    }

    @Test
    public void logOutClearsTheDataAndRestartsTheApp() {
        f.signedIn();
        // from the main screen: settings, other settings, log out
        com.talritor.tvguide.activity.MainActivity main = AppHost.launchMain(f.app);
        main.findViewById(R.id.main_menu).performClick();
        GuideSetActivity home = f.launch(GuideSetActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        // the user's room exists: the settings home shows no error
        assertFalse(AppHost.screenTexts(home).contains(f.app.getString(R.string.account_not_exist)));
        home.findViewById(R.id.pages_guide_bg).performClick();
        GuideSetOtherSettingActivity other = f.launch(GuideSetOtherSettingActivity.class,
                AppHost.nextStarted(f.app, GuideSetOtherSettingActivity.class));
        other.findViewById(R.id.guide_set_other_setting_click_listener_152).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_command).performClick();
        Intent restart = AppHost.nextStarted(f.app, WelcomActivity.class);
        assertNotNull(restart);
        assertEquals("guide_adapter", restart.getStringExtra("source"));
        assertTrue(other.isFinishing());
        assertEquals(null, com.talritor.tvguide.GuideDataAccess.getRoomData(f.app.getContentResolver(), SettingFixture.ROOM));
        // the account is forgotten: the restart goes to the first login
        for (String key : new String[]{"userid", "passport", "nickname", "status"}) {
            assertTrue(key, android.text.TextUtils.isEmpty(AccountPrefs.getAccountValue(f.app, key)));
        }
        Robolectric.buildActivity(WelcomActivity.class, restart).setup();
        assertTrue(AppHost.idleUntil(() -> AppHost.nextStarted(f.app,
                com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity.class) != null, 30000));
    }

    @Test
    public void aboutShowsTheVersionAndTheTerms() {
        GuideSetAboutActivity about = Robolectric.buildActivity(GuideSetAboutActivity.class).setup().get();
        assertEquals(com.talritor.tvguide.DeviceUtils.getAppVersionName(f.app), text(about, R.id.app_version));
        about.findViewById(R.id.dialog_buy_pro_four_title).performClick();
        assertTrue(text(about, R.id.devices_hint).startsWith("Terms of use"));
    }

    @Test
    public void feedbackLoadsTheServersForm() {
        GuideSetFeedbackProActivity feedback = Robolectric.buildActivity(GuideSetFeedbackProActivity.class).setup().get();
        String url = shadowOf((WebView) feedback.findViewById(R.id.normal_feedback_one_bg)).getLastLoadedUrl();
        assertTrue(url, url.contains("/tvguide-support/feedback.action"));
        assertTrue(url, url.startsWith("http://localhost:" + AppHost.startServer()));
    }

    @Test
    public void moreAppsLoadsTheServersList() {
        GuideSetMoreMobeeAppActivity more = Robolectric.buildActivity(GuideSetMoreMobeeAppActivity.class).setup().get();
        String url = shadowOf((WebView) more.findViewById(R.id.normal_feedback_one_bg)).getLastLoadedUrl();
        assertTrue(url, url.contains("/tvguide-support/moreapp.action"));
    }

    @Test
    public void aRatingIsSentAndThanked() {
        GuideSetUploadGradedActivity rate = f.launch(GuideSetUploadGradedActivity.class, null);
        ((EditText) rate.findViewById(R.id.uploadgraded_input)).setText("Great guide");
        rate.findViewById(R.id.header_ok).performClick();
        assertTrue(AppHost.idleUntil(() -> !DataStore.get().notes("rating").isEmpty(), 10000));
        assertEquals("Great guide", DataStore.get().notes("rating").get(0).text);
        assertTrue(AppHost.idleUntil(() -> f.app.getString(R.string.uploadgraded_ok).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void anEmptyRatingClosesWithoutSending() {
        GuideSetUploadGradedActivity rate = f.launch(GuideSetUploadGradedActivity.class, null);
        ((EditText) rate.findViewById(R.id.uploadgraded_input)).setText("   ");
        rate.findViewById(R.id.header_ok).performClick();
        assertTrue(rate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, SettingFixture.resultCode(rate));
        AppHost.idleFor(500);
        assertTrue(DataStore.get().notes("rating").isEmpty());
    }

    @Test
    public void helpShowsTheHelpText() {
        GuideHelpDocumentActivity help = Robolectric.buildActivity(GuideHelpDocumentActivity.class).setup().get();
        assertTrue(text(help, R.id.help_document_text).startsWith("Help"));
    }

    @Test
    public void powerDisplayShowsTheAdaptersPower() {
        Intent i = new Intent(f.app, GuiseSetAdapterPowerActivity.class).putExtra("mushroom_power_value", 15);
        GuiseSetAdapterPowerActivity power = f.launch(GuiseSetAdapterPowerActivity.class, i);
        AppHost.idleFor(200);
        assertEquals("Power low: 15%, please charge", text(power, R.id.power_value_text));
    }
}
