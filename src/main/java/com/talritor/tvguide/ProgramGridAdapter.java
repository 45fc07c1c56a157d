/*
 * Grid adapter that lays items out two per row: row position p shows item 2p on the left and 2p+1
 * on the right, with an optional program bar filled from programMap entries keyed by those item
 * indexes. Each bound cell carries its item index as a string tag, which ItemClickListener and
 * ItemLongClickListener parse and pass to itemListener. Icons go through BaseImageAdapter's
 * deprecated loadImage path, so image requests end at the same ImageSource that receives clicks.
 * setItems and setProgramMap replace data and trigger a redraw.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public final class ProgramGridAdapter extends BaseImageAdapter {
    /**
     * Must hold ProgramDefinitionItem objects, since getView casts each entry to that type.
     */
    public List items;

    /**
     * Read directly by the click and long-click listeners; when null, taps do nothing.
     */
    ImageSource itemListener;
    private Context adapterContext;
    private Logger2 log = LoggerFactory.getLogger();

    private View.OnClickListener clickListener = new ItemClickListener(this);
    private View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
    /**
     * Keys are Integer item indexes and values ProgramItem; a row shows its bar if either of its
     * two indexes is present.
     */
    private Map programMap;
    /**
     * Always 2, matching the position * 2 indexing in getView.
     */
    private int columns;

    public ProgramGridAdapter(Context context, List items,
            ImageSource listener, int columns) {
        super(context, listener);

        MobeeLog.logAlloc(this);
        this.adapterContext = context;
        this.items = items;
        itemListener = listener;
        this.columns = 2;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setProgramMap(Map programMap) {
        this.programMap = programMap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if ((items != null) && (items.size() > 0)) {
            // Counts rows rather than items; ImageUtil.getRowCount derives it from the item count
            // and columns.
            return ImageUtil.getRowCount(items.size(), columns);
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if ((items != null) && (items.size() > 0)) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if ((items != null) && (items.size() > 0)) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramViewHolder holder = null;
        // A new row view is inflated and its subviews looked up once; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(adapterContext).inflate(R.layout.channelitem, null);

            holder = new ProgramViewHolder();
            holder.containerLeft = (ViewGroup) convertView.findViewById(R.id.program_container_left);
            holder.itemLeft = (ViewGroup) convertView.findViewById(R.id.program_item_left);
            holder.itemRight = (ViewGroup) convertView.findViewById(R.id.program_item_right);
            holder.imageLeft = (ImageView) convertView.findViewById(R.id.program_icon_left);
            holder.titleLeft = (TextView) convertView.findViewById(R.id.program_title_left);
            holder.posterLeft = (ImageView) convertView.findViewById(R.id.program_onsee_left);
            holder.badgeLeft = (ImageView) convertView.findViewById(R.id.program_badge_icon_left);
            holder.imageRight = (ImageView) convertView.findViewById(R.id.program_icon_right);
            holder.titleRight = (TextView) convertView.findViewById(R.id.program_title_right);
            holder.posterRight = (ImageView) convertView.findViewById(R.id.program_onsee_right);
            holder.badgeRight = (ImageView) convertView.findViewById(R.id.program_badge_icon_right);
            convertView.setTag(holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag();
        }

        // A row position at or beyond the item count is logged and the view returned without
        // rebinding.
        if (!((items != null) && (items.size() > 0) && (items.size() > position) && (position >= 0))) {
            log.logError("IndexOutOfException .... ");
            return convertView;
        }

        // each row holds two items; show the program bar if either has a program entry
        boolean showProgram =
                programMap != null
                        && (programMap.containsKey(Integer.valueOf(position * 2 + 1)) || programMap
                                .containsKey(Integer.valueOf(position * 2)));
        // The program bar consumes every touch through NoTouchInterceptListener, so its own click
        // and touch handling never runs.
        holder.containerLeft.setOnTouchListener(new NoTouchInterceptListener(this));

        if (showProgram) {
            holder.containerLeft.setVisibility(View.VISIBLE);

            // When both items have program entries, the right item's entry is the one shown.
            ProgramItem rightProgItem = (ProgramItem) programMap.get(position * 2 + 1);
            ProgramItem leftProgItem = (ProgramItem) programMap.get(position * 2);
            TextView noProgTextView = (TextView) convertView.findViewById(R.id.program_nodata_tv);
            TextView progStatusTextView = (TextView) convertView.findViewById(R.id.program_nodata_status);
            // When both keys map to null values, the bar is hidden.
            if (rightProgItem != null || leftProgItem != null) {

                if (rightProgItem != null) {
                    // status must be non-null; a status of noSchedule, in any case, shows the
                    // no-program text instead of the title and hides the status line.
                    if (!rightProgItem.status.equalsIgnoreCase("noSchedule")) {
                        noProgTextView.setText(rightProgItem.title);
                        progStatusTextView.setVisibility(View.VISIBLE);
                        progStatusTextView.setText(rightProgItem.status);
                    } else {
                        noProgTextView.setText(adapterContext.getString(R.string.no_program_today));
                        progStatusTextView.setVisibility(View.GONE);
                    }
                } else if (leftProgItem != null) {
                    if (!leftProgItem.status.equalsIgnoreCase("noSchedule")) {
                        noProgTextView.setText(leftProgItem.title);
                        progStatusTextView.setVisibility(View.VISIBLE);
                        progStatusTextView.setText(leftProgItem.status);
                    } else {
                        noProgTextView.setText(adapterContext.getString(R.string.no_program_today));
                        progStatusTextView.setVisibility(View.GONE);
                    }
                } else {
                    holder.containerLeft.setVisibility(View.GONE);
                }
            } else {
                holder.containerLeft.setVisibility(View.GONE);
            }
        } else {
            holder.containerLeft.setVisibility(View.GONE);
        }

        // Both icons are resized on every bind, including a right icon that stays hidden.
        TvGuideUtils.resizeViewToHalfScreen(adapterContext, holder.imageLeft);
        TvGuideUtils.resizeViewToHalfScreen(adapterContext, holder.imageRight);

        // The items left from this row's first index decide the layout. With 5 items, row 2 gives
        // rest 1, so only item 4 shows and the right cell is hidden; row 1 gives rest 3, binding
        // item 3 on the right and item 2 on the left.
        int rest = items.size() - position * 2;
        switch (rest) {
            case 1:
                break;
            default:
                // When rest is 0 or below there is no item at 2p+1, and the method returns before
                // binding the left cell.
                if (items.size() > position * 2 + 1) {

                    ProgramDefinitionItem item = (ProgramDefinitionItem) items.get(position * 2 + 1);
                    // A placeholder keeps its space but is invisible, and binding moves straight
                    // on to the left cell.
                    if (item.placeholder) {
                        holder.itemRight.setVisibility(View.INVISIBLE);
                        break;
                    }


                    // Reset because a recycled row may have hidden the right cell.
                    holder.itemRight.setVisibility(View.VISIBLE);
                    // Badge priority is new, then hot, then live, each flagged by the string "1"
                    // in any case; with none set the badge stays invisible but keeps its space.
                    if ("1".equalsIgnoreCase(item.isNew)) {
                        holder.badgeRight.setVisibility(View.VISIBLE);
                        holder.badgeRight.setBackgroundResource(R.drawable.new_icon);
                    } else if ("1".equalsIgnoreCase(item.isHot)) {
                        holder.badgeRight.setVisibility(View.VISIBLE);
                        holder.badgeRight.setBackgroundResource(R.drawable.hot_icon);
                    } else if ("1".equalsIgnoreCase(item.isLive)) {
                        holder.badgeRight.setVisibility(View.VISIBLE);
                        holder.badgeRight.setBackgroundResource(R.drawable.big_icon);
                    } else {
                        holder.badgeRight.setVisibility(View.INVISIBLE);
                    }

                    // Uses the ImageView-first overload, which routes the request through the
                    // listener callback.
                    loadImage(holder.imageRight, item.iconId);
                    holder.titleRight.setText(item.name);
                    TvGuideUtils.setVodIcon(adapterContext, item.hasVodUrls, holder.posterRight,
                            R.drawable.play);

                    // Stores the item index, not the row, as a decimal string for the click
                    // listeners.
                    holder.itemRight.setTag("" + (position * 2 + 1));
                    holder.itemRight.setOnClickListener(clickListener);
                    holder.itemRight.setOnLongClickListener(longClickListener);
                    break;
                }
                return convertView;
        }
        if (1 == rest) {
            // Hides the right cell of the last row when the item count is odd.
            holder.itemRight.setVisibility(View.INVISIBLE);
        }

        if (items.size() > position * 2) {
            // Always reached with at least one item in this row, since the earlier branches return
            // otherwise.
            ProgramDefinitionItem firstProgItem = (ProgramDefinitionItem) items.get(position * 2);

            if ("1".equalsIgnoreCase(firstProgItem.isNew)) {
                holder.badgeLeft.setVisibility(View.VISIBLE);
                holder.badgeLeft.setBackgroundResource(R.drawable.new_icon);
            } else if ("1".equalsIgnoreCase(firstProgItem.isHot)) {
                holder.badgeLeft.setVisibility(View.VISIBLE);
                holder.badgeLeft.setBackgroundResource(R.drawable.hot_icon);
            } else if ("1".equalsIgnoreCase(firstProgItem.isLive)) {
                holder.badgeLeft.setVisibility(View.VISIBLE);
                holder.badgeLeft.setBackgroundResource(R.drawable.big_icon);
            } else {
                holder.badgeLeft.setVisibility(View.INVISIBLE);
            }

            loadImage(holder.imageLeft, firstProgItem.iconId);
            holder.titleLeft.setText(firstProgItem.name);
            TvGuideUtils.setVodIcon(adapterContext, firstProgItem.hasVodUrls, holder.posterLeft, R.drawable.play);

            log.logInfo("firstProgItem.hasVodUrls is null");
            // The left cell's tag is the even index 2p.
            holder.itemLeft.setTag("" + position * 2);
            holder.itemLeft.setOnClickListener(clickListener);
            holder.itemLeft.setOnLongClickListener(longClickListener);
        }

        return convertView;
    }

}
