/*
 * Reacts to message 300, which is sent once the QR code load is done; other what codes are
 * ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.activity.GuideSetMyQRCodeActivity;

public final class QRCodeMessageHandler extends Handler{

	private GuideSetMyQRCodeActivity activity;
	public QRCodeMessageHandler(GuideSetMyQRCodeActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 300:
			// Null or empty QR text is treated as a network failure and shows a long toast.
			// Otherwise the bitmap is shown if present, and the qrLayout view is hidden either
			// way.
			if (GuideSetMyQRCodeActivity.getQrText(activity) == null
					|| "".equals(GuideSetMyQRCodeActivity.getQrText(activity))) {
				Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
			} else {
				if(GuideSetMyQRCodeActivity.getQrBitmap(activity) != null){
					GuideSetMyQRCodeActivity.getQrImage(activity).setImageBitmap(
							GuideSetMyQRCodeActivity.getQrBitmap(activity));
				}
				GuideSetMyQRCodeActivity.getQrLayout(activity).setVisibility(View.GONE);
			}
			break;
		}
	}

}
