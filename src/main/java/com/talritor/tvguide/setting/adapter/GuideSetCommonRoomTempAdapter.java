/*
 * Lists rooms for selection, with each row split into a left area and a right area that report
 * clicks through a GuideSetRoomCallBack. The left area reports the row position, and the right
 * area reports the RoomData object. The row whose id matches the current room id from
 * UserAccountMng, ignoring case, shows a check image, and all other rows hide it. updataRoomList
 * swaps the list and redraws. Rows are recycled through a holder in the view tag, but both
 * listeners are replaced on every bind.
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
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.RoomData;

import java.util.ArrayList;

/**
 * 常用房间适配器
 * */
public class GuideSetCommonRoomTempAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<RoomData> mRoomList = null;
	/**
	 * May be null; each click handler checks it, so clicks then do nothing.
	 */
	private ProgramGuideCallback.GuideSetRoomCallBack guideSetRoomCallBack;
	
	public GuideSetCommonRoomTempAdapter(Context context,
			ArrayList<RoomData> mroomList, ProgramGuideCallback.GuideSetRoomCallBack callBack) {
		MobeeLog.logAlloc(this);
		this.context = context;
		this.mRoomList = mroomList;
		this.guideSetRoomCallBack = callBack;
	}
	
	public void updataRoomList(ArrayList<RoomData> roomList) {
		this.mRoomList = roomList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.guide_set_room_item_new, null);
			holder.checkedImageView = (ImageView) convertView.findViewById(R.id.guide_checked_imageView);
			holder.roomTextView = (TextView) convertView.findViewById(R.id.guide_set_room_name_textView);
			holder.extendImageView = (ImageView) convertView.findViewById(R.id.guide_extend_imageView);
			holder.leftViewGroup = (ViewGroup) convertView.findViewById(R.id.guide_set_room_item_new_left_linearLayout);
			holder.rightViewGroup = (ViewGroup) convertView.findViewById(R.id.guide_set_room_item_new_right_linearLayout);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		
		// A final copy is captured by the anonymous listener; because a new listener is attached
		// on every bind, a recycled row reports the position it now shows.
		final int pos = position;
		holder.leftViewGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(guideSetRoomCallBack != null) {
					guideSetRoomCallBack.getNeedEditRoomPosition(pos);
				}
			}
		});
		
		RoomData mRoomData = mRoomList.get(pos);

		// Captured for the right-hand listener so that it reports the room bound at this time, not
		// one from an earlier use of the row.
		final RoomData roomData=mRoomData;
		holder.rightViewGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(guideSetRoomCallBack!=null){
					guideSetRoomCallBack.getShowChannelDetails(roomData);
				}
			}
		});
		holder.roomTextView.setText(mRoomData.getRoomName());
		
		//查找当前房间，并设置其状态
		String roomId = mRoomData.getRoomId();
		
		// Read on every bind, so a change of current room shows after the next redraw.
		String currentRoomId = UserAccountMng.getCurrentRoomId(context);
		
		// Both ids must be longer than one character; shorter or null ids hide the check mark.
		if(currentRoomId != null && currentRoomId.length() > 1 && roomId != null && roomId.length() > 1) {
			// Matching ignores case, so "Room1" and "room1" count as the same room.
			if(roomId.equalsIgnoreCase(currentRoomId)) {
				holder.checkedImageView.setVisibility(View.VISIBLE);
				holder.checkedImageView.setBackgroundResource(R.drawable.guide_pitch_on);
			} else {
				holder.checkedImageView.setVisibility(View.INVISIBLE);
			}
		} else {
			// Hiding the check here as well means a recycled row that showed the current room
			// loses the check when the ids are missing or too short.
			holder.checkedImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	static class viewHolder {
		ImageView checkedImageView;
		TextView roomTextView;
		ImageView extendImageView;
		ViewGroup leftViewGroup;
		ViewGroup rightViewGroup;
	}
}
