/*
 * Base poll record holding an id, a type and a topic. It flattens to a Parcel as three strings in
 * that order, and the Parcel constructor reads them back in the same order. Subclasses call this
 * constructor and writeToParcel before handling their own fields, so adding a field here shifts
 * every subclass's parcel layout.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.BaseInfo;

public class PollInfo extends BaseInfo implements Parcelable {
	public String id = "";// poll id
	public SepgEnum.PollType type = SepgEnum.PollType.None;// type of poll
	public String topic = "";

	public PollInfo() {

	}

	public PollInfo(Parcel in) {
		id = in.readString();
		// The type crosses the parcel as the string from pollTypeStr, and pollType turns it back
		// into the enum.
		type = SepgEnum.pollType(in.readString());
		topic = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(SepgEnum.pollTypeStr(type));
		dest.writeString(topic);
	}

	@Override
	public String toStringEcho() {
		// test
		String test_str = "\n";
		test_str += "Poll\n";
		test_str += "    topic:" + topic + "\n";
		test_str += "    id:" + id + ", type:" + type + "\n";
		return test_str;
	}

	public static final Creator<PollInfo> CREATOR = new Creator<PollInfo>() {
		@Override
		public PollInfo createFromParcel(Parcel source) {
			PollInfo one = new PollInfo(source);
			return one;
		}

		@Override
		public PollInfo[] newArray(int size) {
			return new PollInfo[size];
		}
	};
}
