/*
 * Runnable that deletes expired icons through ProgramTimeUtils; the service passed to its
 * constructor is not kept.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.DownloadService;

public final class ServiceInitTask implements Runnable {
	public ServiceInitTask(DownloadService downloadService) {
	}

    @Override
    public final void run() {
        ProgramTimeUtils.deleteExpiredIcons();
    }
}
