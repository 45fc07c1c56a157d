/*
 * Share button on the QR code screen. It saves the generated bitmap to the SD card or, when none
 * exists yet, shows a long error toast.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.activity.GuideSetMyQRCodeActivity;

public final class QRCodeShareClickListener implements View.OnClickListener {
    private GuideSetMyQRCodeActivity activity;

    public QRCodeShareClickListener(GuideSetMyQRCodeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The bitmap is only set when QRCodeLoadRunnable renders successfully. A failed or
        // still-running render reaches the toast branch.
        if(GuideSetMyQRCodeActivity.getQrBitmap(this.activity) == null) {
            Toast.makeText(this.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u60a8\u7684\u4e8c\u7ef4\u7801\u672a\u751f\u6210", Toast.LENGTH_LONG).show();
        }
        else {
            GuideSetMyQRCodeActivity.saveQrCodeToSdCard(this.activity, GuideSetMyQRCodeActivity.getQrBitmap(this.activity));
        }
    }
}
