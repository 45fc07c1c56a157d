package com.talritor.tvguide.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Voting in a poll and answering a quiz from the myself page's tabs. */
@RunWith(RobolectricTestRunner.class)
public class SocialPollQuizTest {

    private SocialFixture f;

    @Before
    public void setUp() {
        f = new SocialFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    /** Alice's myself page, then "more" on one of its cards. */
    private SocialSecondListPageActivity openMyTab(String tab) {
        SocialSecondListPageActivity page = f.open(1, tab);
        PageInfo current = (PageInfo) page.menuItems.get(page.viewPager.getCurrentItem());
        assertTrue("no " + tab + " listed", AppHost.idleUntil(() -> current.loader.getCount() > 0, 20000));
        return page;
    }

    private static PageInfo currentTab(SocialSecondListPageActivity page) {
        return (PageInfo) page.menuItems.get(page.viewPager.getCurrentItem());
    }

    /** The index of the first listed poll or quiz still open for an answer. */
    private static int firstOpen(SocialSecondListPageActivity page, String listField) throws Exception {
        java.util.List<?> list = (java.util.List<?>) AppHost.getField(currentTab(page).loader, listField);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        for (int i = 0; i < list.size(); i++) {
            PollDetailInfo p = (PollDetailInfo) list.get(i);
            if (!p.isInvoked && format.parse(p.deadline).after(new java.util.Date())) {
                return i;
            }
        }
        throw new AssertionError("nothing open in " + listField);
    }

    /** Taps a row of the page's current list; returns the screen it opens for a result. */
    private ShadowActivity.IntentForResult tapRow(SocialSecondListPageActivity page, int index, int rowId) {
        View row = currentTab(page).loader.getView(index, null, null);
        row.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(109, started.requestCode);
        return started;
    }

    private static void chooseFirst(Activity detail, int listId) {
        ListView choices = (ListView) detail.findViewById(listId);
        assertTrue("no choices", AppHost.idleUntil(() -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0, 20000));
        android.widget.ListAdapter adapter = choices.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        View row = adapter.getView(0, null, choices);
        // the adapter gives each row's box its position as id
        android.view.ViewGroup group = (android.view.ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.widget.CheckBox) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no check box in the choice row");
    }

    @Test
    public void voteInAPollIsCountedAndHandedBackToTheList() throws Exception {
        SocialSecondListPageActivity page = openMyTab("social_poll");
        ShadowActivity.IntentForResult started = tapRow(page, firstOpen(page, "polls"), R.id.social_poll_list_item_layout);
        PollDetailInfo poll = started.intent.getParcelableExtra("key_polldetailinfo");
        SocialVoteDetailActivity vote = Robolectric.buildActivity(SocialVoteDetailActivity.class, started.intent).setup().get();
        // the time left until the deadline
        assertTrue(AppHost.idleUntil(() -> AppHost.screenTexts(vote).stream().anyMatch(t -> t.endsWith(" left")), 10000));

        chooseFirst(vote, R.id.SnunImageViewVoteList);
        int votesBefore = ((com.obbetia.sepg.api.model.social.ChoiceInfo) SocialVoteDetailActivity.getChoices(vote).get(0)).pollNum;
        vote.findViewById(R.id.SnunImageViewVoteVote).performClick();
        assertTrue("vote not sent", AppHost.idleUntil(vote::isFinishing, 20000));

        // the result goes back to the list, which marks the poll as voted
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(vote).getResultIntent());
        PollDetailInfo listed = null;
        for (Object p : (java.util.List<?>) AppHost.getField(currentTab(page).loader, "polls")) {
            if (((PollDetailInfo) p).id.equals(poll.id)) {
                listed = (PollDetailInfo) p;
            }
        }
        assertTrue(listed.isInvoked);

        SocialFixture.throttleWindow();
        assertEquals(1, TVGuideManager.getInstance().loginAndGetApi().getPoll(poll.id).pollChoiceInfo.choiceList.get(0).pollNum - votesBefore);
    }

    @Test
    public void aPollPastItsDeadlineTakesNoVote() throws Exception {
        guideserver.SocialServerView.endPolls("poll");
        SocialSecondListPageActivity page = openMyTab("social_poll");
        ShadowActivity.IntentForResult started = tapRow(page, 0, R.id.social_poll_list_item_layout);
        SocialVoteDetailActivity vote = Robolectric.buildActivity(SocialVoteDetailActivity.class, started.intent).setup().get();
        assertTrue(AppHost.idleUntil(() -> AppHost.screenTexts(vote).contains(vote.getString(R.string.social_outdate_vote)), 10000));
        chooseFirst(vote, R.id.SnunImageViewVoteList);
        vote.findViewById(R.id.SnunImageViewVoteVote).performClick();
        AppHost.idleFor(500);
        assertEquals("投票已结束", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!vote.isFinishing());
    }

    @Test
    public void aPollPastItsDeadlineIsListedAsDone() {
        guideserver.SocialServerView.endPolls("poll");
        SocialSecondListPageActivity page = openMyTab("social_poll");
        View row = currentTab(page).loader.getView(0, null, null);
        assertEquals(page.getString(R.string.join_passed),
                ((android.widget.TextView) row.findViewById(R.id.social_poll_list_item_join)).getText().toString());
    }

    @Test
    public void aQuizPastItsDeadlineIsListedAsClosed() {
        guideserver.SocialServerView.endPolls("quiz");
        SocialSecondListPageActivity page = openMyTab("social_quiz");
        View row = currentTab(page).loader.getView(0, null, null);
        assertEquals(page.getString(R.string.join_invalid),
                ((android.widget.TextView) row.findViewById(R.id.social_quiz_list_item_join)).getText().toString());
    }

    @Test
    public void answeringAQuizShowsTheResult() throws Exception {
        SocialSecondListPageActivity page = openMyTab("social_quiz");
        int open = firstOpen(page, "quizzes");
        ShadowActivity.IntentForResult started = tapRow(page, open, R.id.social_quiz_list_item_layout);
        PollDetailInfo quiz = started.intent.getParcelableExtra("key_polldetailinfo");
        assertEquals(SepgEnum.PollType.Quiz, quiz.type);
        SocialQuizDetailActivity detail = Robolectric.buildActivity(SocialQuizDetailActivity.class, started.intent).setup().get();

        chooseFirst(detail, R.id.prog_episodeList);
        detail.findViewById(R.id.prog_invoke).performClick();
        assertTrue("answer not sent", AppHost.idleUntil(detail::isFinishing, 20000));
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

        // opened again, the quiz shows its result
        SocialFixture.throttleWindow();
        ShadowActivity.IntentForResult again = tapRow(page, open, R.id.social_quiz_list_item_layout);
        SocialQuizDetailActivity result = Robolectric.buildActivity(SocialQuizDetailActivity.class, again.intent).setup().get();
        android.widget.TextView text = (android.widget.TextView) result.findViewById(R.id.intrigue_result_text);
        assertTrue("no result shown", AppHost.idleUntil(() -> text.getVisibility() == View.VISIBLE && text.getText().length() > 0, 20000));
    }

    @Test
    public void aQuizPastItsDeadlineTakesNoAnswer() throws Exception {
        SocialSecondListPageActivity page = openMyTab("social_quiz");
        java.util.List<?> quizzes = (java.util.List<?>) AppHost.getField(currentTab(page).loader, "quizzes");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        int closed = -1;
        for (int i = 0; i < quizzes.size() && closed < 0; i++) {
            if (format.parse(((PollDetailInfo) quizzes.get(i)).deadline).before(new java.util.Date())) {
                closed = i;
            }
        }
        assertTrue("no closed quiz", closed >= 0);
        ShadowActivity.IntentForResult started = tapRow(page, closed, R.id.social_quiz_list_item_layout);
        SocialQuizDetailActivity detail = Robolectric.buildActivity(SocialQuizDetailActivity.class, started.intent).setup().get();
        chooseFirst(detail, R.id.prog_episodeList);
        detail.findViewById(R.id.prog_invoke).performClick();
        AppHost.idleFor(500);
        assertEquals("竞猜已结束", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!detail.isFinishing());
    }
}
