package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RecommendCategory;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;
import com.talritor.tvguide.testing.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        List<RecommendCategory> shown = new ArrayList<>();
        Intent intent = openTonight(shown);
        RecommSecondListPageActivity a = Robolectric.buildActivity(RecommSecondListPageActivity.class, intent).setup().get();
        AppHost.idleFor(500);
        assertEquals(shown.size(), RecommSecondListPageActivity.getMenuItems(a).size());
        ViewPager pager = RecommSecondListPageActivity.getViewPager(a);
        SubMenuItem current = (SubMenuItem) RecommSecondListPageActivity.getMenuItems(a).get(pager.getCurrentItem());
        assertEquals("2", current.id);
        ListView list = a.findViewById(R.id.social_fragment_listview);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
    }

    @Test
    public void turningThePhoneKeepsTheCategoryListed() {
        Intent intent = openTonight(new ArrayList<>());
        ActivityController<RecommSecondListPageActivity> controller =
                Robolectric.buildActivity(RecommSecondListPageActivity.class, intent).setup();
        AppHost.idleFor(500);
        // the phone is turned: the screen is made again from its saved state
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Robolectric remakes the screen without showing its window; Android shows it
        controller.visible();
        RecommSecondListPageActivity a = controller.get();
        AppHost.idleFor(500);
        ListView list = a.findViewById(R.id.social_fragment_listview);
        assertNotNull(list);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
    }

    /**
     * From the app's start, taps the title of "Tonight" on the recommend tab; shown gets the
     * categories the tab shows. Returns the second-level list it opens.
     */
    private static Intent openTonight(List<RecommendCategory> shown) {
        Application app = AppHost.start();
        AppHost.launchMain(app);
        // the recommend tab shows each category that has programmes under its title
        assertTrue(AppHost.idleUntil(() -> {
            shown.clear();
            for (Object o : ((MobeeApplication) app).getProgramData().categories) {
                RecommendCategory c = (RecommendCategory) o;
                if (c.layout != null && c.layout.isShown()) {
                    shown.add(c);
                }
            }
            return shown.stream().anyMatch(c -> "2".equals(c.id));
        }, 20000));
        // the title of "Tonight" opens the second-level list on that category
        shown.stream().filter(c -> "2".equals(c.id)).findFirst().get().layout.findViewById(R.id.headerContainer).performClick();
        Intent intent = AppHost.nextStarted(app, RecommSecondListPageActivity.class);
        assertNotNull(intent);
        return intent;
    }
}
