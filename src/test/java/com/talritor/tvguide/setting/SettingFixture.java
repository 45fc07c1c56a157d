package com.talritor.tvguide.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.Base64Obfuscator;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The setting screens' starting point: the app as AppHost starts it, in a room of operator 1
 * (as after the first start), optionally signed in as a user of the stand-in server.
 */
public final class SettingFixture {
    public static final String ROOM = "1";
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "secret1";

    public final Application app;
    public final DataStore ds;
    public DataStore.User user;

    public SettingFixture() {
        app = AppHost.start();
        com.talritor.tvguide.program.widget.ChangeSize.init(app);
        DataStore.reset();
        ds = DataStore.get();
        RoomData room = new RoomData();
        room.setRoomId(ROOM);
        room.setRoomName("Living room");
        room.setOperatorId("1");
        room.setGroupId("-1");
        GuideDataAccess.saveRoom(app.getContentResolver(), room);
        AccountPrefs.setCurrentRoomId(app, ROOM);
    }

    /** The server's programme's details screen, opened as a programme row opens it, its details loaded. */
    public ProgramDetailsActivity programmeDetails(DataStore.Programme programme) {
        ProgramDefinitionItem item = new ProgramDefinitionItem();
        item.programId = programme.id;
        item.iconId = programme.iconId();
        Intent open = new Intent(app, ProgramDetailsActivity.class);
        open.putExtra("program_item_string", ProgramDefinitionItem.toJson(item));
        open.putExtra("is_program_or_inst", true);
        ProgramDetailsActivity details = Robolectric.buildActivity(ProgramDetailsActivity.class, open).setup().get();
        if (!AppHost.idleUntil(() -> ProgramDetailsActivity.getProgramInfo(details) != null
                && programme.name.equals(ProgramDetailsActivity.getProgramInfo(details).name), 20000)) {
            throw new AssertionError("details of " + programme.name + " not shown");
        }
        return details;
    }

    /** A formal user of the server (phone PHONE, password PASSWORD), not signed in on the phone. */
    public DataStore.User serverUser() {
        DataStore.User u = ds.createUser(PHONE, Base64Obfuscator.obfuscate(PASSWORD));
        u.phone = PHONE;
        return u;
    }

    /** A server user signed in on the phone, as after a login. */
    public SettingFixture signedIn() {
        user = serverUser();
        AccountPrefs.putAccountValue(app, "userid", user.userId);
        AccountPrefs.putAccountValue(app, "username", user.username);
        AccountPrefs.putAccountValue(app, "phone", PHONE);
        AccountPrefs.putAccountValue(app, "password", PASSWORD);
        AccountPrefs.putAccountValue(app, "nickname", user.nickname);
        AccountPrefs.putAccountValue(app, "status", "3");
        AccountPrefs.setPassport(app, ds.issuePassport(user));
        return this;
    }

    /** Starts a screen as the app starts it and waits until its request service is bound. */
    public <T extends BasicActivity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup();
        T a = c.get();
        AppHost.idleUntil(() -> a.hostAvailable, 5000);
        return a;
    }

    /** The text of the dialog shown last, all its TextViews joined. */
    public static String lastDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    public static int resultCode(Activity a) {
        return shadowOf(a).getResultCode();
    }
}
