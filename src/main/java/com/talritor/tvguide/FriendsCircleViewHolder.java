/*
 * Caches a card view's title, content row layout and clickable container, so getView can reuse a
 * recycled view without new lookups.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FriendsCircleViewHolder {
    TextView title = null;
    LinearLayout contentLayout = null;
    ViewGroup container = null;

    FriendsCircleViewHolder(FriendsCircleAdapter adapter) {}
}
