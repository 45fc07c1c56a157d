/*
 * Adapter for a channel list in which each row shows a collected or not-collected icon, the
 * channel name, and the channel number followed by a localized suffix. It keeps the caller's list
 * reference, and updateDataChanged swaps that reference and triggers a redraw. A null list gives
 * zero rows. Rows reuse inflated views through a ViewHolder stored in the view tag.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;

import java.util.List;

public class AddChannelAdapter extends BaseAdapter {
    private Logger2 log = LoggerFactory.getLogger();
    Context mContext;
    
    /**
     * The caller's list itself, not a copy; edits to it show after the next notify.
     */
    List<GuideChannelInfo> addChannelList;
    
    public AddChannelAdapter(Context comeContext, List<GuideChannelInfo> comeChannelList) {
        MobeeLog.logAlloc(this);
        mContext = comeContext;
        addChannelList=comeChannelList;
    }

    public void updateDataChanged( List<GuideChannelInfo> comeChannelList){
        addChannelList=comeChannelList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return (addChannelList != null ? addChannelList.size() : 0);
    }

    @Override
    public Object getItem(int item) {
        return (addChannelList != null ? addChannelList.get(item) : null);
    }

    @Override
    public long getItemId(int itemId) {
        // The item id is simply the position.
        return (addChannelList != null ? itemId : 0);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Each row view is inflated once; later reuse pulls the cached children from the tag
        // instead of calling findViewById.
        if (null == view) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.program_add_channel_item, null);
            holder = new ViewHolder();
            holder.programImage = (ImageView) view.findViewById(R.id.program_addchannel_image);
            holder.programTextName  = (TextView) view.findViewById(R.id.program_addchannel_textname);
            holder.programTextId  = (TextView) view.findViewById(R.id.program_addchannel_textid);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Returning early leaves a recycled row showing whatever it held before.
        if (addChannelList == null || addChannelList.size() < position || addChannelList.size() < 1) {
            log.logDebug("addChannelList less than position, IndexOutOfException");
            return view;
        }
        
        GuideChannelInfo info = addChannelList.get(position);
        if (info != null) {
            // isCollected must equal "1" case-insensitively; any other value, null included, gets
            // the not-collected icon.
            if ("1".equalsIgnoreCase(info.isCollected)) {
                holder.programImage.setBackgroundResource(R.drawable.program_read_add_collect);
            } else {
                holder.programImage.setBackgroundResource(R.drawable.program_not_collect);
            }
            if (info.name != null) {
                holder.programTextName.setText(info.name);
            }
            // The shown text is chid plus a string resource, written only when channelid is
            // non-null; otherwise the recycled row keeps its previous text.
            if (info.channelid != null) {
                holder.programTextId.setText(info.chid + mContext.getString(R.string.program_channel_name));
            }
        }
        return view;
    }

    /**
     * Caches the three child views of one row so scrolling avoids repeated lookups.
     */
    static class ViewHolder {
        ImageView programImage;
        TextView  programTextName;
        TextView  programTextId;
    }
}
