/*
 * Loads a request's bitmap from the ImageLoader's file cache on the calling thread. When the
 * request is not stale, it hands the bitmap to a ViewUpdateTask on the UI thread of the view's
 * activity.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.graphics.Bitmap;

final class BitmapLoadTask implements Runnable {
    private ImageLoader cache;
    private PictureRequest request;

    BitmapLoadTask(ImageLoader imageLoader, PictureRequest pictureRequest) {
        this.cache = imageLoader;
        this.request = pictureRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bitmap photo = this.cache.loadFromFile(this.request.name);
        // Nothing is posted when the file yields no bitmap or when isStale reports the request as
        // outdated.
        if (photo != null && !this.cache.isStale(this.request)) {
            // The view's context must be an Activity, because runOnUiThread is reached through
            // that cast.
            ViewUpdateTask viewUpdateTask = new ViewUpdateTask(this.cache, photo, this.request);
            ((Activity) this.request.view.getContext()).runOnUiThread(viewUpdateTask);
        }
    }
}
