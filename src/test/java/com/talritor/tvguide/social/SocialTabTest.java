package com.talritor.tvguide.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SocialTabRegistry;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The social tab: the friends-circle page, its sub-tabs, praise and comments. */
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

    private void bobShares(String text) {
        f.signIn(f.bob);
        SendItemInfo share = new SendItemInfo();
        share.channelServerID = 101;
        share.progId = 11;
        share.comments = text;
        assertEquals(200, TVGuideManager.getInstance().loginAndGetApi().sendShareInfo(share).statusCode);
    }

    private void bobRecommendsToAlice(String text) {
        f.signIn(f.bob);
        SendItemInfo recomm = new SendItemInfo();
        recomm.channelServerID = 103;
        recomm.progId = 61;
        recomm.comments = text;
        assertEquals(200, TVGuideManager.getInstance().loginAndGetApi()
                .pushRecommend(recomm, java.util.Collections.singletonList(f.alice.userId)).statusCode);
    }

    /** Alice opens a tab of her friends circle as the social tab's "more" opens it. */
    private SocialSecondListPageActivity aliceOpens(String tab) {
        f.signIn(f.alice);
        TVGuideManager.getInstance().selectSubMenu("social_friends_circle");
        // the circle's cards load first; the service serves a repeat of a list action within 3 s
        // from its last reply
        SocialFixture.throttleWindow();
        TVGuideManager.friendsCircleAdapter.openSecondList(SocialTabRegistry.findTab(tab));
        Intent open = AppHost.nextStarted(f.app, SocialSecondListPageActivity.class);
        assertNotNull(open);
        return Robolectric.buildActivity(SocialSecondListPageActivity.class, open).setup().get();
    }

    private static boolean shows(SocialSecondListPageActivity page, String text) {
        return AppHost.idleUntil(() -> AppHost.screenTexts(page).contains(text), 20000);
    }

    @Test
    public void friendsShareTabShowsWhatAFriendShared() {
        bobShares("Worth watching");
        SocialSecondListPageActivity page = aliceOpens("social_friends_share");
        assertTrue("the friend's share is not listed", shows(page, "Worth watching"));
    }

    @Test
    public void praiseAndCommentReachTheFriend() {
        bobShares("Worth watching");
        SocialSecondListPageActivity page = aliceOpens("social_friends_share");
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
        String id = ((DetailItemInfo) ((com.talritor.tvguide.ShareAdapter) ((com.talritor.tvguide.PageInfo) page.menuItems.get(0)).loader).items3.get(0)).id;
        f.signIn(f.bob);
        DetailItemInfo detail = TVGuideManager.getInstance().loginAndGetApi().getShareInfo(id).detailItemInfo;
        assertEquals("Agreed", detail.commentList.get(0).comments);
        assertEquals("Alice", detail.praiseNameList.get(0));
        assertEquals(SepgEnum.ItemType.Share, detail.itemType);
    }

    @Test
    public void openingTheRecommendationsTabReportsTheNewestOnce() {
        bobRecommendsToAlice("Big match tonight");
        bobShares("Worth watching");

        SocialSecondListPageActivity page = aliceOpens("social_friends_share");
        assertTrue(shows(page, "Worth watching"));
        assertEquals(1, TVGuideManager.getInstance().loginAndGetApi().socialHasNewNotice().newRecommCount);

        page.viewPager.setCurrentItem(1);
        assertTrue("recommendation not listed", shows(page, "Big match tonight"));
        SocialFixture.throttleWindow();
        assertEquals(0, TVGuideManager.getInstance().loginAndGetApi().socialHasNewNotice().newRecommCount);
    }

    @Test
    public void theMainMenuShowsTheNewNoticeBadgeForAFriendsRecommendation() {
        bobRecommendsToAlice("Big match tonight");
        // the operator's polls and quizzes have closed: the recommendation is Alice's only news
        guideserver.SocialServerView.endPolls("poll");
        guideserver.SocialServerView.endPolls("quiz");
        // Alice's phone: the service is signed in as her
        f.signIn(f.alice);
        TVGuideManager.getInstance().loginAndGetApi();
        com.talritor.tvguide.AccountPrefs.putAccountValue(f.app, "state", "1");

        com.talritor.tvguide.activity.MainActivity main = AppHost.launchMain(f.app);
        assertNotNull(main);
        View badge = com.talritor.tvguide.activity.fragment.MenuBottomMainFragment.getArrowIcon(
                com.talritor.tvguide.activity.MainActivity.getBottomMenuFragment(main));
        assertTrue("no badge", AppHost.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void fromTheAppsStartTheFriendsTabShowsAFriendsShareThroughTheBoundService() {
        bobShares("Worth watching");
        // Alice's phone as she left it, signed in with her name and password; the app builds its
        // own social manager at its start
        f.alice.password = com.talritor.tvguide.Base64Obfuscator.obfuscate("a-secret");
        com.talritor.tvguide.AccountPrefs.putAccountValue(f.app, "username", f.alice.username);
        com.talritor.tvguide.AccountPrefs.putAccountValue(f.app, "password", "a-secret");
        com.talritor.tvguide.AccountPrefs.putAccountValue(f.app, "state", "1");
        SocialFixture.resetSocialStatics();
        com.talritor.tvguide.activity.MainActivity main = AppHost.launchMain(f.app);
        assertNotNull(main);
        main.findViewById(R.id.menu_main_social).performClick();
        assertTrue("the friend's share is not shown", AppHost.idleUntil(
                () -> AppHost.screenTexts(main).contains("Worth watching"), 20000));
    }

    @Test
    public void theNextPageLoadsAtTheEndOfAFullPage() {
        // shares Bob posted earlier from another device
        for (int i = 1; i <= 12; i++) {
            guideserver.SocialServerView.addShare(f.bob.userId, 101, 11, "Share " + i);
        }
        SocialSecondListPageActivity page = aliceOpens("social_friends_share");
        com.talritor.tvguide.PageInfo tab = (com.talritor.tvguide.PageInfo) page.menuItems.get(0);
        assertTrue("first page not loaded", AppHost.idleUntil(() -> tab.loader.getCount() == 10, 20000));
        assertTrue(tab.loader.isFullPage());

        // what the list does when it is scrolled to the end of a full page
        tab.callback.onFailed("social_friends_share");
        assertTrue("second page not loaded", AppHost.idleUntil(() -> tab.loader.getCount() == 12, 20000));
        assertTrue(!tab.loader.isFullPage());
    }
}
