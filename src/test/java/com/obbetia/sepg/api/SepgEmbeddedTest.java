package com.obbetia.sepg.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.BuddyInfo;
import com.obbetia.sepg.api.model.social.ChoiceInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.response.social.ItemListResponse;
import com.obbetia.sepg.api.response.social.PollChoiceInfoResponse;
import com.obbetia.sepg.api.response.social.PollResultInfoResponse;
import com.obbetia.sepg.api.response.social.ShareInfoResponse;
import com.obbetia.sepg.api.response.social.UserInfoResponse;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.testing.SepgHost;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.TVGuideManager;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.SepgServerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SEPG service embedded in the app (mobile mode): the app's TVGuideManager builds the API with
 * a ServiceConfig naming the guide server (the host the app resolved), it binds the in-process
 * TVGuideService, which registers the device and answers every call the app makes through its
 * queries and the stand-in server. The account is the one the app stored (user id and passport),
 * as loginAndGetApi() reads it. Two users, so that what one posts the other sees.
 */
@RunWith(RobolectricTestRunner.class)
public class SepgEmbeddedTest {

    private Activity activity;
    private TVGuideNetAPI api;
    private DataStore.User alice, bob;
    private String alicePassport, bobPassport;

    @Before
    public void setUp() {
        // the host's part: server, fresh statics, the app's server setting, its bound services
        Application app = AppHost.start();
        int port = SepgHost.startServer();
        DataStore ds = DataStore.get();
        alice = ds.createUser("", "a-secret");
        bob = ds.createUser("", "b-secret");
        alice.nickname = "Alice";
        bob.nickname = "Bob";
        alice.buddies.add(bob.userId);
        bob.buddies.add(alice.userId);
        alicePassport = ds.issuePassport(alice);
        bobPassport = ds.issuePassport(bob);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiUrls.ipAddress = "127.0.0.1:" + port; // the guide server the app found
        SepgHost.setStatic(TVGuideManager.class.getName(), "instance", null);
        api = TVGuideManager.init(activity).getApi();
        assertTrue("device registered", SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isDeviceInfoPostOK, 20000));
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @AfterClass
    public static void stopServer() {
        SepgHost.stopServer();
    }

    /** The app's account store holds this user; the app's loginAndGetApi() logs the API in. */
    private void as(DataStore.User user, String passport) {
        AccountPrefs.putAccountValue(activity, "userid", user.userId);
        AccountPrefs.setPassport(activity, passport);
        assertEquals(api, TVGuideManager.getInstance().loginAndGetApi());
        assertEquals(user.userId, Const.social_user_id);
    }

    /** The service answers a repeat of the same request within 3 s from its last reply. */
    private static void throttleWindow() {
        SepgHost.idleFor(3100);
    }

    private File picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snap.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void registersTheDeviceThroughTheBoundService() {
        assertEquals("mobile", SepgServerView.clientTypeOf(Const.device_id));
        assertTrue(Const.url_prefix().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void accountInfoFriendsAndQrCode() {
        as(alice, alicePassport);
        UserInfoResponse info = api.getBindUserInfo();
        assertEquals(200, info.statusCode);
        assertEquals(Integer.parseInt(alice.userId), info.userInfo.id);
        assertEquals("Alice", info.userInfo.nickName);
        // the QR text carries the user id doubled, base64 encoded, after "code="
        String code = info.userInfo.qrCode.substring(info.userInfo.qrCode.indexOf("code=") + 5);
        assertEquals(Long.parseLong(alice.userId) << 1, Long.parseLong(new String(java.util.Base64.getDecoder().decode(code))));
        BuddyInfo buddy = api.getBuddyList().buddyList.get(0);
        assertEquals(bob.userId, buddy.userId);
        assertEquals("Bob", buddy.nickName);
    }

    @Test
    public void shareWithPictureIsSeenCommentedAndPraisedByAFriend() throws Exception {
        as(alice, alicePassport);
        SendItemInfo share = new SendItemInfo();
        share.channelServerID = 101;
        share.progId = 11;
        share.comments = "Worth watching";
        share.attachFilePath = picture().getPath();
        assertEquals(200, api.sendShareInfo(share).statusCode);

        as(bob, bobPassport);
        ItemListResponse list = api.getShareInfoList(0, 10);
        DetailItemInfo item = list.itemList.get(0);
        assertEquals("Worth watching", item.comments);
        assertEquals("Alice", item.sender.nickName);
        assertEquals(11, item.progEvent.progID);
        String path = api.getResource(item.attach.resourceId);
        assertTrue(Arrays.equals(Files.readAllBytes(picture().toPath()), Files.readAllBytes(new File(path).toPath())));

        SendCommentInfo comment = new SendCommentInfo();
        comment.itemId = item.id;
        comment.itemType = SepgEnum.ItemType.Share;
        comment.comments = "Agreed";
        assertEquals(200, api.sendComment(comment).statusCode);
        throttleWindow();
        assertEquals(200, api.sendPraise(item.id, SepgEnum.ItemType.Share).statusCode);

        as(alice, alicePassport);
        ShareInfoResponse detail = api.getShareInfo(item.id);
        assertEquals("Agreed", detail.detailItemInfo.commentList.get(0).comments);
        assertEquals(Collections.singletonList("Bob"), detail.detailItemInfo.praiseNameList);
        assertEquals(item.id, api.getMyShareList(0, 10).itemList.get(0).id);
    }

    @Test
    public void recommendationReachesOnlyItsReceiver() {
        as(bob, bobPassport);
        SendItemInfo recomm = new SendItemInfo();
        recomm.channelServerID = 103;
        recomm.progId = 61;
        recomm.comments = "Big match tonight";
        assertEquals(200, api.pushRecommend(recomm, Collections.singletonList(alice.userId)).statusCode);
        assertEquals(1, api.getMyRecommendList(0, 10).itemList.size());
        assertEquals(0, api.getRecommendInfoList(0, 10).itemList.size());

        as(alice, alicePassport);
        DetailItemInfo item = api.getRecommendInfoList(0, 10).itemList.get(0);
        assertEquals("Big match tonight", item.comments);
        assertEquals(SepgEnum.ItemType.Recomm, item.itemType);
        assertEquals("Football Tonight", api.getRecommendInfo(item.id).detailItemInfo.progEvent.progName.replaceAll(" \\d+$", ""));
    }

    @Test
    public void pollVoteAndQuizAnswerWithResult() {
        as(alice, alicePassport);
        PollDetailInfo poll = api.getMyPollList(SepgEnum.PollType.Poll).list.get(0);
        PollChoiceInfoResponse choices = api.getPoll(poll.id);
        assertFalse(choices.pollChoiceInfo.choiceList.isEmpty());
        String seq = choices.pollChoiceInfo.choiceList.get(0).sequence;
        assertEquals(200, api.invokePoll(poll.id, Collections.singletonList(seq)).statusCode);
        throttleWindow();
        ChoiceInfo chosen = api.getPoll(poll.id).pollChoiceInfo.choiceList.get(0);
        assertTrue(chosen.hasChosed);
        assertEquals(1, chosen.pollNum);

        PollDetailInfo quiz = null;
        for (PollDetailInfo q : api.getMyPollList(SepgEnum.PollType.Quiz).list) {
            // the open quiz takes the answer; the closed one refuses it
            if (quiz == null && api.invokePoll(q.id, Collections.singletonList("2")).statusCode == 200) {
                quiz = q;
            }
        }
        assertNotNull(quiz);
        PollResultInfoResponse result = api.getQuizResult(quiz.id);
        assertEquals(SepgEnum.QuizResult.Win, result.pollResultInfo.reward.result);
        assertTrue(result.pollResultInfo.outcome.description.length() > 0);
    }

    @Test
    public void newNoticesCountUntilTheListIsReported() {
        as(alice, alicePassport);
        SendItemInfo share = new SendItemInfo();
        share.progId = 71;
        share.comments = "Lovely coasts";
        assertEquals(200, api.sendShareInfo(share).statusCode);

        as(bob, bobPassport);
        assertEquals(1, api.socialHasNewNotice().newShareCount);
        SendRefreshInfo seen = new SendRefreshInfo();
        seen.newestShareItemId = api.getShareInfoList(0, 1).itemList.get(0).id;
        assertEquals(200, api.socialReportRefreshList(seen).statusCode);
        throttleWindow();
        assertEquals(0, api.socialHasNewNotice().newShareCount);
    }

    @Test
    public void friendsWatchingComesFromTheirBoxes() {
        SepgServerView.boxWatches("box-of-bob", bob.userId, 101);
        as(alice, alicePassport);
        com.obbetia.sepg.api.model.social.WatchingProgInfo watching = api.getBuddyWatchingProgList().list.get(0);
        assertEquals(101, watching.watchingProg.channelServerID);
        assertEquals(bob.userId, watching.buddyList.get(0).userId);
    }

    @Test
    public void programmePictureIsFetchedOnceThenServedFromTheCache() {
        // the picture id a programme of the guide data carries ("PR_" + its icon id)
        String pictureId = api.getMainPageRecommend().recommendCategoryList.get(0).progList.get(0).pictureID;
        Bitmap poster = api.getPicture(pictureId, 120, 160, true);
        assertNotNull(poster);
        assertEquals(120, poster.getWidth());
        int fromNet = com.obbetia.sepg.service.common.task.PictureCache.iPictureFromNetCount;
        assertNotNull(api.getPicture(pictureId, 120, 160, true));
        assertEquals(fromNet, com.obbetia.sepg.service.common.task.PictureCache.iPictureFromNetCount);
    }
}
