package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RecommendCategory;
import com.talritor.tvguide.RecommendCategoryParser;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;
import com.talritor.tvguide.program.widget.RecommendCategoryLinearLayout;
import com.talritor.tvguide.testing.AppHost;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Second-level recommendations, opened from a category title of the recommend tab. */
@RunWith(RobolectricTestRunner.class)
public class RecommSecondListTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aTabPerCategoryEachListingItsProgrammes() {
        ProgramFixture fx = new ProgramFixture();
        // the recommend tab has loaded the room's recommendations into the application
        RecommendCategoryParser data = ((MobeeApplication) fx.app).resetProgramData();
        String xml = AppHost.serverGet("/tvguide/guide/recommendproglist.action?roomid=" + ProgramFixture.ROOM);
        assertTrue(data.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new StringBuffer()));
        RecommendCategory tonight = null;
        int withPrograms = 0;
        for (Object o : data.categories) {
            RecommendCategory c = (RecommendCategory) o;
            if (!"-1".equals(c.id) && data.getPrograms(c.id) != null && data.getPrograms(c.id).size() > 0) {
                withPrograms++;
                if ("2".equals(c.id)) {
                    tonight = c;
                }
            }
        }
        assertNotNull(tonight);
        // its title opens the second-level list on that category
        RecommendCategoryLinearLayout layout = new RecommendCategoryLinearLayout(
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        layout.openMore(tonight);
        Intent intent = AppHost.nextStarted(fx.app, RecommSecondListPageActivity.class);
        assertNotNull(intent);
        RecommSecondListPageActivity a = Robolectric.buildActivity(RecommSecondListPageActivity.class, intent).setup().get();
        AppHost.idleFor(500);
        assertEquals(withPrograms, RecommSecondListPageActivity.getMenuItems(a).size());
        ViewPager pager = RecommSecondListPageActivity.getViewPager(a);
        SubMenuItem current = (SubMenuItem) RecommSecondListPageActivity.getMenuItems(a).get(pager.getCurrentItem());
        assertEquals("2", current.id);
        ListView list = a.findViewById(R.id.social_fragment_listview);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
    }
}
