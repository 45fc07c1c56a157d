package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The airings of a programme on the details screen (ProgramEventDefinitionItem rows): time,
 * channel and name. The row at selectedPosition is highlighted; an entry without a start time is
 * the "more" row the parse tasks append.
 */
public final class ProgramEventListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private int selectedPosition = -1;

    public ProgramEventListAdapter(Context context, List items) {
        MobeeLog.logAlloc(this);
        this.context = context;
        this.items = items;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public final void refresh() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.programdetail_horzontal_scorll, null);
        }
        ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) items.get(position);
        TextView time = (TextView) convertView.findViewById(R.id.programdetail_horzontal_time);
        TextView channel = (TextView) convertView.findViewById(R.id.programdetail_horzontal_channelName);
        TextView name = (TextView) convertView.findViewById(R.id.programdetail_horzontal_volinid);
        time.setText(item.timeStart == null ? "" : item.timeStart);
        String channelName = "";
        GuideChannelInfo channelInfo = GuideChannelManager.getInstance().getChannel(item.channelId);
        if (channelInfo != null) {
            channelName = channelInfo.channelName;
        } else if (item.channelId != null) {
            channelName = item.channelId;
        }
        channel.setText(channelName);
        name.setText(item.name == null ? "" : item.name);
        convertView.setSelected(position == selectedPosition);
        convertView.setBackgroundResource(position == selectedPosition ? R.drawable.program_detail_selector
                : R.drawable.program_detail_divider_dim);
        return convertView;
    }
}
