package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;
import com.obbetia.sepg.api.model.social.DetailItemInfo;

public class CommentPanelController {

    /**
     * The owning fragment.
     */
    public final SocialCommentFragment fragment;

    /**
     * Creates a new panel controller bound to the provided fragment.
     *
     * @param fragment The hosting social comment fragment.
     */
    public CommentPanelController(SocialCommentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * args must hold the item, input container, title view and an Integer position, in that order.
     * A null position throws on unboxing.
     */
    public void toggleCommentPanel(Object[] args) {
        fragment.detailItem = (DetailItemInfo) args[0];
        fragment.inputContainer = (ViewGroup) args[1];
        fragment.titleText = (TextView) args[2];
        fragment.position = (Integer) args[3];

        // sIsShowing is static and shared by every fragment instance, so the open or closed state is read from this fragment's own container.
        if (fragment.commentContainer.getVisibility() != ViewGroup.VISIBLE) {
            fragment.commentContainer.setVisibility(ViewGroup.VISIBLE);
            SocialCommentFragment.showKeyboard(fragment.activity, fragment.commentEdit);
            SocialCommentFragment.sIsShowing = true;
        } else {
            fragment.commentContainer.setVisibility(ViewGroup.GONE);
            SocialCommentFragment.hideKeyboard(fragment.activity, fragment.commentEdit);
            SocialCommentFragment.sIsShowing = false;
        }
        fragment.commentEdit.requestFocus();
        fragment.commentEdit.setFocusable(true);
        fragment.commentEdit.setFocusableInTouchMode(true);// 注意要加入。
    }
}
