/*
 * Gathers the data for one program: the program itself, an instance count, and lists of events,
 * instances, people, categories, descriptions and related programs. writeToParcel writes the
 * BaseResponse data, then prog and instNum, then the six lists in a fixed order. The Parcel
 * constructor reads the same sequence, so a field can only be added by changing both methods at
 * the same position.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgCateInfo;
import com.obbetia.sepg.api.model.ProgDescInfo;
import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.ProgInfo;
import com.obbetia.sepg.api.model.ProgPersonLabel;

import java.util.ArrayList;
import java.util.List;

public class ProgDetailInfoResponse extends BaseResponse {

    public ProgInfo prog;
    /**
     * Defaults to -1 in the no-argument constructor. The Parcel constructor replaces it with the
     * value that was written.
     */
    public int instNum;
    public List<ProgEventInfo> eventList;

    /**
     * Shares the ProgEventInfo element type with eventList, and is parceled right after it using
     * the same creator.
     */
    public List<ProgEventInfo> instList;
    //节目人物
    public List<ProgPersonLabel> personList;

    //节目分类
    public List<ProgCateInfo> cateList;

    //节目描述
    public List<ProgDescInfo> descList;

    //相关节目
    public List<ProgInfo> relatedList;

    /**
     * Every reference field starts non-null: prog is an empty ProgInfo and each list is empty.
     */
    public ProgDetailInfoResponse() {
        prog = new ProgInfo();
        instNum = -1;
        eventList = new ArrayList<ProgEventInfo>();
        instList = new ArrayList<ProgEventInfo>();
        personList = new ArrayList<ProgPersonLabel>();
        cateList = new ArrayList<ProgCateInfo>();
        descList = new ArrayList<ProgDescInfo>();
        relatedList = new ArrayList<ProgInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name with the object, so the reader rebuilds it through
        // a class loader rather than a creator. A null prog can also be written this way.
        dest.writeParcelable(this.prog, flags);
        dest.writeInt(this.instNum);
        dest.writeTypedList(eventList);
        dest.writeTypedList(instList);
        dest.writeTypedList(personList);
        dest.writeTypedList(cateList);
        dest.writeTypedList(descList);
        dest.writeTypedList(relatedList);
    }

    public ProgDetailInfoResponse(Parcel in) {
        super(in);
        // Reads the object written by writeParcelable. The class loader given here is used to
        // resolve the stored class name.
        prog = in.readParcelable(ProgEventInfo.class.getClassLoader());
        instNum = in.readInt();
        eventList = new ArrayList<ProgEventInfo>();
        instList = new ArrayList<ProgEventInfo>();
        personList = new ArrayList<ProgPersonLabel>();
        cateList = new ArrayList<ProgCateInfo>();
        descList = new ArrayList<ProgDescInfo>();
        relatedList = new ArrayList<ProgInfo>();
        // The six lists are read in the exact write order: events, instances, people, categories,
        // descriptions, then related programs.
        in.readTypedList(eventList, ProgEventInfo.CREATOR);
        in.readTypedList(instList, ProgEventInfo.CREATOR);
        in.readTypedList(personList, ProgPersonLabel.CREATOR);
        in.readTypedList(cateList, ProgCateInfo.CREATOR);
        in.readTypedList(descList, ProgDescInfo.CREATOR);
        in.readTypedList(relatedList, ProgInfo.CREATOR);
    }

    public static final Parcelable.Creator<ProgDetailInfoResponse> CREATOR = new Parcelable.Creator<ProgDetailInfoResponse>() {
        @Override
        public ProgDetailInfoResponse createFromParcel(Parcel source) {
            ProgDetailInfoResponse one = new ProgDetailInfoResponse(source);
            return one;
        }

        @Override
        public ProgDetailInfoResponse[] newArray(int size) {
            return new ProgDetailInfoResponse[size];
        }
    };
}
