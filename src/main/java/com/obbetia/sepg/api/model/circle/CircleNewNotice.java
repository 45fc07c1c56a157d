/*
 * Carries per-circle counts of new items and new join requests through a Parcel as three ints,
 * written and read in the order circleId, item count, request count. toStringEcho prints each
 * value on its own line.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.BaseInfo;

public class CircleNewNotice extends BaseInfo implements Parcelable {

    /**
     * Every field starts at -1 under the no-argument constructor, so an unset count reads -1
     * rather than 0.
     */
    public int circleId = -1;
    public int newCircleItemCount = -1;
    public int newRequestJoinCount = -1;

    public CircleNewNotice() { }

    public CircleNewNotice(Parcel in) {
        circleId = in.readInt();
        newCircleItemCount = in.readInt();
        newRequestJoinCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(circleId);
        dest.writeInt(newCircleItemCount);
        dest.writeInt(newRequestJoinCount);
    }


    public static final Creator<CircleNewNotice> CREATOR = new Creator<CircleNewNotice>() {
        @Override
        public CircleNewNotice createFromParcel(Parcel source) {
            CircleNewNotice one = new CircleNewNotice(source);
            return one;
        }

        @Override
        public CircleNewNotice[] newArray(int size) {
            return new CircleNewNotice[size];
        }
    };

    @Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "CircleNewNotice" + "\n";
        test_str += "    circleId:" + circleId + "\n";
        test_str += "    newCircleItemCount:" + newCircleItemCount + "\n";
        test_str += "    newRequestJoinCount:" + newRequestJoinCount + "\n";
        return test_str;
    }
}
