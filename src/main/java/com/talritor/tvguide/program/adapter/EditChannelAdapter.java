/*
 * Lists channels, each row showing the channel name, its chid followed by the program_channel_name
 * string, and an image. A tap on that image hands the row's position to the
 * ProgramImageClickCallBack given at construction. updateDataChanged swaps in a new list and
 * redraws.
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
import com.talritor.tvguide.program.activity.ProgramEditCollectionActivity;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;

import java.util.List;

public class EditChannelAdapter extends BaseAdapter {

	Context mContext;

	List<GuideChannelInfo> editChannelList;

	/**
	 * Receives the position of the row whose image was tapped.
	 */
	ProgramEditCollectionActivity.ProgramImageClickCallBack imageCallback;

	private Logger2 log = LoggerFactory.getLogger();

	public EditChannelAdapter(Context comeContext,
			List<GuideChannelInfo> comeChannelList,
			ProgramEditCollectionActivity.ProgramImageClickCallBack comeCallback) {
		MobeeLog.logAlloc(this);

		mContext = comeContext;
		editChannelList = comeChannelList;

		imageCallback = comeCallback;
	}

	public void updateDataChanged(List<GuideChannelInfo> comeChannelList) {
		this.editChannelList = comeChannelList;

		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		int count = 0;

		if (null != editChannelList) {
			count = editChannelList.size();

		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;

		if (null != editChannelList) {
			item = editChannelList.get(position);
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		long id = 0;

		if (null != editChannelList) {
			id = position;
		}

		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent without attaching it, so the row takes the parent's
			// layout parameters.
			convertView = inflater.inflate(R.layout.program_edit_channel_item,
					parent, false);

			viewHolder = new ViewHolder();
			viewHolder.programImage = (ImageView) convertView
					.findViewById(R.id.program_editchannel_image);
			viewHolder.programTextName = (TextView) convertView
					.findViewById(R.id.program_editchannel_textname);
			viewHolder.programTextId = (TextView) convertView
					.findViewById(R.id.program_editchannel_textid);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (null != editChannelList && editChannelList.size() >= position
				&& editChannelList.size() >= 1) {

			GuideChannelInfo chanItem = editChannelList.get(position);

			// A null entry is only logged, and its row keeps whatever the recycled view already
			// showed.
			if (null == chanItem) {
				log.logError("chanItem is null");
			} else {

				if (null == chanItem.name) {
					viewHolder.programTextName.setText("");
				} else {
					viewHolder.programTextName.setText(chanItem.name);
				}

				// The id text is built from chid but only when channelid is non-null; otherwise
				// the text is cleared.
				if (null == chanItem.channelid) {
					viewHolder.programTextId.setText("");
				} else {
					viewHolder.programTextId.setText(chanItem.chid
							+ mContext.getString(R.string.program_channel_name));
				}

				// The listener is set again on every bind, so a recycled row reports its current
				// position rather than the one it was first built for.
				final int index = position;

				viewHolder.programImage
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								clickImageDelete(index);
							}
						});
			}
		}

		return convertView;
	}

	/**
	 * Forwards the position to the callback; with no callback, the tap is only logged.
	 */
	private void clickImageDelete(int position) {
		if (null == imageCallback) {
			log.logError("bad callback is null");
		} else {
			imageCallback.decideWhichImageClick(position);
		}
	}

	static class ViewHolder {
		ImageView programImage;
		TextView programTextName;
		TextView programTextId;
	}

}
