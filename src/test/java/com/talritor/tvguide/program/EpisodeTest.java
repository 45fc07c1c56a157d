package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.activity.ProgramEpisodeActivity;
import com.talritor.tvguide.testing.AppHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A series' episodes (ProgramEpisodeActivity), opened from the series' details. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void episodesComeInSectionsOfTenWithTheirText() {
        ProgramFixture fx = new ProgramFixture();
        ProgramDetailsActivity details = Robolectric.buildActivity(ProgramDetailsActivity.class,
                fx.details("21", "Harbour Detectives")).setup().get();
        View episodes = details.findViewById(R.id.program_details_episode);
        assertTrue(AppHost.idleUntil(() -> episodes.getVisibility() == View.VISIBLE, 20000));
        episodes.performClick();
        Intent intent = AppHost.nextStarted(fx.app, ProgramEpisodeActivity.class);
        assertNotNull(intent);
        ProgramEpisodeActivity a = Robolectric.buildActivity(ProgramEpisodeActivity.class, intent).setup().get();
        GridView grid = ProgramEpisodeActivity.getEpisodeGrid(a);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 20000));
        // 40 episodes make four sections: 1-10, 11-20, 21-30, 31-40
        LinearLayout sections = ProgramEpisodeActivity.getSectionLayout(a);
        assertEquals(4, sections.getChildCount());
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("1", ((ProgramInstanceData) grid.getAdapter().getItem(0)).volId);
        TextView desc = a.findViewById(R.id.prog_episode_desc);
        assertTrue(desc.getText().length() > 1);
        // the second section's tab shows episodes 11-20
        sections.getChildAt(1).performClick();
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getCount() > 0
                && "11".equals(((ProgramInstanceData) grid.getAdapter().getItem(0)).volId), 20000));
        assertTrue(!a.isFinishing());
    }
}
