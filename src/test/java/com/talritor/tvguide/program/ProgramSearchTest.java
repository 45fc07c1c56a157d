package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.search.ProgramSearchActivity;
import com.talritor.tvguide.testing.AppHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Programme search (ProgramSearchActivity), opened as the main screen's search button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ProgramSearchTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProgramSearchActivity open(ProgramFixture fx) {
        // what MobeeApplication.onStart starts
        Intent intent = new Intent(fx.app, ProgramSearchActivity.class);
        return Robolectric.buildActivity(ProgramSearchActivity.class, intent).setup().get();
    }

    private static void search(ProgramSearchActivity a, String keyword) {
        ProgramSearchActivity.getKeywordInput(a).setText(keyword);
        // typing posts the keyword-prompt request on the screen's worker looper at once; a person
        // presses search after it has gone out (run earlier, it would cancel the search's request)
        Shadows.shadowOf(ProgramSearchActivity.getTaskHandler(a).getLooper()).idle();
        a.findViewById(R.id.search_program_search_button).performClick();
    }

    @Test
    public void typingShowsTheServersPrompts() {
        ProgramFixture fx = new ProgramFixture();
        ProgramSearchActivity a = open(fx);
        AppHost.idleFor(300);
        ProgramSearchActivity.getKeywordInput(a).setText("Lighth");
        Shadows.shadowOf(ProgramSearchActivity.getTaskHandler(a).getLooper()).idle();
        assertTrue(AppHost.idleUntil(() -> ProgramSearchActivity.getKeywordInput(a).getAdapter() != null, 20000));
        assertEquals("The Lighthouse Keeper", ProgramSearchActivity.getKeywordInput(a).getAdapter().getItem(0));
    }

    @Test
    public void hotKeywordsComeFromTheirCacheWhileItIsFresh() {
        ProgramFixture fx = new ProgramFixture();
        ListView hot = ProgramSearchActivity.getPromptList(open(fx));
        assertTrue(AppHost.idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0, 20000));
        int count = hot.getAdapter().getCount();
        // a later visit, with the server gone, shows the cached words
        ProgramSearchActivity.setHotKeywords(null);
        guideserver.GuideServer.stop();
        ListView again = ProgramSearchActivity.getPromptList(open(fx));
        assertTrue(AppHost.idleUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == count, 20000));
    }

    @Test
    public void anEmptyQueryOnlyAsksForAKeyword() {
        ProgramFixture fx = new ProgramFixture();
        ProgramSearchActivity a = open(fx);
        AppHost.idleFor(300);
        search(a, "");
        AppHost.idleFor(300);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(ProgramSearchActivity.getLoadedItems(a));
        assertEquals(0, ProgramSearchActivity.getHistoryAdapter(a).getCount());
    }

    @Test
    public void resultsComeTenAPageAndTheNextPageIsAppended() {
        ProgramFixture fx = new ProgramFixture();
        ProgramSearchActivity a = open(fx);
        AppHost.idleFor(300);
        search(a, "e");
        // the results are kept before their total is read: wait until the list shows them
        assertTrue(AppHost.idleUntil(() -> ProgramSearchActivity.getLoadedItems(a) != null
                && ProgramSearchActivity.getResultListView(a).getAdapter() != null, 20000));
        assertEquals(10, ProgramSearchActivity.getLoadedItems(a).size());
        int total = ProgramSearchActivity.getTotalCount(a);
        assertTrue(total > 10);
        // at the list's end, a tap on its footer (the page tip) asks for the next page
        ListView results = ProgramSearchActivity.getResultListView(a);
        ProgramFixture.flingToEnd(results);
        AppHost.idleFor(500);
        int footer = results.getAdapter().getCount() - 1;
        assertTrue(results.getLastVisiblePosition() == footer && ProgramSearchActivity.getFooterView(a).isShown());
        results.performItemClick(ProgramSearchActivity.getFooterView(a), footer, footer);
        assertTrue(AppHost.idleUntil(() -> ProgramSearchActivity.getLoadedItems(a).size() == Math.min(20, total), 20000));
    }

    @Test
    public void theHistoryKeepsTheLatestFiveSearchesNewestFirst() {
        ProgramFixture fx = new ProgramFixture();
        ProgramSearchActivity a = open(fx);
        AppHost.idleFor(300);
        String[] words = {"one", "two", "three", "four", "five", "six", "two"};
        for (String w : words) {
            search(a, w);
            AppHost.idleFor(100);
        }
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < ProgramSearchActivity.getHistoryAdapter(a).getCount(); i++) {
            shown.add((String) ProgramSearchActivity.getHistoryAdapter(a).getItem(i));
        }
        assertEquals(java.util.Arrays.asList("two", "six", "five", "four", "three"), shown);
        // the same order comes back from the database on the next visit
        a.finish();
        ProgramSearchActivity again = open(fx);
        java.util.List<String> stored = new java.util.ArrayList<>();
        for (int i = 0; i < ProgramSearchActivity.getHistoryAdapter(again).getCount(); i++) {
            stored.add((String) ProgramSearchActivity.getHistoryAdapter(again).getItem(i));
        }
        assertEquals(shown, stored);
    }
}
