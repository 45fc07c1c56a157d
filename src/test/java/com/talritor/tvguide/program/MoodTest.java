package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talritor.tvguide.ProgramItem2;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.ProGramDetailMoodActivity;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The mood picker (ProGramDetailMoodActivity), opened from a programme's details. */
@RunWith(RobolectricTestRunner.class)
public class MoodTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProGramDetailMoodActivity open(ProgramFixture fx) {
        ProgramDetailsActivity details = Robolectric.buildActivity(ProgramDetailsActivity.class,
                fx.details("13", "Paper Moons")).setup().get();
        AppHost.idleFor(300);
        details.findViewById(R.id.program_details_mood).performClick();
        Intent intent = Shadows.shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(ProGramDetailMoodActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProGramDetailMoodActivity.class, intent).setup().get();
    }

    @Test
    public void theTenMoodsAreReadAndTheChoiceIsPosted() {
        ProgramFixture fx = new ProgramFixture();
        ProGramDetailMoodActivity a = open(fx);
        ListView list = a.findViewById(R.id.series_list);
        // ten moods, two per row, with the server's counts
        assertTrue(AppHost.idleUntil(() -> a.moodItems.size() == 10
                && ((ProgramItem2) a.moodItems.get(0)).getName().length() > 0, 20000));
        assertEquals(5, list.getAdapter().getCount());
        // vote for the first mood of the second row, then submit
        android.view.View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.channel_pair_left_part).performClick();
        assertTrue(((ProgramItem2) a.moodItems.get(2)).getName().endsWith(" + 1"));
        a.findViewById(R.id.series_confirm_bg).performClick();
        assertTrue(AppHost.idleUntil(a::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals(Integer.valueOf(1), DataStore.get().moodCounts("prog:13").get(3));
    }
}
