/*
 * Parcels a circle group's id, name and order, and the Parcel constructor reads them back in the
 * same int, string, int sequence that writeToParcel writes. toStringEcho prints id and order on
 * one line and the name on the next.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.BaseInfo;

public class CircleGroupInfo extends BaseInfo implements Parcelable {

    /**
     * Both int fields start at -1 under the no-argument constructor and keep that value until they
     * are assigned or read from a parcel.
     */
    public int id = -1;
    public String name = "";
    public int order = -1;

    public CircleGroupInfo() { }

    public CircleGroupInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        order = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(order);
    }


    public static final Creator<CircleGroupInfo> CREATOR = new Creator<CircleGroupInfo>() {
        @Override
        public CircleGroupInfo createFromParcel(Parcel source) {
            CircleGroupInfo one = new CircleGroupInfo(source);
            return one;
        }

        @Override
        public CircleGroupInfo[] newArray(int size) {
            return new CircleGroupInfo[size];
        }
    };

    @Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "CircleGroup" + "\n";
        test_str += "    id:" + id + ", order:" + order + "\n";
        test_str += "    name:" + name + "\n";
        return test_str;
    }
}
