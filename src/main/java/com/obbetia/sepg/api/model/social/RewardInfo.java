/*
 * Describes a user's reward: the quiz result, the points earned and the option the user chose. It
 * flattens to a Parcel as a result string, an int and a string, and the Parcel constructor reads
 * them back in that order.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;

/**
 * interact reward information
 * 
 */
public class RewardInfo implements Parcelable {
	public SepgEnum.QuizResult result = SepgEnum.QuizResult.NotYet;
	/**
	 * Starts at 0 until it is set or read from a parcel.
	 */
	public int points;// my points
	public String myChose = "";

	public RewardInfo() {

	}

	public RewardInfo(Parcel in) {
		// The result is stored as the string from quizResultStr and converted back here.
		result = SepgEnum.quizResult(in.readString());
		points = in.readInt();
		myChose = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(SepgEnum.quizResultStr(result));
		dest.writeInt(points);
		dest.writeString(myChose);
	}

	public static final Creator<RewardInfo> CREATOR = new Creator<RewardInfo>() {
		@Override
		public RewardInfo createFromParcel(Parcel source) {
			RewardInfo one = new RewardInfo(source);
			return one;
		}

		@Override
		public RewardInfo[] newArray(int size) {
			return new RewardInfo[size];
		}
	};
}
