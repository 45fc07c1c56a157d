/*
 * Handles the request service's result for a welcome picture download by recording the saved
 * picture path and version in app storage.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.util.Log;

import com.talritor.tvguide.activity.WelcomActivity;

import java.util.HashMap;
import java.util.Map;

public final class RequestCallback extends RequestServiceCallbackStub {
    private WelcomActivity activity;

    public RequestCallback(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override // com.talritor.tvguide.RequestServiceCallbackStub
    public final void onResult(Bundle bundle) {
        String welcomePicVersion = bundle.getString("err_version");
        String url = bundle.getString("request_url");
        int errorCode = bundle.getInt("err_code", 0);
        // All three conditions must hold: a request URL, an err_code of 0 (the default when the
        // key is absent) and a non-empty err_version; otherwise nothing is stored. The path saved
        // is AppStorage's welcome picture path, not a value taken from the bundle.
        if (url != null && errorCode == 0 && welcomePicVersion != null && !welcomePicVersion.equals("")) {
            String welcomePicSavePath = AppStorage.getWelcomePicPath();
            Log.d("", "loadWelcomePic savePath:" + welcomePicSavePath);
            Map<String, String> settings = new HashMap<>();
            settings.put("welcome_pic_id", welcomePicSavePath);
            settings.put("welcome_pic_version", welcomePicVersion);
            AppStorage.saveWelcomePics(WelcomActivity.getHostActivity(this.activity), settings);
        }
    }
}
