/*
 * Wraps a list of LessonPunchModel entries so the whole list can be parceled. writeTypedList and
 * createTypedArrayList, given LessonPunchModel.CREATOR, move each element through that class's own
 * parcel code.
 */
package com.alvalia.kt.ktandroid.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LessonPunchInfo implements Parcelable {
    public List<LessonPunchModel> punchList = new ArrayList<>();

    public LessonPunchInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null punchList is written as a -1 length and read back as null, not as an empty list.
        dest.writeTypedList(this.punchList);
    }

    protected LessonPunchInfo(Parcel in) {
        this.punchList = in.createTypedArrayList(LessonPunchModel.CREATOR);
    }

    public static final Parcelable.Creator<LessonPunchInfo> CREATOR = new Parcelable.Creator<LessonPunchInfo>() {
        @Override
        public LessonPunchInfo createFromParcel(Parcel source) {
            return new LessonPunchInfo(source);
        }

        @Override
        public LessonPunchInfo[] newArray(int size) {
            return new LessonPunchInfo[size];
        }
    };
}
