/*
 * Caches the views of one buddy-request row so getView looks them up only when the row is
 * inflated.
 */
package com.talritor.tvguide;

import android.widget.Button;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.CircularImage;

final class BuddyAddViewHolder {
    CircularImage portrait;
    TextView nickName;
    TextView requestText;
    Button acceptButton;
    Button rejectButton;
}
