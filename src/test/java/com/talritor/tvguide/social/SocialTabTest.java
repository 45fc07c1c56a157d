package com.talritor.tvguide.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Friends tab: the friends-circle page, its sub-tabs, praise and comments, the new-notice badge. */
@RunWith(RobolectricTestRunner.class)
public class SocialTabTest {

    private SocialFixture f;

    @Before
    public void setUp() {
        f = new SocialFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    /** Bob shares a programme from his phone; returns the share's id. */
    private String bobShares(String text) {
        return guideserver.SocialServerView.post(f.bob.userId, 101, 11, text);
    }

    private static boolean shows(SocialSecondListPageActivity page, String text) {
        return AppHost.idleUntil(() -> AppHost.screenTexts(page).contains(text), 20000);
    }

    @Test
    public void theTabShowsWhatAFriendsBoxPlays() {
        guideserver.SepgServerView.boxWatches("box-of-bob", f.bob.userId, 101);
        f.main.findViewById(R.id.menu_main_social).performClick();
        assertTrue("the friend's channel is not shown: " + AppHost.screenTexts(f.main), AppHost.idleUntil(
                () -> AppHost.screenTexts(f.main).contains("Central One") && AppHost.screenTexts(f.main).contains("Bob"), 20000));
    }

    @Test
    public void praiseAndCommentReachTheFriend() {
        String id = bobShares("Worth watching");
        SocialSecondListPageActivity page = f.open(0, "social_friends_share");
        assertTrue(shows(page, "Worth watching"));

        View tab = page.pagerAdapter.getPage(page.viewPager.getCurrentItem()).getView();
        // praise: the count on the row goes to 1
        tab.findViewById(R.id.share_adapter_456).performClick();
        TextView praises = (TextView) tab.findViewById(R.id.share_adapter_457);
        assertTrue("praise not counted", AppHost.idleUntil(() -> "1".equals(praises.getText().toString()), 10000));

        // the service takes a second send_comment post only after 3 s
        SocialFixture.throttleWindow();
        // comment: open the comment panel, type, send; the comment joins the row
        tab.findViewById(R.id.share_adapter_459).performClick();
        View panel = tab.findViewById(R.id.detail_comment_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((TextView) tab.findViewById(R.id.detail_comment_edit)).setText("Agreed");
        tab.findViewById(R.id.detail_comment_send).performClick();
        assertTrue("comment not sent", AppHost.idleUntil(() -> panel.getVisibility() == View.GONE, 10000));
        assertTrue("comment not shown", shows(page, "Agreed"));

        // Bob sees both on his share
        f.signIn(f.bob);
        DetailItemInfo detail = TVGuideManager.getInstance().loginAndGetApi().getShareInfo(id).detailItemInfo;
        assertEquals("Agreed", detail.commentList.get(0).comments);
        assertEquals("Alice", detail.praiseNameList.get(0));
        assertEquals(SepgEnum.ItemType.Share, detail.itemType);
    }

    @Test
    public void openingTheRecommendationsTabReportsTheNewestOnce() {
        guideserver.SocialServerView.post(f.bob.userId, 103, 61, "Big match tonight", f.alice.userId);
        bobShares("Worth watching");

        SocialSecondListPageActivity page = f.open(0, "social_friends_share");
        assertTrue(shows(page, "Worth watching"));
        // the app's own new-notice check at its start asked the same within 3 s
        SocialFixture.throttleWindow();
        assertEquals(1, TVGuideManager.getInstance().loginAndGetApi().socialHasNewNotice().newRecommCount);

        page.viewPager.setCurrentItem(1);
        assertTrue("recommendation not listed", shows(page, "Big match tonight"));
        SocialFixture.throttleWindow();
        assertEquals(0, TVGuideManager.getInstance().loginAndGetApi().socialHasNewNotice().newRecommCount);
    }

    @Test
    public void aLaterCheckShowsTheNewNoticeBadgeForAFriendsShare() {
        // the operator's polls and quizzes have closed: the next check finds no news
        guideserver.SocialServerView.endPolls("poll");
        guideserver.SocialServerView.endPolls("quiz");
        View badge = com.talritor.tvguide.activity.fragment.MenuBottomMainFragment.getArrowIcon(
                com.talritor.tvguide.activity.MainActivity.getBottomMenuFragment(f.main));
        // the app checks every 2 minutes
        assertTrue("badge without news", AppHost.idleUntil(() -> badge.getVisibility() != View.VISIBLE, 20000, 10000));
        bobShares("Worth watching");
        assertTrue("no badge", AppHost.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 20000, 10000));
        // a mark of its own size on the Friends item, not across the whole bar
        android.graphics.Rect mark = new android.graphics.Rect(), friends = new android.graphics.Rect();
        assertTrue(badge.getGlobalVisibleRect(mark) && f.main.findViewById(R.id.menu_main_social).getGlobalVisibleRect(friends));
        assertTrue("badge " + mark + " not on the Friends item " + friends, !mark.isEmpty() && friends.contains(mark));
    }

    @Test
    public void theNextPageLoadsAtTheEndOfAFullPage() {
        // shares Bob posted earlier from another device
        for (int i = 1; i <= 12; i++) {
            bobShares("Share " + i);
        }
        SocialSecondListPageActivity page = f.open(0, "social_friends_share");
        com.talritor.tvguide.PageInfo tab = (com.talritor.tvguide.PageInfo) page.menuItems.get(0);
        assertTrue("first page not loaded", AppHost.idleUntil(() -> tab.loader.getCount() == 10, 20000));
        assertTrue(tab.loader.isFullPage());

        // flung by a finger to its end, the list asks for the next page
        ((android.widget.ListView) page.pagerAdapter.getPage(0).getView().findViewById(R.id.listview)).fling(20000);
        assertTrue("second page not loaded", AppHost.idleUntil(() -> tab.loader.getCount() == 12, 20000));
        assertTrue(!tab.loader.isFullPage());
    }
}
