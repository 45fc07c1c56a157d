package com.talritor.tvguide.program;

import android.app.Application;
import android.content.Intent;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

/**
 * The program screens' starting point: the app as AppHost starts it, signed in as a user of the
 * stand-in server (valid state, so reminders may be set) and in a room of operator 1, as the
 * app is after its first start.
 */
public final class ProgramFixture {
    static final String ROOM = "1";

    final Application app;
    final DataStore.User user;

    ProgramFixture() {
        app = AppHost.start();
        com.talritor.tvguide.program.widget.ChangeSize.init(app);
        DataStore ds = DataStore.get();
        user = ds.createUser("", "secret");
        AccountPrefs.putAccountValue(app, "userid", user.userId);
        AccountPrefs.putAccountValue(app, "username", user.username);
        AccountPrefs.putAccountValue(app, "state", "1");
        AccountPrefs.setPassport(app, ds.issuePassport(user));
        RoomData room = new RoomData();
        room.setRoomId(ROOM);
        room.setRoomName("Living room");
        room.setOperatorId("1");
        room.setGroupId("-1");
        GuideDataAccess.saveRoom(app.getContentResolver(), room);
        AccountPrefs.setCurrentRoomId(app, ROOM);
    }

    /** The intent the app's lists build to open a programme's details. */
    Intent details(String progId, String name) {
        ProgramDefinitionItem item = new ProgramDefinitionItem();
        item.programId = progId;
        item.name = name;
        item.iconId = progId;
        Intent intent = new Intent(app, ProgramDetailsActivity.class);
        intent.putExtra("program_item_string", ProgramDefinitionItem.toJson(item));
        intent.putExtra("is_program_or_inst", true);
        return intent;
    }

    /** Sets a reminder on the next airing of "The Lighthouse Keeper" from its details screen; returns it. */
    com.talritor.tvguide.ProgramAlarm remindNextAiring() {
        ProgramDetailsActivity details = org.robolectric.Robolectric.buildActivity(ProgramDetailsActivity.class,
                details("11", "The Lighthouse Keeper")).setup().get();
        org.junit.Assert.assertTrue(AppHost.idleUntil(() -> ProgramDetailsActivity.getCurrentEvent(details) != null, 20000));
        selectNextAiring(details);
        details.findViewById(com.talritor.tvguide.R.id.program_details_reminder).performClick();
        org.junit.Assert.assertTrue(AppHost.idleUntil(() -> ProgramDetailsActivity.getAlarmItem(details) != null, 10000));
        return ProgramDetailsActivity.getAlarmItem(details);
    }

    /** Selects the first airing on the details screen that has not started (the current one may be on already). */
    static void selectNextAiring(ProgramDetailsActivity details) {
        android.widget.ListView events = details.findViewById(com.talritor.tvguide.R.id.program_details_events);
        String now = DataStore.TIME.format(java.time.LocalDateTime.now());
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            if (((com.talritor.tvguide.ProgramEventDefinitionItem) events.getAdapter().getItem(i)).timeStart.compareTo(now) > 0) {
                ProgramDetailsActivity.updateSelection(details, i);
                return;
            }
        }
    }

    /** Flings the list to its end as a finger does (the finger puts the window in touch mode first). */
    public static void flingToEnd(android.widget.ListView list) {
        try {
            java.lang.reflect.Method touch = android.view.ViewRootImpl.class.getDeclaredMethod("ensureTouchMode", boolean.class);
            touch.setAccessible(true);
            touch.invoke(list.getViewRootImpl(), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        list.fling(20000);
    }
}
