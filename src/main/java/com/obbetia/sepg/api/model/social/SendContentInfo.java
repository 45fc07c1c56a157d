/*
 * Shared payload for outgoing user content: comment text, an emotion id, an item type, an
 * attachment type and the path of the attached file. All five fields go through a Parcel as
 * strings, with the two enums converted by SepgEnum's string helpers. Subclasses add their own
 * fields after these.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;

/**
 * the information of send content
 * 
 */
public class SendContentInfo implements Parcelable {
	public String comments = "";
	/**
	 * The emotion id is kept as a string and starts at "-1" until it is assigned.
	 */
	public String emotionId = "-1";
	public SepgEnum.ItemType itemType = SepgEnum.ItemType.None;
	/**
	 * Unlike itemType, which starts at None, the attachment type starts as Picture, so a new
	 * object reports a picture attachment even while the path is empty.
	 */
	public SepgEnum.AttachType attachType = SepgEnum.AttachType.Picture;
	public String attachFilePath = "";// path of the attached file

	public SendContentInfo() {

	}

	public SendContentInfo(Parcel in) {
		comments = in.readString();
		emotionId = in.readString();
		itemType = SepgEnum.itemType(in.readString());
		// Both enum fields must be decoded in the same order they were written.
		attachType = SepgEnum.attachType(in.readString());
		attachFilePath = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(comments);
		dest.writeString(emotionId);
		dest.writeString(SepgEnum.itemTypeStr(itemType));
		dest.writeString(SepgEnum.attachTypeStr(attachType));
		dest.writeString(attachFilePath);
	}

	public static final Creator<SendContentInfo> CREATOR = new Creator<SendContentInfo>() {
		@Override
		public SendContentInfo createFromParcel(Parcel source) {
			SendContentInfo one = new SendContentInfo(source);
			return one;
		}

		@Override
		public SendContentInfo[] newArray(int size) {
			return new SendContentInfo[size];
		}
	};
}
