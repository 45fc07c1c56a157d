package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
* Sets a bitmap loaded on a worker thread on the image view, run on the UI
* thread of the activity.
*/
final class UiImageTask implements Runnable {
    private QuizPictureTask holder;
    private Bitmap bitmap;

    UiImageTask(QuizPictureTask holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {

        // A null or already recycled bitmap is skipped, so the view keeps its current picture.
        if (bitmap != null && !bitmap.isRecycled()) {
            // The previous drawable is read before the new bitmap replaces it.
            Drawable currentPic = holder.imageView.getDrawable();
            holder.imageView.setImageBitmap(bitmap);
            if (currentPic != null) {
                // The previous drawable must be a BitmapDrawable, or this cast throws.
                Bitmap currentBitmap = ((BitmapDrawable) currentPic)
                        .getBitmap();
                if (currentBitmap != null) {
                    currentBitmap.isRecycled();
                }
            }
        }
    }
}
