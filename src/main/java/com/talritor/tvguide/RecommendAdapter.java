package com.talritor.tvguide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Comment rows (CommentItem): user, time, text, a five-star score and the user's portrait. A
 * portrait not on disk yet is asked for through callback.loadImage; loadIcon redraws the rows
 * once it has been saved.
 */
public final class RecommendAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private ImageSource callback;

    public RecommendAdapter(Context context, List items, ImageSource callback) {
        MobeeLog.logAlloc(this);
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public final void updateData(List items, ImageSource callback) {
        this.items = items;
        this.callback = callback;
        notifyDataSetChanged();
    }

    /**
     * Sorts the rows by their time text, which has the sortable form yyyy-MM-dd HH:mm:ss. The
     * caller refreshes the list.
     */
    public final void setSortOrder(final RecommendSortOrder order) {
        if (items == null) {
            return;
        }
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                String lhsTime = ((CommentItem) lhs).time;
                String rhsTime = ((CommentItem) rhs).time;
                if (lhsTime == null || rhsTime == null) {
                    return lhsTime == rhsTime ? 0 : (lhsTime == null ? 1 : -1);
                }
                return order == RecommendSortOrder.LENG_ASC ? lhsTime.compareTo(rhsTime) : rhsTime.compareTo(lhsTime);
            }
        });
    }

    /** The portrait with this id has been saved: rows showing it are drawn again. */
    public final void loadIcon(String portraitId) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.program_load_comment_item, null);
        }
        CommentItem item = (CommentItem) items.get(position);
        ((TextView) convertView.findViewById(R.id.send_comment_user)).setText(item.user);
        ((TextView) convertView.findViewById(R.id.send_comment_time)).setText(item.time);
        ((TextView) convertView.findViewById(R.id.send_comment_content)).setText(item.text);
        int[] stars = {R.id.send_comment_score1, R.id.send_comment_score2, R.id.send_comment_score3,
                R.id.send_comment_score4, R.id.send_comment_score5};
        for (int i = 0; i < stars.length; i++) {
            ((ImageView) convertView.findViewById(stars[i])).setImageResource(
                    item.score >= i + 1 ? R.drawable.send_comment_score_pressed : R.drawable.send_comment_score_none);
        }
        ImageView portrait = (ImageView) convertView.findViewById(R.id.send_comment_portrait);
        portrait.setImageResource(R.drawable.buddy_comment_portrait);
        if (item.portraitId != null && item.portraitId.length() > 0) {
            String path = AppStorage.getPortraitIconPath(item.portraitId);
            if (path != null && new File(path).exists()) {
                Drawable drawable = Drawable.createFromPath(path);
                if (drawable != null) {
                    portrait.setImageDrawable(drawable);
                }
            } else if (callback != null) {
                callback.loadImage(item.portraitId, portrait);
            }
        }
        return convertView;
    }
}
