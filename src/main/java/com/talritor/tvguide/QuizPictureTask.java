package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talritor.tvguide.social.SocialQuizDetailActivity;

/**
 * Fetches the quiz programme picture by its id off the UI thread and shows it in the image view
 * (as SocialVotePictureLoader does for polls). A failed fetch keeps the current picture.
 */
public final class QuizPictureTask implements Runnable {
    private SocialQuizDetailActivity activity;
    private String url;
    private final ImageView imageView;

    public QuizPictureTask(SocialQuizDetailActivity activity, String url, ImageView imageView) {
        this.activity = activity;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        try {
            final Bitmap bitmap = TVGuideManager.getInstance().loginAndGetApi().getPicture(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
