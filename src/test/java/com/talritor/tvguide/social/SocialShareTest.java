package com.talritor.tvguide.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.polites.android.GestureImageView;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.R;
import com.talritor.tvguide.testing.AppHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Sharing pictures with chosen friends, and a friend browsing them. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

    private SocialFixture f;

    @Before
    public void setUp() {
        f = new SocialFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    private static File photo(String name, int color) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    // the app's picture compression reads the test's clock
    @Config(instrumentedPackages = "com.talritor.tvguide.ImageLoader2")
    public void picturesSharedWithAFriendReachHimAndOpenFullScreen() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        Uri beach = Gallery.add(photo("beach.png", Color.BLUE).getPath());
        Uri park = Gallery.add(photo("park.png", Color.GREEN).getPath());

        SocialSecondListPageActivity page = f.open(1, "social_my_recomm");
        page.findViewById(R.id.ImageView_social_addfriend).performClick();
        com.talritor.tvguide.social.SocialPicShareActivity share = Robolectric.buildActivity(
                SocialPicShareActivity.class, AppHost.nextStarted(f.app, SocialPicShareActivity.class)).setup().get();

        // two pictures from the gallery
        GridView pics = (GridView) share.findViewById(R.id.pic_grid);
        for (Uri picked : new Uri[]{beach, park}) {
            pics.performItemClick(null, pics.getCount() - 1, 0);
            ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
            assertEquals(101, pick.requestCode);
            shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        }
        assertEquals(3, pics.getAdapter().getCount());

        // Bob from the friends list
        GridView friends = (GridView) share.findViewById(R.id.friend_grid);
        friends.performItemClick(null, 0, 0);
        assertTrue("friends not listed", AppHost.idleUntil(() -> AppHost.screenTexts(share).contains("Bob"), 20000));
        share.findViewById(R.id.social_friends_list_item_check).performClick();
        share.findViewById(R.id.share_post).performClick();

        // the first post fails (the phone's storage cannot take the pictures just then); the second goes to Bob once
        String push = "/tv_contact/push_recomm.action";
        @SuppressWarnings("unchecked")
        guideserver.GuideServer.Route served = ((java.util.Map<String, guideserver.GuideServer.Route>)
                AppHost.getStaticValue("guideserver.GuideServer", "routes")).get(push);
        java.util.List<String> sentTo = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        guideserver.GuideServer.route(push, ex -> {
            sentTo.add(ex.param("dest_list", ""));
            served.handle(ex);
        });
        File cache = share.getExternalCacheDir();
        assertTrue(cache.delete() && cache.createNewFile());
        ((TextView) share.findViewById(R.id.input_message)).setText("Our holiday");
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_post).performClick();
        assertTrue("no failure shown", AppHost.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != shown, 30000));
        assertTrue(cache.delete() && cache.mkdirs());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
        share.findViewById(R.id.share_post).performClick();
        // the clock stands still while the two pictures are compressed and sent (a fast phone
        // compresses both in one millisecond)
        for (long end = System.currentTimeMillis() + 10000; sentTo.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue("not uploaded", AppHost.idleUntil(() -> AppHost.screenTexts(share).contains("Uploaded"), 30000));
        guideserver.GuideServer.route(push, served);
        assertEquals(java.util.Collections.singletonList(f.bob.userId), sentTo);

        // Bob sees Alice's pictures among his recommendations and opens them
        f.signIn(f.bob);
        SocialFixture.throttleWindow();
        SocialSecondListPageActivity bobs = f.open(0, "social_friends_recomm");
        assertTrue("not received", AppHost.idleUntil(() -> AppHost.screenTexts(bobs).contains("Our holiday"), 20000));
        PageInfo tab = (PageInfo) bobs.menuItems.get(bobs.viewPager.getCurrentItem());
        DetailItemInfo item = (DetailItemInfo) ((com.talritor.tvguide.RecommendAdapter2) tab.loader).recommendItems.get(0);
        assertEquals(SepgEnum.ItemType.Photos, item.itemType);
        bobs.pagerAdapter.getPage(bobs.viewPager.getCurrentItem()).getView().findViewById(R.id.sp_content_tag).performClick();
        SocialPicShowListActivity list = Robolectric.buildActivity(SocialPicShowListActivity.class,
                AppHost.nextStarted(f.app, SocialPicShowListActivity.class)).setup().get();
        android.widget.LinearLayout thumbs = (android.widget.LinearLayout) list.findViewById(R.id.pic_list);
        assertTrue("pictures not shown", AppHost.idleUntil(() -> thumbs.getChildCount() == 1, 20000));
        assertNotNull("one picture missing", ((android.widget.ImageView) ((android.view.ViewGroup) thumbs.getChildAt(0)).getChildAt(1)).getDrawable());

        ((android.view.ViewGroup) thumbs.getChildAt(0)).getChildAt(0).performClick();
        SocialPicDetialActivity detail = Robolectric.buildActivity(SocialPicDetialActivity.class,
                AppHost.nextStarted(f.app, SocialPicDetialActivity.class)).setup().get();
        GestureImageView picture = (GestureImageView) com.talritor.tvguide.social.SocialPicDetialActivity.getViews(detail).get(0);
        assertNotNull(picture.getDrawable());
    }
}
