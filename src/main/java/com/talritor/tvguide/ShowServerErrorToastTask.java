package com.talritor.tvguide;

import android.widget.Toast;

/**
 * Shows a fixed server-error toast. The constructor argument is not kept.
 */
final class ShowServerErrorToastTask implements Runnable {

    ShowServerErrorToastTask(SocialItemInfoLoadTask socialItemInfoLoadTask) {
    }

    @Override
    public final void run() {
        // Uses the static SocialBaseAdapter.activity as the toast context.
        Toast.makeText(SocialBaseAdapter.activity, "服务器返回错误", Toast.LENGTH_SHORT).show();
    }
}
