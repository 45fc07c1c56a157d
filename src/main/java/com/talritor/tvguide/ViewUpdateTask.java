/*
 * Applies a loaded bitmap to a request's view only if the loader still has that view bound to the
 * requested icon. A null bitmap shows the loader's placeholder instead, when one is set.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;

final class ViewUpdateTask
    implements Runnable
{

    private ImageLoader loader;
    private Bitmap bitmap;
    private PictureRequest request;

    public ViewUpdateTask(ImageLoader imageLoader, Bitmap bitmap, PictureRequest request)
    {
        loader = imageLoader;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public final void run()
    {
        if (!loader.isStale(request))
        {
            if (bitmap != null)
            {
                request.view.setImageBitmap(bitmap);
            } else
            if (loader.placeholder != null)
            {
                request.view.setImageBitmap(loader.placeholder);
            }
        }
    }
}
