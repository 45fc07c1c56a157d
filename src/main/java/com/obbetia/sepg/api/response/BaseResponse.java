package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status of one service reply: the server's status code and message. Every response class
 * parcels these two fields first, then its own.
 */
public class BaseResponse implements Parcelable {

    /**
     * 状态码: 200 成功; 600 服务未连接; 602 没有得到回复
     */
    public int statusCode = 602;

    /**
     * 状态信息
     */
    public String statusMessage = "";

    public BaseResponse() {

    }

    public BaseResponse(Parcel in) {
        this.statusCode = in.readInt();
        this.statusMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statusCode);
        dest.writeString(this.statusMessage);
    }

    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel source) {
            return new BaseResponse(source);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };
}
