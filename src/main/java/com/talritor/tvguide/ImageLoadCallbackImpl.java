/*
 * Callback that BaseImageAdapter gives its loader on the deprecated path; it passes each display
 * request to the adapter's listener when one is set.
 */
package com.talritor.tvguide;

import android.widget.ImageView;

final class ImageLoadCallbackImpl implements ImageDisplayer {
    private BaseImageAdapter adapter;
    ImageLoadCallbackImpl(BaseImageAdapter adapter) {this.adapter = adapter;}
    @Override
    public void display(String imageUrl, ImageView view) {
        if (adapter.listener != null) {
            adapter.listener.loadImage(imageUrl, view);
        }
    }
}
