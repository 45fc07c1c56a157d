/*
 * Carries a success flag and message text across Android process boundaries as a Parcelable.
 * writeToParcel stores the flag as an int (1 or 0) and then the string, and CREATOR reads them
 * back in that same order, so the two methods must change together.
 */
package com.android.dlna.server.services.dmc;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionMessage implements Parcelable {
	
	public boolean isSuccess;
	public String messageContent;
	
	public ActionMessage() {
		
	}
	
	
	public ActionMessage(boolean s, String msg) {
		isSuccess = s;
		messageContent = msg;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (isSuccess) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		dest.writeString(messageContent);

	}

	public static final Parcelable.Creator<ActionMessage> CREATOR = new Creator<ActionMessage>() {

		@Override
		public ActionMessage createFromParcel(Parcel source) {
			int isSuc = source.readInt();
			String msg = source.readString();
			ActionMessage ac = new ActionMessage();
			// Any int other than 1 yields false.
			if (isSuc == 1) {
				ac.isSuccess = true;
			} else {
				ac.isSuccess = false;
			}
			ac.messageContent = msg;

			return ac;
		}

		@Override
		public ActionMessage[] newArray(int size) {
			return new ActionMessage[size];
		}
	};

}
