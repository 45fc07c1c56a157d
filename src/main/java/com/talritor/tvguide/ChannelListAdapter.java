/*
 * Binds a list of GuideChannelInfo to channel_list_item rows, each showing a collected or plain
 * logo background, the channel name and a number line. setChannels swaps the list and calls
 * notifyDataSetChanged directly, without posting it. Rows are recycled through a
 * ChannelListViewHolder stored as the view's tag.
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

public final class ChannelListAdapter extends BaseAdapter {
	private List channels;
	private Context context;
	private Logger2 log;

	public ChannelListAdapter(Context context, List channels) {
		this.log = LoggerFactory.getLogger();
		MobeeLog.logAlloc(this);
		this.context = context;
		this.channels = channels;
	}

	public final void setChannels(List channels) {
		this.channels = channels;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return this.channels != null ? this.channels.size() : 0;
	}

	public final Object getItem(int position) {
		return this.channels != null ? this.channels.get(position) : null;
	}

	public final long getItemId(int position) {
		return this.channels != null ? (long) position : 0;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		ChannelListViewHolder holder;
		View rowView;
		if (view == null) {
			rowView =
					((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(
							R.layout.channel_list_item, null);
			holder = new ChannelListViewHolder();
			holder.icon = (ImageView) rowView.findViewById(R.id.channel_list_logo);
			holder.title = (TextView) rowView.findViewById(R.id.channel_item_name);
			holder.subtitle = (TextView) rowView.findViewById(R.id.channel_item_id);
			rowView.setTag(holder);
		} else {
			holder = (ChannelListViewHolder) view.getTag();
			rowView = view;
		}
		// When this check stops binding, the row is returned with whatever a recycled view showed
		// before.
		if (this.channels == null || this.channels.size() < position || this.channels.size() <= 0) {
			this.log.logDebug("addChannelList less than position, IndexOutOfException");
		} else {
			GuideChannelInfo channel = (GuideChannelInfo) this.channels.get(position);
			if (channel != null) {
				// An isCollected of "1" picks collect_normal_ch; any other value, including null,
				// picks collect_normal.
				if ("1".equalsIgnoreCase(channel.isCollected)) {
					holder.icon.setBackgroundResource(R.drawable.collect_normal_ch);
				} else {
					holder.icon.setBackgroundResource(R.drawable.collect_normal);
				} 
				// A null name or channelId leaves that text as the recycled row had it.
				if (channel.channelName != null) {
					holder.title.setText(channel.channelName);
				}
				if (channel.channelId != null) {
					// The number line shows chId followed by program_channel_string, and it is set
					// only when channelId is non-null.
					holder.subtitle.setText(new StringBuilder(String.valueOf(channel.chId)).append(
							this.context.getString(R.string.program_channel_string)).toString());
				}
			}
		}
		return rowView;
	}
}
