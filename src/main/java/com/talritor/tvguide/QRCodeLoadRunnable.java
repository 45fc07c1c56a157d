/*
 * Background step that fetches the bound user's QR code text, renders it to a bitmap and posts
 * message 300 to the screen's handler.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.GuideSetMyQRCodeActivity;

public final class QRCodeLoadRunnable implements Runnable {
    private GuideSetMyQRCodeActivity activity;

    public QRCodeLoadRunnable(GuideSetMyQRCodeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        GuideSetMyQRCodeActivity.setQrText(this.activity, TVGuideManager.getInstance().loginAndGetApi().getBindUserInfo().userInfo.qrCode);
        // A rendering failure is printed and no bitmap is stored. Message 300 is still sent, so
        // the handler runs either way.
        try {
            GuideSetMyQRCodeActivity.setQrBitmap(this.activity, GuideSetMyQRCodeActivity.createQrBitmap(GuideSetMyQRCodeActivity.getQrText(this.activity)));
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        GuideSetMyQRCodeActivity.getHandler(this.activity).sendEmptyMessage(300);
    }
}
