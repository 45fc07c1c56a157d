/*
 * Binds channel records to rows showing the name, an optional channel number, an HD badge, a
 * charge badge and a check image for selection. The caller owns the list. update swaps in a new
 * list, while updateSelectData only redraws, for when isSelected flags were changed in place on
 * the same objects. Rows are recycled through a ViewHolder kept in the view tag, so getView sets
 * each badge's visibility both ways on every bind.
 */
package com.talritor.tvguide.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;

import java.util.ArrayList;

/**
 * EPG 频道适配器
 * */
public class GuideChannelAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GuideChannelInfo> channelInfoData = null;
	//为 true 时隐藏频道号
	private boolean isSkydeivce = false;
	public GuideChannelAdapter(Context context, ArrayList<GuideChannelInfo> mChannelInfoData, boolean isSkyDvive) {
		MobeeLog.logAlloc(this);
		this.context = context;
		this.channelInfoData = mChannelInfoData;
		this.isSkydeivce = isSkyDvive;
	}
	
	/**
	 * 更新数据适配器
	 * @param channelInfoData
	 */
	public void update(ArrayList<GuideChannelInfo> channelInfoData){
		this.channelInfoData = channelInfoData;
		notifyDataSetChanged();
	}
	
	public void updateSelectData() {
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; no check is made here or in update.
		return  channelInfoData.size();
	}

	@Override
	public Object getItem(int position) {
		// A negative position falls back to the first channel, which needs a non-empty list.
		return  position >= 0 && channelInfoData.size() >= position ? channelInfoData.get(position) : channelInfoData.get(0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		GuideChannelInfo channelInfo = (GuideChannelInfo) getItem(position);
		
		// Views are looked up once per inflated row and stored in the tag; recycled rows read them
		// back from getTag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.guide_channel_info_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.channelName = (TextView) convertView.findViewById(R.id.guide_channel_name);
			viewHolder.channelChid = (TextView) convertView.findViewById(R.id.guide_channel_num);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.guide_channel_img);
			viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.guide_channel_img2);
			viewHolder.isSelectImg = (ImageView) convertView.findViewById(R.id.guide_channel_pitch_on);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//设置频道名称
		viewHolder.channelName.setText(channelInfo.name);

		//设置频道号
		if (isSkydeivce) {
			viewHolder.channelChid.setVisibility(View.GONE);
		} else {
			// The number text is chid followed by the program_channel_name string resource.
			viewHolder.channelChid.setText(channelInfo.chid+context.getResources().getString(R.string.program_channel_name));
		}
		
		// The free check below sets this view's final state, so this line never decides it alone.
		viewHolder.imageView.setVisibility(View.VISIBLE);
		
		//设置频道性质
		if("1".equals(channelInfo.hd)) {
			viewHolder.imageView2.setVisibility(View.VISIBLE);
			viewHolder.imageView2.setBackgroundResource(R.drawable.guide_channel_hd);
		} else {
			viewHolder.imageView2.setVisibility(View.GONE);
		}
		
		//判断是否收费
		if("0".equals(channelInfo.free)) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setBackgroundResource(R.drawable.guide_channel_charge);
		} else {
			viewHolder.imageView.setVisibility(View.GONE);
		}
		
		// isSelected picks the on or off check drawable, and it is set on every bind, so recycled
		// rows always show the current flag.
		if(!channelInfo.isSelected) {
			viewHolder.isSelectImg.setBackgroundResource(R.drawable.social_check_off);
		} else {
			viewHolder.isSelectImg.setBackgroundResource(R.drawable.social_check_on);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView channelName;
		TextView channelChid;
		ImageView imageView;
		ImageView imageView2;
		ImageView isSelectImg;
	}
}
