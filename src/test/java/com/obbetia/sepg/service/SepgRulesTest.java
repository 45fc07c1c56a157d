package com.obbetia.sepg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbetia.sepg.api.TVGuideNetAPI;
import com.obbetia.sepg.api.model.CategoryInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.response.CategoryListResponse;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.HttpConfig;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.database.table.TCategoryGuide;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XUserInfo;
import com.obbetia.sepg.service.xml.model.list.XBuddyList;
import com.obbetia.sepg.testing.SepgHost;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.SepgServerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the SEPG jobs rest on: how a reply is read, re-registration after a refused request, the
 * request throttle, whole-table writes; on the service the app's start binds and the API it builds.
 */
@RunWith(RobolectricTestRunner.class)
public class SepgRulesTest {

    private TVGuideService service;
    private TVGuideNetAPI api;

    @Before
    public void setUp() {
        AppHost.launchMain(AppHost.start());
        api = SepgHost.appApi();
        service = (TVGuideService) AppHost.getStaticValue(AppHost.class.getName(), "sepgService");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void replyGivesStatusValuesAndModelsInTheActionsOrder() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><status>200</status><msg>ok</msg>"
                + "<resource_id>share_7</resource_id>"
                + "<user_info user_id=\"42\" nick_name=\"Ann\"><qrcode>x?code=ODQ=</qrcode></user_info>"
                + "<buddy_list><buddy user_id=\"7\" nick_name=\"Bo\"/><buddy user_id=\"8\"/></buddy_list></result>";
        QueryResponse r = QueryResponse.parseXml(xml, HttpConfig.ReturnModel("tv_contact/login_post.action"));
        assertEquals(200, r.status);
        assertEquals("ok", r.message);
        assertEquals("share_7", r.data.get("resource_id"));
        XModel[] models = r.getModels();
        assertEquals("Ann", ((XUserInfo) models[0]).getNick_name());
        assertEquals("x?code=ODQ=", ((XUserInfo) models[0]).getQRCode());
        assertEquals(2, ((XBuddyList) models[1]).list.size());
        // no status element: -1
        assertEquals(-1, QueryResponse.parseXml("<result><msg/></result>", null).status);
    }

    @Test
    public void refusedDeviceRegistersAgain() {
        SepgHost.idleFor(3100); // past the throttle window of the first registration
        SepgServerView.forgetDevices();
        CategoryListResponse refused = api.getCategoryList();
        assertEquals(401, refused.statusCode);

        assertTrue("device info posted again", SepgHost.idleUntil(() -> SepgServerView.isRegistered(Const.device_id), 20000, 500));
        SepgHost.idleFor(3100);
        CategoryListResponse again = api.getCategoryList();
        assertEquals(200, again.statusCode);
        assertEquals(2, again.categoryList.size());
    }

    @Test
    public void sameRequestWithinThreeSecondsGetsTheLastReply() {
        // signed in as the app signs in (its notice checks sign in again with the stored account)
        com.talritor.tvguide.TVGuideManager.getInstance().loginAndGetApi();
        SendItemInfo share = new SendItemInfo();
        share.progId = 21;
        share.comments = "new";
        assertEquals(200, api.sendShareInfo(share).statusCode);
        SepgHost.idleFor(3100);
        assertEquals(1, api.getMyShareList(0, 10).itemList.size());
        assertEquals(200, api.sendShareInfo(share).statusCode);

        assertEquals(1, api.getMyShareList(0, 10).itemList.size());
        SepgHost.idleFor(3100);
        assertEquals(2, api.getMyShareList(0, 10).itemList.size());
    }

    @Test
    public void categoryTableIsReplacedWholeByEachWrite() {
        GlobalShare share = (GlobalShare) SepgHost.getField(service, "mShare");
        share.writeCategoryListToDatabase(categories("1", "2", "3"));
        share.writeCategoryListToDatabase(categories("5"));
        assertEquals(1, new TCategoryGuide(service).queryList("SELECT * FROM category_guide").size());
        assertEquals(true, Const.is_sync_category_list);
        // an empty list leaves the table as it is
        share.writeCategoryListToDatabase(categories());
        assertEquals(1, new TCategoryGuide(service).queryList("SELECT * FROM category_guide").size());
    }

    @Test
    public void aNameWithAnAmpersandSignsIn() {
        DataStore.get().createUser("Ann & Bo", "bo2024");
        assertEquals(200, api.loginByUsername("Ann & Bo", "bo2024").statusCode);
    }

    private static CategoryListResponse categories(String... ids) {
        CategoryListResponse r = new CategoryListResponse();
        for (String id : ids) {
            CategoryInfo ci = new CategoryInfo();
            ci.id = id;
            ci.name = "cat " + id;
            ci.pictureID = "CA_" + id;
            r.categoryList.add(ci);
        }
        return r;
    }
}
