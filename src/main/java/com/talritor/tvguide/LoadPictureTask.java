/*
 * Fetches one picture from the network API on a pool thread, stores it in BitmapCache and hands it
 * to ImageLoader2.showLoadedBitmap for the UI thread. A null result or any exception caches
 * nothing and leaves views on their placeholder, so the id is fetched again the next time the
 * queue reaches it.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;

final class LoadPictureTask implements Runnable {
    private String picId;
    private ImageLoader2 holder;

    LoadPictureTask(ImageLoader2 holder, String picId) {
        this.holder = holder;
        this.picId = picId;
    }

    @Override
    public final void run() {

        try {
            // Portrait pictures are requested at 100x100, all others at 320x200
            int sumOffset = 320;
            int perOffset = 200;
            if (picId.startsWith("portrait_")) {
                sumOffset = perOffset = 100;
            }

            Bitmap bm = TVGuideManager.getInstance().getApi().getPicture(picId, sumOffset, perOffset, true);
            MobeeLog.logVerbose("load image from lib picId:" + picId + " ok " + (bm != null));
            if (bm != null) {
                BitmapCache.putBitmap(picId, bm);
                this.holder.showLoadedBitmap(picId, bm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
