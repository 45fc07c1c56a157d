package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.ProGramDetailMoodActivity;
import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The rules the programme screens rest on: cache freshness, who may set reminders, moods left alone. */
@RunWith(RobolectricTestRunner.class)
public class ProgramRulesTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static int channelsShown(ProgramFixture fx, String cacheStamp) {
        // the guide cached the list of group 5 (four channels) as the room's channel list
        FileUtils.writeString(AppStorage.getChannelOriginalXmlPath("1"),
                AppHost.serverGet("/tvguide/channel/channellist.action?groupid=5"));
        AppStorage.saveTvGuideString(fx.app, "1channel_original_list_time", cacheStamp);
        Intent intent = new Intent(fx.app, ProgramAddChannelActivity.class);
        intent.putExtra("program_total_channel_list", "");
        ProgramAddChannelActivity a = Robolectric.buildActivity(ProgramAddChannelActivity.class, intent).setup().get();
        ListView all = a.findViewById(R.id.channel_list);
        AppHost.idleUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() > 0, 20000);
        return all.getAdapter().getCount();
    }

    @Test
    public void theChannelListComesFromTheCacheForAnHourThenFromTheServer() {
        ProgramFixture fx = new ProgramFixture();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(4, channelsShown(fx, f.format(new Date(System.currentTimeMillis() - 59 * 60_000L))));
        assertEquals(11, channelsShown(fx, f.format(new Date(System.currentTimeMillis() - 61 * 60_000L))));
        assertTrue(DeviceUtils.isExpired(60, ""));
    }

    @Test
    public void withoutAnAccountTheReminderButtonAsksToLogIn() {
        ProgramFixture fx = new ProgramFixture();
        AccountPrefs.putAccountValue(fx.app, "username", "");
        AccountPrefs.putAccountValue(fx.app, "state", "0");
        ProgramDetailsActivity a = Robolectric.buildActivity(ProgramDetailsActivity.class,
                fx.details("11", "")).setup().get();
        assertTrue(AppHost.idleUntil(() -> ProgramDetailsActivity.getCurrentEvent(a) != null, 20000));
        a.findViewById(R.id.program_details_reminder).performClick();
        AppHost.idleFor(300);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(DataStore.get().alarmsOf(fx.user.userId, null).isEmpty());
        AlarmManager am = (AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE);
        assertNull(Shadows.shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void leavingTheMoodsWithoutAChoicePostsNothing() {
        ProgramFixture fx = new ProgramFixture();
        Intent intent = new Intent(fx.app, ProGramDetailMoodActivity.class);
        intent.putExtra("is_program_or_inst", true);
        intent.putExtra("prog_id", "12");
        ProGramDetailMoodActivity a = Robolectric.buildActivity(ProGramDetailMoodActivity.class, intent).setup().get();
        assertTrue(AppHost.idleUntil(() -> a.moodItems.size() == 10, 20000));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(a).getResultCode());
        AppHost.idleFor(300);
        assertTrue(DataStore.get().moodCounts("prog:12").isEmpty());
    }

    @Test
    public void anUnreachableServerShowsTheNoNetworkDialog() {
        ProgramFixture fx = new ProgramFixture();
        guideserver.GuideServer.stop();
        ProgramDetailsActivity a = Robolectric.buildActivity(ProgramDetailsActivity.class,
                fx.details("11", "")).setup().get();
        assertTrue(AppHost.idleUntil(() -> ProgramDetailsActivity.getNoNetDialog(a) != null, 20000));
        assertTrue(ProgramDetailsActivity.getNoNetDialog(a).isShowing());
        assertNull(ProgramDetailsActivity.getServerErrorDialog(a));
        assertNull(ProgramDetailsActivity.getCurrentEvent(a));
    }
}
