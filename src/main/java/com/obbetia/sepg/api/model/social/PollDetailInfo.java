/*
 * Carries a poll together with the programme event it belongs to, its vote deadline, an invoked
 * flag and a quiz result through an Android Parcel. Both directions go through PollInfo first, so
 * the id, type and topic always lead the parcel and these four fields follow in a fixed order.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.ProgEventInfo;

/**
 * the detail information of Poll
 * 
 */
public class PollDetailInfo extends PollInfo implements Parcelable {
	public ProgEventInfo progEvent = new ProgEventInfo();
	public String deadline = "";// the deadline(vote) time of poll
	public boolean isInvoked;
	public SepgEnum.QuizResult result = SepgEnum.QuizResult.NotYet;// quiz result

	public PollDetailInfo() {

	}

	public PollDetailInfo(Parcel in) {
		super(in);
		// The event is read as a nested parcelable with its own class loader, so it must sit
		// directly after the PollInfo fields, exactly where writeToParcel puts it.
		progEvent = in.readParcelable(ProgEventInfo.class.getClassLoader());
		deadline = in.readString();
		// The flag travels as a single byte, written as 1 or 0; any non-zero byte reads back as
		// true.
		isInvoked = in.readByte() != 0;
		// The result travels as the string from quizResultStr, so quizResult has to map that
		// string back to the same enum value.
		result = SepgEnum.quizResult(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(progEvent, flags);
		dest.writeString(deadline);
		dest.writeByte((byte) (isInvoked ? 1 : 0));
		dest.writeString(SepgEnum.quizResultStr(result));
	}

	@Override
	public String toStringEcho() {
		// test
		String test_str = "\n";
		test_str += "Poll\n";
		test_str += "    id:" + id + ", type:" + type + "\n";
		test_str += "    isInvoked:" + isInvoked + ", isWin:" + result + "\n";
		test_str += "    topic:" + topic + "\n";
		test_str += "    deadline:" + deadline + "\n";
		// Trimming strips the surrounding whitespace from the event's own text, so it sits
		// directly under the deadline line.
		test_str += progEvent.toStringEcho().trim() + "\n";
		return test_str;
	}

	public static final Creator<PollDetailInfo> CREATOR = new Creator<PollDetailInfo>() {
		@Override
		public PollDetailInfo createFromParcel(Parcel source) {
			PollDetailInfo one = new PollDetailInfo(source);
			return one;
		}

		@Override
		public PollDetailInfo[] newArray(int size) {
			return new PollDetailInfo[size];
		}
	};
}
