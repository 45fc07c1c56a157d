/*
 * Opens and closes the search/comment input of a MenuLayoutController and sends comments for the
 * item picked while opening it. toggle flips the controller's shared searchShown flag. Opening
 * stores the item and index, reveals and focuses the input and shows the keyboard, and closing
 * hides both. showComments hands the stored item and index to SocialCommentFragment.sendComment,
 * so it belongs after an opening toggle; before one, it sends a null item with index 0.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;
import com.obbetia.sepg.api.model.social.DetailItemInfo;

public class AdapterListener {
    public DetailItemInfo detailItem;
	public Integer index;
    public final MenuLayoutController fragment;

    public AdapterListener(MenuLayoutController fragment) {
        this.fragment = fragment;
        this.detailItem = null;
		this.index = 0;
    }

    public void showComments() {
        SocialCommentFragment.sendComment(this.fragment.searchContainer, this.fragment.activity, this.detailItem, this.index.intValue());
    }

    public void toggle(Object[] objects) {
        if (this.fragment.searchShown) {
            this.fragment.searchContainer.setVisibility(View.GONE);
            this.fragment.searchShown = false;
            SocialCommentFragment.hideKeyboard(this.fragment.activity, this.fragment.searchInput);
        } else {
            // The array must hold a DetailItemInfo at slot 0 and an Integer at slot 3, or these
            // casts throw; slots 1 and 2 are not read.
            this.detailItem = (DetailItemInfo) objects[0];
			this.index = (Integer) objects[3];
            this.fragment.searchContainer.setVisibility(View.VISIBLE);
            this.fragment.searchShown = true;
            this.fragment.searchInput.requestFocus();
            this.fragment.searchInput.setFocusable(true);
            this.fragment.searchInput.setFocusableInTouchMode(true);
            SocialCommentFragment.showKeyboard(this.fragment.activity, this.fragment.searchInput);
        }
    }
}
