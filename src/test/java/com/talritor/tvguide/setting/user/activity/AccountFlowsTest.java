package com.talritor.tvguide.setting.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.Base64Obfuscator;
import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.GuideServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account screens other than the login: first-run login, registration with an SMS code,
 * find and reset the password, change the password, upgrade a guest, the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    private static final String NEW_PHONE = "13900139000";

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

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void firstLoginSkipRegistersAGuestAndOpensTheMainScreen() {
        UserUnionFirstLoginActivity first = f.launch(UserUnionFirstLoginActivity.class, null);
        first.findViewById(R.id.iconBack).performClick();
        assertTrue("main screen not opened", AppHost.idleUntil(
                () -> AppHost.nextStarted(f.app, MainActivity.class) != null, 10000));
        assertEquals("1", AccountPrefs.getAccountValue(f.app, "user_has_register"));
        DataStore.User guest = f.ds.userByPassport(AccountPrefs.getPassport(f.app));
        assertNotNull(guest);
        assertTrue(guest.temporal);
    }

    @Test
    public void firstLoginWithPhoneAndPasswordOpensTheMainScreen() {
        f.serverUser();
        UserUnionFirstLoginActivity first = f.launch(UserUnionFirstLoginActivity.class, null);
        type(first, R.id.login_box_accoun_edit, SettingFixture.PHONE);
        type(first, R.id.login_box_pwd_edit, SettingFixture.PASSWORD);
        first.findViewById(R.id.textLogin).performClick();
        assertTrue("main screen not opened", AppHost.idleUntil(
                () -> AppHost.nextStarted(f.app, MainActivity.class) != null, 10000));
        assertEquals("1", AccountPrefs.getAccountValue(f.app, "user_has_register"));
        assertEquals("3", AccountPrefs.getAccountValue(f.app, "status"));
    }

    @Test
    public void registrationWithTheSmsCodeCreatesTheAccount() {
        UserRegister2FormalActivity reg = f.launch(UserRegister2FormalActivity.class, null);
        type(reg, R.id.login_input_username, NEW_PHONE);
        reg.findViewById(R.id.phone_regist_veritfy_text).performClick();
        assertTrue("no code sent", AppHost.idleUntil(() -> f.ds.smsCode(NEW_PHONE) != null, 10000));
        type(reg, R.id.login_input_pwd, "abc123");
        type(reg, R.id.second_input_pwd, "abc123");
        type(reg, R.id.register_nickname, "Ann");
        type(reg, R.id.phone_regist_veritf_code_edit, f.ds.smsCode(NEW_PHONE));
        reg.findViewById(R.id.new_pwd_submit_text).performClick();
        assertTrue("registration did not finish", AppHost.idleUntil(reg::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(reg));
        DataStore.User u = f.ds.userByLogin(NEW_PHONE);
        assertEquals(Base64Obfuscator.obfuscate("abc123"), u.password);
        assertEquals("Ann", u.nickname);
        assertEquals(u, f.ds.userByPassport(AccountPrefs.getPassport(f.app)));
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        UserRegister2FormalActivity reg = f.launch(UserRegister2FormalActivity.class, null);
        type(reg, R.id.login_input_username, NEW_PHONE);
        reg.findViewById(R.id.phone_regist_veritfy_text).performClick();
        assertTrue(AppHost.idleUntil(() -> f.ds.smsCode(NEW_PHONE) != null, 10000));
        type(reg, R.id.login_input_pwd, "abc123");
        type(reg, R.id.second_input_pwd, "abc123");
        type(reg, R.id.phone_regist_veritf_code_edit, "000000".equals(f.ds.smsCode(NEW_PHONE)) ? "111111" : "000000");
        reg.findViewById(R.id.new_pwd_submit_text).performClick();
        AppHost.idleFor(1500);
        assertFalse(reg.isFinishing());
        assertNull(f.ds.userByLogin(NEW_PHONE));
    }

    @Test
    public void findPasswordSetsANewOneWithTheSmsCode() {
        DataStore.User u = f.serverUser();
        UserFindbackPwdActivity find = f.launch(UserFindbackPwdActivity.class, null);
        type(find, R.id.phone_number, SettingFixture.PHONE);
        find.findViewById(R.id.get_code).performClick();
        assertTrue("no code sent", AppHost.idleUntil(() -> f.ds.smsCode(SettingFixture.PHONE) != null, 10000));
        type(find, R.id.verify_code, f.ds.smsCode(SettingFixture.PHONE));
        type(find, R.id.new_pwd, "newpass9");
        type(find, R.id.confirm_pwd, "newpass9");
        find.findViewById(R.id.action_button).performClick();
        assertTrue("reset did not finish", AppHost.idleUntil(find::isFinishing, 10000));
        assertEquals(Base64Obfuscator.obfuscate("newpass9"), u.password);
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        f.signedIn();
        UserAlterPwdActivity alter = f.launch(UserAlterPwdActivity.class, null);
        type(alter, R.id.et_old_pwd, "not-it");
        type(alter, R.id.et_new_pwd, "other22");
        type(alter, R.id.et_confirm_pwd, "other22");
        alter.findViewById(R.id.title_right).performClick();
        AppHost.idleFor(1500);
        assertFalse(alter.isFinishing());
        assertEquals(Base64Obfuscator.obfuscate(SettingFixture.PASSWORD), f.user.password);

        type(alter, R.id.et_old_pwd, SettingFixture.PASSWORD);
        alter.findViewById(R.id.title_right).performClick();
        assertTrue("change did not finish", AppHost.idleUntil(alter::isFinishing, 10000));
        assertEquals(Base64Obfuscator.obfuscate("other22"), f.user.password);
        assertEquals("other22", AccountPrefs.getAccountValue(f.app, "password"));
    }

    @Test
    public void upgradeTurnsTheGuestIntoAFormalAccountThatLogsInWithItsPassword() {
        // the guest the app's start signs in; from the main screen: settings, the profile, its mobile number row
        MainActivity main = AppHost.launchMain(f.app);
        DataStore.User guest = f.ds.userByPassport(AccountPrefs.getPassport(f.app));
        assertTrue(guest.temporal);
        main.findViewById(R.id.main_menu).performClick();
        GuideSetActivity settings = f.launch(GuideSetActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        settings.findViewById(R.id.normal_liner_bg).performClick();
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, AppHost.nextStarted(f.app, UserInfoDetailActivity.class));
        profile.findViewById(R.id.user_info_union_login).performClick();
        ShadowActivity.IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        UpGradeUserActivity up = f.launch(UpGradeUserActivity.class, open.intent);
        assertTrue(AppHost.screenTexts(up).contains("Upgrade"));
        type(up, R.id.et_upgrade_user_phone, NEW_PHONE);
        up.findViewById(R.id.tv_upgrade_user_submit).performClick();
        assertTrue("no code sent", AppHost.idleUntil(() -> f.ds.smsCode(NEW_PHONE) != null, 10000));
        type(up, R.id.et_upgrade_user_vcode, f.ds.smsCode(NEW_PHONE));
        // a password whose obfuscated form holds a '+'
        String password = "Lindeblatt14";
        assertTrue(Base64Obfuscator.obfuscate(password).contains("+"));
        type(up, R.id.et_upgrade_user_pwd, password);
        type(up, R.id.et_upgrade_user_name, password);
        up.findViewById(R.id.btn_upgrade_user_save).performClick();
        assertTrue("upgrade did not finish", AppHost.idleUntil(up::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(up));
        assertFalse(guest.temporal);
        assertEquals(guest, f.ds.userByLogin(NEW_PHONE));
        assertEquals(Base64Obfuscator.obfuscate(password), guest.password);
        // the profile, given the result, shows the phone
        shadowOf(profile).receiveResult(open.intent, SettingFixture.resultCode(up), null);
        TextView phone = profile.findViewById(R.id.user_account_phone_number);
        assertTrue("phone not shown", AppHost.idleUntil(() -> NEW_PHONE.equals(phone.getText().toString()), 10000));

        // logged out, the phone and that password log in again and open the profile
        profile.findViewById(R.id.user_info_breaklogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
        UserUnionLoginActivity login = f.launch(UserUnionLoginActivity.class, AppHost.nextStarted(f.app, UserUnionLoginActivity.class));
        type(login, R.id.phone_text, NEW_PHONE);
        type(login, R.id.password_text, password);
        login.findViewById(R.id.username_login_btn).performClick();
        assertTrue("login did not finish", AppHost.idleUntil(login::isFinishing, 10000));
        assertNotNull(AppHost.nextStarted(f.app, UserInfoDetailActivity.class));
        assertEquals(guest, f.ds.userByPassport(AccountPrefs.getPassport(f.app)));
    }

    @Test
    public void profileSavesTheChosenSex() {
        f.signedIn();
        AccountPrefs.putAccountValue(f.app, "gender", "0");
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, null);
        assertTrue("profile rows hidden", profile.findViewById(R.id.user_info_gender).isShown());
        profile.findViewById(R.id.user_info_gender).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_list_listview);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        profile.findViewById(R.id.input_info_right).performClick();
        assertTrue("profile not saved", AppHost.idleUntil(profile::isFinishing, 10000));
        assertEquals("1", f.user.gender);
        assertEquals("1", AccountPrefs.getAccountValue(f.app, "gender"));
    }

    @Test
    public void theProfileLogsOutToTheLoginScreen() {
        f.signedIn();
        AccountPrefs.putAccountValue(f.app, "gender", "0");
        UserInfoDetailActivity profile = f.launch(UserInfoDetailActivity.class, null);
        profile.findViewById(R.id.user_info_breaklogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
        Intent login = AppHost.nextStarted(f.app, UserUnionLoginActivity.class);
        assertNotNull(login);
        assertEquals("isTrue", login.getStringExtra("isLogOut"));
        assertEquals("2", AccountPrefs.getAccountValue(f.app, "status"));
        assertTrue(profile.isFinishing());
    }
}
