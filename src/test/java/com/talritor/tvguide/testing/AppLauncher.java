package com.talritor.tvguide.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.activity.WelcomActivity;
import com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Starts the TV-guide app under Robolectric (README: "Starting the app"): the host's part only.
 * It starts the stand-in guide server, takes the Application, binds CommonService and the SEPG
 * service as Android would (and starts the services the app starts, and serves its binds of the
 * other services, AppHost), launches WelcomActivity (the launcher activity) and runs the looper. On a first run the
 * app opens its first-login screen; the launcher prints it and presses its "quick start" button
 * as a user would. When MainActivity shows its recommend tab, the launcher prints the texts on
 * the screen and saves a PNG of it (a 720x1280 phone screen) (app-start.png in the build directory, or -Dapp.png=FILE).
 * Not a test: surefire runs it only when named with -Dtest=AppLauncher.
 */
@RunWith(LauncherRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    @Test
    public void run() throws Exception {
        // the native graphics library loads (and looks up its NIO buffer classes) on this thread,
        // before the app's image threads decode pictures
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        Application app = AppHost.start();
        int port = AppHost.startServer();
        try {
            // Renren's and QQ Weibo's open platforms, which the app names on port 80
            guideserver.OpenApiServer.start();
        } catch (java.io.IOException e) {
            System.out.println("open-platform stand-in not started (port 80 needs root): " + e);
        }
        if (port != AppHost.CONFIGURED_PORT) {
            // the SEPG client reads config.properties itself: it gets the moved server as the
            // server the app found
            com.talritor.tvguide.ApiUrls.ipAddress = "localhost:" + port;
        }
        Robolectric.buildActivity(WelcomActivity.class).setup();
        final Intent[] next = new Intent[2];
        AppHost.idleUntil(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            String cls = intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (cls.equals(MainActivity.class.getName())) {
                next[0] = intent;
            } else if (cls.equals(UserUnionFirstLoginActivity.class.getName())) {
                next[1] = intent;
            }
            return next[0] != null || next[1] != null;
        }, 30000);
        if (next[0] == null && next[1] != null) {
            Activity login = Robolectric.buildActivity(UserUnionFirstLoginActivity.class, next[1]).setup().get();
            print("first-login screen", login);
            login.findViewById(R.id.iconBack).performClick();
            AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(app, MainActivity.class)) != null, 30000);
        }
        if (next[0] == null) {
            throw new IllegalStateException("the app did not open MainActivity");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        AppHost.runStartedServices(app);
        // the recommend tab fills when the server's lists have come in; give it time to settle
        int[] count = {0};
        AppHost.idleUntil(() -> {
            int n = AppHost.screenTexts(main).size();
            boolean settled = n == count[0] && n > 5;
            count[0] = n;
            return settled;
        }, 20000, 500);
        AppHost.idleFor(1500);
        print("main screen", main);
        com.talritor.tvguide.TVGuideManager social = com.talritor.tvguide.TVGuideManager.getInstance();
        System.out.println("SEPG service: bound=" + (social != null && com.obbetia.sepg.testing.SepgHost.isBound(social.getApi()))
                + ", device registered=" + com.obbetia.sepg.service.common.Const.isDeviceInfoPostOK);
        save(main);
        AppHost.stop();
        guideserver.OpenApiServer.stop();
    }

    private static void print(String title, Activity activity) {
        System.out.println("=== " + title + " (" + activity.getClass().getSimpleName() + ") ===");
        List<String> texts = AppHost.screenTexts(activity);
        for (String text : texts) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("app.png", "target/app-start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png);
    }
}
