/*
 * Holds the final state of a poll: every PollDetailInfo field plus the outcome and the user's
 * reward. The parcel carries the detail fields first through super, then outcome and reward as
 * nested parcelables, and the constructor must read them back in that same sequence.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * the result information of Poll
 * 
 */
public class PollResultInfo extends PollDetailInfo implements Parcelable {
	public OutcomeInfo outcome = new OutcomeInfo();// outcome of the poll
	public RewardInfo reward = new RewardInfo();// reward info

	public PollResultInfo() {

	}

	public PollResultInfo(Parcel in) {
		super(in);
		// Each nested object is rebuilt with its own class's loader; swapping these two reads
		// would hand the outcome data to RewardInfo.
		outcome = in.readParcelable(OutcomeInfo.class.getClassLoader());
		reward = in.readParcelable(RewardInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(outcome, flags);
		dest.writeParcelable(reward, flags);
	}

	@Override
	public String toStringEcho() {
		// test
		String test_str = super.toStringEcho().trim() + "\n";
		test_str += "    outcome:" + outcome.description + "\n";
		test_str += "    myChose:" + reward.myChose + "\n";
		test_str += "    result:" + reward.result + ", points:" + reward.points
				+ "\n";
		return test_str;
	}

	public static final Creator<PollResultInfo> CREATOR = new Creator<PollResultInfo>() {
		@Override
		public PollResultInfo createFromParcel(Parcel source) {
			PollResultInfo one = new PollResultInfo(source);
			return one;
		}

		@Override
		public PollResultInfo[] newArray(int size) {
			return new PollResultInfo[size];
		}
	};
}
