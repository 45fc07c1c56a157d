/*
 * Lists rooms by name and gives each row one image whose meaning depends on isEdit, fixed at
 * construction. In normal mode the image is guide_pitch_on, shown only on the row whose id equals
 * the current room id from UserAccountMng. In edit mode it shows guide_set_goto. Rows are recycled
 * through a ViewHolder in the view tag, and updataRoomList swaps the list and redraws.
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

import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.definitionitem.RoomDataXmlParse;

import java.util.ArrayList;

/**
 * 设置常用房间适配器
 * */ 
public class GuideSetCommonRoomAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RoomDataXmlParse> mroomList = null;
	private boolean isEdit = false;
	
	public GuideSetCommonRoomAdapter(Context context,
			ArrayList<RoomDataXmlParse> mroomList, boolean isEdit) {
		MobeeLog.logAlloc(this);
		this.context = context;
		this.mroomList = mroomList;
		this.isEdit = isEdit;
	}
	
	public void updataRoomList(ArrayList<RoomDataXmlParse> roomList) {
		this.mroomList = roomList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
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
		
		RoomDataXmlParse roomItem = mroomList.get(position);
		
		viewHolder.nameTextView.setText(roomItem.getRoomName());
		
		String positionIDStr = roomItem.getRoomID();
		
		// The current room id is read on every bind, so a change of room shows after the next
		// redraw, for example through updataRoomList.
		String currentIdStr = UserAccountMng.getCurrentRoomId(context);
		
		// In edit mode, or when either id is null, visibility is left as it was, so a recycled row
		// keeps the visibility from its previous bind.
		if(currentIdStr != null && positionIDStr != null && isEdit == false) {
			if(currentIdStr.equals(positionIDStr)) {
				viewHolder.imageView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the image's space, so room names stay aligned whether or not a
				// row is current.
				viewHolder.imageView.setVisibility(View.INVISIBLE);
			}
		}
		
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
