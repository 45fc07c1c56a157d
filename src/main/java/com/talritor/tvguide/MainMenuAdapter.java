/*
 * Shows programmes two per row below a row 0 that binds nothing. Row r from 1 on shows item 2(r−1)
 * on the left and 2(r−1)+1 on the right. Data arrives through updateSubData, which either appends
 * a page or replaces the list, clears loading and refreshes. getView loads both logos through
 * loadMoreCallback with the base class's imageLoader. It tags each half with its
 * ProgramDefinitionItem for the shared clickListener. It also gives the row container a listener
 * that calls loadMoreCallback.onStart.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class MainMenuAdapter extends BaseImageAdapter {

    private Context viewContext;

    private List<ProgramDefinitionItem> data;
    
    private int columnCount;

    /**
     * Shared by both halves of every row; the clicked view's tag carries the ProgramDefinitionItem
     * bound to that half.
     */
    private View.OnClickListener clickListener = new ViewTagClickListener(this);

    /**
     * Package-visible: MainMenuMoreClickListener calls its onStart, and getView passes its
     * loadImage the base class's imageLoader.
     */
    ImageLoadCallback loadMoreCallback;

    public static int pageSize = 20;

    /**
     * Cleared by updateSubData on each delivery; nothing in this class sets it to true.
     */
    public boolean loading = false;

    public MainMenuAdapter(Context context, List list, ImageLoadCallback loadMoreCallback, int columnCount) {

        super(context);
        MobeeLog.logAlloc(this);

        this.viewContext = context;
        this.loadMoreCallback = loadMoreCallback;
        // Data starts null and arrives through updateSubData; until then getCount reports only row
        // 0.
        this.data = null;
        // getView and getItem also step through the list two items per row.
        this.columnCount = 2;
    }

    /**
     * With append, new items are added to the list handed in earlier. That list must therefore be
     * mutable and stays shared with its caller. Without append, newData becomes the list.
     */
    public void updateSubData(List newData, boolean append) {
        this.loading = false;

        // Appending needs both lists. If data is still null, even an append request takes newData
        // as the whole list, and a null newData empties the adapter.
        if (append && this.data != null && newData != null)
        {
        	this.data.addAll(newData);
        }
        else
        {
            this.data = null;
            this.data = newData;
        }

        MobeeLog.logVerbose("main_menu updateSubData notifyDataSetChanged size:" + getProgramCount());
        this.notifyDataSetChanged();
    }
    
    /**
     * Number of programmes loaded, 0 before the first page arrives.
     */
    public final int getProgramCount() {
        return this.data != null ? this.data.size() : 0;
    }

    @Override
    public int getCount() {
        if (this.data != null) {
            // The extra row is position 0, which binds no item; with data null only that row
            // exists, so later rows can rely on data being set.
            return ImageUtil.getRowCount(this.data.size(), columnCount) + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Row 0 returns the Integer 0 instead of an item; other rows return their left item, index
        // 2 × (row − 1).
        if(position == 0){
        	return position;
        }
        else{
        	return this.data.get((position - 1) * 2);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MobeeLog.logVerbose("getView("+position+")");
        ProgramItemViewHolder3 holder;
        // Inflation, view lookups and logo sizing happen only for new views; a recycled view
        // brings its holder through its tag.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(viewContext);
            convertView = inflater.inflate(R.layout.main_menu_list_item, null);
            holder = new ProgramItemViewHolder3();
            holder.container = (ViewGroup) convertView.findViewById(R.id.subscribe_item_container);
            holder.titleContainer = (ViewGroup) convertView.findViewById(R.id.subscribe_title_item_container);
            holder.infoContainer = (ViewGroup) convertView.findViewById(R.id.subscribe_item_info_container);
            holder.bottomContainer = (ViewGroup) convertView.findViewById(R.id.subscribe_item_bottom_container);

            holder.logoView = (ImageView) convertView.findViewById(R.id.subscribe_item_logo);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.subscribe_item_arrow_left);
            holder.titleView = (TextView) convertView.findViewById(R.id.subscribe_item_title);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.subscribe_item_bar_icon_left_start);

            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.subscribe_item_logo2);
            holder.remindIcon = (ImageView) convertView.findViewById(R.id.subscribe_item_arrow_right);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.subscribe_item_bar_program_name);
            holder.badgeView = (ImageView) convertView
                    .findViewById(R.id.subscribe_item_bar_icon_right_start);

            // logo width follows the shorter screen side
            if (ChangeSize.dm.widthPixels > ChangeSize.dm.heightPixels) {
                // Example: on a 1920×1080 landscape screen, 1080 × 0.46 gives 496 px after
                // truncation for holder.position, and holder.rowIndex becomes 496 / 1.6 = 310 px.
                holder.position = (int) (ChangeSize.dm.heightPixels * 0.46);
            } else {
                holder.position = (int) (ChangeSize.dm.widthPixels * 0.46);
            }
            holder.rowIndex = (int) ((double) holder.position / 1.6);
            // One params object sized position × rowIndex is shared by both logo views, so both
            // halves get the same box, and FIT_XY stretches each image to fill it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(holder.position, holder.rowIndex);
            holder.logoView.setLayoutParams(params);
            holder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);

            holder.favoriteIcon.setLayoutParams(params);
            holder.favoriteIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            convertView.setTag(holder);
        } else {
            holder = (ProgramItemViewHolder3) convertView.getTag();
        }

        // Visibility is reset on every bind because a recycled row may still show its previous
        // state.
        if (holder.titleContainer != null) {
            holder.titleContainer.setVisibility(View.GONE);
        }
        // A new listener is made on each bind; a container click calls loadMoreCallback.onStart.
        holder.container.setOnClickListener(new MainMenuMoreClickListener(this));

        // Row 0 hides its content and returns the view without binding any item.
        if (position == 0) {
            holder.container.setVisibility(View.GONE);
            holder.titleContainer.setVisibility(View.GONE);
        } else {
            // each row shows two items
            int dataRow = (position - 1);
            holder.container.setVisibility(View.GONE);
            holder.titleContainer.setVisibility(View.VISIBLE);

            // Counts the items from this row's first one onward. Example: 5 items, row 3:
            // dataRow 2, so 5 − 4 = 1, and only the left item is shown.
            int remainedList = data.size() - dataRow * 2;

            // A remainedList of 1 leaves only the left item. A value of 0 or less means the row
            // lies past the data: it falls into default, where the range check returns the view
            // unbound. A value of 2 or more binds the right item first.
            switch (remainedList) {
                case 1:
                    break;
                case 0:
                default:
                    if (data.size() > dataRow * 2 + 1) {
                        holder.bottomContainer.setVisibility(View.VISIBLE);
                        ProgramDefinitionItem item = data.get(dataRow * 2 + 1);

                        // Badge priority is new, then hot, then live. A flag counts only when it
                        // equals "1", ignoring case. With none set, the badge is made INVISIBLE
                        // and keeps its space.
                        if ("1".equalsIgnoreCase(item.isNew)) {
                            holder.remindIcon.setVisibility(View.VISIBLE);
                            holder.remindIcon.setBackgroundResource(R.drawable.ic_prog_ref_new);
                        } else if ("1".equalsIgnoreCase(item.isHot)) {
                            holder.remindIcon.setVisibility(View.VISIBLE);
                            holder.remindIcon.setBackgroundResource(R.drawable.ic_prog_ref_hot);
                        } else if ("1".equalsIgnoreCase(item.isLive)) {
                            holder.remindIcon.setVisibility(View.VISIBLE);
                            holder.remindIcon.setBackgroundResource(R.drawable.ic_prog_ref_live);
                        } else {
                            holder.remindIcon.setVisibility(View.INVISIBLE);
                        }
                        loadMoreCallback.loadImage(holder.favoriteIcon, item.iconId,
                                IconType.Prog, this.imageLoader);
                        holder.timeView.setText(item.name);

                        TvGuideUtils.showVodIcon(viewContext, item.hasVodUrls, holder.badgeView,
                                R.drawable.ic_bar_play);

                        // The tag carries the item so the shared clickListener knows which
                        // programme was tapped.
                        holder.bottomContainer.setTag(item);
                        holder.bottomContainer.setOnClickListener(clickListener);
                        break;
                    } else {
                        return convertView;
                    }
            }

            // INVISIBLE rather than GONE keeps the right half's space in the layout when only the
            // left item is shown.
            if (1 == remainedList) {
                holder.bottomContainer.setVisibility(View.INVISIBLE);
            }

            // Left half: item 2 × dataRow.
            if (data.size() > dataRow * 2) {

                ProgramDefinitionItem item = data.get(dataRow * 2);

                if ("1".equalsIgnoreCase(item.isNew)) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(R.drawable.ic_prog_ref_new);
                } else if ("1".equalsIgnoreCase(item.isHot)) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(R.drawable.ic_prog_ref_hot);
                } else if ("1".equalsIgnoreCase(item.isLive)) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(R.drawable.ic_prog_ref_live);
                } else {
                    holder.arrowView.setVisibility(View.INVISIBLE);
                }

                // The left logo takes the same path as the right one, with IconType.Prog and the
                // base class's imageLoader.
                loadMoreCallback.loadImage(holder.logoView, item.iconId, IconType.Prog,
                        this.imageLoader);
                holder.titleView.setText(item.name);

                TvGuideUtils.showVodIcon(viewContext, item.hasVodUrls, holder.iconView,
                        R.drawable.ic_bar_play);

                holder.infoContainer.setTag(item);
                holder.infoContainer.setOnClickListener(clickListener);

            }
        }
        return convertView;
    }
}
