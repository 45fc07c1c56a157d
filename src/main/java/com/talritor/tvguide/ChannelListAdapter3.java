/*
 * Adapts a list of GuideChannelInfo entries into rows that show the channel name, channel info
 * text and a logo. Tapping the logo hands the row position to ChannelClickListener2, which calls
 * the adapter's ChannelRemoveHelper. setItems swaps the backing list and redraws. Inflated rows
 * keep a ChannelViewHolder2 in their tag so recycled rows skip the view lookups.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class ChannelListAdapter3 extends BaseAdapter
{
    /**
     * Package-visible so ChannelClickListener2 can log through the adapter when the callback is
     * missing.
     */
    Logger2 logger = LoggerFactory.getLogger();
    private Context context;
    private List items;
    /**
     * Read by ChannelClickListener2 at click time rather than at bind time, so it may be null and
     * is checked on every tap.
     */
    ChannelRemoveHelper callback;

    public ChannelListAdapter3(Context context, List list, ChannelRemoveHelper removeCallback)
    {
        MobeeLog.logAlloc(this);
        this.context = context;
        items = list;
        callback = removeCallback;
    }

    /**
     * Replaces the backing list and triggers a redraw; a null list makes getCount report 0 rows.
     */
    public final void setItems(List list)
    {
        items = list;
        this.notifyDataSetChanged();
    }

    public final int getCount()
    {
        if (items != null)
        {
            return items.size();
        }
        else
        {
            return 0;
        }
    }

    public final Object getItem(int i)
    {
        if (items != null)
        {
            return items.get(i);
        }
        else
        {
            return null;
        }
    }

    /**
     * The row position doubles as the id, so ids are not stable across setItems calls.
     */
    public final long getItemId(int i)
    {
        if (items != null)
        {
            return i;
        }
        else
        {
            return 0;
        }
    }


    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ChannelViewHolder2 holder;
        if (view == null)
        {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row, which the ListView does itself.
            view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.guide_chfav_listitem, viewgroup, false);
            holder = new ChannelViewHolder2();
            holder.logoView = (ImageView) view.findViewById(R.id.imageView2);
            holder.nameView = (TextView) view.findViewById(R.id.chfavlistitemname);
            holder.infoView = (TextView) view.findViewById(R.id.chfavlistitemcharinfo);
            view.setTag(holder);
        }
        else
        {
            holder = (ChannelViewHolder2) view.getTag();
        }

        // Binding happens only for a non-empty list; otherwise the inflated or recycled row is
        // returned untouched.
        if (items != null && items.size() >= i && items.size() > 0)
        {
            GuideChannelInfo chanItem = (GuideChannelInfo) items.get(i);
            if (chanItem == null)
            {
                logger.logError("chanItem is null");
            }
            else
            {
                // A null name is written as empty text so a recycled row does not keep the
                // previous channel's name.
                if (chanItem.channelName == null)
                {
                    holder.nameView.setText("");
                }
                else
                {
                    holder.nameView.setText(chanItem.channelName);
                }

                // The null check is on channelId, while the shown text is chId followed by the
                // R.string.text_ch suffix.
                if (chanItem.channelId == null)
                {
                    holder.infoView.setText("");
                }
                else
                {
                    holder.infoView.setText(chanItem.chId + context.getString(R.string.text_ch));
                }

                // A fresh listener is attached on every bind so a recycled logo view always
                // removes the position it currently shows.
                holder.logoView.setOnClickListener(new ChannelClickListener2(this, i));
            }
        }
        return view;
    }

}
