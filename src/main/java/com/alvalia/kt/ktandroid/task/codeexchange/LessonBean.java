/*
 * Lesson summary carried in the information block of the code-exchange response, made Parcelable
 * with lessonId, price and title.
 */
package com.alvalia.kt.ktandroid.task.codeexchange;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonBean implements Parcelable {

    public int lessonId;
    public int price;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, int, string, and the Parcel constructor must read them back in
        // that same order.
        dest.writeInt(this.lessonId);
        dest.writeInt(this.price);
        dest.writeString(this.title);
    }

    public LessonBean() {
    }

    /**
     * Mirrors writeToParcel: the two ints first, then the title. Any change to the order must be
     * made in both places.
     */
    protected LessonBean(Parcel in) {
        this.lessonId = in.readInt();
        this.price = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android needs this static creator to rebuild LessonBean objects from a Parcel.
     */
    public static final Parcelable.Creator<LessonBean> CREATOR = new Parcelable.Creator<LessonBean>() {
        @Override
        public LessonBean createFromParcel(Parcel source) {
            return new LessonBean(source);
        }

        @Override
        public LessonBean[] newArray(int size) {
            return new LessonBean[size];
        }
    };
}
