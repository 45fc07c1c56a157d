/*
 * Stores the current session room in a local XML room list and then posts that file to a
 * configured upload address, in a small dialog-style window. onCreate takes the room from
 * SessionHolder, blocks the back key and sizes the window. The onPrepare hook first rewrites
 * roomdata.xml through notifyIfBackground; only if that write reports success does it read the
 * file back and start the upload with uploadCallback. handleUploadResult turns a response bundle
 * into a success flag. The public static helpers let other classes reach the private state, such
 * as re-enabling back, the uploading flag or the room.
 */
package com.talritor.tvguide.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.ControlRoomSetupTask;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ResponseStatus;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.RoomDataUploadCallback;
import com.talritor.tvguide.SessionHolder;
import com.talritor.tvguide.UploadConfigUrl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ControlRoomDataUploadActivity extends BasicActivity {
	private Logger2 logger = LoggerFactory.getLogger();
	/**
	 * Built with this activity so the upload response can be routed back to it; it is the callback
	 * handed to the base-class manager in onPrepare.
	 */
	private RequestServiceCallback uploadCallback = new RoomDataUploadCallback(this);
	private String roomDataPath;
	private Context context;
	private RoomData room;
	private boolean uploading;
	private boolean backEnabled = true;
	private String source = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);  
		super.onCreate(savedInstanceState);
		room = SessionHolder.getInstance();
		// The back key stays blocked while the upload runs; only enableBack or an IOException in
		// onPrepare sets the flag true again.
		backEnabled = false;
		
		context = this;
		ActivityStack.getInstance().pushActivity(this);
		Intent intent = getIntent();
		if (null != intent) {
			// getStringExtra returns null when the extra is absent, so source can end up null
			// rather than the empty default.
			source = intent.getStringExtra("source");
		}
		
		logger.logIfEnabled("roomID: " + room.getRoomId() + " , operatorId: " + room.getOperatorId());
		
		Window window = getWindow();
		WindowManager.LayoutParams params;
		window.setBackgroundDrawableResource(R.drawable.dialog_bg);
		params = window.getAttributes();
		// Width is 210 density-independent units scaled by screen density, and height is width
		// times 0.618; for density 2.0 that gives width 420 and height (int) 259.56 = 259.
		params.width =  (int)(DeviceUtils.getDensity(context) * 210);
		params.height = (int) (params.width * 0.618);
		
	}

	@Override
	protected final void onPrepare() {
		try {
			// notifyIfBackground must run first because it writes the file uploaded below; a false
			// result from its XML write ends onPrepare without uploading.
			if (!notifyIfBackground()) { 
				return;
			}
			// The file name is appended with no separator, so the directory string from AppStorage
			// has to end with one.
			roomDataPath = AppStorage.getFilesDir() + "roomdata.xml";
			Context compatContext = context;
			
			// check upload url
			String uploadUrl = UploadConfigUrl.getUploadConfigPath();
			// A missing or empty upload address stops here after the file was already written, and
			// backEnabled stays false.
			if (null == uploadUrl || uploadUrl.length() <= 0) {
				logger.logError("request url is null!");
				return;
			}
			
			// get room param from file
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(roomDataPath);
				// Copies the whole file into memory in 1024-byte chunks.
				byte[] cache = new byte[1024];
				int readSize = 0;
				while ((readSize = fis.read(cache)) != -1) {
					stream.write(cache, 0, readSize);
				}
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
			// toString decodes the bytes with the platform default charset and they are re-encoded
			// as UTF-8 to match the declared content type; a negative return from uploadFile means
			// the upload could not start and is only logged.
			byte[] bodyData = stream.toString().getBytes("UTF-8");
			// start post room data
			if (manager.uploadFile(uploadUrl, null, bodyData, "text/xml;charset=utf-8", false, true, uploadCallback)< 0 ) {
				logger.logError("start upload room data failed");
			}
		} catch (IOException e) {
			logger.logError("write file failed, e: " + e.toString());
			// Any IOException from writing or reading the file re-enables back so the user can
			// leave the dialog.
			backEnabled = true;
		}
		
	}
	
	/** 只有 backEnabled 为真时才允许返回 */
	@Override
	public void onBackPressed() {
		if (backEnabled) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/** 处理上传对象的信息 
	 * @param homeActivity */
	public static boolean handleUploadResult(ControlRoomDataUploadActivity homeActivity, Bundle sr) {
		boolean result = false;
		// A bundle without status_code counts as 404, so success needs both code 200 and the
		// action name action_download_finish (case ignored).
		int code = sr.getInt("status_code", 404);
		String actionName = sr.getString("action_name");
		if (code != 200 || !actionName.equalsIgnoreCase("action_download_finish")) {
			// download failed
			result = false;
		} else {
			// download success
			String status = sr.getString("return_request_data");
			ResponseStatus ret = ResponseStatus.parseStatus(new ByteArrayInputStream(status.getBytes()));
			// The parsed status must be "0" or empty; a null parse result also counts as failure.
			if (ret != null && ("0".equalsIgnoreCase(ret.status) || "".equalsIgnoreCase(ret.status))) {
				// status ok
				result = true;
			} else {
				// get status failed or status error
				result = false;
			}
		}
		return result;
	}
	
	/** checkRoom完成后将此房间数据保存到本地 */
	private boolean notifyIfBackground() throws IOException {
		// Creates the file if missing and loads all rooms from the content resolver. It drops any
		// room whose id matches the session room ignoring case, then appends the session room
		// last; for stored rooms A, B, C and session room b the file gets A, C, b. The new
		// FileOutputStream truncates the file before writeXml fills it.
		roomDataPath = AppStorage.getFilesDir() + "roomdata.xml";
		File f = new File(roomDataPath);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				logger.logError("create roomdata.xml error");
			}
		}
		List roomList = GuideDataAccess.getRoomList(getContentResolver());
		Iterator iter = roomList.iterator();
		while (iter.hasNext()) {
			RoomData roomData = (RoomData) iter.next();
			if (room.getRoomId().equalsIgnoreCase(roomData.getRoomId())) {
				iter.remove();
			}
		}
		roomList.add(room);
		FileOutputStream fos = new FileOutputStream(f);
		try {
			return RoomData.writeXml(roomList, fos);
		}finally {
			fos.close();
		}
	}

	/**
	 * Counts added rooms in shared preferences, but only when extras exist and source is not
	 * adapter_device. Stored values above 65535 or below 0 reset to 0 before the increment, so a
	 * stored 65535 becomes 65536 and the next call turns 65536 into 1.
	 */
	public static void incrementRoomCount(ControlRoomDataUploadActivity uploadActivity) {
		//返回接口处的，不需要记录
		if (null != uploadActivity.getIntent().getExtras()
				&& !"adapter_device".equalsIgnoreCase(uploadActivity.getIntent().getExtras().getString("source"))) {
			SharedPreferences sharedPreferences = uploadActivity.getSharedPreferences("tvguide_shared_preference", Context.MODE_PRIVATE);
			long countLong = 0;
			if (null != sharedPreferences) {
				countLong = sharedPreferences.getLong("add_room_count", 0);
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (countLong > 65535 || countLong < 0) {
				countLong = 0;
			}
			editor.putLong("add_room_count", ++countLong); 
			editor.commit();
		}
	}

	public static void runOnUi(ControlRoomDataUploadActivity uploadActivity) {
		// Runs a ControlRoomSetupTask for this activity on the UI thread, so callers on other
		// threads can use it.
		uploadActivity.runOnUiThread(new ControlRoomSetupTask(uploadActivity));
	}

	public static Context getContext(ControlRoomDataUploadActivity uploadActivity) {
		return uploadActivity.context;
	}
	public static RoomData getRoom(ControlRoomDataUploadActivity uploadActivity) {
		return uploadActivity.room;
	}
	public static Logger2 getLogger(ControlRoomDataUploadActivity uploadActivity) {
		return uploadActivity.logger;
	}
	public static boolean enableBack(ControlRoomDataUploadActivity uploadActivity, boolean b) {
		uploadActivity.backEnabled = true;
		return true;
	}
	public static boolean setUploading(ControlRoomDataUploadActivity uploadActivity, boolean uploading) {
		// Returns the value just stored.
		uploadActivity.uploading = uploading;
		return uploading;
	}
	public static boolean isUploading(ControlRoomDataUploadActivity uploadActivity) {
		return uploadActivity.uploading;
	}
	/** 清空room */
	public static RoomData clearRoom(ControlRoomDataUploadActivity uploadActivity, RoomData room) {
		uploadActivity.room = null;
		return null;
	}

	public static String getSource(ControlRoomDataUploadActivity uploadActivity) {
		return uploadActivity.source;
	}
	
}
