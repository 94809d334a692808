/*
 * Carries one channel's id, title and list of LessonInfoBean entries, and makes them Parcelable so
 * a channel can be passed between Android components. The write side and the Parcel constructor
 * must keep the same field order, or later values are misread.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChannelInfoBean implements Parcelable {


    /**
     * channelId : string
     * title : string
     * viewLessonList : [{"desc":"string","imgUrl":"string","lessonId":1,"title":"string"}]
     */

    public String channelId;
    public String title;
    /**
     * Declared as an ArrayList because createTypedArrayList returns that type when the list is
     * read back.
     */
    public ArrayList<LessonInfoBean> viewLessonList;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.title);
        // Each element is written through its own Parcelable code and read back with
        // LessonInfoBean.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.viewLessonList);
    }

    public ChannelInfoBean() {
    }

    protected ChannelInfoBean(Parcel in) {
        this.channelId = in.readString();
        this.title = in.readString();
        this.viewLessonList = in.createTypedArrayList(LessonInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<ChannelInfoBean> CREATOR = new Parcelable.Creator<ChannelInfoBean>() {
        @Override
        public ChannelInfoBean createFromParcel(Parcel source) {
            return new ChannelInfoBean(source);
        }

        @Override
        public ChannelInfoBean[] newArray(int size) {
            return new ChannelInfoBean[size];
        }
    };


    /**
     * Zero: no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
