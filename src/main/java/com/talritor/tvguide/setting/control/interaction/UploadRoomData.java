/*
 * Adds one new room to the stored room list and sends the whole list to the server. uploadRoomInfo
 * writes every stored room into roomdata.xml, with the new room replacing any room with the same
 * room ID, then posts that file as UTF-8 XML to the upload URL through ServiceHelper. The reply
 * arrives on callback. A 200 response whose parsed status passes parseUploadResultXml gets the
 * room inserted into the database, made current and counted, and the listener is told of success
 * or failure. A failure to write shows the same toast in every case.
 */
package com.talritor.tvguide.setting.control.interaction;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import com.talritor.common.ServiceHelper;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.database.TVGuideDBHelper;
import com.talritor.tvguide.setting.ControlRequestUrlMsg;
import com.talritor.tvguide.setting.RoomDataFactory;
import com.talritor.tvguide.setting.definitionitem.RoomDataUploadResultParse;
import com.talritor.tvguide.setting.definitionitem.RoomDataXmlParse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class UploadRoomData {

    private Logger2 log = LoggerFactory.getLogger();

    protected ServiceHelper serviceHelper = null;

    private Context context = null;

    private String saveUri;

    private final String contentType = "text/xml;charset=utf-8";

    private UploadRoomDataCallback uploadCallback = null;

    /**
     * Result of the last database insert; it decides whether saveAddRoomCount runs.
     */
    private boolean isInserted = false;

    /**
     * Made by the factory in the constructor. It is cleared, along with the factory, after a
     * successful upload.
     */
    private RoomDataXmlParse newRoomData = null;

    public interface UploadRoomDataCallback {
        void uploadSuccessCallback();

        void uploadFailedCallback();
    }

    public UploadRoomData(Context context, ServiceHelper serviceHelper, UploadRoomDataCallback uploadCallback) {
        MobeeLog.logAlloc(this);
        this.context = context;
        this.serviceHelper = serviceHelper;
        this.uploadCallback = uploadCallback;
        newRoomData = RoomDataFactory.createRoomData();
    }

    /**
     * An IOException from either step is caught here and shown as a toast. A false return from
     * writeRoomDataXml also shows the toast and skips the upload.
     */
    public void uploadRoomInfo() {
        try {
            if (writeRoomDataXml()) {

                try {
                    uploadRoomData();
                } catch (IOException e) {

                    Toast.makeText(context, "手机存储设备无法写入，建议重启手机进行尝试！", Toast.LENGTH_SHORT).show();
                    log.logError("write file failed, e: " + e.toString());
                }
            } else {

                Toast.makeText(context, "手机存储设备无法写入，建议重启手机进行尝试！", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {

            Toast.makeText(context, "手机存储设备无法写入，建议重启手机进行尝试！", Toast.LENGTH_SHORT).show();
            log.logError("write file failed, e: " + e.toString());
        }
    }

    private boolean writeRoomDataXml() throws IOException {
        saveUri = LocalFileMng.getSaveFilePath() + "roomdata.xml";
        File file = new File(saveUri);
        try {
            // A failed createNewFile is only logged. FileOutputStream below then either opens and
            // truncates the file or throws.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            log.logError("create roomdata.xml error");
        }
        List<RoomDataXmlParse> roomDataList = TVGuideDBHelper.readAllRoomData(context.getContentResolver());
        Iterator<RoomDataXmlParse> iterator = roomDataList.iterator();
        while ((iterator.hasNext())) {
            // Room IDs are compared ignoring case, so an existing "A1" and a new "a1" count as the
            // same room and the old one is dropped. The list from readAllRoomData must support
            // removal through its iterator and add.
            if ((newRoomData.getRoomID().equalsIgnoreCase(iterator.next().getRoomID()))) {
                iterator.remove();
            }
        }
        roomDataList.add(newRoomData);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // The stream is closed in finally whether the XML writer returns or throws; the
            // writer's boolean becomes this method's result.
            return RoomDataXmlParse.createRoomDataXml(roomDataList, fos);
        } finally {

            fos.close();
        }
    }

    private void uploadRoomData() throws IOException {
        saveUri = LocalFileMng.getSaveFilePath() + "roomdata.xml";
        String url = ControlRequestUrlMsg.getUploadCfgUrl(context);
        // With a null or empty upload URL, this logs and sends nothing, and the listener then gets
        // no callback.
        if (url != null && url.length() >= 1) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(saveUri);
                // Copies the file in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int lenth = -1;
                while ((lenth = fis.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, lenth);
                }
            } finally {

                if (fis != null) {
                    fis.close();
                }
            }
            // The bytes are decoded with the platform default charset and encoded again as UTF-8,
            // the charset named in contentType.
            byte[] roomDataBytes = byteArrayOutputStream.toString().getBytes("UTF-8");
            // A negative task id means the upload never started. It is only logged, and the
            // listener gets no callback.
            int taskId = serviceHelper.startUpload(url, null, roomDataBytes, contentType, false, true, callback);
            if (taskId < 0) {
                log.logError("start upload room data failed");
            }
        } else {
            log.logError("request url is null!");
        }
    }

    /**
     * Called by the upload service through the binder stub when the request finishes.
     */
    private RequestServiceCallback callback = new RequestServiceCallback.Stub() {

        @Override
        public void callback(Bundle bundle) throws RemoteException {
            if (parseUploadResultXml(bundle)) {
                ContentResolver cr = context.getContentResolver();
                boolean stored = false;
                try {
                    if (newRoomData != null) {
                        isInserted = TVGuideDBHelper.insertRoomData(cr, newRoomData);
                        log.logError("RoomDataFactory.SOURCE_ADAPTER_TO_SKY ");
                    } else {
                        log.logError("newRoomData is null ");
                    }
                    // If newRoomData is null, getRoomID throws and the catch leaves stored false,
                    // so the listener is told the upload failed.
                    UserAccountMng.setCurrentRoomId(context, newRoomData.getRoomID());
                    stored = true;
                } catch (Exception e) {

                    log.logError("write file failed, e: " + e.toString());
                }
                // The count goes up whenever the insert returned true, even if setting the current
                // room failed afterward.
                if (isInserted) {
                    saveAddRoomCount();
                }
                if (!stored) {
                    uploadCallback.uploadFailedCallback();
                    return;
                }
                log.logInfo("RoomData upload successfully. ");
                newRoomData = null;
                RoomDataFactory.clear();
                uploadCallback.uploadSuccessCallback();
            } else {

                uploadCallback.uploadFailedCallback();
            }
        }
    };

    private boolean parseUploadResultXml(Bundle bundle) {
        boolean parsed = false;
        // A missing status code reads as 404, so only an explicit 200 together with the
        // download-finish action gets parsed.
        if (bundle.getInt("status_code", 404) == 200
                && bundle.getString("action_name").equalsIgnoreCase("action_download_finish")) {
            String result = bundle.getString("return_request_data");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
            RoomDataUploadResultParse xmlResult = RoomDataUploadResultParse.parseRoomDataUploadResultXml(inputStream);
            // A status of "0" or an empty status counts as accepted. Any other value, or a reply
            // that fails to parse, counts as failure.
            if (xmlResult != null && ("0".equalsIgnoreCase(xmlResult.status) || "".equalsIgnoreCase(xmlResult.status))) {
                parsed = true;
            }
        }
        return parsed;
    }

    private void saveAddRoomCount() {
        // save add room count
        SharedPreferences sp = context.getSharedPreferences("tvguide_shared_preference",
                Context.MODE_PRIVATE);
        long addRoomCnt = 0;
        if (sp != null) {
            addRoomCnt = sp.getLong("add_room_count", 0);
        }
        SharedPreferences.Editor editor = sp.edit();
        // Keeps the counter within 1..65536. A stored 65535 becomes 65536, while a stored 65536 or
        // a negative value restarts at 0 and is saved as 1.
        if ((addRoomCnt > 65535) || (addRoomCnt < 0)) {
            addRoomCnt = 0;
        }
        addRoomCnt++;
        editor.putLong("add_room_count", addRoomCnt);
        editor.commit();
    }
}
