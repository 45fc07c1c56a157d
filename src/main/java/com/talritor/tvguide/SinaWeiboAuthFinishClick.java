/*
 * Click listener that closes SinaWeiboAuthorizeActivity by finishing it, without setting any
 * result code first.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.user.activity.SinaWeiboAuthorizeActivity;

public final class SinaWeiboAuthFinishClick implements View.OnClickListener {

  private SinaWeiboAuthorizeActivity activity;

  public SinaWeiboAuthFinishClick(SinaWeiboAuthorizeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}
