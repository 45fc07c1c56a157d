/*
 * Extends the shared content fields with an item id, an item type, a ProgEventInfo, praise data
 * and a list of comments, and moves the whole tree across Android Parcels. The Parcel constructor
 * reads ContentInfo's part first, then the rest in the order writeToParcel appends it. The item
 * type travels as a SepgEnum string, the event as a nested Parcelable, and the comments as a typed
 * list rebuilt by CommentInfo.CREATOR.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailItemInfo extends ContentInfo implements Parcelable {

    public String id;

    public SepgEnum.ItemType itemType;
    public ProgEventInfo progEvent;

    /**
     * praiseCount and commentCount are stored apart from the sizes of praiseNameList and
     * commentList; nothing here keeps them equal.
     */
    public int praiseCount;
    public boolean isPraised;
    public List<String> praiseNameList;

    public int commentCount;
    public List<CommentInfo> commentList;

    public DetailItemInfo() {
        this.id = "";
        itemType = SepgEnum.ItemType.None;
        this.progEvent = new ProgEventInfo();
        this.praiseCount = 0;
        this.isPraised = false;
        this.praiseNameList = new ArrayList<String>();
        this.commentCount = 0;
        this.commentList = new ArrayList<CommentInfo>();
    }

    public DetailItemInfo(Parcel in) {
        super(in);
        
        this.id = in.readString();
        this.itemType = SepgEnum.itemType(in.readString());
        this.progEvent = in.readParcelable(ProgEventInfo.class.getClassLoader());
        this.praiseCount = in.readInt();
        this.isPraised = in.readByte() != 0;
        // readStringList and readTypedList fill a list the caller supplies, so a fresh empty list
        // is created just before each call.
        this.praiseNameList = new ArrayList<String>();
        in.readStringList(this.praiseNameList);
        this.commentCount = in.readInt();
        this.commentList = new ArrayList<CommentInfo>();
        in.readTypedList(this.commentList, CommentInfo.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeString(this.id);
        dest.writeString(SepgEnum.itemTypeStr(this.itemType));
        dest.writeParcelable(this.progEvent, flags);
        dest.writeInt(this.praiseCount);
        dest.writeByte((byte) (this.isPraised ? 1 : 0));

        dest.writeStringList(this.praiseNameList);

        dest.writeInt(this.commentCount);
        // writeTypedList records the element count and then each CommentInfo's own writeToParcel
        // output, with no class name per element. That is why readTypedList needs the matching
        // CREATOR.
        dest.writeTypedList(this.commentList);
    }

    public static final Creator<DetailItemInfo> CREATOR = new Creator<DetailItemInfo>() {
        public DetailItemInfo createFromParcel(Parcel source) {
            return new DetailItemInfo(source);
        }

        public DetailItemInfo[] newArray(int size) {
            return new DetailItemInfo[size];
        }
    };
}
