/*
 * Plain holder for a room's id, name and selection flag; the no-argument constructor starts with
 * empty strings and unselected, and toString lists all three fields.
 */
package com.talritor.tvguide.setting.definitionitem;

/**
 * 设置房间号列表
 *
 */
public class GuideSetRoomDataItem {
	public boolean isSelected;
	public String roomId;
	public String roomName;
	
	public GuideSetRoomDataItem() {
		super();
		
		roomId = "";
		roomName = "";
		isSelected = false;
	}

	public GuideSetRoomDataItem(String roomId, String roomName, boolean isSelected) {
		super();
		this.roomId = roomId;
		this.roomName = roomName;
		this.isSelected = isSelected;
	}
	
	@Override
	public String toString() {
		return "GuideSetRoomDataItem [roomId=" + roomId + ", roomName=" + roomName
				+ ", isSelected=" + isSelected + "]";
	}
	
}
