/*
 * Saves the session's current room into the stored room list and uploads that list as XML.
 * uploadRoomData first calls saveRoomData, which loads the rooms from GuideDataAccess and replaces
 * any with the same room id, ignoring case, by the session room. It then writes them all to
 * roomdata.xml in the app files directory. The file is read back into memory and posted as
 * text/xml through RequestManager, and RoomUploadCallback receives the reply. Write and read
 * failures show the same storage toast and are logged.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.widget.Toast;

import com.talritor.common.service.RequestServiceCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class OperatorChannelSaver {
    Context context;
    boolean busy;
    Logger2 logger = LoggerFactory.getLogger();
    UploadCallback syncCallback;
    /**
     * Taken from SessionHolder at construction; its room id must be non-null for saveRoomData.
     */
    RoomData roomData;
    private String roomDataPath;
    private RequestManager requestManager = null;
    private RequestServiceCallback uploadCallback = new RoomUploadCallback(this);

    public OperatorChannelSaver(Context context, RequestManager requestManager, UploadCallback syncCallback) {
        MobeeLog.logAlloc(this);
        this.context = context;
        this.requestManager = requestManager;
        this.syncCallback = syncCallback;
        this.roomData = SessionHolder.getInstance();
    }

    private boolean saveRoomData() throws IOException {
        boolean saved;
        // The file name is appended directly to getFilesDir's string, with no separator added.
        this.roomDataPath = AppStorage.getFilesDir() + "roomdata.xml";
        File f = new File(this.roomDataPath);
        try {
            // A failed create is only logged; the FileOutputStream below then creates the file or
            // throws.
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            this.logger.logError("create roomdata.xml error");
        }
        List roomDataList = GuideDataAccess.getRoomList(this.context.getContentResolver());
        Iterator it = roomDataList.iterator();
        // Removes every stored room with the session's room id, so the list holds it once after
        // the add. For example, stored rooms A, b, C with session room B leave A, C, then B.
        while (it.hasNext()) {
            if (this.roomData.getRoomId().equalsIgnoreCase(((RoomData) it.next()).getRoomId())) {
                it.remove();
            }
        }
        roomDataList.add(this.roomData);
        FileOutputStream out = new FileOutputStream(f);
        // The stream is closed even when writeXml throws; its boolean result decides in
        // uploadRoomData whether to upload or show the toast.
        try {
            saved = RoomData.writeXml(roomDataList, out);
        } finally {
            out.close();
        }
        return saved;
    }

    public final void uploadRoomData() {
        try {
            if (!saveRoomData()) {
                Toast.makeText(this.context, "手机存储设备无法写入，建议重启手机进行尝试！", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    this.roomDataPath = AppStorage.getFilesDir() + "roomdata.xml";
                    Context context = this.context;
                    String url = UploadConfigUrl.getUploadConfigPath();
                    // With no upload config URL nothing is sent; only an error is logged.
                    if (url == null || url.length() <= 0) {
                        this.logger.logError("request url is null!");
                        return;
                    }
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(this.roomDataPath);
                        byte[] b = new byte[1024];
                        // Copies the file in 1024-byte chunks until read returns -1.
                        while (true) {
                            int n = in.read(b);
                            if (n == -1) {
                                break;
                            }
                            os.write(b, 0, n);
                        }
                    } catch (Throwable th) {
                        // On a failure the input is closed before rethrowing; on success it is
                        // closed after the loop.
                        if (in != null) {
                            in.close();
                        }
                        throw th;
                    }
                    in.close();
                    // toString decodes the bytes with the platform charset, and they are then
                    // re-encoded as UTF-8 to match the declared content type.
                    byte[] bt = os.toString().getBytes("UTF-8");
                    // A negative return means the request could not be started; otherwise the
                    // outcome arrives in uploadCallback.
                    if (this.requestManager.uploadFile(url, null, bt, "text/xml;charset=utf-8", false, true, this.uploadCallback) < 0) {
                        this.logger.logError("start upload room data failed");
                    }
                } catch (IOException e) {
                    Toast.makeText(this.context, "手机存储设备无法写入，建议重启手机进行尝试！", Toast.LENGTH_SHORT).show();
                    this.logger.logError("write file failed, e: " + e.toString());
                }
            }
        } catch (IOException e) {
            Toast.makeText(this.context, "手机存储设备无法写入，建议重启手机进行尝试！", Toast.LENGTH_SHORT).show();
            this.logger.logError("write file failed, e: " + e.toString());
        }
    }
}
