/*
 * Pairs the programme being watched with a list of buddies. The programme is written as a nested
 * parcelable and the buddies as a typed list, and the constructor reads them back in that order
 * using ProgEventInfo's class loader and BuddyInfo.CREATOR. toStringEcho builds a text dump of
 * both parts.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.BaseInfo;
import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.ArrayList;
import java.util.List;

public class WatchingProgInfo extends BaseInfo implements Parcelable {
	public ProgEventInfo watchingProg = new ProgEventInfo();
	public List<BuddyInfo> buddyList = new ArrayList<BuddyInfo>();

	public WatchingProgInfo() {

	}

	public WatchingProgInfo(Parcel in) {
		watchingProg = in
				.readParcelable(ProgEventInfo.class.getClassLoader());
		// The list created at field initialisation is filled in place, one BuddyInfo per element
		// that writeTypedList wrote.
		in.readTypedList(buddyList, BuddyInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(watchingProg, flags);
		dest.writeTypedList(buddyList);
	}

	@Override
	public String toStringEcho() {
		// test
		String test_str = "\n";
		test_str += "WatchingProg\n";
		// The programme's own echo text is placed under the "Prog:" label without trimming, so any
		// blank lines in it remain.
		test_str += "  Prog:\n" + watchingProg.toStringEcho() + "\n";
		test_str += "  Buddys:\n";
		// A newline follows each buddy's text; with an empty list the output ends right after the
		// "Buddys:" header.
		for (BuddyInfo buddy : buddyList) {
			test_str += buddy.toStringEcho() + "\n";
		}
		return test_str;
	}

	public static final Creator<WatchingProgInfo> CREATOR = new Creator<WatchingProgInfo>() {
		@Override
		public WatchingProgInfo createFromParcel(Parcel source) {
			WatchingProgInfo one = new WatchingProgInfo(source);
			return one;
		}

		@Override
		public WatchingProgInfo[] newArray(int size) {
			return new WatchingProgInfo[size];
		}
	};
}
