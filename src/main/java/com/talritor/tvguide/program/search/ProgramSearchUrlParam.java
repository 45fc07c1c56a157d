/*
 * Supplies the room id used as the URL parameter for keyword-prompt and hot-keyword requests; both
 * methods read it from one room data object created when the class loads.
 */
package com.talritor.tvguide.program.search;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.setting.RoomDataFactory;
import com.talritor.tvguide.setting.definitionitem.RoomDataXmlParse;

public class ProgramSearchUrlParam {

	private static final RoomDataXmlParse roomData = RoomDataFactory.createRoomData();
	private static Logger2 log = LoggerFactory.getLogger();
	
	public static String getKwPromptUrlParam(){
		String  roomID = null;
		// Without room data the error is logged and null is returned.
		if (null == roomData) {
			log.logError("Roomdata does not exist");
		} else {
			roomID = roomData.getRoomID();
		}
		
		return roomID;
	}
	
	public static String getHotKwUrlParam(){
		String  roomID = null;
		if (null == roomData) {
			log.logError("Roomdata does not exist");
		} else {
			roomID = roomData.getRoomID();
		}

		return roomID;
	}
		
}
