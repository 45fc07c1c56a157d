package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;
import com.talritor.tvguide.setting.activity.GuideMySelfActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One channel's week (ProgramEachOfProgramActivity), as a channel row of the guide opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelWeekTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProgramEachOfProgramActivity open(android.app.Application app) {
        GuideChannelInfo channel = new GuideChannelInfo();
        channel.channelId = "101";
        channel.channelName = "Central One";
        // what MobeeApplication.onItemClick puts in the intent
        Intent intent = new Intent(app, ProgramEachOfProgramActivity.class);
        intent.putExtra("program_channel_string", GuideChannelInfo.toJson(channel));
        return Robolectric.buildActivity(ProgramEachOfProgramActivity.class, intent).setup().get();
    }

    @Test
    public void showsTodayScrolledToWhatIsOnNowAndTheNextSixDays() {
        ProgramFixture fx = new ProgramFixture();
        ProgramEachOfProgramActivity a = open(fx.app);
        ListView list = a.findViewById(R.id.program_list);
        // the selected row is the programme on air now (the first row just after midnight)
        assertTrue(AppHost.idleUntil(() -> {
            String clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            int at = list.getSelectedItemPosition();
            ProgramEventDefinitionItem e = list.getAdapter() == null || at < 0 || at >= list.getAdapter().getCount()
                    ? null : (ProgramEventDefinitionItem) list.getAdapter().getItem(at);
            return e != null && e.timeStart.compareTo(clock) <= 0 && e.timeEnd.compareTo(clock) > 0;
        }, 20000));
        ProgramEventDefinitionItem now = (ProgramEventDefinitionItem) list.getAdapter().getItem(list.getSelectedItemPosition());
        assertEquals(DataStore.get().eventAt("101", java.time.LocalDateTime.now()).name(), now.name);
        // today, then the six following week days
        assertEquals("Today", ((TextView) a.findViewById(R.id.program_tab_today)).getText().toString());
        int[] tabs = {R.id.program_tab_1, R.id.program_tab_2, R.id.program_tab_3, R.id.program_tab_4,
                R.id.program_tab_5, R.id.program_tab_6};
        for (int i = 0; i < tabs.length; i++) {
            String day = DAYS[LocalDate.now().plusDays(i + 1).getDayOfWeek().getValue() - 1];
            assertEquals(day, ((TextView) a.findViewById(tabs[i])).getText().toString());
        }
        // a day tab lists that day's programmes
        a.findViewById(R.id.program_tab_2).performClick();
        AppHost.idleFor(200);
        String day2 = LocalDate.now().plusDays(2).toString();
        assertTrue(list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((ProgramEventDefinitionItem) list.getAdapter().getItem(i)).timeStart.startsWith(day2));
        }
    }

    @Test
    public void aProgrammeOpensItsDetails() {
        ProgramFixture fx = new ProgramFixture();
        ProgramEachOfProgramActivity a = open(fx.app);
        ListView list = a.findViewById(R.id.program_list);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        ProgramEventDefinitionItem row = (ProgramEventDefinitionItem) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        Intent details = AppHost.nextStarted(fx.app, ProgramDetailsActivity.class);
        assertNotNull(details);
        assertEquals(row.instId, ProgramInstanceData.parseJson(
                details.getStringExtra("programinst_item_string")).instId);
    }

    /** The arrow of the shown channel row of Central One (101), or null. */
    private static android.view.View arrowOf(android.view.View v) {
        if (v.getId() == R.id.program_item_name && v.isShown() && "Central One".contentEquals(((TextView) v).getText())) {
            return ((android.view.View) v.getParent().getParent()).findViewById(R.id.record_item_arrow_icon);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View arrow = arrowOf(((android.view.ViewGroup) v).getChildAt(i));
            if (arrow != null) {
                return arrow;
            }
        }
        return null;
    }

    @Test
    public void aChannelFavouritedOnItsWeekShowsInMyTvUntilItIsRemoved() {
        // a quick-start guest: the start registers it and uploads its room
        android.app.Application app = AppHost.start();
        com.talritor.tvguide.activity.MainActivity main = AppHost.launchMain(app);
        // the channel tab (past the start's first 3 s) lists Central One; its arrow opens its week
        AppHost.idleFor(3500);
        main.findViewById(R.id.menu_main_channel).performClick();
        android.view.View[] arrow = new android.view.View[1];
        assertTrue(AppHost.idleUntil(() -> (arrow[0] = arrowOf(main.getWindow().getDecorView())) != null, 20000));
        arrow[0].performClick();
        ProgramEachOfProgramActivity a = Robolectric.buildActivity(ProgramEachOfProgramActivity.class,
                AppHost.nextStarted(app, ProgramEachOfProgramActivity.class)).setup().get();
        AppHost.idleFor(500);
        a.findViewById(R.id.program_collect_c2).performClick();
        assertTrue(AppHost.idleUntil(() -> "1".equals(ProgramEachOfProgramActivity.getChannel(a).isCollected), 10000));
        // My TV's favourite channels, from the main screen's menu
        main.findViewById(R.id.main_menu).performClick();
        android.app.Activity set = Robolectric.buildActivity(GuideSetActivity.class,
                AppHost.nextStarted(app, GuideSetActivity.class)).setup().get();
        set.findViewById(R.id.td_reminder_list).performClick();
        GuideMySelfActivity my = Robolectric.buildActivity(GuideMySelfActivity.class,
                AppHost.nextStarted(app, GuideMySelfActivity.class)).setup().get();
        // its row: the channel and what is on now
        String now = DataStore.get().eventAt("101", java.time.LocalDateTime.now()).name();
        assertTrue(AppHost.idleUntil(() -> AppHost.screenTexts(my).containsAll(java.util.List.of("Central One", now)), 10000));
        a.findViewById(R.id.program_collect_c2).performClick();
        assertTrue(AppHost.idleUntil(() -> "0".equals(ProgramEachOfProgramActivity.getChannel(a).isCollected), 10000));
        assertTrue(DataStore.get().favChannels(DataStore.get().userByPassport(
                com.talritor.tvguide.AccountPrefs.getPassport(app)).userId, "operator:1").isEmpty());
    }
}
