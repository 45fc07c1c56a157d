/*
 * Runs ImageLoader2's next queue pass when message 1 arrives, first dropping any other pending 1
 * so passes do not pile up. Every other code only reaches the default Handler.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

final class ImageLoaderHandler extends Handler {
    private ImageLoader2 holder;

    ImageLoaderHandler(ImageLoader2 holder) {
        this.holder = holder;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.holder.handler.removeMessages(1);
                this.holder.loadPendingImages();
                break;
        }

        super.handleMessage(msg);
    }
}
