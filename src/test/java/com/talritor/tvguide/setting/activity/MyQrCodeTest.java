package com.talritor.tvguide.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;
import com.talritor.tvguide.social.SocialFixture;
import com.talritor.tvguide.testing.AppHost;

import guideserver.GuideServer;

import java.io.File;
import java.util.Base64;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My QR code: the code the SEPG service gives for the signed-in user is drawn as a QR picture
 * (zxing) and saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {

    private SocialFixture f;

    @Before
    public void setUp() {
        f = new SocialFixture();
        f.signIn(f.alice);
    }

    @After
    public void tearDown() {
        f.stop();
    }

    @AfterClass
    public static void stopServer() {
        GuideServer.stop();
    }

    private static String decode(Bitmap bm) throws Exception {
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] pixels = new int[w * h];
        bm.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    @Test
    public void theQrCodeCarriesTheUsersLinkAndIsSaved() throws Exception {
        // opened from the profile's "my QR code" row (in a started app, whose image loader made the bitmap cache)
        Class.forName("com.talritor.tvguide.ImageLoader");
        com.talritor.tvguide.AccountPrefs.putAccountValue(f.app, "gender", "0");
        Robolectric.buildActivity(UserInfoDetailActivity.class).setup().get()
                .findViewById(R.id.user_info_m_qr_code_action).performClick();
        android.content.Intent open = AppHost.nextStarted(f.app, GuideSetMyQRCodeActivity.class);
        GuideSetMyQRCodeActivity qr = Robolectric.buildActivity(GuideSetMyQRCodeActivity.class, open).setup().get();
        assertTrue("no QR code", AppHost.idleUntil(() -> GuideSetMyQRCodeActivity.getQrBitmap(qr) != null, 15000));
        String code = Base64.getEncoder().encodeToString(String.valueOf(Long.parseLong(f.alice.userId) << 1).getBytes());
        // the loading view goes and the code is shown
        assertTrue("still loading", AppHost.idleUntil(() -> !qr.findViewById(R.id.store_my_qr_code_layout).isShown(), 5000));
        android.widget.ImageView image = qr.findViewById(R.id.my_qr_code_image);
        assertTrue("code not shown", image.isShown());
        String text = decode(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
        assertTrue(text, text.endsWith("/tv_contact/user_qrcode.action?code=" + code));

        qr.findViewById(R.id.guide_set_my_q_r_code_activity_0fc).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "\u871c\u8702\u5bfc\u89c6_\u6211\u7684\u4e8c\u7ef4\u7801.png");
        assertTrue(saved.length() > 0);
    }
}
