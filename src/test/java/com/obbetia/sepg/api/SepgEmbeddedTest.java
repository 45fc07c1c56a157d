package com.obbetia.sepg.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.task.PictureCache;
import com.obbetia.sepg.testing.SepgHost;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.SepgServerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SEPG service embedded in the app (mobile mode), as the app's start sets it up: MainActivity
 * builds the social manager, whose API binds the in-process TVGuideService, which registers the
 * phone with the guide server the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
public class SepgEmbeddedTest {

    private Application app;
    private MainActivity main;
    private TVGuideNetAPI api;

    @Before
    public void setUp() {
        app = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private void launch() {
        main = AppHost.launchMain(app);
        assertNotNull(main);
        api = SepgHost.appApi();
    }

    @Test
    public void theAppsStartRegistersThePhoneThroughTheBoundService() {
        launch();
        assertEquals("mobile", SepgServerView.clientTypeOf(Const.device_id));
    }

    @Test
    public void aProgrammePictureIsFetchedOnceThenServedFromTheCache() {
        launch();
        // the picture id a programme of the guide data carries ("PR_" + its icon id)
        String pictureId = api.getMainPageRecommend().recommendCategoryList.get(0).progList.get(0).pictureID;
        Bitmap poster = api.getPicture(pictureId, 120, 160, true);
        assertEquals(120, poster.getWidth());
        AppHost.idleFor(3100); // past the 3 s in which the service throttles a repeated request
        int fromNet = PictureCache.iPictureFromNetCount;
        assertNotNull(api.getPicture(pictureId, 120, 160, true));
        assertEquals(fromNet, PictureCache.iPictureFromNetCount);
    }
}
