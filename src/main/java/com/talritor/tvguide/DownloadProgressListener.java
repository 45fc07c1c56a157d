/*
 * Stores each byte count on the task and reports progress to the task's listener when reporting is
 * on, at most once per 8192 bytes and always at the end. With a 20000-byte postBody, calls at
 * 4096, 8192, 12288, 16384 and 20000 report only at 8192, 16384 and 20000.
 */
package com.talritor.tvguide;

final class DownloadProgressListener extends ProgressListener {
    private DownloadTask task;
    private int lastReported = 0;

    DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int numBytes) {
        task.bytesWritten = numBytes;
        if (task.bytesWritten == 0) {
            lastReported = 0;
        }

        if (task.reportProgress && task.listener != null) {
            int total = 0;
            // With no postBody, total stays 0 and every call reports.
            if (task.postBody != null) {
                total = task.postBody.length;
            }

            // Report at most every 8 KiB, and always when done
            if (numBytes - lastReported >= 8192 || numBytes >= total) {
                task.listener.onCardAction(task, task.originalUrl,
                        task.contentUri, numBytes, total);
                lastReported = numBytes;
                if (numBytes >= total) {
                    lastReported = 0;
                }
            }
        }
    }
}
