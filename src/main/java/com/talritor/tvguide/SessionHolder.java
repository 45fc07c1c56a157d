package com.talritor.tvguide;

/**
 * Holds the one room record that is being edited and uploaded (OperatorChannelSaver uploads
 * getInstance()). A new record gets a generated room id; reset() drops the record after an upload.
 */
public final class SessionHolder {
	private static RoomData roomData = null;
	private static long lastId = 0;

	public static synchronized RoomData getInstance() {
		if (roomData == null) {
			roomData = newRoomData();
		}
		return roomData;
	}

	/**
	 * Replaces the held record with a new, empty one carrying a generated room id.
	 */
	public static synchronized RoomData newRoomData() {
		roomData = new RoomData();
		roomData.setRoomId(generateId());
		return roomData;
	}

	/**
	 * Makes the held record a copy of the given room, id included.
	 */
	public static synchronized void copyFrom(RoomData room) {
		RoomData target = getInstance();
		target.setRoomId(room.getRoomId());
		target.setRoomName(room.getRoomName());
		target.setOperatorId(room.getOperatorId());
		target.setOperatorName(room.getOperatorName());
		target.setGroupId(room.getGroupId());
		target.setDisabledChannel(room.getDisabledChannel());
		target.setChannelTotalCnt(room.getChannelTotalCnt());
	}

	/**
	 * A room id unique on this device: the current time in milliseconds, never repeated.
	 */
	public static synchronized String generateId() {
		long id = System.currentTimeMillis();
		if (id <= lastId) {
			id = lastId + 1;
		}
		lastId = id;
		return String.valueOf(id);
	}

	public static synchronized void reset() {
		roomData = null;
	}
}
