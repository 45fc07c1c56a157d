/*
 * Reports the state of the interface service: the server address, whether it is internal and
 * connected, memory and image storage use, picture counts by source, and version strings.
 * writeToParcel writes these after the BaseResponse data in one fixed sequence. The Parcel
 * constructor reads the same sequence, so every written field must be read back at the same
 * position.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerStatusResponse extends BaseResponse {

    /**
     * 服务器Url
     */
    public String serverUrl;

    /**
     * 是否是内网服务器
     */
    public boolean isInternalServer;

    /**
     * 服务器是否连接成功
     */
    public boolean isServerConnected;

    /**
     * 当前接口服务软件占用内存
     */
    public double serviceMemoryUsed;

    /**
     * 当前接口服务软件占用的图片容量
     */
    public double serviceImageStorageUsed;

    /**
     * 从网络获取的图片数量
     */
    public int pictureFromNetCount;

    /**
     * 从本地获取的图片数量
     */
    public int pictureFromLocalCount;

    /**
     * 当前接口服务软件版本号
     */
    public String serviceVersion;

    /**
     * 当前使用的接口服务版本号
     */
    public String apiVersion;

    public ServerStatusResponse() {
        // Both usage figures start at -1. serverUrl stays null, the picture counters start at 0
        // and the flags start false.
        serviceMemoryUsed = -1;
        serviceImageStorageUsed = -1;
        serviceVersion = "";
        apiVersion = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(serverUrl);
        // Each boolean becomes a single byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.isInternalServer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isServerConnected ? (byte) 1 : (byte) 0);
        // Doubles are written as full 8-byte values, so fractional usage figures survive the trip.
        dest.writeDouble(this.serviceMemoryUsed);
        dest.writeDouble(this.serviceImageStorageUsed);
        dest.writeInt(this.pictureFromNetCount);
        dest.writeInt(this.pictureFromLocalCount);
        dest.writeString(this.serviceVersion);
    }

    public ServerStatusResponse(Parcel in) {
        super(in);
        // For each field that is read below, these defaults are overwritten by the value from the
        // Parcel.
        serviceMemoryUsed = -1;
        serviceImageStorageUsed = -1;
        serviceVersion = "";
        apiVersion = "";
        // Reads must follow the write order exactly: the url, the two flags, the two doubles, the
        // two counts, then serviceVersion.
        serverUrl = in.readString();
        this.isInternalServer = in.readByte() != 0;
        this.isServerConnected = in.readByte() != 0;
        this.serviceMemoryUsed = in.readDouble();
        this.serviceImageStorageUsed = in.readDouble();
        this.pictureFromNetCount = in.readInt();
        this.pictureFromLocalCount = in.readInt();
        this.serviceVersion = in.readString();
    }

    public static final Parcelable.Creator<ServerStatusResponse> CREATOR = new Parcelable.Creator<ServerStatusResponse>() {
        @Override
        public ServerStatusResponse createFromParcel(Parcel source) {
            ServerStatusResponse one = new ServerStatusResponse(source);
            return one;
        }

        @Override
        public ServerStatusResponse[] newArray(int size) {
            return new ServerStatusResponse[size];
        }
    };
}
