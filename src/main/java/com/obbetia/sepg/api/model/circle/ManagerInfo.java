/*
 * Holds a manager's user id and nickname and parcels them as two strings in a fixed order.
 * CircleInfo nests one of these and embeds its trimmed echo.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.BaseInfo;

public class ManagerInfo extends BaseInfo implements Parcelable {

    public String userId = "";
    public  String nickName = "";

    public ManagerInfo() { }

    public ManagerInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
    }


    public static final Creator<ManagerInfo> CREATOR = new Creator<ManagerInfo>() {
        @Override
        public ManagerInfo createFromParcel(Parcel source) {
            ManagerInfo one = new ManagerInfo(source);
            return one;
        }

        @Override
        public ManagerInfo[] newArray(int size) {
            return new ManagerInfo[size];
        }
    };

    @Override
    public String toStringEcho() {
        // The echo starts and ends with a newline, which a caller can trim so the block sits right
        // after its own label.
        String test_str = "\n";
        test_str += "Manager" + "\n";
        test_str += "    userId:" + userId + "\n";
        test_str += "    nickName:" + nickName + "\n";
        return test_str;
    }
}
