package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.activity.DraggableListView;
import com.talritor.tvguide.program.activity.ProgramAddChannelActivity;
import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;
import com.talritor.tvguide.setting.activity.GuideMySelfActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Editing "my channels" (ProgramEditCollectionActivity) and adding channels to them. */
@RunWith(RobolectricTestRunner.class)
public class EditChannelsTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProgramEditCollectionActivity open(ProgramFixture fx) {
        DataStore.get().setFavChannels(fx.user.userId, Arrays.asList("101", "102", "103"));
        // what GuideMySelfCallback starts from "My TV"
        return Robolectric.buildActivity(ProgramEditCollectionActivity.class,
                new Intent(fx.app, ProgramEditCollectionActivity.class)).setup().get();
    }

    private static List<String> shown(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((GuideChannelInfo) list.getAdapter().getItem(i)).channelId);
        }
        return ids;
    }

    private static void touch(View v, int action, float x, float y) {
        touch(v, action, x, y, 0);
    }

    private static void touch(View v, int action, float x, float y, long later) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t + later, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void draggingARowReordersTheChannelsAndBackPostsTheOrder() {
        ProgramFixture fx = new ProgramFixture();
        ProgramEditCollectionActivity a = open(fx);
        DraggableListView list = a.findViewById(R.id.channel_list);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 20000));
        assertEquals(Arrays.asList("101", "102", "103"), shown(list));
        // drag the first row by its grabber down onto the third
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        View first = list.getChildAt(0);
        View third = list.getChildAt(2);
        float x = 700;
        touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_MOVE, x, third.getTop() + third.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, third.getTop() + third.getHeight() / 2f);
        assertEquals(Arrays.asList("102", "103", "101"), shown(list));
        a.findViewById(R.id.show_collect_list_btn).performClick();
        assertTrue(AppHost.idleUntil(() -> DataStore.get().favChannels(fx.user.userId)
                .equals(Arrays.asList("102", "103", "101")), 10000));
    }

    @Test
    public void myTvsFooterIconOpensTheEditorAndItsChangeShowsInMyTv() {
        ProgramFixture fx = new ProgramFixture();
        DataStore.get().setFavChannels(fx.user.userId, Arrays.asList("101", "102", "103"));
        // main screen of a user who logged in a moment ago, settings, "My TV"'s channels
        com.talritor.tvguide.AccountPrefs.putAccountValue(fx.app, "user_login_time",
                com.talritor.tvguide.DeviceUtils.getCurrentTimeString());
        MainActivity main = AppHost.launchMain(fx.app);
        main.findViewById(R.id.main_menu).performClick();
        GuideSetActivity home = Robolectric.buildActivity(GuideSetActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        home.findViewById(R.id.td_reminder_list).performClick();
        GuideMySelfActivity my = Robolectric.buildActivity(GuideMySelfActivity.class,
                AppHost.nextStarted(fx.app, GuideMySelfActivity.class)).setup().get();
        assertTrue(AppHost.idleUntil(() -> my.channelHolder != null && my.channelHolder.getCount() == 3, 20000));
        ListView mine = my.findViewById(R.id.tv_guide_schedule_list);
        mine.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        mine.layout(0, 0, 720, 3000);
        // the icon under the last channel
        View icon = null;
        for (int i = 0; i < mine.getChildCount(); i++) {
            View candidate = mine.getChildAt(i).findViewById(R.id.channel_list_adapter2_2fd);
            icon = candidate != null && candidate.isShown() ? candidate : icon;
        }
        icon.performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(my).getNextStartedActivityForResult();
        assertEquals(ProgramEditCollectionActivity.class.getName(), request.intent.getComponent().getClassName());

        // the second channel flung away (a fast fling to the right) and the change posted
        ProgramEditCollectionActivity a = Robolectric.buildActivity(ProgramEditCollectionActivity.class, request.intent).setup().get();
        DraggableListView list = a.findViewById(R.id.channel_list);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 20000));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        float y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 600, y, 0);
        touch(list, MotionEvent.ACTION_MOVE, 660, y, 10);
        touch(list, MotionEvent.ACTION_UP, 719, y, 20);
        a.findViewById(R.id.show_collect_list_btn).performClick();
        assertTrue(AppHost.idleUntil(() -> DataStore.get().favChannels(fx.user.userId)
                .equals(Arrays.asList("101", "103")), 10000));
        assertTrue(AppHost.idleUntil(a::isFinishing, 10000));
        Shadows.shadowOf(my).receiveResult(request.intent, Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
        assertTrue(AppHost.idleUntil(() -> my.channelHolder.getCount() == 2, 20000));
        List<String> left = new ArrayList<>();
        for (Object c : my.channelHolder.channels) {
            left.add(((GuideChannelInfo) c).channelId);
        }
        assertEquals(Arrays.asList("101", "103"), left);
    }

    @Test
    public void theAddScreenReturnsTheTickedChannelsToTheEditor() {
        ProgramFixture fx = new ProgramFixture();
        ProgramEditCollectionActivity editor = open(fx);
        ListView mine = editor.findViewById(R.id.channel_list);
        assertTrue(AppHost.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 3, 20000));
        editor.findViewById(R.id.add_collect_btn).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ProgramAddChannelActivity.class.getName(), request.intent.getComponent().getClassName());
        ProgramAddChannelActivity add = Robolectric.buildActivity(ProgramAddChannelActivity.class, request.intent).setup().get();
        ListView all = add.findViewById(R.id.channel_list);
        assertTrue(AppHost.idleUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 10, 20000));
        // the loaded list shows its OK and no loading word
        assertTrue(AppHost.screenTexts(add).contains("OK") && !AppHost.screenTexts(add).contains("Loading…"));
        int c104 = -1;
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            if ("104".equals(((GuideChannelInfo) all.getAdapter().getItem(i)).channelId)) {
                c104 = i;
            }
        }
        all.performItemClick(null, c104, c104);
        add.findViewById(R.id.top_right_button).performClick();
        assertTrue(add.isFinishing());
        Shadows.shadowOf(editor).receiveResult(request.intent, Shadows.shadowOf(add).getResultCode(),
                Shadows.shadowOf(add).getResultIntent());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        assertTrue(shown(mine).containsAll(Arrays.asList("101", "102", "103", "104")));
        assertEquals(4, shown(mine).size());
    }
}
