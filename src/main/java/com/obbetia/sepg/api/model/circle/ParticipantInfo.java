/*
 * Parcels a circle participant's user id, nickname and portrait id as three strings. The Parcel
 * constructor must read them in the same userId, nickName, portraitId order that writeToParcel
 * uses.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.BaseInfo;

public class ParticipantInfo  extends BaseInfo implements Parcelable {

    public String userId = "";
    public String nickName = "";
    public String portraitId = "";

    public ParticipantInfo() { }

    public ParticipantInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        portraitId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(portraitId);
    }


    public static final Creator<ParticipantInfo> CREATOR = new Creator<ParticipantInfo>() {
        @Override
        public ParticipantInfo createFromParcel(Parcel source) {
            ParticipantInfo one = new ParticipantInfo(source);
            return one;
        }

        @Override
        public ParticipantInfo[] newArray(int size) {
            return new ParticipantInfo[size];
        }
    };

    @Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "Participant" + "\n";
        // The echo pairs userId with portraitId on one line and puts the nickname on its own line,
        // so ids "u1" and "p1" print as "    userId:u1, portraitId:p1".
        test_str += "    userId:" + userId + ", portraitId:" + portraitId + "\n";
        test_str += "    nickName:" + nickName + "\n";
        return test_str;
    }
}
