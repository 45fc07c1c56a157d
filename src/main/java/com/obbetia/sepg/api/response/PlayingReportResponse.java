/*
 * Answers a playing report with two values: whether bookings changed and how many new viewing
 * recommendation messages exist. Both follow the BaseResponse data in the Parcel, the flag first
 * and then the count.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayingReportResponse extends BaseResponse {

    /**
     * 预约是否改变
     */
    public boolean isBookChange;

    /**
     * 新的收视推荐消息数量
     */
    public int newRecommMsgCount;

    /**
     * Leaves isBookChange false and newRecommMsgCount 0, the Java defaults.
     */
    public PlayingReportResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isBookChange ? (byte) 1 : (byte) 0);
        dest.writeInt(this.newRecommMsgCount);
    }

    public PlayingReportResponse(Parcel in) {
        super(in);
        // Any nonzero byte reads back as true, so a written 1 gives true and a written 0 gives
        // false.
        this.isBookChange = in.readByte() != 0;
        this.newRecommMsgCount = in.readInt();
    }

    public static final Parcelable.Creator<PlayingReportResponse> CREATOR = new Parcelable.Creator<PlayingReportResponse>() {
        @Override
        public PlayingReportResponse createFromParcel(Parcel source) {
            PlayingReportResponse one = new PlayingReportResponse(source);
            return one;
        }

        @Override
        public PlayingReportResponse[] newArray(int size) {
            return new PlayingReportResponse[size];
        }
    };
}
