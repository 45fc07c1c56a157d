/*
 * Binds the download service to the request service. On connection the binder is wrapped and
 * stored, then any pending download is started. On disconnection the stored reference is set to
 * null.
 */
package com.talritor.tvguide;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talritor.common.service.RequestService;
import com.talritor.tvguide.program.DownloadService;

public final class DownloadServiceConnection implements ServiceConnection {
    private DownloadService service;
    
    public DownloadServiceConnection(DownloadService service) {
        this.service = service;
    }
    
    @Override
    public final void onServiceConnected(ComponentName cn, IBinder b) {
        DownloadService.setRequestService(service, RequestServiceStub.asInterface(b));
        // Runs after the store so the pending download can use the newly connected service.
        DownloadService.startPendingDownload(service);
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName cn) {
        DownloadService.setRequestService(service, (RequestService) null);
    }
}
