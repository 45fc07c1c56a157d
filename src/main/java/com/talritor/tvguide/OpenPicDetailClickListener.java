/*
 * Opens the picture detail screen when a thumbnail is clicked, passing the list screen's file
 * names, picture directory and the clicked position as intent extras.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.social.SocialPicDetialActivity;
import com.talritor.tvguide.social.SocialPicShowListActivity;

public final class OpenPicDetailClickListener implements View.OnClickListener {
    private SocialPicShowListActivity activity;

    public OpenPicDetailClickListener(SocialPicShowListActivity socialPicShowListActivity) {
        this.activity = socialPicShowListActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, SocialPicDetialActivity.class);
        intent.putExtra("pic_paths", SocialPicShowListActivity.getFileNames(this.activity));
        intent.putExtra("pic_dir", SocialPicShowListActivity.getPicDirPath(this.activity));
        // The clicked view's tag must hold an Integer position; a tag of another type makes this
        // cast throw ClassCastException.
        intent.putExtra("pic_currposition", (Integer) v.getTag());
        this.activity.startActivity(intent);
    }
}
