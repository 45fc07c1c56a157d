/*
 * Carries one text string for a program and parcels it after the BaseResponse data.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgTextInfoResponse extends BaseResponse {

    public String textInfo;

    public ProgTextInfoResponse() {
        // Starts as an empty string rather than null.
        textInfo = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.textInfo);
    }

    public ProgTextInfoResponse(Parcel in) {
        super(in);
        // readString returns null when null was written, so textInfo can be null after unparceling
        // even though its default is empty.
        this.textInfo = in.readString();
    }

    public static final Parcelable.Creator<ProgTextInfoResponse> CREATOR = new Parcelable.Creator<ProgTextInfoResponse>() {
        @Override
        public ProgTextInfoResponse createFromParcel(Parcel source) {
            ProgTextInfoResponse one = new ProgTextInfoResponse(source);
            return one;
        }

        @Override
        public ProgTextInfoResponse[] newArray(int size) {
            return new ProgTextInfoResponse[size];
        }
    };
}
