/*
 * Posted to the UI thread by ImageLoader2.showLoadedBitmap. It walks every view the loader has
 * registered and sets the bitmap on each one whose current tag string equals the picture id. A
 * view that was retagged for another picture meanwhile is skipped, so a late result cannot
 * overwrite it, and a null bitmap changes nothing.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ApplyBitmapToTaggedViewsTask implements Runnable {
    private Bitmap bitmap;
    private String picId;
    private ImageLoader2 loader;

    ApplyBitmapToTaggedViewsTask(ImageLoader2 loader, String tag, Bitmap bm) {
        this.loader = loader;
        this.picId = tag;
        this.bitmap = bm;
    }

    @Override
    public final void run() {
        for (Object image : this.loader.imageViews) {
            if (image != null) {
                String targetTag = ((ImageView) image).getTag() != null ? ((ImageView) image).getTag().toString() : "";
                if ((this.picId.equals(targetTag)) && (this.bitmap != null)) {
                    ((ImageView) image).setImageBitmap(this.bitmap);
                }
            }
        }
    }
}
