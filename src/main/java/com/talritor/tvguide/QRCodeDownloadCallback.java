/*
 * Receives the result of a portrait download. On success it records the file path under a per-user
 * key, decodes the file and shows it. When decoding yields no bitmap, it shows a bundled image
 * instead.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.talritor.tvguide.setting.activity.GuideSetMyQRCodeActivity;

public final class QRCodeDownloadCallback extends RequestServiceCallbackStub {
    private GuideSetMyQRCodeActivity activity;

    public QRCodeDownloadCallback(GuideSetMyQRCodeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onResult(Bundle bundle) {
        // A missing err_code counts as 0, so only a present nonzero code ends the callback early.
        if(bundle.getInt("err_code", 0) != 0) {
            return;
        }

        String path = Uri.parse(bundle.getString("save_uri")).getPath();
        // The key is "user_icon_path" followed by the user id, keeping one stored path per user.
        AppStorage.saveTvGuideString(this.activity, "user_icon_path" + GuideSetMyQRCodeActivity.getUserId(this.activity), path);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        }
        catch(OutOfMemoryError e) {
            Log.d("", "downloadCallback decodeFile error:" + e.getMessage());
        }
        if(bitmap != null) {
            GuideSetMyQRCodeActivity.getPortraitImage(this.activity).setImageBitmap(bitmap);
        }
        else {
            GuideSetMyQRCodeActivity.getPortraitImage(this.activity).setImageResource(2130838059);
        }
    }
}
