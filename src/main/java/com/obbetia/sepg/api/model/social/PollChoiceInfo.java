/*
 * Adds multiple-choice data to a poll record: the selection type, the minimum and maximum picks, a
 * description and the list of ChoiceInfo options. Parcelling writes PollDetailInfo's fields first
 * and then these in a fixed order, which the Parcel constructor reads back the same way.
 * toStringEcho extends the parent's text with one block per option.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;

import java.util.ArrayList;
import java.util.List;

public class PollChoiceInfo extends PollDetailInfo implements Parcelable {

    public List<ChoiceInfo> choiceList;
    public SepgEnum.PollSelectType selectType;
    public int minSelect;
    public int maxSelect;
    public String description;

    public PollChoiceInfo() {
        super();
        

        this.choiceList = new ArrayList<ChoiceInfo>();
        this.selectType = SepgEnum.PollSelectType.Single;
        // -1 marks both limits as unset, and the selection type starts as Single.
        this.minSelect = -1;
        this.maxSelect = -1;
        this.description = "";
    }

    public PollChoiceInfo(Parcel in) {
        super(in);
        
        // selectType is read first although choiceList is declared first, because writeToParcel
        // writes the list last.
        this.selectType = SepgEnum.pollSelectType(in.readString());
        this.minSelect = in.readInt();
        this.maxSelect = in.readInt();
        this.description = in.readString();
        this.choiceList = new ArrayList<ChoiceInfo>();
        in.readTypedList(choiceList, ChoiceInfo.CREATOR);
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeString(SepgEnum.pollSelectTypeStr(this.selectType));
        dest.writeInt(this.minSelect);
        dest.writeInt(this.maxSelect);
        dest.writeString(this.description);
        dest.writeTypedList(this.choiceList);
    }

    public static final Creator<PollChoiceInfo> CREATOR = new Creator<PollChoiceInfo>() {
        public PollChoiceInfo createFromParcel(Parcel source) {
            return new PollChoiceInfo(source);
        }

        public PollChoiceInfo[] newArray(int size) {
            return new PollChoiceInfo[size];
        }
    };

    public String toStringEcho() {
        String test_str = super.toStringEcho();
        
        test_str += "Choice\n";
        test_str += "    selectType:" + this.selectType + "\n";
        test_str += "    minSelect:" + this.minSelect + ", maxSelect:" + this.maxSelect + "\n";
        // Each option prints its sequence and content, and always ends with its hasChosed line.
        // The vote count line appears only when pollNum is above zero, and the picture line only
        // when pictureId is non-empty, so a choice with pollNum 0 and no picture yields two lines.
        for (ChoiceInfo ci : this.choiceList) {
            test_str += "    seq:" + ci.sequence + ", content:" + ci.content + "\n";
            if (ci.pollNum > 0)
                test_str += "    pollNum:" + ci.pollNum + "\n";
            if (!ci.pictureId.equals(""))
                test_str += "    pictureId:" + ci.pictureId + "\n";
            test_str += "    hasChosed:" + ci.hasChosed + "\n";
        }
        return test_str;
    }
}
