/*
 * Maps database rows to and from two record types through Android ContentValues and Cursor. Room
 * records (RoomDataXmlParse) use the column-name constants below, while program alarms
 * (ProgramAlarmDataItem) use literal column names. Each item2CResolver overload builds the
 * ContentValues for one record, and the matching parser method reads one Cursor row back into a
 * new object, so each pair must agree on its column names. The Cursor given to a parser must
 * already be positioned on a row; the parsers neither move it nor close it.
 */
package com.talritor.tvguide.setting.definitionitem;

import android.content.ContentValues;
import android.database.Cursor;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.program.definitionItem.ProgramAlarmDataItem;

public class RoomDataItem {

	private static Logger2 log = LoggerFactory.getLogger();

	/**
	 * Column names shared by item2CResolver(RoomDataXmlParse) and parserRoomCursor; renaming one
	 * changes both the column that is written and the column that is read.
	 */
	public static final String ROOM_ID = "room_id";
	public static final String ROOM_NAME = "room_name";
	public static final String OPERATOR_ID = "operator_id";
	public static final String GROUP_ID = "group_id";
	public static final String OPERATOR_NAME = "operator_name";
	public static final String DISABLED_CHANNEL = "disabled_channel";
	public static final String CHANNEL_TOTAL_CNT = "channel_total_cnt";
	
	
	public RoomDataItem() {
		
	}
	/**
	 * Returns null for a null room, so callers must check the result before using it. The 13 is
	 * only an initial capacity; seven columns are actually put.
	 */
	public static ContentValues item2CResolver(RoomDataXmlParse rdxp) {
		if (rdxp == null) {
			log.logError("bi is invalid param, RoomDataXmlParse: " + rdxp);
			return null;
		}
		ContentValues value = new ContentValues(13);
		value.put(RoomDataItem.ROOM_ID, rdxp.getRoomID());
		value.put(RoomDataItem.ROOM_NAME, rdxp.getRoomName());
		value.put(RoomDataItem.OPERATOR_ID, rdxp.getOperatorID());
		value.put(RoomDataItem.GROUP_ID, rdxp.getGroupID());
		value.put(RoomDataItem.DISABLED_CHANNEL, rdxp.getDisabledChannel());
		value.put(RoomDataItem.OPERATOR_NAME, rdxp.getOperatorName());
		value.put(RoomDataItem.CHANNEL_TOTAL_CNT, rdxp.getChannelTotalCnt());

		return value;
	}

	public static RoomDataXmlParse parserRoomCursor(Cursor cursor) {

		RoomDataXmlParse rde = new RoomDataXmlParse();

		rde.setRoomID(cursor.getString(cursor.getColumnIndex(RoomDataItem.ROOM_ID)));

		rde.setRoomName(cursor.getString(cursor.getColumnIndex(RoomDataItem.ROOM_NAME)));
		rde.setOperatorID(cursor.getString(cursor.getColumnIndex(RoomDataItem.OPERATOR_ID)));
		// getColumnIndex returns -1 when the cursor has no group_id column. Rows from a projection
		// without it still parse and keep the default empty groupID. The other columns are looked
		// up without this check.
		if(cursor.getColumnIndex("group_id")!=-1){
			rde.setGroupID(cursor.getString(cursor.getColumnIndex(RoomDataItem.GROUP_ID)));
		}
		rde.setDisabledChannel(cursor.getString(cursor.getColumnIndex(RoomDataItem.DISABLED_CHANNEL)));
		// channel_total_cnt is read with getInt, matching the int count that item2CResolver stores
		// from getChannelTotalCnt.
		rde.setChannelTotalCnt(cursor.getInt(cursor.getColumnIndex(RoomDataItem.CHANNEL_TOTAL_CNT)));
		rde.setOperatorName(cursor.getString(cursor.getColumnIndex(RoomDataItem.OPERATOR_NAME)));
		
		return rde;
	}
	
	/**
	 * Overload for alarms that returns null for a null item. It writes fourteen columns, one per
	 * field; chid goes under channel_number and name under event_name. These keys must match the
	 * ones parserProgramCursor reads.
	 */
	public static ContentValues item2CResolver(ProgramAlarmDataItem padi) {
		if (padi == null) {
			log.logError("bi is invalid param, ProgramAlarmDataItem: " + padi);
			return null;
		}
		ContentValues value = new ContentValues(14);
		value.put("alarm_id", padi.alarmid);
		value.put("ntf_time", padi.ntftime);
		value.put("prog_id", padi.progid);
		value.put("instance_id", padi.instid);
		value.put("operator_id", padi.operatorid);
		value.put("group_id", padi.groupid);
		value.put("channel_id", padi.channelid);
		value.put("channel_number", padi.chid);
		value.put("icon_id", padi.iconid);
		value.put("event_name", padi.name);
		value.put("time_start", padi.timestart);
		value.put("time_end", padi.timeend);
		// The two URL flags are stored as they are and read back with getInt by
		// parserProgramCursor.
		value.put("has_live_url", padi.hasLiveURL);
		value.put("has_vod_urls", padi.hasVodUrls);
		
		return value;
	}
	
	public static ProgramAlarmDataItem parserProgramCursor(Cursor cursor) {

		ProgramAlarmDataItem padi = new ProgramAlarmDataItem();

		// Each field is found by column name rather than position, so column order in the query
		// does not matter; ntf_time is read as an int.
		padi.alarmid = cursor.getString(cursor.getColumnIndex("alarm_id"));
		padi.ntftime = cursor.getInt(cursor.getColumnIndex("ntf_time"));
		padi.progid = cursor.getString(cursor.getColumnIndex("prog_id"));
		padi.instid = cursor.getString(cursor.getColumnIndex("instance_id"));
		padi.operatorid = cursor.getString(cursor.getColumnIndex("operator_id"));
		padi.groupid = cursor.getString(cursor.getColumnIndex("group_id"));
		padi.channelid = cursor.getString(cursor.getColumnIndex("channel_id"));
		padi.chid = cursor.getString(cursor.getColumnIndex("channel_number"));
		padi.name = cursor.getString(cursor.getColumnIndex("event_name"));
		padi.timestart = cursor.getString(cursor.getColumnIndex("time_start"));
		padi.iconid = cursor.getString(cursor.getColumnIndex("icon_id"));
		padi.timeend = cursor.getString(cursor.getColumnIndex("time_end"));
		padi.hasLiveURL = cursor.getInt(cursor.getColumnIndex("has_live_url"));
		padi.hasVodUrls = cursor.getInt(cursor.getColumnIndex("has_vod_urls"));
		return padi;
	}
}
