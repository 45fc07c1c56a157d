/*
 * Sets a bitmap on one view on the UI thread, but only if the view's tag still equals the picture
 * id. A view reused for a different picture in the meantime keeps its newer content, and a null
 * bitmap changes nothing.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ApplyBitmapToViewTask implements Runnable {
    private Bitmap bitmap;
    private String picId;
    private ImageView imageView;

    ApplyBitmapToViewTask(ImageLoader2 loader, ImageView imageView, String tag, Bitmap bm) {
        this.imageView = imageView;
        this.picId = tag;
        this.bitmap = bm;
    }

    @Override
    public final void run() {
        String targetTag = this.imageView.getTag() != null ? this.imageView.getTag().toString() : "";
        if ((this.picId.equals(targetTag)) && (this.bitmap != null)) {
            this.imageView.setImageBitmap(this.bitmap);
        }
    }
}
