/*
 * Wraps a single program person record and parcels it after the BaseResponse fields. It uses
 * writeParcelable, so the stored class name lets the reader rebuild the record.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgPersonInfo;

public class ProgPersonInfoResponse extends BaseResponse {

    public ProgPersonInfo person;

    public ProgPersonInfoResponse() {
        // Starts with an empty ProgPersonInfo so that reading fields on a fresh response does not
        // hit null.
        person = new ProgPersonInfo();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.person, flags);
    }

    public ProgPersonInfoResponse(Parcel in) {
        super(in);
        // The class loader of ProgPersonInfo resolves the class name stored by writeParcelable. If
        // null was written, person becomes null here.
        person = in.readParcelable(ProgPersonInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProgPersonInfoResponse> CREATOR = new Parcelable.Creator<ProgPersonInfoResponse>() {
        @Override
        public ProgPersonInfoResponse createFromParcel(Parcel source) {
            ProgPersonInfoResponse one = new ProgPersonInfoResponse(source);
            return one;
        }

        @Override
        public ProgPersonInfoResponse[] newArray(int size) {
            return new ProgPersonInfoResponse[size];
        }
    };
}
