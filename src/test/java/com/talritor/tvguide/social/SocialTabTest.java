package com.talritor.tvguide.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.talritor.tvguide.SocialTabRegistry;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.testing.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The social tab: the friends-circle page and its sub-tabs. */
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

    @Test
    public void friendsShareTabShowsWhatAFriendShared() {
        f.signIn(f.bob);
        SendItemInfo share = new SendItemInfo();
        share.channelServerID = 101;
        share.progId = 1001;
        share.comments = "Worth watching";
        assertEquals(200, TVGuideManager.getInstance().loginAndGetApi().sendShareInfo(share).statusCode);

        f.signIn(f.alice);
        // the social tab's friends circle, then its "more" on the shares card
        TVGuideManager.getInstance().selectSubMenu("social_friends_circle");
        AppHost.idleFor(500);
        TVGuideManager.friendsCircleAdapter.openSecondList(SocialTabRegistry.findTab("social_friends_share"));
        Intent open = AppHost.nextStarted(f.app, SocialSecondListPageActivity.class);
        assertNotNull(open);
        SocialSecondListPageActivity page = Robolectric.buildActivity(SocialSecondListPageActivity.class, open).setup().get();
        assertTrue("the friend's share is not listed",
                AppHost.idleUntil(() -> AppHost.screenTexts(page).contains("Worth watching"), 20000));
    }
}
