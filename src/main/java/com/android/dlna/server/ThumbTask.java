/*
 * Asks MediaStore, off the main thread, for the mini thumbnail of one media row, reaching the
 * content resolver through the Context given at construction.
 */
package com.android.dlna.server;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

class ThumbTask extends AsyncTask<Integer,Void,Void> {
    Context context;

    ThumbTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Integer... args) {
        try {
            // Callers pass the row id first and the media type second. A missing or null argument
            // throws inside the try and is only printed.
            int mediaType = args[1];
            int dbid = args[0];
            // media type 1 uses image thumbnails, 2 and 4 use video thumbnails
            if (mediaType == 1) {
                // The returned bitmap is discarded. Types other than 1, 2 and 4 make no call.
                MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                        dbid, MediaStore.Images.Thumbnails.MINI_KIND, null);
            } else if (mediaType == 2
                    || mediaType == 4) {
                MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                        dbid, MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
