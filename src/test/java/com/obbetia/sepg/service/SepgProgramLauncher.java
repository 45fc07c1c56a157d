package com.obbetia.sepg.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.testing.SepgHost;
import com.obbetia.sepg.testing.SepgLauncherRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the standalone SEPG program under Robolectric (README: "The SEPG program"): the host's
 * part only. It starts the stand-in guide server, gives the program its setting (sepg_host and
 * sepg_port: the server on this machine), starts TVGuideService as Android would, launches the
 * launcher activity, runs the looper while the service registers the box, then prints the texts
 * on the screen and saves a PNG of it (sepg-program.png in the build directory).
 * Not a test: surefire runs it only when named with -Dtest=SepgProgramLauncher.
 */
@RunWith(SepgLauncherRunner.class)
public class SepgProgramLauncher {

    @Test
    public void run() throws Exception {
        // the native graphics library loads on this thread, before the service's threads start
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        SepgHost.resetStatics();
        int port = SepgHost.startServer();
        System.setProperty("sepg_host", "127.0.0.1");
        System.setProperty("sepg_port", String.valueOf(port));

        TVGuideService service = SepgHost.createService(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        boolean registered = SepgHost.idleUntil(() -> Const.isDeviceInfoPostOK, 20000);

        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("=== SEPG program (" + activity.getPackageName() + ") ===");
        System.out.println(((TextView) activity.findViewById(R.id.text)).getText());
        System.out.println("[" + ((TextView) activity.findViewById(R.id.clear)).getText() + "]");
        System.out.println("box registered with the guide server: " + registered
                + (registered ? " (certificate " + Const.verify_name + ", auth " + Const.verify_need_auth + ")" : ""));

        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("sepg.png", "target/sepg-program.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png);
        controller.pause().stop().destroy();
        SepgHost.stop(service);
        SepgHost.stopServer();
        System.clearProperty("sepg_host");
        System.clearProperty("sepg_port");
    }
}
