/*
 * Maps ProgramAlarm and RoomData objects to and from database rows. The to*Values methods fill
 * ContentValues keyed by column name and return null for a null input. The cursorTo* methods read
 * the cursor's current row by the same column names into a new object. Those column names tie the
 * two directions together, so renaming one needs a change on both sides.
 */
package com.talritor.tvguide;

import android.content.ContentValues;
import android.database.Cursor;

public final class GuideDbMapper
{
    private static Logger2 logger = LoggerFactory.getLogger();
    
    /**
     * Writes fourteen columns, one for each value that cursorToAlarm reads back.
     */
    public static ContentValues toAlarmValues(ProgramAlarm alarm)
    {
        ContentValues cv = null;
        
        if (null == alarm)
        {
            logger.logError("bi is invalid param, ProgramAlarmDataItem: " + alarm);
        }
        else
        {
            cv = new ContentValues(14);
            cv.put("alarm_id", alarm.alarmId);
            cv.put("ntf_time", alarm.ntfTime);
            cv.put("prog_id", alarm.progId);
            cv.put("instance_id", alarm.instanceId);
            cv.put("operator_id", alarm.operatorId);
            cv.put("group_id", alarm.groupId);
            cv.put("channel_id", alarm.channelId);
            
            cv.put("channel_number", alarm.channelNumber);
            cv.put("icon_id", alarm.iconId);
            cv.put("event_name", alarm.eventName);
            cv.put("time_start", alarm.timeStart);
            cv.put("time_end", alarm.timeEnd);
            cv.put("has_live_url", alarm.hasLiveUrl);
            cv.put("has_vod_urls", alarm.hasVodUrls);
        }
        
        return cv;
    }
    
    
    /**
     * Writes seven columns. channel_total_cnt is read back with getInt, and the others are read
     * back as strings.
     */
    public static ContentValues toRoomValues(RoomData room)
    {
        ContentValues cv = null;
        
        if (null == room)
        {
            logger.logError("bi is invalid param, RoomDataXmlParse: " + room);
        }
        else
        {
            cv = new ContentValues(13);
            cv.put("room_id", room.getRoomId());
            cv.put("room_name", room.getRoomName());
            cv.put("operator_id", room.getOperatorId());
            cv.put("group_id", room.getGroupId());
            cv.put("disabled_channel", room.getDisabledChannel());
            cv.put("operator_name", room.getOperatorName());
            cv.put("channel_total_cnt", room.getChannelTotalCnt());
        }
        
        return cv;
    }
    
    /**
     * Reads the row the cursor is positioned on, so the caller must move the cursor to a row
     * first. group_id is the only column checked for absence (getColumnIndex gives -1); a cursor
     * without it leaves the room's group id unset.
     */
    public static RoomData cursorToRoom(Cursor cr)
    {
        final RoomData room = new RoomData();
        final int roomIdIndex = cr.getColumnIndex("room_id");
        final int roomNameIndex = cr.getColumnIndex("room_name");
        final int operatorIdIndex = cr.getColumnIndex("operator_id");
        final int groupIdIndex = cr.getColumnIndex("group_id");
        final int disabledChannelIndex = cr
                .getColumnIndex("disabled_channel");
        final int channelTotalCntIndex = cr
                .getColumnIndex("channel_total_cnt");
        final int operatorNameIndex = cr.getColumnIndex("operator_name");
        
        room.setRoomId(cr.getString(roomIdIndex));
        room.setRoomName(cr.getString(roomNameIndex));
        room.setOperatorId(cr.getString(operatorIdIndex));
        if (groupIdIndex != -1)
        {
            room.setGroupId(cr.getString(groupIdIndex));
        }
        room.setDisabledChannel(cr.getString(disabledChannelIndex));
        room.setChannelTotalCnt(cr.getInt(channelTotalCntIndex));
        room.setOperatorName(cr.getString(operatorNameIndex));
        
        return room;
    }
    
    /**
     * Unlike cursorToRoom, every column here, group_id included, is read without checking for a
     * missing-column index of -1. The cursor must be positioned on a row.
     */
    public static ProgramAlarm cursorToAlarm(Cursor cr)
    {
        final ProgramAlarm alarm = new ProgramAlarm();
        final int alarmIdIndex = cr.getColumnIndex("alarm_id");
        final int ntfTimeIndex = cr.getColumnIndex("ntf_time");
        final int programIdIndex = cr.getColumnIndex("prog_id");
        final int instanceIdIndex = cr.getColumnIndex("instance_id");
        final int operatorIdIndex = cr.getColumnIndex("operator_id");
        final int groupIdIndex = cr.getColumnIndex("group_id");
        final int channelIdIndex = cr.getColumnIndex("channel_id");
        
        final int channelNumberIndex = cr.getColumnIndex("channel_number");
        final int eventNameIndex = cr.getColumnIndex("event_name");
        final int timeStartIndex = cr.getColumnIndex("time_start");
        final int iconIdIndex = cr.getColumnIndex("icon_id");
        final int timeEndIndex = cr.getColumnIndex("time_end");
        final int hasLiveUrlIndex = cr.getColumnIndex("has_live_url");
        final int hasVodUrlsIndex = cr.getColumnIndex("has_vod_urls");
        
        alarm.alarmId = cr.getString(alarmIdIndex);
        // ntf_time, has_live_url and has_vod_urls are read as ints, and the other columns as
        // strings, matching the values toAlarmValues stores.
        alarm.ntfTime = cr.getInt(ntfTimeIndex);
        alarm.progId = cr.getString(programIdIndex);
        alarm.instanceId = cr.getString(instanceIdIndex);
        alarm.operatorId = cr.getString(operatorIdIndex);
        alarm.groupId = cr.getString(groupIdIndex);
        alarm.channelId = cr.getString(channelIdIndex);
        alarm.channelNumber = cr.getString(channelNumberIndex);
        
        alarm.eventName = cr.getString(eventNameIndex);
        alarm.timeStart = cr.getString(timeStartIndex);
        alarm.iconId = cr.getString(iconIdIndex);
        alarm.timeEnd = cr.getString(timeEndIndex);
        alarm.hasLiveUrl = cr.getInt(hasLiveUrlIndex);
        alarm.hasVodUrls = cr.getInt(hasVodUrlsIndex);
        
        return alarm;
    }
    
    
}
