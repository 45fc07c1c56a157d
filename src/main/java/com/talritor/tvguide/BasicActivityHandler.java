/*
 * Routes two message codes for a BasicActivity on the handler's thread: 500 runs resolveHost, and
 * 501 unregisters the close-dialog receiver unless a restart is pending; every other code is
 * ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.common.BasicActivity;

public final class BasicActivityHandler extends Handler {
    private BasicActivity basicActivity;

    public BasicActivityHandler(BasicActivity basicActivity) {
        this.basicActivity = basicActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 500) {
            if (i != 501) {
                return;
            }
            // The receiver stays registered while a restart is pending, and a null receiver is
            // skipped so unregisterReceiver is never handed null.
            if (!BasicActivity.isRestartPending(this.basicActivity) && BasicActivity.getCloseDialogReceiver(this.basicActivity) != null) {
                this.basicActivity.unregisterReceiver(BasicActivity.getCloseDialogReceiver(this.basicActivity));
                return;
            }
            return;
        }
        BasicActivity.resolveHost(this.basicActivity);
    }
}
