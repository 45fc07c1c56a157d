/*
 * Handler that answers message 1001 by sending the "com.talritor.tvguide.install.version"
 * broadcast from the service context. Null messages and other codes are ignored.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.program.DownloadService;

public final class InstallBroadcastHandler extends Handler {
	private DownloadService service;
	
	public InstallBroadcastHandler(DownloadService service) {
		this.service = service;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
            // ApkDownloadResultHandler sends 1001 to the service handler once the downloaded APK
            // file exists.
            case 1001:
                service.getBaseContext().sendBroadcast(new Intent("com.talritor.tvguide.install.version"));
                break;
            default:
                break;
            }
        }
    }
}
