/*
 * Runnable for a worker thread that fetches one picture through the logged-in API. It hands the
 * bitmap to SocialVoteImageSetTask on the host activity's UI thread, which sets it on the image
 * view.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talritor.tvguide.social.SocialVoteDetailActivity;

/**
* Fetches a picture by its id and shows it in the image view.
*/
public final class SocialVotePictureLoader implements Runnable {
    private SocialVoteDetailActivity activity;
    private String url;
    /**
     * Package-visible so SocialVoteImageSetTask can set the bitmap on it.
     */
    final ImageView imageView;

    public SocialVotePictureLoader(SocialVoteDetailActivity activity,
            String url, ImageView imageView) {
        this.activity = activity;
        this.url = url;
        this.imageView = imageView;
	}

    @Override
    public final void run() {
		// Any failure in the fetch or the post is only printed, and the image view keeps its
		// current picture.
		try {
            Bitmap bitmap = TVGuideManager.getInstance().loginAndGetApi()
					.getPicture(url);
            // A null bitmap is still posted; SocialVoteImageSetTask skips null and recycled
            // bitmaps.
            SocialVoteDetailActivity.getHostActivity(activity).runOnUiThread(
                    new SocialVoteImageSetTask(this, bitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
