/*
 * Click listener for a rating star that moves the activity's shared rating one step up or down and
 * then refreshes the star images.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class SocialCommentRatingClick2 implements View.OnClickListener {

  private SocialCommentActivity activity;

  public SocialCommentRatingClick2(SocialCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Ratings up to 2 step up and anything higher steps down: 1 becomes 2, 2 becomes 3, 3 becomes
    // 2 and 5 becomes 4.
    if (activity.rating <= 2)
    {
      activity.rating++;
      SocialCommentActivity.invokeUpdateStarImages(this.activity);
    }
    else if (activity.rating >= 3)
    {
      activity.rating--;
      SocialCommentActivity.invokeUpdateStarImages(this.activity);
    }
  }
}
