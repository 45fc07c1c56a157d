/*
 * Binder with no members; the constructor does not keep the service given to it.
 */
package com.talritor.tvguide;

import android.os.Binder;

import com.talritor.tvguide.program.DownloadService;

public final class DownloadBinder extends Binder {
    public DownloadBinder(DownloadService service) {
    }
}
