/*
 * Describes a request for program details: which program and instance, and six flags choosing the
 * parts wanted. It parcels as two ints and six single bytes, one per flag, read back in the same
 * order; toStringEcho prints them for logging.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * program detail req info
 */
public class ProgDetailReq extends BaseInfo implements Parcelable {
    /**
     * -1 means no program or instance chosen.
     */
    public int     progId=-1;
    public int     instId=-1;
    /**
     * All six flags start false, so a new request asks for no section until one is set.
     */
    public boolean isReqEvent=false;
    public boolean isReqInst=false;
    public boolean isReqPerson=false;
    public boolean isReqCate=false;
    public boolean isReqDesc=false;
    public boolean isReqRelated=false;

    public ProgDetailReq(){}


    /**
     * Each byte becomes true when nonzero; the flag order here must stay identical to
     * writeToParcel's.
     */
    public ProgDetailReq(Parcel in) {
        progId    = in.readInt();
        instId    = in.readInt();
        isReqEvent    = in.readByte() != 0;
        isReqInst    = in.readByte() != 0;
        isReqPerson    = in.readByte() != 0;
        isReqCate    = in.readByte() != 0;
        isReqDesc    = in.readByte() != 0;
        isReqRelated    = in.readByte() != 0;
    }

    public static final Creator<ProgDetailReq> CREATOR = new Creator<ProgDetailReq>() {
        public
        @Override
        ProgDetailReq createFromParcel(Parcel in) {
            return new ProgDetailReq(in);
        }

        @Override
        public ProgDetailReq[] newArray(int size) {
            return new ProgDetailReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progId);
        dest.writeInt(instId);
        // Each flag goes out as byte 1 or 0, one byte per flag, in field order.
        dest.writeByte((byte) (isReqEvent ? 1 : 0));
        dest.writeByte((byte) (isReqInst ? 1 : 0));
        dest.writeByte((byte) (isReqPerson ? 1 : 0));
        dest.writeByte((byte) (isReqCate ? 1 : 0));
        dest.writeByte((byte) (isReqDesc ? 1 : 0));
        dest.writeByte((byte) (isReqRelated ? 1 : 0));
    }

    @Override
    public String toStringEcho() {
        String  test_str = "";
        test_str += "    progId:"+progId+", instId:"+instId+"\n";
        test_str += "    isReqEvent:"+isReqEvent+", isReqInst:"+isReqInst+", isReqPerson:"+isReqPerson+", isReqCate:"+isReqCate+", isReqDesc:"+isReqDesc+"\n";
        return test_str;
    }
}
