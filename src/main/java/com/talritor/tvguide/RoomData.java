/*
 * Room record holding ids, names, a disabled-channel string and a channel count, with a static
 * writeXml that serializes a list of them into one UTF-8 XML document. Every field starts as an
 * empty string or zero, so a fresh instance writes empty elements rather than leaving any out.
 * writeXml emits a list root with one room element per entry, and its children always appear in
 * the same fixed order; toString gives a one-line debug form.
 */
package com.talritor.tvguide;

import android.util.Xml;

import java.io.OutputStream;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Room Data Model, include: 
 *	<room>
 * 		<roomid>0</roomid>
 * 		<name>B栋404</name>
 * 		<operatorid>1</operatorid>
 * 		<groupid>1</groupid>
 *  	<operatorname></operatorname>
 *  	<disabledchannel>  </disabledchannel>
 *  	<channeltotalcnt>123</channeltotalcnt>
 *	</room>
 */
public final class RoomData {
	private static Logger2 logger = LoggerFactory.getLogger();
	
	private String roomId;
	private String roomName;
 	private String operatorId;
 	private String groupId;
 	private String operatorName;
 	private String disabledChannel;
 	private int channelTotalCnt;
 
 	public RoomData() {
		roomId = "";
		roomName = "";
		operatorId = "";
		groupId = "";
		operatorName = "";
		disabledChannel = "";
		channelTotalCnt = 0;
	}
	
	/**
	 * write list as xml to the given stream
	 */
	public static boolean writeXml(List dataList, OutputStream output) {
		// Returns false without writing anything when either argument is null; an empty list still
		// succeeds and writes just an empty list element.
		boolean result;
		
		if (output == null || dataList == null) {
			result = false;
		} else {
			XmlSerializer serializer = Xml.newSerializer();
			try {
			    serializer.setOutput(output, "UTF-8");
			    serializer.startDocument("UTF-8", null);
			    serializer.startTag(null, "list");
			     
			    for (int i = 0, size = dataList.size(); i < size; i++) {
			    	// Each entry must be a RoomData; any other element type throws
			    	// ClassCastException, which the catch below turns into false after part of the
			    	// document may already have reached the stream.
			    	RoomData room = (RoomData)dataList.get(i);
			    	
			    	serializer.startTag(null, "room");
			    	
			    	serializer.startTag(null, "roomid");
			    	serializer.text(room.roomId);
			    	serializer.endTag(null, "roomid");			    	
	
			    	serializer.startTag(null, "name");
			    	serializer.text(room.roomName);
			    	serializer.endTag(null, "name");
			    	
			    	serializer.startTag(null, "operatorid");
			    	serializer.text(room.operatorId);
			    	serializer.endTag(null, "operatorid");
			    	
			    	serializer.startTag(null, "groupid");
			    	serializer.text(room.groupId);
			    	serializer.endTag(null, "groupid");
			    	
			    	serializer.startTag(null, "operatorname");
			    	serializer.text(room.operatorName);
			    	serializer.endTag(null, "operatorname");
			    	
			    	serializer.startTag(null, "disabledchannel");
			    	serializer.text(room.disabledChannel);
			    	serializer.endTag(null, "disabledchannel");
			    	
			    	serializer.startTag(null, "channeltotalcnt");
			    	// The count is the only non-string field and is written as decimal text, e.g.
			    	// 123 becomes "123".
			    	serializer.text(String.valueOf(room.channelTotalCnt));
			    	serializer.endTag(null, "channeltotalcnt");
			    	
			        serializer.endTag(null, "room");
			    }
			    serializer.endTag(null, "list");
				 
			    // endDocument closes any tags still open and flushes the serializer, so the stream
			    // holds the full document only after this call.
			    serializer.endDocument();				
				result = true;	
				
			} catch (Exception e) {
				// Any serializer or stream exception ends the write with false; the output stream
				// is not closed here, so the caller keeps ownership of it.
				logger.logError("error occurred while creating xml file");
				result = false;
			}
		}
		
		return result;
	}

	public final String getRoomId() {
		return roomId;
	}

	public final void setChannelTotalCnt(int channelTotalCnt) {
		this.channelTotalCnt = channelTotalCnt;
	}

	public final void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public final String getOperatorId() {
		return operatorId;
	}

	public final void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public final String getGroupId() {
		return groupId;
	}

	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public final String getRoomName() {
		return roomName;
	}

	public final void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public final String getDisabledChannel() {
		return disabledChannel;
	}

	public final void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public final int getChannelTotalCnt() {
		return channelTotalCnt;
	}

	public final void setDisabledChannel(String disabledChannel) {
		this.disabledChannel = disabledChannel;
	}

	public final String getOperatorName() {
		return operatorName;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RoomDataXmlParse [roomID=");
		builder.append(roomId);
		builder.append(", roomName=");
		builder.append(roomName);
		builder.append(", operatorID=");
		builder.append(operatorId);
		builder.append(", groupID=");
		builder.append(groupId);
		builder.append(", operatorName=");
		builder.append(operatorName);
		builder.append(", disabledChannel=");
		builder.append(disabledChannel);
		builder.append(", channelTotalCnt=");
		builder.append(channelTotalCnt);
		builder.append("]");
		
		return builder.toString();
	}
}
