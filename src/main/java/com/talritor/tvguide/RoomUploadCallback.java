/*
 * Receives the server's answer to a room upload for OperatorChannelSaver. A success reply stores
 * the saver's room data, makes it the current room, bumps a counter and reports success through
 * the saver's sync callback. Anything else reports failure.
 */
package com.talritor.tvguide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.ByteArrayInputStream;

/**
 * 上传结果的回调，成功后保存新的room
 * 
 * */
final class RoomUploadCallback extends RequestServiceCallbackStub {
	private OperatorChannelSaver owner;

	RoomUploadCallback(OperatorChannelSaver saver) {
		owner = saver;
	}

	@Override
	public final void onResult(Bundle bundle) {
		boolean status;
		status = false;
		// Success needs HTTP 200, action "action_download_finish" and a parsed status of "0" or
		// empty; a missing status code counts as 404.
		int httpStatusCode = bundle.getInt("status_code", 404);
		if (httpStatusCode == 200 && (bundle.getString("action_name").equalsIgnoreCase("action_download_finish"))) {
			String responseData = bundle.getString("return_request_data");
			ResponseStatus response = ResponseStatus.parseStatus(new ByteArrayInputStream(responseData.getBytes()));
			if (response != null) {
				status = "0".equalsIgnoreCase(response.status) || "".equalsIgnoreCase(response.status);
			}
		}

		if (status) {
			boolean saved = false;
			boolean stored = false;
			// stored tracks whether the current room id was written. saved tracks only whether
			// saveRoom succeeded, and only saved drives the counter below.
			ContentResolver contentResolver = owner.context.getContentResolver();
			try {
				if (null != owner.roomData) {
					saved = GuideDataAccess.saveRoom(contentResolver, owner.roomData);
					owner.logger.logError("RoomDataFactory.SOURCE_ADAPTER_TO_SKY ");
				} else {
					owner.logger.logError("newRoomData is null ");
				}
				AccountPrefs.setCurrentRoomId(owner.context, owner.roomData.getRoomId());
				stored = true;
			} catch (Exception e) {
				owner.logger.logError("write file failed, e: " + e.toString());
			}
			
			if (saved) {
				SharedPreferences sp = owner.context.getSharedPreferences("tvguide_shared_preference", Context.MODE_PRIVATE);
				long add_room_count = 0L;
				if (sp != null) {
					add_room_count = sp.getLong("add_room_count", 0L);
				}

				SharedPreferences.Editor editor = sp.edit();

				// The counter restarts when it falls outside 0 to 65535: a stored 65536 becomes 0
				// and is written back as 1.
				if (add_room_count > 65535L || add_room_count < 0L) {
					add_room_count = 0L;
				}

				add_room_count++;
				editor.putLong("add_room_count", add_room_count);
				editor.commit();
			}
			// The upload is reported as failed if the room id could not be stored, even when the
			// room itself was saved.
			if (!stored) {
				owner.syncCallback.onUploadFailure();
				return;
			}
			owner.logger.logIfEnabled("RoomData upload successfully. ");
			
			// roomData and SessionHolder are cleared before onUploadSuccess runs.
			owner.roomData = null;
			SessionHolder.reset();

			owner.syncCallback.onUploadSuccess();
		} else {
			owner.syncCallback.onUploadFailure();
		}
	}

}
