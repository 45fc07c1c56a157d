package com.talritor.tvguide.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;
import com.android.dlna.server.services.remoteCtler.DlnaRemoteCtlerServiceInterface;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.DeviceManager;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.GuideServer;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import settopbox.SetTopBox;

/**
 * The multi-screen screen (MultiScreenInteractionActivity): with searching on it lists the
 * set-top boxes found on the network; tapping one (after confirming) binds the phone to it, and
 * the box's channel group becomes a room of the account, uploaded to the server, whose channel
 * list is fetched and cached.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenScreenTest {

    private static final String BOX_UUID = "444c4e41-5553-5442-2fb5-00e04c680001";
    private static final String GROUP = "4";

    private SettingFixture f;
    private SetTopBox box;

    @Before
    public void setUp() {
        f = new SettingFixture();
        AppHost.setStatic(DeviceManager.class.getName(), "instance", null);
        AppHost.setStatic(DlnaDmcServiceInterface.class.getName(), "instant", null);
        AppHost.setStatic(DlnaRemoteCtlerServiceInterface.class.getName(), "instant", null);
        AppHost.setStatic("com.talritor.tvguide.SessionHolder", "roomData", null);
        shadowOf((TelephonyManager) f.app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        box = new SetTopBox(BOX_UUID, "Living room box", "127.0.0.2", GROUP, "rcs-00e04c680001",
                new int[]{0, 1920, 0, 1080}, 1, 2, 3).plugIn();
        AppStorage.saveMsiString(f.app, "search_type", "1");
    }

    @After
    public void tearDown() {
        SetTopBox.unplugAll();
        DlnaEventListen.releaseContext();
        AppHost.stop();
    }

    @AfterClass
    public static void stopServer() {
        GuideServer.stop();
    }

    private MultiScreenInteractionActivity openWithTheBoxListed() {
        MultiScreenInteractionActivity screen = f.launch(MultiScreenInteractionActivity.class, null);
        ListView list = (ListView) screen.findViewById(R.id.setting_multi_screen_device_list);
        assertTrue("box not listed", AppHost.idleUntil(
                () -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        return screen;
    }

    /** The row of the box as the list shows it. */
    private static View row(MultiScreenInteractionActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.setting_multi_screen_device_list);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void tappingTheBoxBindsItAndItsGroupBecomesTheRoom() {
        f.signedIn();
        MultiScreenInteractionActivity screen = openWithTheBoxListed();
        View row = row(screen);
        assertEquals("Living room box", ((TextView) row.findViewById(R.id.tvguide_settings_devicename)).getText().toString());

        row.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.next).performClick();

        assertTrue("not bound", AppHost.idleUntil(() -> f.user.userId.equals(box.boundUser), 5000));
        assertEquals(BOX_UUID, AppStorage.getMsiString(f.app, "device_uid"));
        assertTrue("group not applied", AppHost.idleUntil(
                () -> GROUP.equals(AppStorage.getMsiString(f.app, "group_id")), 10000));
        assertEquals("true", AccountPrefs.getAccountValue(f.app, "device_connected"));

        // the group is a new room of the account, current on the phone and known to the server
        String room = AccountPrefs.getCurrentRoomId(f.app);
        assertTrue(!SettingFixture.ROOM.equals(room));
        DataStore.Room uploaded = f.ds.room(room);
        assertNotNull("room not uploaded", uploaded);
        assertEquals(GROUP, uploaded.groupId);
        // and the group's channel list is fetched and cached
        String cache = AppStorage.getGroupChannelXmlPath(GROUP, room);
        assertTrue("group channels not cached", AppHost.idleUntil(() -> FileUtils.exists(cache), 10000));
    }

    @Test
    public void withoutAnAccountTheTapAsksToSignIn() {
        MultiScreenInteractionActivity screen = openWithTheBoxListed();
        row(screen).performClick();
        String text = SettingFixture.lastDialogText();
        assertTrue(text, text.contains(f.app.getString(R.string.tvguide_setting_login)));
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        Intent login = shadowOf(f.app).getNextStartedActivity();
        assertEquals(UserUnionLoginActivity.class.getName(), login.getComponent().getClassName());
        AppHost.idleFor(300);
        assertNull(box.boundUser);
    }

    @Test
    public void withSearchingOffNoSearchRunsAndTheSwitchIsRemembered() {
        AppStorage.saveMsiString(f.app, "search_type", "0");
        MultiScreenInteractionActivity screen = f.launch(MultiScreenInteractionActivity.class, null);
        assertTrue(!screen.searchDialog.isShowing());
        assertEquals(View.VISIBLE, screen.offText.getVisibility());

        // the user slides the switch to its on side
        screen.switchButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        screen.switchButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000, 5, 0));
        assertEquals("1", AppStorage.getMsiString(f.app, "search_type"));
        assertEquals(View.VISIBLE, screen.onText.getVisibility());
        assertEquals(View.INVISIBLE, screen.offText.getVisibility());
    }
}
