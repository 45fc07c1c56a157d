/*
 * Drives the share button through two steps kept as the activity's current step. In step 0 it
 * checks that pictures and friends were picked, builds a photo send item with the typed comment,
 * switches the screen to its upload state and starts PicUploadTask on a new thread. In step 1 it
 * leaves the friends fragment, copies its friend list reference back to the activity and returns
 * to step 0.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.social.SocialPicShareActivity;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.SendItemInfo;

import java.util.ArrayList;

public final class SharePostClickListener implements View.OnClickListener {
    private SocialPicShareActivity activity;

    public SharePostClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onClick(View v) {
        if (SocialPicShareActivity.getCurrentStep(this.activity) == 0) {
            // A list with one entry or none is treated as no pictures picked.
            if (this.activity.selectedPicPaths.size() <= 1) {
                Toast.makeText(this.activity, this.activity.getString(R.string.pls_pick_pics), Toast.LENGTH_LONG).show();
                return;
            }
            // collectUserIds must run before the check below, which reads selectedUserIds.
            SocialPicShareActivity.collectUserIds(this.activity);
            if (this.activity.selectedUserIds == null || this.activity.selectedUserIds.size() == 0) {
                Toast.makeText(this.activity, this.activity.getString(R.string.pls_pick_friends), Toast.LENGTH_LONG).show();
                return;
            }
            // Drop the trailing "empty" placeholder slot
            if (this.activity.selectedPicPaths.size() > 1) {
                if ("empty".equals(this.activity.selectedPicPaths.get(this.activity.selectedPicPaths.size() - 1))) {
                    this.activity.selectedPicPaths.remove(this.activity.selectedPicPaths.size() - 1);
                }
            }
            String comment = SocialPicShareActivity.getMessageInput(this.activity).getText().toString();
            SocialPicShareActivity.setSendItem(this.activity, new SendItemInfo());
            SocialPicShareActivity.getSendItem(this.activity).comments = comment;
            SocialPicShareActivity.getSendItem(this.activity).itemType = SepgEnum.ItemType.Photos;
            SocialPicShareActivity.getSendItem(this.activity).attachType = SepgEnum.AttachType.Photos;
            SocialPicShareActivity.getActionText(this.activity).setVisibility(View.GONE);
            SocialPicShareActivity.getPhotoLayout(this.activity).setVisibility(View.VISIBLE);
            SocialPicShareActivity.getHintText(this.activity).setText((int) R.string.share_upload_tip);
            // Inputs are disabled and the loading animation started before the worker starts;
            // PicShareHandler stops the animation on code 92.
            SocialPicShareActivity.disableInputs(this.activity);
            SocialPicShareActivity.getLoadingAnimation(this.activity).start();
            new Thread(new PicUploadTask(this.activity)).start();
        } else if (SocialPicShareActivity.getCurrentStep(this.activity) == 1) {
            SocialPicShareActivity.getContentScroll(this.activity).setVisibility(View.VISIBLE);
            // An empty friend list is replaced by a one-entry list whose remark is "empty", so the
            // adapter never gets an empty list.
            if (SocialPicShareActivity.getFriendsFragment(this.activity).friendList.size() == 0) {
                this.activity.friendItems = new ArrayList();
                BuddyEntry buddy = new BuddyEntry();
                buddy.setRemark("empty");
                this.activity.friendItems.add(buddy);
            } else {
                // The activity takes the fragment's list object itself, not a copy.
                this.activity.friendItems = SocialPicShareActivity.getFriendsFragment(this.activity).friendList;
            }
            // The fragment is removed but still held by the activity, so
            // ShareFriendsTabClickListener adds the same instance again.
            this.activity.getSupportFragmentManager().beginTransaction().remove(SocialPicShareActivity.getFriendsFragment(this.activity)).commit();
            SocialPicShareActivity.getTopTitle(this.activity).setText((int) R.string.select_pics);
            SocialPicShareActivity.getActionText(this.activity).setText((int) R.string.share_reset_all);
            SocialPicShareActivity.setCurrentStep(this.activity, 0);
            SocialPicShareActivity.getFriendAdapter(this.activity).setNicknames(this.activity.friendItems);
            SocialPicShareActivity.getFriendAdapter(this.activity).notifyDataSetChanged();
        }
    }
}
