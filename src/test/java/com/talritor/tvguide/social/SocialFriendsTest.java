package com.talritor.tvguide.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.R;
import com.talritor.tvguide.scan.activity.FriendInfoActivity;
import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;
import com.talritor.tvguide.testing.AppHost;

import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends: details and delete, adding by nickname or by a scanned QR code, friend requests. */
@RunWith(RobolectricTestRunner.class)
public class SocialFriendsTest {

    private SocialFixture f;

    @Before
    public void setUp() {
        f = new SocialFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    /** Alice's "my friends" tab, opened from her myself page. */
    private SocialSecondListPageActivity openMyFriends() {
        SocialSecondListPageActivity page = f.open(1, "social_my_friends");
        PageInfo tab = (PageInfo) page.menuItems.get(page.viewPager.getCurrentItem());
        assertEquals("social_my_friends", tab.id);
        assertTrue("friends not listed", AppHost.idleUntil(() -> AppHost.screenTexts(page).contains("Bob"), 20000));
        return page;
    }

    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = AppHost.nextStarted(f.app, screen);
        assertNotNull(screen.getSimpleName() + " not opened from " + from.getClass().getSimpleName(), intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void friendDetailsShowTheProfileAndDeleteClosesThem() {
        SocialSecondListPageActivity page = openMyFriends();
        View tab = page.pagerAdapter.getPage(page.viewPager.getCurrentItem()).getView();
        ListView list = (ListView) tab.findViewById(R.id.listview);
        View row = (View) tab.findViewById(R.id.social_friends_list_item_nickname).getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(402, started.requestCode);
        SocialFriendsInfoActivity info = Robolectric.buildActivity(SocialFriendsInfoActivity.class, started.intent).setup().get();
        assertEquals("Bob", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        // the profile the user centre keeps for Bob
        assertTrue("profile not shown", AppHost.idleUntil(
                () -> f.bob.username.equals(((TextView) info.findViewById(R.id.name)).getText().toString()), 20000));

        info.findViewById(R.id.message_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue("not deleted", AppHost.idleUntil(info::isFinishing, 20000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingAFriendFoundByNicknameSendsARequestWithAMessage() {
        SocialSecondListPageActivity page = openMyFriends();
        page.findViewById(R.id.ImageView_social_addfriend).performClick();
        SocialFriendsAddActivity add = open(page, SocialFriendsAddActivity.class);
        ((TextView) add.findViewById(R.id.input_search)).setText("Carol");
        add.findViewById(R.id.search_button).performClick();
        ListView found = (ListView) add.findViewById(R.id.list_friends);
        assertTrue("nobody found", AppHost.idleUntil(() -> found.getAdapter().getCount() > 0, 20000));
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("Carol", ((TextView) row.findViewById(R.id.buddy_search_adapter_3e0)).getText().toString());

        row.findViewById(R.id.buddy_search_adapter_3e1).performClick();
        SocialFriendsAddVerifyActivity verify = open(add, SocialFriendsAddVerifyActivity.class);
        ((TextView) verify.findViewById(R.id.input_verify)).setText("It is Alice");
        verify.findViewById(R.id.layout_submit).performClick();
        assertTrue("request not sent", AppHost.idleUntil(verify::isFinishing, 20000));
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
    }

    /** A camera frame (NV21 luminance first) showing the QR code of the text. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height - 40, height - 40);
        byte[] frame = new byte[width * height * 3 / 2];
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void addingAFriendByScanningTheirQrCodeOpensTheirInfo() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // the phone's contacts (the friend screen matches the friend against them)
        PhoneBook.clear();
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        SocialSecondListPageActivity page = openMyFriends();
        page.findViewById(R.id.ImageView_social_addfriend).performClick();
        SocialFriendsAddActivity add = open(page, SocialFriendsAddActivity.class);
        add.findViewById(R.id.layout_scan_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1, scan.requestCode);
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan.intent).setup().get();

        // Bob's QR code: his user id doubled, base64, after "code="
        String qr = "http://tvguide.example/user?code="
                + Base64.getEncoder().encodeToString(String.valueOf(Long.parseLong(f.bob.userId) << 1).getBytes());
        Camera camera = (Camera) AppHost.getField(AppHost.getField(scanner, "camera"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        AppHost.idleFor(200);
        assertTrue("an empty frame was taken for a code", !scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frameShowing(qr, size.width, size.height));
        assertTrue("code not read", AppHost.idleUntil(scanner::isFinishing, 10000));
        assertEquals(qr, shadowOf(scanner).getResultIntent().getStringExtra("result"));

        add.onActivityResult(1, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent next = AppHost.nextStarted(f.app, FriendInfoActivity.class);
        assertEquals(Long.parseLong(f.bob.userId), next.getLongExtra("decBuddyId", 0));
        FriendInfoActivity friend = Robolectric.buildActivity(FriendInfoActivity.class, next).setup().get();
        assertTrue("friend info not shown", AppHost.idleUntil(
                () -> f.bob.username.equals(((TextView) friend.findViewById(R.id.friend_name_txt)).getText().toString()), 20000));
    }

    @Test
    public void scanningAShortCodeOfAnotherAppOpensTheScannerAgain() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        SocialSecondListPageActivity page = openMyFriends();
        page.findViewById(R.id.ImageView_social_addfriend).performClick();
        SocialFriendsAddActivity add = open(page, SocialFriendsAddActivity.class);
        add.findViewById(R.id.layout_scan_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan.intent).setup().get();
        Camera camera = (Camera) AppHost.getField(AppHost.getField(scanner, "camera"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a code that is no user's code: a short word without "code="
        shadowOf(camera).invokePreviewCallback(frameShowing("TV", size.width, size.height));
        assertTrue("code not read", AppHost.idleUntil(scanner::isFinishing, 10000));

        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        ShadowActivity.IntentForResult again = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1, again.requestCode);
        assertEquals(ScanQRCodeActivity.class.getName(), again.intent.getComponent().getClassName());
        assertEquals(null, AppHost.nextStarted(f.app, FriendInfoActivity.class));
    }

    @Test
    public void aUserAddedFromTheirQrCodeCannotBeAddedTwice() {
        PhoneBook.clear();
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        guideserver.DataStore.User carol = guideserver.DataStore.get().createUser("", "c-secret");
        SocialSecondListPageActivity page = openMyFriends();
        page.findViewById(R.id.ImageView_social_addfriend).performClick();
        SocialFriendsAddActivity add = open(page, SocialFriendsAddActivity.class);
        String qr = "http://tvguide.example/user?code="
                + Base64.getEncoder().encodeToString(String.valueOf(Long.parseLong(carol.userId) << 1).getBytes());
        // added the first time; the second request is refused and the screen stays
        for (String outcome : new String[]{"添加好友成功！", "添加好友失败！"}) {
            add.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", qr));
            FriendInfoActivity friend = open(add, FriendInfoActivity.class);
            TextView name = (TextView) friend.findViewById(R.id.friend_name_txt);
            assertTrue(AppHost.idleUntil(() -> carol.username.equals(name.getText().toString()), 20000));
            friend.findViewById(R.id.friend_action_btn).performClick();
            assertTrue(outcome, AppHost.idleUntil(() -> outcome.equals(ShadowToast.getTextOfLatestToast()), 20000));
            assertEquals(outcome.endsWith("成功！"), friend.isFinishing());
        }
        assertTrue(carol.buddies.contains(f.alice.userId));
    }

    @Test
    public void friendRequestsAreListed() {
        SocialSecondListPageActivity page = openMyFriends();
        View tab = page.pagerAdapter.getPage(page.viewPager.getCurrentItem()).getView();
        tab.findViewById(R.id.buddy_search_bar).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(401, started.requestCode);
        SocialFriendsRequestActivity requests = Robolectric.buildActivity(SocialFriendsRequestActivity.class, started.intent).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.list_request);
        assertTrue("no requests", AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && requests.findViewById(R.id.request_loading_layout).getVisibility() == View.GONE, 20000));
        assertTrue(AppHost.screenTexts(requests).contains("请求添加好友"));
    }

    @Test
    public void aCodeWithoutAUserIdOpensTheScannerAgain() {
        SocialSecondListPageActivity page = openMyFriends();
        page.findViewById(R.id.ImageView_social_addfriend).performClick();
        SocialFriendsAddActivity add = open(page, SocialFriendsAddActivity.class);
        // a QR code that carries no user id
        add.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result",
                "http://tvguide.example/user?code=" + Base64.getEncoder().encodeToString("abc".getBytes())));
        ShadowActivity.IntentForResult again = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1, again.requestCode);
        assertEquals(ScanQRCodeActivity.class.getName(), again.intent.getComponent().getClassName());
        assertEquals(null, AppHost.nextStarted(f.app, FriendInfoActivity.class));
    }

    @Test
    public void friendsFoundBySearchShowNoGroupHeadersAfterTheSharePickerOpened() {
        for (String name : new String[]{"Cara", "Dana", "Emma"}) {
            guideserver.DataStore.User friend = guideserver.DataStore.get().createUser("", "x-secret");
            friend.nickname = name;
            f.alice.buddies.add(friend.userId);
            friend.buddies.add(f.alice.userId);
        }
        SocialSecondListPageActivity page = openMyFriends();
        View tab = page.pagerAdapter.getPage(page.viewPager.getCurrentItem()).getView();
        ((TextView) tab.findViewById(R.id.friends_buddy_search)).setText("a");
        // my recommendations, its add button, the share screen's friend picker, then back twice
        GridView tabs = (GridView) page.findViewById(R.id.social_top_Grid);
        tabs.performItemClick(null, 1, 1);
        AppHost.idleFor(500);
        page.findViewById(R.id.ImageView_social_addfriend).performClick();
        SocialPicShareActivity share = open(page, SocialPicShareActivity.class);
        ((GridView) share.findViewById(R.id.friend_grid)).performItemClick(null, 0, 0);
        assertTrue("picker empty", AppHost.idleUntil(() -> AppHost.screenTexts(share).contains("Bob"), 20000));
        share.onBackPressed();
        share.onBackPressed();

        // back on my friends, still searching: the rows scrolled in show no group header either
        tabs.performItemClick(null, 2, 2);
        ListView list = (ListView) tab.findViewById(R.id.listview);
        list.scrollListBy(list.getHeight());
        AppHost.idleFor(300);
        assertTrue("not scrolled", AppHost.screenTexts(page).contains("Emma"));
        for (int i = 0; i < list.getChildCount(); i++) {
            View header = list.getChildAt(i).findViewById(R.id.social_friends_list_item_group_layout);
            assertTrue("a group header while searching", header == null || header.getVisibility() == View.GONE);
        }
    }
}
