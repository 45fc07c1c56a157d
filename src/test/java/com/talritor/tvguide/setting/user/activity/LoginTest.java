package com.talritor.tvguide.setting.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.testing.AppHost;

import guideserver.GuideServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login with phone number and password (UserUnionLoginActivity), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SettingFixture f;

    @Before
    public void setUp() {
        f = new SettingFixture();
        f.serverUser();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @AfterClass
    public static void stopServer() {
        GuideServer.stop();
    }

    private UserUnionLoginActivity typeAndSubmit(String phone, String password) {
        UserUnionLoginActivity login = f.launch(UserUnionLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.phone_text)).setText(phone);
        ((EditText) login.findViewById(R.id.password_text)).setText(password);
        login.findViewById(R.id.username_login_btn).performClick();
        return login;
    }

    @Test
    public void loginWithPhoneAndPasswordSignsIn() {
        UserUnionLoginActivity login = typeAndSubmit(SettingFixture.PHONE, SettingFixture.PASSWORD);
        assertTrue("login did not finish", AppHost.idleUntil(login::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(login));
        assertEquals("3", AccountPrefs.getAccountValue(f.app, "status"));
        assertEquals(SettingFixture.PHONE, AccountPrefs.getAccountValue(f.app, "phone"));
        assertNotNull(f.ds.userByPassport(AccountPrefs.getPassport(f.app)));
    }

    @Test
    public void wrongPasswordIsRefusedAndShown() {
        UserUnionLoginActivity login = typeAndSubmit(SettingFixture.PHONE, "wrong-one");
        String failed = f.app.getString(R.string.message_login_failed);
        assertTrue("no failure shown", AppHost.idleUntil(() -> SettingFixture.lastDialogText().contains(failed), 10000));
        assertTrue(!login.isFinishing());
        assertTrue(!"3".equals(AccountPrefs.getAccountValue(f.app, "status")));
    }

    @Test
    public void wrongPasswordKeepsTheSessionOfTheSignedInUser() {
        String passport = f.ds.issuePassport(f.ds.userByLogin(SettingFixture.PHONE));
        AccountPrefs.setPassport(f.app, passport);
        typeAndSubmit(SettingFixture.PHONE, "wrong-one");
        String failed = f.app.getString(R.string.message_login_failed);
        assertTrue("no failure shown", AppHost.idleUntil(() -> SettingFixture.lastDialogText().contains(failed), 10000));
        assertEquals(passport, AccountPrefs.getPassport(f.app));
    }

    @Test
    public void theLoginScreensLinksOpenTheirScreens() {
        UserUnionLoginActivity login = f.launch(UserUnionLoginActivity.class, null);
        login.findViewById(R.id.login_forget_password_tv).performClick();
        assertNotNull(AppHost.nextStarted(f.app, UserFindbackPwdActivity.class));
        login.findViewById(R.id.login_register_tv).performClick();
        assertNotNull(AppHost.nextStarted(f.app, UserRegister2FormalActivity.class));
        login.findViewById(R.id.qq_login_btn).performClick();
        assertEquals("tencent", AppHost.nextStarted(f.app, WeiBoAuthorizeActivity.class).getStringExtra("weiboUserId"));
    }

    @Test
    public void emptyPasswordIsAskedForWithoutARequest() {
        UserUnionLoginActivity login = typeAndSubmit(SettingFixture.PHONE, "");
        AppHost.idleFor(300);
        assertTrue(SettingFixture.lastDialogText().contains(f.app.getString(R.string.input_password)));
        assertTrue(!login.isFinishing());
    }
}
