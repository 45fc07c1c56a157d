package com.talritor.tvguide.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.GuideServer;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Choosing the channels of the room (CustomizationChannelInformationActivity, opened from the
 * settings home) and sending the room's setup to the server (ControlRoomDataUploadActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsAndRoomTest {

    private SettingFixture f;

    @Before
    public void setUp() {
        f = new SettingFixture().signedIn();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @AfterClass
    public static void stopServer() {
        GuideServer.stop();
    }

    @Test
    public void untickingAChannelSavesItAndUploadsTheRoom() {
        Intent open = new Intent(f.app, CustomizationChannelInformationActivity.class)
                .putExtra("source", "SET").putExtra("room_id", SettingFixture.ROOM);
        CustomizationChannelInformationActivity choose = f.launch(CustomizationChannelInformationActivity.class, open);
        int total = f.ds.channelsOf("1", "", SettingFixture.ROOM).size();
        String unticked = untickFirst(choose);
        choose.findViewById(R.id.right_view_confirm).performClick();

        List<Intent> sent = shadowOf(f.app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "channel_id_isChange".equals(i.getAction())));
        Intent upload = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(ControlRoomDataUploadActivity.class.getName(), upload.getComponent().getClassName());

        ActivityController<ControlRoomDataUploadActivity> c = Robolectric.buildActivity(ControlRoomDataUploadActivity.class, upload).setup();
        ControlRoomDataUploadActivity room = c.get();
        assertTrue("room not uploaded", AppHost.idleUntil(room::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(room));
        DataStore.Room saved = f.ds.room(SettingFixture.ROOM);
        assertNotNull(saved);
        assertTrue(saved.disabledChannels, saved.disabledChannels.contains(unticked));
        assertEquals(total - 1, saved.channelTotal);
    }

    @Test
    public void theBackKeyAfterUntickingSavesTheRoomOnceUploaded() {
        GuideSetActivity home = f.launch(GuideSetActivity.class, null);
        home.findViewById(R.id.normal_preview_bg).performClick();
        CustomizationChannelInformationActivity choose = f.launch(CustomizationChannelInformationActivity.class,
                AppHost.nextStarted(f.app, CustomizationChannelInformationActivity.class));
        String unticked = untickFirst(choose);

        // the back key saves the choice and uploads the room; the screen waits for the upload's answer
        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("closed before the room was uploaded", choose.isFinishing());
        Intent upload = shadowOf(choose).getNextStartedActivityForResult().intent;
        ControlRoomDataUploadActivity room = Robolectric.buildActivity(ControlRoomDataUploadActivity.class, upload).setup().get();
        assertTrue("room not uploaded", AppHost.idleUntil(room::isFinishing, 10000));
        shadowOf(choose).receiveResult(upload, SettingFixture.resultCode(room), shadowOf(room).getResultIntent());
        assertTrue(choose.isFinishing());
        RoomData saved = GuideDataAccess.getRoomData(f.app.getContentResolver(), SettingFixture.ROOM);
        assertTrue(saved.getDisabledChannel(), saved.getDisabledChannel().contains(unticked));
    }

    @Test
    public void theBackKeyWaitsForTheUploadsAnswer() {
        GuideServer.stop();
        ControlRoomDataUploadActivity room = Robolectric.buildActivity(ControlRoomDataUploadActivity.class,
                new Intent(f.app, ControlRoomDataUploadActivity.class)).setup().get();
        room.onBackPressed();
        org.junit.Assert.assertFalse(room.isFinishing());
        // a failed upload lets the user leave
        assertTrue(AppHost.idleUntil(() -> SettingFixture.lastDialogText().contains(
                f.app.getString(R.string.control_roomdata_error_data)), 15000));
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    /** The category screen as the settings home opens it, its list loaded from the server. */
    private CustomizationProgramCategoryActivity openCategories() {
        GuideSetActivity home = f.launch(GuideSetActivity.class, null);
        home.findViewById(R.id.normal_update_bg).performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        CustomizationProgramCategoryActivity cats = f.launch(CustomizationProgramCategoryActivity.class, open);
        ListView list = (ListView) cats.findViewById(R.id.program_category_list_view);
        // group 1 with its four categories, group 2 with its five
        assertTrue("categories not shown", AppHost.idleUntil(
                () -> list.getAdapter() != null && list.getAdapter().getCount() == 11, 10000));
        shadowOf(list).populateItems();
        return cats;
    }

    @Test
    public void untickedCategoriesAreSavedAndPostedOnBack() {
        CustomizationProgramCategoryActivity cats = openCategories();
        ListView list = (ListView) cats.findViewById(R.id.program_category_list_view);
        shadowOf(list).performItemClick(2);
        String unticked = ((com.talritor.tvguide.GuideCatItem) list.getAdapter().getItem(2)).childId;
        cats.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(cats.isFinishing());
        assertEquals(Activity.RESULT_OK, SettingFixture.resultCode(cats));
        assertEquals(unticked, AppStorage.getTvGuideString(f.app, "cat_not_selected_time"));
        assertTrue(AppHost.idleUntil(() -> !f.ds.notes("hiddencats").isEmpty(), 10000));
        assertEquals(unticked, f.ds.notes("hiddencats").get(0).text);
    }

    @Test
    public void theLastTickedCategoriesCannotBeUnticked() {
        CustomizationProgramCategoryActivity cats = openCategories();
        ListView list = (ListView) cats.findViewById(R.id.program_category_list_view);
        // the count of ticked rows includes the two group rows: below 5 nothing more is unticked
        for (int row : new int[]{1, 2, 3, 4, 6, 7, 8, 9}) {
            shadowOf(list).performItemClick(row);
        }
        assertFalse(((com.talritor.tvguide.GuideCatItem) list.getAdapter().getItem(8)).isSelect);
        assertTrue("the last untick is refused", ((com.talritor.tvguide.GuideCatItem) list.getAdapter().getItem(9)).isSelect);
        assertEquals(f.app.getString(R.string.guide_max_category_tips), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Once the room's channels are listed, unticks the first; returns its id. */
    private String untickFirst(CustomizationChannelInformationActivity choose) {
        ListView list = (ListView) choose.findViewById(R.id.channellist);
        int total = f.ds.channelsOf("1", "", SettingFixture.ROOM).size();
        assertTrue("channels not shown", AppHost.idleUntil(
                () -> list.getAdapter() != null && list.getAdapter().getCount() == total, 10000));
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        return ((GuideChannelInfo) CustomizationChannelInformationActivity.getSelectedChannels(choose).get(0)).channelId;
    }
}
