/*
 * Click listener for the tag view of a social list item. It checks the view's three-entry tag
 * array and hands it to the adapter's comment-panel controller, or to the action listener when no
 * controller is set.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetia.sepg.api.model.social.DetailItemInfo;

final class SocialItemTagClickListener implements View.OnClickListener {
    private SocialBaseAdapter owner;

    SocialItemTagClickListener(SocialBaseAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            Object[] objs = (Object[]) v.getTag();
            // Assumes the tag is an Object[] with at least two entries. The check below needs
            // three.
            Log.i("", "objs: " + objs[0] + " objs[1]: " + objs[1]);
            // Required layout: the item, its comment container and a TextView. A tag of any other
            // shape is ignored.
            if (objs[0] instanceof DetailItemInfo
                    && objs[1] instanceof ViewGroup
                    && objs[2] instanceof TextView) {
                // With both listeners null, the click does nothing.
                if (owner.itemClickListener != null) {
                    owner.itemClickListener.toggleCommentPanel(objs);
                } else if (owner.actionListener != null) {
                    owner.actionListener.toggle(objs);
                }
            }
        }
    }
}
