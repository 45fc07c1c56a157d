/*
 * Lists room items by name with one image per row. Each item's isSelected flag decides whether the
 * image is visible, and isEdit, fixed at construction, decides whether it shows guide_pitch_on or
 * guide_set_goto. The list is kept by reference with no method to replace it, so changes to it are
 * shown only after a notifyDataSetChanged call on the adapter. Rows are recycled through a
 * ViewHolder stored in the view tag.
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
import com.talritor.tvguide.setting.definitionitem.GuideSetRoomDataItem;

import java.util.ArrayList;

/**
 * 设置房间适配器
 * */ 

public class GuideSetRoomAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GuideSetRoomDataItem> mroomList = null;
	private boolean isEdit = false;
	
	public GuideSetRoomAdapter(Context context,
			ArrayList<GuideSetRoomDataItem> mroomList, boolean isEdit) {
		MobeeLog.logAlloc(this);
		this.context = context;
		this.mroomList = mroomList;
		this.isEdit = isEdit;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; the constructor does not check it.
		return mroomList.size();
	}

	@Override
	public Object getItem(int position) {
		return mroomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Views are looked up once per inflated row; recycled rows read the holder from getTag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.guide_set_room_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.guide_set_room_name);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.guide_pitch_on);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		GuideSetRoomDataItem roomItem = mroomList.get(position);
		
		viewHolder.nameTextView.setText(roomItem.roomName);
		
		// Both branches set visibility, so a recycled row always follows the current item's flag;
		// INVISIBLE keeps the image's space, so names stay aligned.
		if(roomItem.isSelected == false) {
			viewHolder.imageView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.imageView.setVisibility(View.VISIBLE);
		}
		
		// The drawable depends only on isEdit, so every row in one adapter shows the same image
		// when visible.
		if(isEdit == false){
			viewHolder.imageView.setBackgroundResource(R.drawable.guide_pitch_on);
		} else {
			viewHolder.imageView.setBackgroundResource(R.drawable.guide_set_goto);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView nameTextView;
		ImageView imageView;
	}
}
