/*
 * Launch screen that initializes shared configuration in Const, calls TVGuideService.startService,
 * and shows a summary. The summary holds the app name and installed version, the device ID and the
 * server URL prefix. It adds the config and verify paths when they are non-empty, and the auth
 * name with a masked password. A button reloads configuration and clears every picture cache file.
 */
package com.obbetia.sepg.service;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.task.PictureCache;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialization happens before the service is started and before any Const field is read
        // for display.
        Const.init(this);
        TVGuideService.startService(this);

        String version = "";
        // If the package lookup fails, version stays empty and the header ends in a bare " v". The
        // stack trace is printed only when SepgLog.IS_LOG_ON.
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            if (SepgLog.IS_LOG_ON)
                e.printStackTrace();
        }

        TextView text = (TextView) findViewById(R.id.text);
        String info = getString(R.string.app_name) + " v" + version;
        info += "\n\n设备ID：\n" + Const.device_id;
        info += "\n\n服务端：" + Const.url_prefix();
        info += Const.system_conf_path.equals("") ? "" : "\n" + Const.system_conf_path;

        // Show the password only as a row of "x" of the same length
        String maskedPass = "";
        // Example: a 4-character password yields "xxxx".
        for (int i=0;i<Const.verify_pass.length();i++) {
            maskedPass += "x";
        }
        info += Const.system_verify_path.equals("") ? "" : "\n" + Const.system_verify_path;
        // An empty verify_name hides both the name and the masked password.
        if (!Const.verify_name.equals("")) {
            info += "\n\nAuth：" + Const.verify_name + ":" + maskedPass;
        }

        text.setText(info);


        Button clear = (Button) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configuration is reloaded before the cache is cleared. The text view is not
                // rebuilt, so it keeps the values shown in onCreate.
                Const.loadConfig(MainActivity.this);
                PictureCache.clearAllCacheFiles();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
