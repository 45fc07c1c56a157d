/*
 * Deletes the app's files directory and then its icons directory, skipping both when the files
 * path is null or empty. The activity argument is not kept.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

public final class UserLogoutTask implements Runnable {
    public UserLogoutTask(WelcomActivity activity) {
    }

    @Override // java.lang.Runnable
    public final void run() {
        String filePath = AppStorage.getFilesDir();
        if (filePath != null && filePath.length() > 0) {
            FileUtils.deleteDir(filePath);
            FileUtils.deleteDir(AppStorage.getIconsDir());
        }
    }
}
